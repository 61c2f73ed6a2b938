/*
 * Shows the rating prompt as a full-width dialog that finishes its host activity when it is
 * dismissed. Each of the three buttons dismisses through Util.dismiss and finishes the activity.
 * Rate and already-rated both store -1 as the rating time. Already-rated and remind-later push the
 * lock time 200 ms ahead. A static weak reference tracks the most recently created instance, and
 * the instance is retained across configuration changes.
 */
package com.cyrovio.ui;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.cyrovio.utils.Preferences;
import com.cyrovio.utils.Util;
import com.dalsafen.cleaner.R;

import java.lang.ref.WeakReference;

public class RateusDialogFragment extends DialogFragment {

	/**
	 * A weak reference, so the static field does not keep a dismissed fragment alive. onDismiss
	 * clears it only when it still points to this instance, so a newer instance's entry is left
	 * alone.
	 */
	private static WeakReference<RateusDialogFragment> rateusDialogFragmentWeakReference;

	public RateusDialogFragment() {
	}


	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The retained instance survives host recreation, which keeps the weak reference pointing
		// at the live fragment.
		setRetainInstance(true);
		rateusDialogFragmentWeakReference = new WeakReference<RateusDialogFragment>(this);

	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.rate_app_applocker, container);
	}

	@Override
         public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The title feature is requested on the freshly created dialog, before the fragment sets
		// its content, because window features cannot be requested after content exists.
		Dialog d = super.onCreateDialog(savedInstanceState);
		d.getWindow()
				.requestFeature(Window.FEATURE_NO_TITLE);
		return d;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		if (rateusDialogFragmentWeakReference != null && rateusDialogFragmentWeakReference.get() == this)
			rateusDialogFragmentWeakReference = null;
		Util.dismiss(this);
		// Dismissing by any route, including a cancel touch, also ends the host, unless it is
		// already finishing.
		if (getActivity() != null && !getActivity().isFinishing()) {
			getActivity().finish();
		}
	}

	@Override
	public void onResume() {
		// The window attributes are reset on every resume, so the dialog spans the full screen
		// width and is only as tall as its content.
		WindowManager.LayoutParams params =
				getDialog()
						.getWindow()
						.getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getDialog().getWindow()
				.setAttributes(
						(android.view.WindowManager.LayoutParams)
								params);
		super.onResume();
	}



	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		final Button remindLaterButton = (Button) view.findViewById(R.id.btn_remind_later);

		final Button alreadyGiveButton = (Button) view.findViewById(R.id.btn_alreadygive);
		final Button rateUsButton = (Button) view.findViewById(R.id.btn_rate_us);


		setCancelable(true);
		rateUsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Stores -1 as the rating time, just as the already-rated button does;
				// remind-later leaves this value unchanged.
				Preferences.setRateAppMiliSec(-1);
				Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());

				Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
				goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
						Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
				try {
					startActivity(goToMarket);
					Util.dismiss(RateusDialogFragment.this);
					getActivity().finish();
				} catch (ActivityNotFoundException e) {
					startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("http://play.google.com/store/apps/details?id=" + getActivity().getPackageName())));
					getActivity().finish();
				}
			}
		});

		alreadyGiveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Preferences.setRateAppMiliSec(-1);
				// The lock time is set to the current time plus 200 ms before the host finishes.
				Preferences.setLockTime(System.currentTimeMillis()+200);
				Util.dismiss(RateusDialogFragment.this);
				getActivity().finish();
			}
		});

		remindLaterButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				Preferences.setLockTime(System.currentTimeMillis()+200);
				Util.dismiss(RateusDialogFragment.this);
				getActivity().finish();
			}
		});


	}

	public void show(AppCompatActivity mActivity) {
		// Shown under the tag "RateUsDialog" through the host's support fragment manager, so the
		// host must be an AppCompatActivity.
		show(mActivity.getSupportFragmentManager(), "RateUsDialog");
	}


}
