/*
 * Shows a full-screen PIN pad as a window added through WindowManager, rather than as an Activity,
 * and runs the PIN flow for unlocking and for creating, confirming, changing and disabling a
 * passcode. The constructor builds the layout and fingerprint views, then registers a receiver
 * whose "UpdateUI" broadcasts show or hide the overlay through setVisibility. Keypad taps build
 * mPinCode through setPinCode; once the ripple of a key ends on a full-length code,
 * onPinCodeInputed checks or stores it through LockManager's AppLock and goes on to
 * onPinCodeSuccess or onPinCodeError, which call the subclass hooks. A change of orientation, seen
 * by CustomLayout or found when showing, rebuilds the whole window with the matching layout.
 * mPinCode and mPinCodeRoundView are static, so every instance shares one entry buffer and one dot
 * view.
 */
package com.cyrovio.lib.managers;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.android.systemoptimizer.global.GlobalMethods;
import com.cyrovio.UILApplication;
import com.cyrovio.lib.enums.KeyboardButtonEnum;
import com.cyrovio.lib.interfaces.KeyboardButtonClickedListener;
import com.cyrovio.lib.views.KeyboardView;
import com.cyrovio.lib.views.PinCodeRoundView;
import com.cyrovio.service.NewLockService;
import com.cyrovio.utils.Util;
import com.dalsafen.cleaner.R;

import java.util.Arrays;
import java.util.List;

/**
 * Subclasses supply the reactions to success, failure and the forgot-passcode request; this class
 * owns the window, the keypad and the mode changes.
 */
public abstract class AppLockActivityOverLay
        implements KeyboardButtonClickedListener, View.OnClickListener, FingerprintUiHelper.Callback {
    public static final String TAG = AppLockActivityOverLay.class.getSimpleName();
    public static final String ACTION_CANCEL =
            AppLockActivityOverLay.class.getSimpleName() + ".actionCancelled";
    private static final int DEFAULT_PIN_LENGTH = 4;
    public static LockManager mLockManager;
    /**
     * Digits typed so far; initLayout resets it to "", and so do a mode change and a failed check.
     */
    public static String mPinCode;
    /**
     * First entry kept during ENABLE_PINLOCK so the CONFIRM_PIN step can compare the second entry
     * against it.
     */
    public static String mOldPinCode;
    /**
     * Set to true by onPinCodeSuccess and not cleared anywhere in this class.
     */
    public static boolean isCodeSuccessful = false;
    /**
     * Static so the static setPinCode can refresh the dots; initLayout replaces it with the one in
     * each new layout.
     */
    protected static PinCodeRoundView mPinCodeRoundView;
    private NewLockService context;
    protected KeyboardView mKeyboardView;
    protected ImageView logoImage;
    protected ImageView three_dot_icon;
    protected TextView tv;
    protected TextView mStepTextView;
    protected ImageView mFingerprintImageView;
    protected TextView mFingerprintTextView;
    protected FingerprintManager mFingerprintManager;
    protected FingerprintUiHelper mFingerprintUiHelper;
    /**
     * Package whose icon is shown as the logo; empty means the default app icon.
     */
    private String mPackageName = "";
    // Type
    protected int mType = AppLock.UNLOCK_PIN;
    /**
     * Counter for failed entries that starts at 1; success, each show or hide through
     * initViewAndFingerPrint, and the third failed unlock reset it to 1.
     */
    protected int mAttempts = 1;
    boolean flag = false;
    /**
     * Orientation the current layout was built for; setVisibility and CustomLayout compare it with
     * the live configuration to decide on a rebuild.
     */
    private int defaultOrientation = Configuration.ORIENTATION_PORTRAIT;
    boolean exit = false;
    private WindowManager windowManager;
    /**
     * View attached to WindowManager: after initLayout it is the CustomLayout wrapping the
     * inflated layout, not the layout itself.
     */
    private View myview;

    /**
     * A type of 0 keeps the default UNLOCK_PIN. initLayout must run before
     * initLayoutForFingerprint, which returns early while myview is null.
     */
    public AppLockActivityOverLay(NewLockService context, int type) {
        this.context = context;
        if (type != 0) {
            mType = type;
        }
        GlobalMethods.SETAPPLAnguage(context);
        initLayout();
        initLayoutForFingerprint();

        // The receiver is not exported, so only broadcasts from this app with action "UpdateUI"
        // reach it. The platform flag exists from API 33; older levels restrict the senders to
        // this app with the manifest's signature-level permission.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(new UiHandler(), new IntentFilter("UpdateUI"),
                    Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(new UiHandler(), new IntentFilter("UpdateUI"),
                    context.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
    }

    public abstract void onPinFailure(int attempts);

    public abstract void onPinSuccess(int attempts);

    public abstract void showForgotDialog();

    /**
     * Builds a new overlay window each time it is called, from the constructor and after
     * rotations. It swaps out the old window, attaches the new one hidden and resets the shared
     * PIN state, so a partial entry is lost on rotation.
     */
    protected void initLayout() {
        try {
            final int currentapiVersion = Build.VERSION.SDK_INT;

            LayoutInflater inflater = (LayoutInflater) UILApplication.getInstance().getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            int layout;
            if (defaultOrientation == Configuration.ORIENTATION_PORTRAIT) {
                layout = R.layout.activity_pin_code;
            } else {
                layout = R.layout.activity_pin_code_land;
            }
            // Kept so the earlier window is removed only after the new view is inflated, which
            // avoids two overlays stacked on screen.
            View oldView = myview;
            myview = inflater.inflate(layout, null);
            windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);

            // -1 equals MATCH_PARENT and is used as is below Lollipop, where getSize is not
            // called.
            int windowWidth = -1;
            int windowHeight = -1;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // On API 17 and later getSize gives the real display size, including space taken
                // by the navigation bar, so the overlay covers the whole physical screen.
                Point size = getSize(windowManager);
                windowWidth = size.x;
                windowHeight = size.y;
            }


            // The window type comes from Util.getWindowType(); the flags let it lay out over the
            // whole screen, hide the status bar and extend past the screen decorations.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    windowWidth,
                    windowHeight,
                    Util.getWindowType(),
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                            WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR,
                    PixelFormat.TRANSLUCENT);

            params.gravity = Gravity.TOP | Gravity.START;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // Lets the overlay draw into the area beside a display cutout on the short edges.
                params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }

            try {
                // Any exception here, such as on the first build when there is no earlier view, is
                // only logged so the new window can still be added.
                windowManager.removeViewImmediate(oldView);
            } catch (Exception e) {
                e.printStackTrace();
            }


            // The wrapper exists so onConfigurationChanged reaches this overlay and can rebuild it
            // for a new orientation.
            CustomLayout rl = new CustomLayout(this);
            rl.addView(myview, new ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
            myview = rl;

            try {
                windowManager.addView(myview, params);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Added hidden; it becomes visible only through setVisibility or
            // CustomLayout.onConfigurationChanged.
            myview.setVisibility(View.GONE);
            mLockManager = LockManager.getInstance();
            mPinCode = "";
            mOldPinCode = "";

            // Enabling applocker
            enableAppLockerIfDoesNotExist();
            // Clears any earlier cancellation flag on the AppLock, so a new challenge starts
            // uncancelled.
            mLockManager.getAppLock().setPinChallengeCancelled(false);
            mStepTextView = (TextView) myview.findViewById(R.id.pin_code_step_textview);
            mPinCodeRoundView = (PinCodeRoundView) myview.findViewById(R.id.pin_code_round_view);
            // The dot count follows getPinLength, 4 unless a subclass overrides it.
            mPinCodeRoundView.setPinLength(getPinLength());

            three_dot_icon = (ImageView) myview.findViewById(R.id.three_dot_icon);
            mKeyboardView = (KeyboardView) myview.findViewById(R.id.pin_code_keyboard_view);
            mKeyboardView.setKeyboardButtonClickedListener(this);
            // The forgot-passcode menu button is made visible only when unlocking; in other modes
            // it keeps the visibility set in the layout.
            if (mType == AppLock.UNLOCK_PIN) {
                three_dot_icon.setVisibility(View.VISIBLE);
            }
            logoImage = (ImageView) myview.findViewById(R.id.pin_code_logo_imageview);
            // After a rotation while an app is being guarded, setVisibility stores mPackageName
            // before calling here, so that app's icon survives the rebuild.
            if (!mPackageName.isEmpty()) {
                Drawable drawable = this.context.getPackageManager().getApplicationIcon(mPackageName);
                logoImage.setImageDrawable(drawable);
            }
            three_dot_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showForgotPasscodeMenu();

                }
            });
            setStepText();
        } catch (Exception e) {
            // A failure part-way leaves later fields unset; it is only logged.
            Util.log("error in inflate layout");
            e.printStackTrace();

        }

    }

    /**
     * Anchors a popup to the three-dot icon; choosing any item opens showForgotDialog. The service
     * context is wrapped in BaseAppTheme so the popup has a theme to draw with.
     */
    private void showForgotPasscodeMenu() {
        PopupMenu popup;
        ContextThemeWrapper cw = new ContextThemeWrapper(context, R.style.BaseAppTheme);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            popup = new PopupMenu(cw, three_dot_icon, Gravity.RIGHT);

        } else {
            popup = new PopupMenu(cw, three_dot_icon);

        }
        popup.getMenuInflater()
                .inflate(R.menu.forgot_pass_menu, popup.getMenu());

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                showForgotDialog();
                return true;
            }
        });
        popup.show();
    }

    protected void initLayoutForFingerprint() {
        try {
            if (myview == null)
                return;
            mFingerprintImageView = (ImageView) myview.findViewById(R.id.pin_code_fingerprint_imageview);
            mFingerprintImageView.setImageResource(R.drawable.touch_id_icon);
            mFingerprintTextView = (TextView) myview.findViewById(R.id.pin_code_fingerprint_textview);
            // Fingerprint is set up only for UNLOCK_PIN on API 23 and later; in every other case
            // mFingerprintManager stays null and setVisibilityOfFingerIcon returns at once.
            if (mType == AppLock.UNLOCK_PIN && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mFingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
                mFingerprintUiHelper = new FingerprintUiHelper.FingerprintUiHelperBuilder(mFingerprintManager)
                        .build(mFingerprintImageView, mFingerprintTextView, this);
                // The helper is built but the icon starts hidden and not listening; it is started
                // only when the overlay is shown.
                setVisibilityOfFingerIcon(View.GONE);
            } else {
                mFingerprintImageView.setVisibility(View.GONE);

                mFingerprintTextView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows the icon and starts listening only when VISIBLE is asked for, the "fingure_auth"
     * preference is true (default true), hardware is detected, the helper reports fingerprints
     * available, LockManager exists and the AppLock has fingerprint enabled. Every other path
     * stops listening and hides both views.
     */
    void setVisibilityOfFingerIcon(int visibility) {
        if (mFingerprintManager == null)
            return;
        try {
            if (visibility == View.VISIBLE) {
                SharedPreferences preferences = UILApplication.getInstance().getDefaultSharedPreferences();
                if (preferences.getBoolean("fingure_auth", true)) {
                    if (visibility == View.VISIBLE && mFingerprintManager.isHardwareDetected()) {
                        if (mFingerprintUiHelper.isFingerprintAuthAvailable()) {
                            if (mLockManager != null) {
                                if (mLockManager.getAppLock().isFingerprintAuthEnabled()) {
                                    mFingerprintImageView.setVisibility(visibility);
                                    mFingerprintTextView.setVisibility(visibility);
                                    mFingerprintUiHelper.startListening();
                                    return;
                                }

                            }
                        }
                    }
                }
            }

            // Stopping here means the sensor is not left listening while the icon is hidden.
            mFingerprintUiHelper.stopListening();

            mFingerprintImageView.setVisibility(View.GONE);

            mFingerprintTextView.setVisibility(View.GONE);
        } catch (SecurityException e) {
            Log.e(TAG, e.toString());
        }
    }

    private void enableAppLockerIfDoesNotExist() {
        try {
            // Creates an AppLock only when none exists, registering this subclass as its lock
            // class.
            if (mLockManager.getAppLock() == null) {
                mLockManager.enableAppLock(context, getCustomAppLockActivityClass());
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    public void setStepText() {
        mStepTextView.setText(getStepText(mType));
    }

    /**
     * Maps each mode to its prompt, formatted with the PIN length; a type outside the five cases
     * returns null.
     */
    public String getStepText(int type) {
        String stepText = null;
        switch (type) {
            case AppLock.DISABLE_PINLOCK:
                stepText = context.getString(R.string.pin_code_step_disable, getPinLength());
                break;
            case AppLock.UNLOCK_PIN:
                stepText = context.getString(R.string.pin_code_step_unlock, getPinLength());
                break;
            case AppLock.ENABLE_PINLOCK:
                stepText = context.getString(R.string.pin_code_step_create, getPinLength());
                break;
            case AppLock.CHANGE_PIN:
                stepText = context.getString(R.string.pin_code_step_change, getPinLength());
                break;
            case AppLock.CONFIRM_PIN:
                stepText = context.getString(R.string.pin_code_step_enable_confirm, getPinLength());
                break;
        }
        return stepText;
    }

    public String getForgotText() {
        return context.getString(R.string.pin_code_forgot_text);
    }

    @Override
    public void onKeyboardClick(KeyboardButtonEnum button) {
        // Input is taken only while the buffer is short of full; with "12", clear gives "1" and 7
        // gives "127". Once 4 digits are in, every tap, clear included, is ignored until a check
        // resets the buffer.
        if (mPinCode.length() < getPinLength()) {
            int buttonValue = button.getButtonValue();
            if (buttonValue == KeyboardButtonEnum.BUTTON_CLEAR.getButtonValue()) {
                if (!mPinCode.isEmpty()) {
                    setPinCode(mPinCode.substring(0, mPinCode.length() - 1));
                } else {
                    setPinCode("");
                }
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
     * Steps through the modes: ENABLE stores the first entry and moves to CONFIRM; CONFIRM saves
     * the code on a match or falls back to ENABLE on a mismatch. CHANGE checks the old code and
     * then switches to ENABLE so the new one is entered twice; DISABLE checks it and clears it;
     * UNLOCK only checks it.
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
                } else {
                    mOldPinCode = "";
                    setPinCode("");
                    mType = AppLock.ENABLE_PINLOCK;
                    setStepText();
                    onPinCodeError();
                }
                break;
            case AppLock.CHANGE_PIN:
                if (mLockManager.getAppLock().checkPasscode(mPinCode)) {
                    // mType is already ENABLE_PINLOCK when onPinCodeSuccess runs, so a subclass
                    // reading getType() sees the new step, not CHANGE_PIN.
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
                    // Clearing the passcode with null is how a correct entry switches the lock
                    // off.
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

    @Override
    public void onAuthenticated() {
        // Callback from FingerprintUiHelper when fingerprint authentication succeeds.
        onPinCodeSuccess();
        // Hiding with an empty package clears the entry, resets attempts, stops the sensor and
        // restores the default logo through initViewAndFingerPrint.
        setVisibility(context, "", View.GONE);
    }

    @Override
    public void onError() {

    }

    public List<Integer> getBackableTypes() {
        return Arrays.asList(
                AppLock.CHANGE_PIN,
                AppLock.DISABLE_PINLOCK);
    }

    protected void onPinCodeError() {
        // The count is passed before the increment: three misses report 1, 2 and 3 and leave
        // mAttempts at 4.
        onPinFailure(mAttempts++);
        if (mAttempts > 3) {
            // Only when unlocking does the third miss reset the count and open the forgot dialog;
            // other modes keep counting.
            if (mType == AppLock.UNLOCK_PIN) {
                mAttempts = 1;
                showForgotDialog();
            }
        }
        mPinCode = "";
        // Clears the dots and shakes the keypad so the user sees the rejection.
        mPinCodeRoundView.refresh("".length());
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.shake);
        mKeyboardView.startAnimation(animation);
    }

    protected void onPinCodeSuccess() {
        isCodeSuccessful = true;
        // The subclass gets the number of the successful try, after which the count starts again
        // at 1.
        onPinSuccess(mAttempts);
        mAttempts = 1;
    }

    /**
     * Every length check and the dot count use this value, so an override changes all of them
     * together.
     */
    public int getPinLength() {
        return DEFAULT_PIN_LENGTH;
    }

    /**
     * Needs initLayout to have set mPinCodeRoundView first.
     */
    public static void setPinCode(String pinCode) {
        mPinCode = pinCode;
        mPinCodeRoundView.refresh(pinCode.length());
    }

    public int getType() {
        return mType;
    }

    @Override
    public void onClick(View view) {
        showForgotDialog();
    }

    public int getContentView() {
        return R.layout.activity_pin_code;
    }

    /**
     * The runtime subclass is what enableAppLockerIfDoesNotExist registers.
     */
    public Class<? extends AppLockActivityOverLay> getCustomAppLockActivityClass() {
        return this.getClass();
    }

    /**
     * Does nothing when the overlay is missing or already in the requested state. Showing it after
     * the orientation has changed takes the rebuild path; every other request resets the current
     * views through initViewAndFingerPrint.
     */
    public void setVisibility(Context context, String packagename, int visibility) {

        if (myview == null)
            return;
        if (myview.getVisibility() == visibility) {
            return;
        }

        try {
            // The orientation is read from the context passed in, which for broadcasts is the
            // receiver's context.
            if (visibility == View.VISIBLE && defaultOrientation
                    != context.getResources().getConfiguration().orientation) {
                // Recorded before initLayout so the rebuild picks the matching portrait or
                // landscape layout and mPackageName supplies the logo.
                defaultOrientation = context.getResources().getConfiguration().orientation;
                mPackageName = packagename;
                initLayout();
                initLayoutForFingerprint();
                if (myview != null) {
                    myview.setVisibility(View.VISIBLE);
                    setVisibilityOfFingerIcon(visibility);
                }
                return;
            }
            initViewAndFingerPrint(visibility, packagename);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each show or hide clears the entry, resets attempts and sets the sensor state. The logo
     * becomes the given package's icon when showing with a name, otherwise the default vector
     * icon.
     */
    void initViewAndFingerPrint(int visibility, String packagename) {
        try {
            mFingerprintImageView.setImageResource(R.drawable.touch_id_icon);
            setVisibilityOfFingerIcon(visibility);
            setPinCode("");
            mAttempts = 1;
            myview.setVisibility(visibility);
            if (visibility == View.VISIBLE && !packagename.isEmpty()) {
                mPackageName = packagename;
                Drawable dr = context.getPackageManager().getApplicationIcon(packagename);
                logoImage.setImageDrawable(dr);

            } else {
                mPackageName = "";
                Drawable icon = VectorDrawableCompat.create(context.getResources(), R.drawable.app_icon, context.getTheme());
                logoImage.setImageDrawable(icon);

            }
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package leaves the previous logo, though mPackageName already holds the
            // new name.
            e.printStackTrace();
        }
    }

    /**
     * A modal message that only its Ok button dismisses; its window uses the same type as the
     * overlay, so it can be shown from the service context.
     */
    public void showMessage(Context context, String message) {
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(context);
        }
        builder.setMessage(message);
        builder.setCancelable(false);

        builder.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }
                });

        AlertDialog dialog = builder.create();
        dialog.getWindow().setType(Util.getWindowType());
        dialog.show();
    }

    /**
     * Returns false before initLayout has set windowManager. On API 17 and later it compares the
     * real display size with the usable size: 1080x2340 real against 1080x2214 usable leaves 126
     * px, so it returns true. Older levels return true only when there is neither a permanent menu
     * key nor a back key.
     */
    public boolean hasSoftKeys() {
        boolean hasMenuKey = true;

        if (windowManager == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {

            Display d = windowManager.getDefaultDisplay();

            DisplayMetrics realDisplayMetrics = new DisplayMetrics();
            d.getRealMetrics(realDisplayMetrics);

            int realHeight = realDisplayMetrics.heightPixels;
            int realWidth = realDisplayMetrics.widthPixels;

            DisplayMetrics displayMetrics = new DisplayMetrics();
            d.getMetrics(displayMetrics);

            int displayHeight = displayMetrics.heightPixels;
            int displayWidth = displayMetrics.widthPixels;

            hasMenuKey = (realWidth - displayWidth) > 0 || (realHeight - displayHeight) > 0;

        } else {

            boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);

            hasMenuKey = !(ViewConfiguration.get(context).hasPermanentMenuKey() || hasBackKey == true);

        }

        return hasMenuKey;
    }

    /**
     * Usable width, which leaves out space the system takes for decorations.
     */
    private int getDisplayWidth() {
        Display d = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        d.getMetrics(displayMetrics);

        int displayWidth = displayMetrics.widthPixels;
        return displayWidth;
    }

    /**
     * Usable height, which leaves out space the system takes for decorations.
     */
    private int getDisplayHeight() {
        Display d = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        d.getMetrics(displayMetrics);

        int displayHeight = displayMetrics.heightPixels;
        return displayHeight;
    }

    /**
     * getRealSize on API 17 and later includes system bars; older levels fall back to the usable
     * size.
     */
    private final Point getSize(WindowManager windowManager) {
        Point size = new Point();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            windowManager.getDefaultDisplay().getRealSize(size);
        } else {
            windowManager.getDefaultDisplay().getSize(size);
        }
        return size;
    }

    class UiHandler extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing "visibility" extra means VISIBLE, so a broadcast carrying only "pkg" shows
            // the overlay for that package.
            setVisibility(context, intent.getStringExtra("pkg"), intent.getIntExtra("visibility", View.VISIBLE));
        }
    }

    /**
     * Root of the overlay window, used so the overlay can react to configuration changes.
     */
    public class CustomLayout extends LinearLayout {

        private AppLockActivityOverLay myWindow;

        public CustomLayout(AppLockActivityOverLay runningApplicationsOverLay) {
            super(runningApplicationsOverLay.context);
            myWindow = runningApplicationsOverLay;
        }

        @Override
        protected void onConfigurationChanged(Configuration newConfig) {
            // Handle changes to the device configuration here.

            if (defaultOrientation == newConfig.orientation) {
                return;
            }
            // The old overlay is hidden first so it is not seen mid-rebuild.
            if (myview != null) {
                if (myview.getVisibility() == View.VISIBLE) {
                    myview.setVisibility(View.GONE);
                }
            }

            defaultOrientation = newConfig.orientation;
            initLayout();
            initLayoutForFingerprint();
            // The rebuilt window is added hidden, so the steps below make the overlay and
            // fingerprint icon visible after each orientation change this view receives.
            setVisibilityOfFingerIcon(View.VISIBLE);
            if (myview != null) {
                if (myview.getVisibility() == View.GONE) {
                    myview.setVisibility(View.VISIBLE);
                }
            }
        }

    }
}
