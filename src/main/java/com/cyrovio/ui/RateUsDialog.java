/*
 * Provides a title-less host activity that applies the app language and then shows one of two
 * dialogs. If the intent has isRateusDialog, GlobalMethods shows the rating alert; otherwise a
 * CommonDialogFragment receives the pkg_name and app_name extras, with an empty string for each
 * one that is missing. The activity finishes on back and whenever it stops, and it stamps the lock
 * time on stop.
 */
package com.cyrovio.ui;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.android.systemoptimizer.global.GlobalMethods;
import com.cyrovio.utils.Preferences;

public class RateUsDialog extends AppCompatActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GlobalMethods.SETAPPLAnguage(RateUsDialog.this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		if (getIntent() != null && getIntent().hasExtra("isRateusDialog")) {
			GlobalMethods.ShowalertRating(this, 0, true);
		} else {

			CommonDialogFragment curentlocktypeandPassCode = new CommonDialogFragment();
			curentlocktypeandPassCode.setPackageName(getIntent() != null && getIntent().hasExtra("pkg_name") ? getIntent().getStringExtra("pkg_name") : ""
					, getIntent() != null && getIntent().hasExtra("app_name") ? getIntent().getStringExtra("app_name") : "");
			curentlocktypeandPassCode.show(RateUsDialog.this);
		}  }

  @Override
	public void onBackPressed() {
		 finish();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stopping for any reason stamps the lock time and ends the host, so the dialog never
		// survives into the background.
		Preferences.setLockTime(System.currentTimeMillis());
		finish();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches reported as outside the window are returned as unhandled, without the default
		// activity handling.
		if(MotionEvent.ACTION_OUTSIDE == event.getAction()) {
			return false;
		}

		return super.onTouchEvent(event);

	}
}
