/*
 * PIN screen variant built on AppLockActivity. Its forgot-passcode dialog offers to send an email
 * through Util.sendEmail, and a successful PIN entry stamps the lock time and, the first time,
 * marks the password as set.
 */
package com.cyrovio.ui;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.widget.Toast;

import com.cyrovio.lib.managers.AppLockActivity;
import com.cyrovio.utils.Preferences;
import com.cyrovio.utils.Util;
import com.dalsafen.cleaner.R;

import uk.me.lewisdeane.ldialogs.BaseDialog;

public class ChangePassword extends AppLockActivity {
    private boolean isDialogShowing = false;
    private AlertDialog mAlertDialog;

    /**
     * Builds a centered, light, left-to-right dialog with OK and cancel buttons; only confirm
     * acts, while cancel just closes it.
     */
    @Override
    public void showForgotDialog() {
        Resources resources = getResources();
        uk.me.lewisdeane.ldialogs.CustomDialog.Builder builder = new uk.me.lewisdeane.ldialogs.CustomDialog.Builder(
                ChangePassword.this,
                resources.getString(R.string.activity_dialog_title),
                resources.getString(R.string.ok));
        builder.content(resources.getString(R.string.activity_dialog_content));
        builder.negativeText(resources.getString(R.string.cancel));
        builder.darkTheme(false);
        builder.typeface(Typeface.SANS_SERIF);
        builder.positiveColor(resources.getColor(R.color.light_blue_500));
        builder.negativeColor(resources.getColor(R.color.light_blue_500));
        builder.rightToLeft(false);
        builder.titleAlignment(BaseDialog.Alignment.CENTER);
        builder.buttonAlignment(BaseDialog.Alignment.CENTER);
        builder.setButtonStacking(false);

        final uk.me.lewisdeane.ldialogs.CustomDialog dialog = builder.build();
        dialog.setCanceledOnTouchOutside(false);

        // A transparent window background means the window adds no backdrop of its own behind the
        // dialog layout.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setClickListener(new uk.me.lewisdeane.ldialogs.CustomDialog.ClickListener() {
            public void onConfirmClick() {
                Util.sendEmail(ChangePassword.this);
            }

            public void onCancelClick() {
            }
        });
        dialog.show();

    }

    /**
     * Stamping the lock time on every success restarts the timing window used by the settings
     * screen's resume check. The toast and setPassword run only while no password is recorded.
     */
    @Override
    public void onPinSuccess(int attempts) {
        Preferences.setLockTime(System.currentTimeMillis());
        if (!Preferences.isPasswordSet()) {
            Toast.makeText(ChangePassword.this, "Passcode set successfully", Toast.LENGTH_SHORT).show();
            Preferences.setPassword();

        }
    }

    /**
     * A failed attempt needs no action here.
     */
    @Override
    public void onPinFailure(int attempts) {

    }

    /**
     * Keeps the base class's PIN length.
     */
    @Override
    public int getPinLength() {
        return super.getPinLength();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The Home key sends the task to the background instead of closing the PIN screen.
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            moveTaskToBack(true);
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }
}
