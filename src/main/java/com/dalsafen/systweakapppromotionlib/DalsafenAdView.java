/*
 * Builds a vertical promotion banner for one app: it inflates the bottom-ad layout, fills in the
 * icon, ad image and name passed in, and wires the button to open that app's Play Store page.
 */
package com.dalsafen.systweakapppromotionlib;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsafen.systweakapppromotionlib.support.Constant;

public class DalsafenAdView extends LinearLayout {
	public DalsafenAdView(final Context context, final String appName, final String packageName, final int icon,final int adImage) {
		super(context);
		setOrientation(VERTICAL);
		
		// Inflated with no parent, so the layout joins this view only through the addView call at
		// the end.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.dalsafen_bottom_ad_view, null);
		
		ImageView testImage = (ImageView) view.findViewById(R.id.app_icon);
		testImage.setImageResource(icon);
		
		ImageView appimage = (ImageView) view.findViewById(R.id.app_flow_icon);
		appimage.setImageResource(adImage);
		
		TextView testText = (TextView) view.findViewById(R.id.app_name);
		testText.setText(appName);
		
		Button action = (Button) view.findViewById(R.id.action);
		action.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Constant.utmSource is read when the button is clicked, not when the view is
				// built; with utmSource empty and package com.dalsafen.ssr the link ends in
				// details?id=com.dalsafen.ssr.
				Intent intent = new Intent(
						android.content.Intent.ACTION_VIEW,
						Uri.parse("http://play.google.com/store/apps/details?id="
								+ packageName + Constant.utmSource));
				context.startActivity(intent);
			}
		});
		addView(view);
	}
}
