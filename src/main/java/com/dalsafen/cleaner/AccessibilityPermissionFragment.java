/*
 * A dialog that shows a message from the caller and, once its checkbox is ticked, opens the system
 * accessibility settings. The static shown flag is true from show until any close. Cancelling
 * while the message is the accessibility prompt string also turns off the safe-browse preference
 * and refreshes the given Settings object.
 */
package com.dalsafen.cleaner;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.android.systemoptimizer.global.GlobalMethods;
import com.cyleto.androidantimalware.Settings;
import com.cyleto.dataSaving.PreferenceUtil;

public class AccessibilityPermissionFragment extends DialogFragment{
	TextView txtMessage;
	View v=null;
	String s;
	/**
	 * Shared by all instances. The button handlers clear it themselves because they call
	 * getDialog().dismiss(), which skips this class's dismiss override.
	 */
	public static boolean shown=false;
	Settings settings;

	public AccessibilityPermissionFragment(String s,Settings settings) {
		this.s=s;
		this.settings=settings;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A window feature must be requested before content is added to the dialog, so this comes
		// ahead of inflation.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		v = inflater.inflate(R.layout.permission_dialog1, container, false);
		findView(v);
		return v;
	}
	private void findView(View v) {

		((LinearLayout) v.findViewById(R.id.linearLayout1)).setBackgroundColor(GlobalMethods.GetThemeColorCode());
		txtMessage=(TextView) v.findViewById(R.id.txtMessage);
		txtMessage.setText(s);
		Button ok_btn=(Button) v.findViewById(R.id.ok_btn);
		final CheckBox checkbox=(CheckBox) v.findViewById(R.id.checkbox);

		ok_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without the tick, only a toast appears and the dialog stays open.
				if(!checkbox.isChecked()){
					Toast.makeText(getActivity(), "Please select check box", Toast.LENGTH_SHORT).show();

				}else{
					// Request code 29 returns the result to this fragment's onActivityResult.
					startActivityForResult(new Intent(android.provider.Settings.ACTION_ACCESSIBILITY_SETTINGS), 29);
					if(getDialog()!= null) {
						getDialog().dismiss();
						shown= false;
					}
				}
			}
		});
		Button cancel_btn=(Button) v.findViewById(R.id.cancel_btn);
		cancel_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(getDialog()!= null) {
					getDialog().dismiss();
					shown= false;
					if(s.equals(getString(R.string.st_accessibility_msg))){
						PreferenceUtil.safeBrowseEnable(false);
						settings.updatePreferences();
					}
				}
			}
		});
	}
	@Override
	public void onStart() {
		super.onStart();
		if(getDialog() == null)
			return;
		Window window = getDialog().getWindow();
		// The dialog width is the display width less 40 pixels, so 1080 gives 1040; the height
		// wraps the content.
		int width=window.getWindowManager().getDefaultDisplay().getWidth() -40;
		window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
	}
	@Override
	public void show(FragmentManager manager, String tag) {
		super.show(manager, tag);
		shown=true;
	}

	@Override
	public void dismiss() {
		super.dismiss();
		shown = false;
	}
}
