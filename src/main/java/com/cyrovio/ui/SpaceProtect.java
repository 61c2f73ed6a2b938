/*
 * Runs a PIN gate for the backup screen on top of AppLockActivity: a correct PIN opens Appbackup
 * and finishes. The forgot dialog offers an email through Util.sendEmail. The screen finishes
 * whenever it pauses, so it has to be passed in one visit. The "flag" extra decides whether back
 * finishes the screen or moves the task to the background.
 */
package com.cyrovio.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.KeyEvent;

import com.cyrovio.lib.managers.AppLockActivity;
import com.cyrovio.utils.Util;
import com.dalsafen.cleaner.R;

import uk.me.lewisdeane.ldialogs.BaseDialog;
import uk.me.lewisdeane.ldialogs.CustomDialog;

public  class SpaceProtect extends AppLockActivity {

    private AlertDialog alertDialog;
    private boolean isDialogShowing = false;

    @Override
    public void showForgotDialog() {

        Resources res = getResources();
        final CustomDialog.Builder builder = new CustomDialog.Builder(this, res.getString(R.string.activity_dialog_title), res.getString(R.string.ok));
        builder.content(res.getString(R.string.activity_dialog_content));
        builder.negativeText(res.getString(R.string.cancel));
        builder.darkTheme(false);
        builder.typeface(Typeface.SANS_SERIF);
        builder.positiveColor(res.getColor(R.color.light_blue_500));
        builder.negativeColor(res.getColor(R.color.light_blue_500));
        builder.rightToLeft(false);
        builder.titleAlignment(BaseDialog.Alignment.CENTER);
        builder.buttonAlignment(BaseDialog.Alignment.CENTER);

        builder.setButtonStacking(false);

        final CustomDialog dialog = builder.build();
        dialog.setCanceledOnTouchOutside(false);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setClickListener(new CustomDialog.ClickListener() {
            @Override
            public void onConfirmClick() {

                Util.sendEmail(SpaceProtect.this);

            }

            @Override
            public void onCancelClick() {

            }
        });


        dialog.show();
    }

    @Override
    public void onPinSuccess(int attemptCount) {
        // Finishing after the start keeps the PIN screen off the back stack below Appbackup.
        startActivity(new Intent(SpaceProtect.this, Appbackup.class));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }

    @Override
    public int getPinLength() {
        return super.getPinLength();
    }

    @Override
    public void onBackPressed() {
        Log.e("onback", "onback " + getIntent().getBooleanExtra("flag", false));
        // A missing flag counts as false, so the default back action sends the task to the
        // background instead of closing this screen.
        if (!getIntent().getBooleanExtra("flag", false)) {
            moveTaskToBack(true);
        } else
            finish();
    }

    @Override
    public void onPinFailure(int attemptCount) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {


        if (KeyEvent.KEYCODE_HOME == keyCode) {
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        finish();
    }
}
