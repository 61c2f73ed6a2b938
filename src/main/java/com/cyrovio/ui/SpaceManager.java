/*
 * Redirects straight to SpaceProtect: this activity applies the language, sets up the toolbar,
 * starts SpaceProtect with a fade transition and finishes, so it never stays on screen.
 */
package com.cyrovio.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.systemoptimizer.global.GlobalMethods;
import com.cyrovio.UILApplication;
import com.dalsafen.cleaner.R;

public class SpaceManager extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GlobalMethods.SETAPPLAnguage(SpaceManager.this);
		setContentView(R.layout.activity_space_manager);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		Intent intent = new Intent(SpaceManager.this , SpaceProtect.class);
		// When no "PASSCODE" key exists in the default shared preferences, type 0 is added to the
		// intent; when one exists, no type extra is sent.
		boolean passcodeIsThere = UILApplication.getInstance().getDefaultSharedPreferences().contains("PASSCODE");
		if(!passcodeIsThere){
			intent.putExtra("type" , 0);
		}
		// flag=false makes back in SpaceProtect move the task to the background instead of
		// finishing.
		intent.putExtra("flag" , false);
		intent.putExtra("from_sapce_manage" ,  true);
		// NEW_TASK with CLEAR_TASK starts SpaceProtect in a cleared task, and EXCLUDE_FROM_RECENTS
		// keeps that task out of the recent apps list.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		finish();
	}

}
