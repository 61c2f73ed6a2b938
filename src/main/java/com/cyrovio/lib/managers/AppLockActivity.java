package com.cyrovio.lib.managers;

import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.systemoptimizer.global.GlobalMethods;
import com.cyrovio.UILApplication;
import com.cyrovio.lib.enums.KeyboardButtonEnum;
import com.cyrovio.lib.interfaces.KeyboardButtonClickedListener;
import com.cyrovio.lib.views.KeyboardView;
import com.cyrovio.lib.views.PinCodeRoundView;
import com.dalsafen.cleaner.R;

/**
 * PIN screen as an activity, the twin of {@link AppLockActivityOverLay}: the int extra "type"
 * (an AppLock constant, UNLOCK_PIN when absent) says whether it creates, confirms, changes,
 * disables or checks the PIN. Subclasses decide what follows a success or the forgot menu.
 */
public abstract class AppLockActivity extends AppCompatActivity
        implements KeyboardButtonClickedListener, FingerprintUiHelper.Callback {
    private static final int DEFAULT_PIN_LENGTH = 4;
    protected LockManager mLockManager;
    protected TextView mStepTextView;
    protected PinCodeRoundView mPinCodeRoundView;
    protected KeyboardView mKeyboardView;
    protected ImageView mFingerprintImageView;
    protected TextView mFingerprintTextView;
    protected FingerprintUiHelper mFingerprintUiHelper;
    protected int mType = AppLock.UNLOCK_PIN;
    protected int mAttempts = 1;
    protected String mPinCode = "";
    protected String mOldPinCode = "";

    public abstract void showForgotDialog();

    public abstract void onPinSuccess(int attempts);

    public abstract void onPinFailure(int attempts);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GlobalMethods.SETAPPLAnguage(this);
        setContentView(getContentView());
        mLockManager = LockManager.getInstance();
        if (mLockManager.getAppLock() == null) {
            mLockManager.enableAppLock(this, getClass());
        }
        mType = getIntent().getIntExtra(AppLock.EXTRA_TYPE, AppLock.UNLOCK_PIN);
        mStepTextView = findViewById(R.id.pin_code_step_textview);
        mPinCodeRoundView = findViewById(R.id.pin_code_round_view);
        mPinCodeRoundView.setPinLength(getPinLength());
        mKeyboardView = findViewById(R.id.pin_code_keyboard_view);
        mKeyboardView.setKeyboardButtonClickedListener(this);
        ImageView threeDot = findViewById(R.id.three_dot_icon);
        threeDot.setVisibility(mType == AppLock.UNLOCK_PIN ? View.VISIBLE : View.GONE);
        threeDot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(AppLockActivity.this, v);
                popup.getMenuInflater().inflate(R.menu.forgot_pass_menu, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        showForgotDialog();
                        return true;
                    }
                });
                popup.show();
            }
        });
        // Over a locked app the screen shows that app's icon.
        String pkg = getIntent().getStringExtra("pkg");
        if (pkg != null) {
            try {
                ((ImageView) findViewById(R.id.pin_code_logo_imageview))
                        .setImageDrawable(getPackageManager().getApplicationIcon(pkg));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        mFingerprintImageView = findViewById(R.id.pin_code_fingerprint_imageview);
        mFingerprintTextView = findViewById(R.id.pin_code_fingerprint_textview);
        if (mType == AppLock.UNLOCK_PIN && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mFingerprintUiHelper = new FingerprintUiHelper.FingerprintUiHelperBuilder(
                    (FingerprintManager) getSystemService(FINGERPRINT_SERVICE))
                    .build(mFingerprintImageView, mFingerprintTextView, this);
        }
        setStepText();
    }

    /**
     * The sensor listens while the screen is in front, when the settings switch, the lock and the
     * device all allow it; otherwise its views stay hidden.
     */
    @Override
    protected void onResume() {
        super.onResume();
        boolean listen = false;
        try {
            listen = mFingerprintUiHelper != null
                    && UILApplication.getInstance().getDefaultSharedPreferences().getBoolean("fingure_auth", true)
                    && mLockManager.getAppLock().isFingerprintAuthEnabled()
                    && mFingerprintUiHelper.isFingerprintAuthAvailable();
            if (listen) {
                mFingerprintUiHelper.startListening();
            }
        } catch (SecurityException e) {
            listen = false;
        }
        mFingerprintImageView.setVisibility(listen ? View.VISIBLE : View.GONE);
        mFingerprintTextView.setVisibility(listen ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mFingerprintUiHelper != null) {
            mFingerprintUiHelper.stopListening();
        }
    }

    public int getContentView() {
        return R.layout.activity_pin_code;
    }

    public int getPinLength() {
        return DEFAULT_PIN_LENGTH;
    }

    public void setStepText() {
        int text;
        switch (mType) {
            case AppLock.DISABLE_PINLOCK:
                text = R.string.pin_code_step_disable;
                break;
            case AppLock.ENABLE_PINLOCK:
                text = R.string.pin_code_step_create;
                break;
            case AppLock.CHANGE_PIN:
                text = R.string.pin_code_step_change;
                break;
            case AppLock.CONFIRM_PIN:
                text = R.string.pin_code_step_enable_confirm;
                break;
            default:
                text = R.string.pin_code_step_unlock;
                break;
        }
        mStepTextView.setText(getString(text, getPinLength()));
    }

    public void setPinCode(String pinCode) {
        mPinCode = pinCode;
        mPinCodeRoundView.refresh(pinCode.length());
    }

    @Override
    public void onKeyboardClick(KeyboardButtonEnum button) {
        // A complete PIN ignores every key until onRippleAnimationEnd has checked it.
        if (mPinCode.length() < getPinLength()) {
            int buttonValue = button.getButtonValue();
            if (buttonValue == KeyboardButtonEnum.BUTTON_CLEAR.getButtonValue()) {
                setPinCode(mPinCode.isEmpty() ? "" : mPinCode.substring(0, mPinCode.length() - 1));
            } else {
                setPinCode(mPinCode + buttonValue);
            }
        }
    }

    @Override
    public void onRippleAnimationEnd() {
        if (mPinCode.length() == getPinLength()) {
            onPinCodeInputed();
        }
    }

    /**
     * ENABLE keeps the first entry and asks to confirm it; a matching CONFIRM stores the PIN, a
     * mismatch starts over. A correct CHANGE entry goes on to ENABLE; a correct DISABLE removes
     * the PIN. A change ends, and the screen closes, once the new PIN is stored.
     */
    protected void onPinCodeInputed() {
        switch (mType) {
            case AppLock.ENABLE_PINLOCK:
                mOldPinCode = mPinCode;
                setPinCode("");
                mType = AppLock.CONFIRM_PIN;
                setStepText();
                break;
            case AppLock.CONFIRM_PIN:
                if (mPinCode.equals(mOldPinCode)) {
                    mLockManager.getAppLock().setPasscode(mPinCode);
                    onPinCodeSuccess();
                    if (getIntent().getIntExtra(AppLock.EXTRA_TYPE, AppLock.UNLOCK_PIN) == AppLock.CHANGE_PIN
                            && !isFinishing()) {
                        finish();
                    }
                } else {
                    mOldPinCode = "";
                    mType = AppLock.ENABLE_PINLOCK;
                    setStepText();
                    onPinCodeError();
                }
                break;
            case AppLock.CHANGE_PIN:
                if (mLockManager.getAppLock().checkPasscode(mPinCode)) {
                    mType = AppLock.ENABLE_PINLOCK;
                    setStepText();
                    setPinCode("");
                    onPinCodeSuccess();
                } else {
                    onPinCodeError();
                }
                break;
            case AppLock.DISABLE_PINLOCK:
                if (mLockManager.getAppLock().checkPasscode(mPinCode)) {
                    mLockManager.getAppLock().setPasscode(null);
                    onPinCodeSuccess();
                } else {
                    onPinCodeError();
                }
                break;
            case AppLock.UNLOCK_PIN:
                if (mLockManager.getAppLock().checkPasscode(mPinCode)) {
                    onPinCodeSuccess();
                } else {
                    onPinCodeError();
                }
                break;
        }
    }

    /**
     * Shakes the keypad and clears the entry; the third failed unlock offers the forgot dialog.
     */
    protected void onPinCodeError() {
        onPinFailure(mAttempts++);
        if (mAttempts > 3 && mType == AppLock.UNLOCK_PIN) {
            mAttempts = 1;
            showForgotDialog();
        }
        setPinCode("");
        mKeyboardView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
    }

    protected void onPinCodeSuccess() {
        onPinSuccess(mAttempts);
        mAttempts = 1;
    }

    @Override
    public void onAuthenticated() {
        onPinCodeSuccess();
    }

    @Override
    public void onError() {
    }
}
