/*
 * Shows a transparent layout after applying the app language, and closes as soon as the layout is
 * tapped.
 */
package com.cyrovio.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.android.systemoptimizer.global.GlobalMethods;
import com.dalsafen.cleaner.R;

public class ShowViewTransparent extends Activity 
{
    
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GlobalMethods.SETAPPLAnguage(ShowViewTransparent.this);
		setContentView(R.layout.activity_show_view_transparent);
		View relativeLayout=findViewById(R.id.layout);
		
		relativeLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The Home key is consumed and the task moves to the background, instead of receiving the
		// default key handling.
		if (KeyEvent.KEYCODE_HOME == keyCode) {
			moveTaskToBack(true);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
