package com.dalsafen.cleaner;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.systemoptimizer.global.GlobalMethods;
import com.android.systemoptimizer.util.Session;

import java.util.Calendar;

public class PrivacyActivity extends Activity {
	public static final String ACTION_INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		GlobalMethods.SETAPPLAnguage(this);
		setContentView(R.layout.splash_withprivacypolicy);
		TextView txtprivacy_policy = (TextView) findViewById(R.id.privacylink);
		TextView txtTermsofuse = (TextView) findViewById(R.id.term_of_use);
		TextView txtEULA = (TextView) findViewById(R.id.eula);
		TextView txtCopyrightText = (TextView) findViewById(R.id.copyrighttext);
		TextView txtAbout = (TextView) findViewById(R.id.about_rb_link);
		Button txtstartscan = (Button) findViewById(R.id.start_scan);
		int year = Calendar.getInstance().get(Calendar.YEAR);

		// The year is read once from the device clock when the screen is created, so the text does
		// not change if the screen stays open past a year change. The string resource is joined
		// directly to the year and followed by one space.
		txtCopyrightText.setText(getResources().getString(R.string.Copyright) + year + " ");
		txtAbout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(GlobalMethods.viewIntent(getString(R.string.about_url)));
			}
		});

		txtprivacy_policy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(GlobalMethods.viewIntent(getString(R.string.privacy_url)));
			}
		});

		txtTermsofuse.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				startActivity(GlobalMethods.viewIntent(getString(R.string.termofuse_url)));
			}
		});

		txtEULA.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				startActivity(GlobalMethods.viewIntent(getString(R.string.eula_url)));
			}
		});


		txtstartscan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				try
				{
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
					{

						// Without all-files access the user is sent to PermissionActivity instead.
						// With it, CallJunkClass starts the cleaner and records acceptance.
						if (!Environment.isExternalStorageManager())
						{
							Intent intent = new Intent(PrivacyActivity.this, PermissionActivity.class);
							startActivity(intent);
							finish();
						}
						else
						{
							CallJunkClass();
						}

					}
					else
					{
						Intent mainScreen = new Intent(PrivacyActivity.this, com.dalsafen.cleaner.Latest_SAC.MainActivity.class);
						startActivity(mainScreen);
						new Session(PrivacyActivity.this).set_term_accepted(true);
						finish();
					}
				}
				catch(Exception ex)
				{
					// Any exception is only logged, which leaves the user on this screen with
					// nothing started.
					ex.printStackTrace();
				}
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Acceptance is recorded here and in the pre-Android 11 branch above. SplashActivity reads
	 * get_term_accepted to choose between this screen and the main screen on later launches.
	 */
	void CallJunkClass()
    {
		Toast.makeText(this,"Junk clean",Toast.LENGTH_SHORT).show();
        Intent intent=new Intent(PrivacyActivity.this,  JunkFile.class);
        startActivity(intent);
        Session session = new Session(PrivacyActivity.this);
        session.set_term_accepted(true);
        finish();

    }
}
