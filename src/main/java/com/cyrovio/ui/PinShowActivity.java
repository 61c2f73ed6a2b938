/*
 * Runs the PIN lock screen on top of AppLockActivity and decides where the user goes after a
 * correct PIN, using the intent extras "AppLock", "flag", "fromSettings" and "fromHome". It
 * announces its opening with a local broadcast. In the AppLock case it announces closing and
 * finishes. Otherwise it records the unlock time, makes sure a password is stored, may ask for a
 * recovery email and then routes onward. isJustBack is shared by the success path, back handling,
 * the recovery dialog and onActivityResult, and it ends the screen early when the caller was
 * settings or home. Lock_Result_Code links the PasswordActivity round trip to onActivityResult.
 */
package com.cyrovio.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cyrovio.lib.managers.AppLockActivity;
import com.cyrovio.utils.Preferences;
import com.cyrovio.utils.Util;
import com.dalsafen.cleaner.R;

import uk.me.lewisdeane.ldialogs.BaseDialog;
import uk.me.lewisdeane.ldialogs.CustomDialog;

public  class PinShowActivity extends AppLockActivity {
    /**
     * Kept as a field so showAlert can return early while a recovery prompt is already on screen,
     * rather than stacking a second one.
     */
    CustomDialog customDialog;

    /**
     * Used twice: as the request code when PasswordActivity is started, and as the result code
     * that isJustBack(true) sets for the caller; onActivityResult matches on the same value.
     */
    private final int Lock_Result_Code = 201;
    boolean flag=false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         flag=true;
        // Local receivers learn that the lock screen opened; the matching closed action is sent
        // only from the AppLock branch of onPinSuccess.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(
                "com.dalsafen.applocker.action.ACTION_LOCK_SCREEN_OPEN"));
    }

    @Override
    public void showForgotDialog() {
        // Confirm hands off to Util.sendEmail; the cancel callback runs no code of its own.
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
        // A touch outside the dialog does not close it.
        dialog.setCanceledOnTouchOutside(false);

        // The window's default background is replaced with a transparent one, so only the dialog's
        // own layout is drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setClickListener(new CustomDialog.ClickListener() {
            @Override
            public void onConfirmClick() {

                Util.sendEmail(PinShowActivity.this);

            }

            @Override
            public void onCancelClick() {

            }
        });


        dialog.show();
    }

    @Override
    public void onPinSuccess(int attemptCount) {
        // The locked state is cleared before any branch, so every successful entry unlocks,
        // whichever path follows.
        Preferences.setLocked(false);
        // When the AppLock extra is true, the closed broadcast goes out and the screen finishes
        // without recording a lock time or navigating anywhere.
        if (getIntent().hasExtra("AppLock") && getIntent().getBooleanExtra("AppLock", false)) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(
                    "com.dalsafen.applocker.action.ACTION_LOCK_SCREEN_CLOSED"));
            finish();
        } else {
          Preferences.setLockTime(System.currentTimeMillis());

          // With "flag" true, the code only makes sure a password is stored; it neither finishes
          // nor navigates, so the screen stays open.
          if(getIntent().getBooleanExtra("flag",false)){
            if (!Preferences.isPasswordSet()) {
                Preferences.setPassword();
            }

          }

            else {
                if (!Preferences.isPasswordSet()) {
                    Preferences.setPassword();
                }
                if (!Preferences.isPasswordSet()) {
                    Preferences.setPassword();
                }

                // The recovery prompt appears only while the user has not skipped it and the
                // stored email is empty. Both dialog buttons set the skip preference, so it is
                // offered at most once.
                if (!Preferences.isRecoveryEmailSkipped() && Preferences.getRecoveryEmail().isEmpty()) {
                    showAlert();
                } else {
                    // Example: with fromHome=true, isJustBack(false) finishes the screen without
                    // setting a result and returns true, so nothing is launched.
                    if (isJustBack(false)) {
                        return;
                    }
                    Class<?> act;
                    if (this.getIntent() != null && this.getIntent().hasExtra("fromSettings") &&
                            this.getIntent().getBooleanExtra("fromSettings", false)) {
                        act = AppLockerSettings.class;
                    } else {
                        act = HomeActivity.class;
                    }

                    launch(new Intent(this, act));
                }
            }
        }
    }

    /**
     * Finishing right after the start keeps the lock screen off the back stack, so pressing back
     * from the destination cannot return to it.
     */
    private void launch(Intent intent) {
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }

    @Override
    public int getPinLength() {
        return super.getPinLength();
    }

    /**
     * Back always stamps the lock time. When the caller was settings or home, isJustBack also
     * returns result 201 with isBack=true, so the caller can tell a back press from an unlock.
     */
    @Override
    public void onBackPressed() {
        if(getIntent().getBooleanExtra("flag",false)){
            Preferences.setLockTime(System.currentTimeMillis());
            finish();
        }
        if(isJustBack(true));
        else {
            Preferences.setLockTime(System.currentTimeMillis());
           finish();
        }
    }

    /**
     * Returns true, after finishing, when either fromSettings or fromHome is true; otherwise it
     * does nothing and returns false. Only the back variant stamps the time and sets the result.
     */
    private boolean isJustBack(boolean forBackPressed) {
        if (this.getIntent() != null && ((this.getIntent().hasExtra("fromSettings") &&
                this.getIntent().getBooleanExtra("fromSettings", false)
        ) ||
                (this.getIntent().hasExtra("fromHome") &&
                this.getIntent().getBooleanExtra("fromHome", false)
                ) )
        ) {

            if (forBackPressed) {
                Preferences.setLockTime(System.currentTimeMillis());
                setResult(Lock_Result_Code, new Intent().putExtra("isBack", true));
            }
            finish();

            return true;
        }
        return false;
    }

    @Override
    public void onPinFailure(int attempt) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Home is consumed here: the task is sent to the background instead of receiving default
        // key handling.
        if (KeyEvent.KEYCODE_HOME == keyCode) {
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Both buttons mark the recovery email as skipped. Setup opens PasswordActivity for result
     * Lock_Result_Code. Skip stamps the lock time and, 150 ms after dismissing, runs the same
     * routing as onPinSuccess.
     */
    private void showAlert() {
        if (customDialog != null && customDialog.isShowing()) {
            return;
        }
        Resources res = getResources();
        final CustomDialog.Builder builder = new CustomDialog.Builder(this, res.getString(R.string.passocoderecoveryemail), res.getString(R.string.setup));
        builder.content(res.getString(R.string.recoveryemailmsg));
        builder.negativeText(res.getString(R.string.skip));
        builder.darkTheme(false);
        builder.typeface(Typeface.SANS_SERIF);
        builder.positiveColor(res.getColor(R.color.light_blue_500));
        builder.negativeColor(res.getColor(R.color.light_blue_500));
        builder.rightToLeft(false);
        builder.titleAlignment(BaseDialog.Alignment.CENTER);
        builder.buttonAlignment(BaseDialog.Alignment.CENTER);

        builder.setButtonStacking(false);

        customDialog = builder.build();
        // Neither back nor an outside touch can dismiss the prompt, so one of the two buttons must
        // be chosen.
        customDialog.setCancelable(false);
        customDialog.setCanceledOnTouchOutside(false);
        customDialog.setCanceledOnTouchOutside(false);
        customDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        customDialog.setClickListener(new CustomDialog.ClickListener() {
            @Override
            public void onConfirmClick() {
                Preferences.skipRecoveryEmail(true);
                startActivityForResult(new Intent(PinShowActivity.this, PasswordActivity.class), Lock_Result_Code);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                customDialog.dismiss();
            }

            @Override
            public void onCancelClick() {
                Preferences.skipRecoveryEmail(true);
                Preferences.setLockTime(System.currentTimeMillis());
                customDialog.dismiss();
                // The Handler is created on the UI thread inside the click callback, so the
                // delayed routing also runs on the main looper.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isJustBack(false)) {
                            return;
                        }
                        Class<?> newAct;
                        if (PinShowActivity.this.getIntent() != null && PinShowActivity.this.getIntent().hasExtra("fromSettings") &&
                                PinShowActivity.this.getIntent().getBooleanExtra("fromSettings", false)) {
                            newAct = AppLockerSettings.class;
                        } else {
                            newAct = HomeActivity.class;
                        }
                        launch(new Intent(PinShowActivity.this, newAct));
                    }
                }, 150);
            }
        });
        customDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Lock_Result_Code && data != null && data.getBooleanExtra("isBack", false)) {
            isJustBack(true);
        } else if (requestCode == Lock_Result_Code) {
            finish();
        }
    }
}
