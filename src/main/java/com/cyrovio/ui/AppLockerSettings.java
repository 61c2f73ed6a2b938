/*
 * Hosts the app lock settings screen: the activity installs SettingFragment, and on each resume
 * sends the user to PinShowActivity when no password is stored and either app lock is off or more
 * than 500 ms have passed since the recorded lock time with no permission trip pending. The
 * fragment binds the preference rows from R.xml.settings. When app lock needs a missing
 * permission, it queues a BottomSheetFragment describing that permission. Both classes share state
 * through Preferences (lock time, the permission flag, the app lock flag) and
 * UILApplication.PermissionFromSettings, which the sheet sets before a settings trip and the
 * activity's onResume clears.
 */
package com.cyrovio.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreference;

import com.android.systemoptimizer.global.GlobalMethods;
import com.cyrovio.UILApplication;
import com.cyrovio.fragment.BottomSheetFragment;
import com.cyrovio.model.PermissionsWrapper;
import com.cyrovio.utils.PERMISSION_ENUM;
import com.cyrovio.utils.Preferences;
import com.cyrovio.utils.Util;
import com.dalsafen.cleaner.R;

public class AppLockerSettings extends AppCompatActivity {
    /**
     * Request code for the PIN screen; onActivityResult matches on it, and it is also reused as
     * the result code handed back to this activity's caller.
     */
    private final int Lock_Result_Code = 201;

    /**
     * Settings list shown inside the activity; its rows read and write Preferences and open the
     * PIN, password and permission screens.
     */
    public static class SettingFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {
        private BottomSheetFragment bottomSheetFragment;
        /**
         * Created on the looper of the thread that builds the fragment, which is the main thread
         * in the activity's onCreate, so posted runnables run on the UI thread.
         */
        private Handler handler = new Handler();
        /**
         * Last bottom-sheet task posted by openBottomSheet.
         */
        private Runnable runnable;
        /**
         * Set only when a usage-permission wrapper's runnable runs; while non-null, onResume
         * treats the return as the middle of the two-step permission flow and may open the overlay
         * sheet.
         */
        private Runnable tutorialViewRunnable;

        /**
         * Left empty: the rows are added in onCreate through addPreferencesFromResource.
         */
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.settings);
        }

        /**
         * Keeps a ListPreference's summary equal to the label of its newly chosen entry; other
         * preference types are left untouched.
         */
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            Preference pref = findPreference(key);
            if (pref instanceof ListPreference) {
                ListPreference etp = (ListPreference) pref;
                pref.setSummary(etp.getEntry());
            }
        }

        @Override
        public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
            // Clears whatever items the menu already holds before the superclass runs, so this
            // screen shows none of them.
            menu.clear();

            super.onCreateOptionsMenu(menu, inflater);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
            // Needed so that the fragment's onCreateOptionsMenu is called at all.
            setHasOptionsMenu(true);
            return super.onCreateView(inflater, container, savedInstanceState);
        }

        @Override
        public void onResume() {

            super.onResume();
            // Cancels a tutorial launch still waiting on its 500 ms delay, so coming back before
            // it fires does not open the transparent tutorial screen.
            if (tutorialViewRunnable != null) {
                handler.removeCallbacks(tutorialViewRunnable);
            }
            PERMISSION_ENUM type = Util.getPermissionType(getActivity());
            // On a first visit with every permission granted (type NONE), app lock is switched on
            // and the first-lock flag is set, so this happens once. With a permission missing,
            // nothing changes and the check repeats on the next resume.
            if (!Preferences.isFirstLockSet()) {
                if (type == PERMISSION_ENUM.NONE) {
                    Preferences.setAppLock(true);
                    Preferences.setFirstAppLock(true);
                }
            }
            // A non-null tutorial runnable means the usage step was reached; if the overlay
            // permission is now the one missing, its sheet (step 2/2) is queued.
            if (tutorialViewRunnable != null) {
                if (type == PERMISSION_ENUM.OVERLAY_PERMISSION) {
                    PermissionsWrapper wrapper = getIntentForPermission(type, -1);
                    openBottomSheet(wrapper);
                }
            }
            // Runs after the steps above so the switches reflect any app lock change just made.
            invalidateSettings();
        }

        @Override
        public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

            super.onViewCreated(view, savedInstanceState);

            invalidateSettings();
        }

        /**
         * Re-binds every row from Preferences and re-attaches its listeners; called from
         * onViewCreated and from every onResume. Each key looked up here must exist in
         * R.xml.settings, since the results are used without a null check.
         */
        void invalidateSettings() {

            Preference recovery_email_switch = findPreference("recovery_email");
            recovery_email_switch.setEnabled(true);
            // Shows the stored recovery email, or the tap-to-add prompt when none is stored (null
            // or empty).
            recovery_email_switch.setSummary(TextUtils.isEmpty(Preferences.getRecoveryEmail()) ? getString(R.string.taptoaddemail) : Preferences.getRecoveryEmail());
            recovery_email_switch.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // Raises the permission flag before leaving, which makes the activity's
                    // onResume skip the time-based part of its PIN check on return.
                    Preferences.setIsPermission(true);
                    startActivity(new Intent(getActivity(), PasswordActivity.class).putExtra("isEmailChange", true));
                    getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    return false;
                }
            });
            Preference change_passcode_switch = findPreference("change_passcode");
            change_passcode_switch.setEnabled(true);
            change_passcode_switch.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    Intent mIntent = new Intent(getActivity(), PinShowActivity.class);
                    // Pushes the lock time 2 s into the future. The activity's onResume compares
                    // the clock against lock time + 500 ms, so for a click at time T the
                    // time-based branch stays false until T + 2500 ms.
                    Preferences.setLockTime(System.currentTimeMillis() + 2000);

                    mIntent.putExtra("type", 2);
                    mIntent.putExtra("flag", true);
                    startActivity(mIntent);
                    getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    return false;
                }
            });

            final SwitchPreference fingure_auth = (SwitchPreference) findPreference("fingure_auth");


            final SwitchPreference app_lock = (SwitchPreference) findPreference("app_lock");
            app_lock.setChecked(Preferences.isAppLock());
            // The switch's shown state is always reset from Preferences.isAppLock() rather than
            // from the tapped value. Example: with app lock on and usage access missing, type is
            // USAGE_PERMISSION, so the switch is shown off and the usage sheet is queued; with
            // every permission granted, it simply mirrors the stored flag.
            app_lock.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {

                    if (Preferences.isAppLock()) {
                        PERMISSION_ENUM type = Util.getPermissionType(getActivity());
                        if (type != PERMISSION_ENUM.NONE) {
                            app_lock.setChecked(!Preferences.isAppLock());
                            PermissionsWrapper wrapper = getIntentForPermission(type, -1);
                            openBottomSheet(wrapper);
                            return true;
                        }
                    }
                    app_lock.setChecked(Preferences.isAppLock());
                    return true;
                }
            });

            final FingerprintManagerCompat fingerprintManager = FingerprintManagerCompat.from(getActivity());
            // Without fingerprint hardware, the row is unchecked and disabled, and its summary
            // explains why.
            if (!fingerprintManager.isHardwareDetected()) {
                fingure_auth.setChecked(false);
                fingure_auth.setEnabled(false);
                fingure_auth.setSummary(getActivity().getResources().getString(R.string.fingerprint_not_support));
            }
            fingure_auth.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    if (fingerprintManager != null && fingerprintManager.isHardwareDetected()) {
                        return true;
                    }
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.fingerprint_not_support), Toast.LENGTH_SHORT).show();
                    return false;
                }
            });
            // Returning false rejects the new value so it is not saved; the value is accepted only
            // when fingerprint hardware is detected.
            fingure_auth.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    if (fingerprintManager != null && fingerprintManager.isHardwareDetected()) {
                        return true;
                    }
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.fingerprint_not_support), Toast.LENGTH_SHORT).show();
                    return false;
                }
            });
        }

        /**
         * Builds the sheet text, icon and system settings intent for one missing permission. Any
         * other type, NONE included, returns null, which openBottomSheet ignores.
         */
        private PermissionsWrapper getIntentForPermission(PERMISSION_ENUM type, int code) {
            PermissionsWrapper wrapper = new PermissionsWrapper();
            wrapper.type = type;
            switch (type) {
                case USAGE_PERMISSION:
                    wrapper.cacellable = true;
                    // Step label: on Android Q, when the overlay permission is also needed, the
                    // title reads 1/2; otherwise the step text is empty.
                    wrapper.title = getString(R.string.permissionrequired, Util.isQ() ? Util.needsOverlayPermission(getActivity()) ? "1/2" : "" : "");
                    wrapper.msg = getString(R.string.usagestate_per_msg);
                    wrapper.icon = R.drawable.ic_steps1;
                    Intent usage = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                    wrapper.intent = usage;
                    break;
                case OVERLAY_PERMISSION:
                    wrapper.cacellable = true;
                    wrapper.title = getString(R.string.permissionrequired, "2/2");
                    wrapper.msg = getString(R.string.overlay_per_msg);
                    wrapper.icon = R.drawable.ic_steps2;
                    // Targets this package's own overlay setting through a package: URI.
                    Intent draw_over = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getActivity().getPackageName()));
                    wrapper.intent = draw_over;
                    break;
                case ACCESSIBILITY_PERMISSION:
                    wrapper.cacellable = true;
                    wrapper.title = getString(R.string.accessibilityservice_subtitle);
                    wrapper.icon = R.drawable.permission_icon_second;
                    Intent access_per = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                    wrapper.intent = access_per;
                    break;
                default:
                    return null;
            }
            addRunnable(wrapper, code);
            return wrapper;
        }

        /**
         * Attaches the action the wrapper carries. Only the usage-permission case does anything:
         * it schedules the tutorial screen 500 ms after running and leaves tutorialViewRunnable
         * set for onResume to see.
         */
        private void addRunnable(PermissionsWrapper permissionsWrapper, int code) {
            permissionsWrapper.runnable = new Runnable() {
                @Override
                public void run() {
                    if (permissionsWrapper.type == PERMISSION_ENUM.USAGE_PERMISSION) {

                        tutorialViewRunnable = new TutorialViewRunnable();
                        handler.postDelayed(tutorialViewRunnable, 500);
                    }
                }
            };
        }

        private void openBottomSheet(PermissionsWrapper wrapper) {
            if (wrapper == null) {
                return;
            }
            // Shows the sheet 300 ms later on the handler; the field keeps only the most recent
            // runnable.
            runnable = new PermissionRunnable(wrapper);
            handler.postDelayed(runnable, 300);
        }

        class TutorialViewRunnable implements Runnable {

            @Override
            public void run() {
                // Returns when the fragment is no longer attached, since the delayed post can
                // outlive it.
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // NEW_TASK with CLEAR_TASK starts the tutorial screen in a fresh task,
                        // replacing whatever that task held.
                        startActivity(new Intent(getActivity(), ShowViewTransparent.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                    }
                });
            }

        }

        class PermissionRunnable implements Runnable {
            PermissionsWrapper wrapper;

            PermissionRunnable(PermissionsWrapper permissionsWrapper) {
                this.wrapper = permissionsWrapper;
            }

            @Override
            public void run() {
                if (getActivity() == null) return;
                // Skips when a sheet from an earlier post is still visible, so two sheets do not
                // stack.
                if (bottomSheetFragment != null && bottomSheetFragment.isVisible()) {
                    return;
                }
                ((UILApplication) UILApplication.getInstance()).PermissionFromSettings = true;
                // Together with the application flag set just above, this marks a permission trip
                // so that the activity's onResume, on return, skips its time-based PIN check; the
                // activity clears both flags during that resume.
                Preferences.setIsPermission(true);
                bottomSheetFragment = new BottomSheetFragment(wrapper);
                bottomSheetFragment.show(((AppCompatActivity) getActivity()).getSupportFragmentManager(), "ActionBottomDialog");
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GlobalMethods.SETAPPLAnguage(this);
        setContentView(R.layout.activity_applocker_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.content_frame, new SettingFragment());
        // commitAllowingStateLoss lets the replace go through even if the state has already been
        // saved.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((UILApplication) UILApplication.getInstance()).PermissionFromSettings = false;

        // Launches the PIN screen only when no password is stored and either app lock is off or
        // the clock is more than 500 ms past the saved lock time with no permission trip pending.
        // Example: with lock time T, app lock on and the flag clear, a resume at T + 400 shows
        // nothing, while one at T + 600 opens the PIN screen.
        if (!Preferences.isPasswordSet() && (!Preferences.isAppLock()
                || System.currentTimeMillis() > Preferences.getLockTime() + 500 && !Preferences.isPermission())) {
            Intent mIntent = new Intent(this, PinShowActivity.class);
            if (!Preferences.isPasswordSet()) {
                // Type 0 with fromTutorial asks PinShowActivity for first-time setup.
                mIntent.putExtra("type", 0);
                mIntent.putExtra("fromTutorial", true);
                mIntent.putExtra("flag", false);
            } else if (!((UILApplication) UILApplication.getInstance()).getDefaultSharedPreferences().contains("PASSCODE")) {
                mIntent.putExtra("type", 0);
            }
            mIntent.putExtra("flag", false);
            mIntent.putExtra("fromSettings", true);
            mIntent.putExtra("fromMainSettings", getIntent().getBooleanExtra("fromMainSettings", false));
            // The result comes back to onActivityResult under Lock_Result_Code.
            startActivityForResult(mIntent, Lock_Result_Code);
            Preferences.setIsPermission(true);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
        // Clears the permission flag at the end of every resume, so a flag raised for one trip
        // affects only the next check.
        Preferences.setIsPermission(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a PIN-screen result that carries data counts; isBack true means the user backed out
        // of the PIN screen, so this screen closes too.
        if (requestCode == Lock_Result_Code && null != data) {
            boolean isBack = data.getBooleanExtra("isBack", false);
            if (isBack) {
                // The back result is forwarded only when the launcher passed fromMainSettings as
                // false; when that extra is true or absent, no result is set.
                if (getIntent() != null && getIntent().hasExtra("fromMainSettings")) {
                    if (!getIntent().getBooleanExtra("fromMainSettings", false))
                        setResult(Lock_Result_Code, new Intent().putExtra("isBack", true));
                }
                // Records the exit time, which the next onResume check measures its 500 ms window
                // from.
                Preferences.setLockTime(System.currentTimeMillis());
                finish();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Stamps the lock time on leaving; the onResume check measures its 500 ms window from this
        // value.
        Preferences.setLockTime(System.currentTimeMillis());
        super.onBackPressed();
    }
}
