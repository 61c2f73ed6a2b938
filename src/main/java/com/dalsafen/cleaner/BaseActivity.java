/*
 * Serves as a base for the app's screens. It applies the app language on create, wraps resources
 * in a lazily built Res, reports pause and resume to UILApplication, and installs
 * MyExceptionHandler on every resume. It implements the SetActionBar helpers for colours, titles,
 * the home icon and back handling. It also offers layout helpers for the status bar, the action
 * bar height, visibility, a tip icon with a popup, and bold text spans.
 */
package com.dalsafen.cleaner;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.android.systemoptimizer.global.GlobalMethods;
import com.android.systemoptimizer.util.MyExceptionHandler;

public class BaseActivity extends AppCompatActivity implements SetActionBar {
    /**
     * Static reference, reassigned in onResume to whichever BaseActivity was resumed last.
     */
    public static Context cntxt;
    private Res res;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GlobalMethods.SETAPPLAnguage(this);
    }

    @Override
    protected void onPause() {
        try
        {
            super.onPause();
            UILApplication.activityPaused();
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public Resources getResources() {
        // Built on the first call, which may come during superclass setup, and returned on every
        // later call.
        if (res == null) {
            res = new Res(super.getResources());
        }
        return res;
    }

    @Override
    protected void onResume() {
        super.onResume();
        cntxt=this;

        // Replaces the default handler for all threads on each resume, giving it the activity just
        // resumed and its class.
        Thread.setDefaultUncaughtExceptionHandler(new MyExceptionHandler(BaseActivity.this,BaseActivity.this.getClass()));
        try
        {
            // Calls activityResumed on a newly created UILApplication instance, whereas onPause
            // calls the static activityPaused.
            new UILApplication().activityResumed(this);
        }
        catch (Exception e){
            e.printStackTrace();
        }

    }
    @Override
    public void setactionbar(int color) {

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(color));
        getSupportActionBar().setElevation(0);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

    }

    @Override
    public void changehomebtnimg(int img) {
        getSupportActionBar().setHomeAsUpIndicator(img);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the home button is handled, and screens whose class name contains "ImageDuplicate"
        // ignore it here. Every item still returns true, so no selection passes further.
        if (id == android.R.id.home) {
            if(!this.getClass().getName().contains("ImageDuplicate"))
            {
                backPressed();
            }

        }

        return true;
    }

    @Override
    public void settitle(String title, boolean setitalic, String titlecolor) {

        // The colour string goes into the font tag unchanged, for example "#ffffff", and any HTML
        // in the title is parsed too.
        setTitle(Html.fromHtml("<font color=" + titlecolor + "> " + title + " </font>"));

    }

    @Override
    public void setsubtitle(String subtitle, String subtitlecolor) {

        getSupportActionBar().setSubtitle(Html.fromHtml("<font color=" + subtitlecolor + "> <small>" + subtitle + "</small> </font>"));
    }

    @Override
    public void setactionbar(Drawable bitmap) {


        getSupportActionBar().setBackgroundDrawable(bitmap);
        getSupportActionBar().setElevation(0);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

    }


    @Override
    public void backPressed() {

        try
        {
            onBackPressed();
        }
        catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void enableViews(boolean enable, View... views) {
        for (View view : views) {
            view.setEnabled(enable);
        }
    }

    /**
     * On API 19 and later, makes the status bar translucent and sizes the given view to the status
     * bar height, painted in the given colour, so it fills the area behind the bar.
     */
    protected void setStatusBarColor(View statusBar, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int statusBarHeight = getStatusBarHeight();

            statusBar.getLayoutParams().height = statusBarHeight;
            statusBar.setBackgroundColor(color);
        }
    }

    protected void loadAds() {
    }

    public int getActionBarHeight() {
        TypedValue tv = new TypedValue();
        // Returns 0 if the theme does not define actionBarSize.
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            return TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        }
        return 0;
    }

    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform dimension by name; if it is not found, the id is 0 and the height
        // stays 0.
        int resourceId = BaseActivity.this.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = BaseActivity.this.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    protected void setVisibility(int visibility, View... views) {
        for (int i = 0; i < views.length; i++) {
            // Null entries are skipped, so callers can pass views that may be absent.
            if (views[i] != null)
                views[i].setVisibility(visibility);
        }
    }

    /**
     * Puts an image in the action bar's custom view at the right edge. imgheight is passed as its
     * visibility constant and margin as its right margin. Tapping the image opens a top-right tip
     * dialog that shows value.
     */
    public void placeIcon(int imgheight, final int margin, int imginteger, final String value, Boolean duplicatedet) {
        ActionBar actionbar = getSupportActionBar();
        actionbar.setDisplayOptions(actionbar.getDisplayOptions() | ActionBar.DISPLAY_SHOW_CUSTOM);

        ImageView hintImageView = new ImageView(actionbar.getThemedContext());
        hintImageView.setScaleType(ImageView.ScaleType.CENTER);
        hintImageView.setImageResource(imginteger);
        hintImageView.setVisibility(imgheight);

        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.END);
        layoutParams.rightMargin = margin;
        hintImageView.setLayoutParams(layoutParams);
        actionbar.setCustomView(hintImageView);
        hintImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog alert = new Dialog(BaseActivity.this);
                alert.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                alert.setContentView(R.layout.tips_alertdidalog);
                alert.getWindow().setBackgroundDrawableResource(R.color.transpaent);
                alert.getWindow().getAttributes().windowAnimations = R.style.ThemeforAlertanimaton;
                TextView text = (TextView) alert.findViewById(R.id.tip_message_textview);

                alert.getWindow().getAttributes().gravity = Gravity.RIGHT | Gravity.TOP;
                View tipview = alert.findViewById(R.id.tips_pointer);

                // The tip pointer is 40 × 30 pixels.
                int d = 40;
                int d1 = 30;
                int[] location = new int[2];
                v.getLocationInWindow(location);
                int buttonx = location[0];

                LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(d, d1);
                // The pointer's left margin is the icon's x position in the window. Its right
                // margin is the icon's right margin.
                layoutparams.setMargins(buttonx, 0, margin, 0);
                tipview.setLayoutParams(layoutparams);

                text.setText(value);

                alert.show();
            }
        });

    }
    /**
     * @param strToCnvrt  the str to cnvrt
     * @param start_index the start_index
     * @param end_index   the end_index
     * @return the span
     */
    public SpannableString createtextspanable_bold(String strToCnvrt, int start_index, int end_index) {
        // The end index is exclusive: "Hello world" with 0 and 5 makes "Hello" bold.
        final SpannableString mSpan = new SpannableString(strToCnvrt);
        mSpan.setSpan(new StyleSpan(Typeface.BOLD), start_index, end_index, 0);

        return mSpan;
    }
    public float getdensity() {
        // Pixels per dp, for example 2.0 on an xhdpi screen.
        return getResources().getDisplayMetrics().density;
    }

}
