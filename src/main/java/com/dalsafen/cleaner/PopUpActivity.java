/*
 * Shows a bouncing popup that reports how much memory a boost released, read from the
 * "memoryrelease" extra and shown both as a formatted size and as a percentage. The static context
 * and active fields let other code reach the live instance and tell whether it is visible. The
 * details button only closes the popup.
 */
package com.dalsafen.cleaner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.systemoptimizer.constant.Constant;
import com.android.systemoptimizer.global.GlobalMethods;
import com.android.systemoptimizer.util.Session;

public class PopUpActivity extends Activity {
	private double onetab_releasememory;
	boolean isBatteryStatusPopUp;
	/**
	 * Set in onCreate and cleared in onDestroy only when it still refers to this instance, so
	 * destroying an older popup does not drop a newer one's reference.
	 */
	public static PopUpActivity context;
	/**
	 * True between onStart and onStop, meaning the popup is currently visible.
	 */
	static boolean active;
	LinearLayout llBatterAlert1;
	SaveBatteryActivity saver;
	Session session;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		GlobalMethods.SETAPPLAnguage(PopUpActivity.this);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.app_uninstall_space_alert);
		PopUpActivity.context = this;
		LinearLayout popup_alert = (LinearLayout) findViewById(R.id.mainlayout);
		Animation animation = AnimationUtils.loadAnimation(PopUpActivity.this, R.anim.bounce_anim);
		popup_alert.startAnimation(animation);
		TextView txtspacefree = (TextView) findViewById(R.id.textspacefree);
		Button btndetails = (Button) findViewById(R.id.details);
		saver = new SaveBatteryActivity();
		session= new Session(PopUpActivity.this);
		Intent intent = getIntent();
		if (intent != null) {
			boolean exit = intent.getBooleanExtra("EXIT", false);
			// finish() does not stop onCreate, so the views below are still filled in before the
			// activity closes.
			if (exit) {
				finish();
			}

			isBatteryStatusPopUp = intent.getBooleanExtra("isBatteryMode", false);

			btndetails.setVisibility(View.VISIBLE);
			onetab_releasememory = intent.getDoubleExtra("memoryrelease", 0);
			TextView text_size = (TextView) findViewById(R.id.size_txt);
			TextView percent_saved_space = (TextView) findViewById(R.id.percent_saved_space);
			int mem_size_progress;
			// Scales GlobalMethods.sizeInteger's result by 100/1024 and rounds; for example 512
			// gives 51200/1024 = 50, shown as "50%".
			mem_size_progress = (int) Math.round(GlobalMethods.sizeInteger(PopUpActivity.this, onetab_releasememory) * 100.0 / 1024.0);
			percent_saved_space.setText(mem_size_progress + "%");
			String memorysize = Constant.processmemcovert(onetab_releasememory);
			GlobalMethods.System_out_println("onetab_releasememory=" + memorysize);
			String size = memorysize;
			text_size.setText(size);
			// The translated string carries a placeholder token that becomes %s, so String.format
			// inserts the size wrapped in a green font tag, which Html.fromHtml then renders.
			String txtString = String.format(PopUpActivity.this.getResources().getString(R.string.onetabboost_alert).replace("SIZE_OF_SPACE_DO_NOT_TRANSLATE", "%s"), "<font color='#4DAA0F'>" + Constant.processmemcovert(onetab_releasememory) + "</font>");
			txtspacefree.setText(Html.fromHtml(txtString));
			btndetails.setPadding(25, 25, 25, 25);
			btndetails.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		PopUpActivity.active = true;
	}

	@Override
	public void onStop() {
		super.onStop();
		PopUpActivity.active = false;
	}

	@Override
	protected void onDestroy() {
		if (PopUpActivity.context == this) {
			PopUpActivity.context = null;
		}
		super.onDestroy();
	}
}
