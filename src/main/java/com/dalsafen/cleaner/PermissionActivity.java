/*
 * Walks the user through granting media or storage read access, notifications, a
 * battery-optimisation exemption and, on Android 11+, all-files access, before opening the
 * junk-file screen. Each step shows its state by swapping a button's border between green
 * (pending) and grey (done) and disabling the button once granted, while boolean fields record
 * which grants this instance has seen. Runtime permissions go out through givePermission or
 * getNotificationPermission and come back in onRequestPermissionsResult under codes 104 and 112.
 * The all-files step opens a settings screen under code 90 and is watched both by onActivityResult
 * and by the checkSettingOn runnable polling on handlerAutoBack. onResume re-reads the real grant
 * state each time the user comes back from settings. Seeing all-files access granted, tapping the
 * file-access step below Android 11, or pressing finish all lead to CallJunkClass, which opens
 * JunkFile and ends this activity.
 */
package com.dalsafen.cleaner;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.systemoptimizer.constant.Constant;
import com.android.systemoptimizer.global.GlobalMethods;
import com.android.systemoptimizer.util.LogService;
import com.android.systemoptimizer.util.Session;
import com.dalsafen.backgroundservices.CalculateMediaOnHomePage_Service;

import java.util.ArrayList;
import java.util.List;

public class PermissionActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Request code for the notification permission, matched by the PERMISSION_REQUEST_CODE case in
     * onRequestPermissionsResult; the storage request uses the literal 104 instead.
     */
    final int PERMISSION_REQUEST_CODE = 112;
    /**
     * Request code for the all-files settings screen; onActivityResult compares against the
     * literal 90, so the two values must stay equal.
     */
    private final int MANAGE_STORAGE =90;
    private TextView btn_AllowNotiAccess;
    private TextView btnAllowMedia;
    private TextView btnAllowAllDeepSleep;
    private TextView btnAllowAllFileAccess;
    private RelativeLayout rlDeepSleep;
    private RelativeLayout rlNotificationAccess;
    /**
     * Holds the last value givePermission returned for the media button: true only when nothing
     * needed requesting.
     */
    boolean result = false;
    /**
     * These flags only record grants observed by this instance; onResume enables finish when
     * notification, storage and all-files are all true, and isDeepSleepAllowed is set but not part
     * of that test.
     */
    private boolean isNotificationAllowed = false;
    private boolean isStorageAllowed =false;
    private boolean isDeepSleepAllowed= false;
    private boolean isAllFIleAccessAllowed = false;
    private TextView txtFinish;
     /**
      * The no-argument Handler binds to the looper of the thread that constructs the activity, the
      * main thread, so checkSettingOn runs on the UI thread and may touch views.
      */
     Handler handlerAutoBack = new Handler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);
        inItView();
    }

    /**
     * Looks up the views and routes every clickable one to onClick; the deep-sleep step listens on
     * its whole row rlDeepSleep, not on its button.
     */
    private void inItView() {
        btnAllowMedia = findViewById(R.id.btnAllowMedia);
        btnAllowAllDeepSleep = findViewById(R.id.btnAllowAllDeepSleep);
        btn_AllowNotiAccess = findViewById(R.id.btn_AllowNotiAccess);
        rlDeepSleep = findViewById(R.id.rlDeepSleep);
        btnAllowAllFileAccess = findViewById(R.id.btnAllowAllFileAccess);
        txtFinish = findViewById(R.id.txtFinish);
        rlNotificationAccess = findViewById(R.id.rlNotificationAccess);
        txtFinish.setVisibility(View.GONE);
        // On API 30 and 31 the notification row is hidden entirely, so that step cannot be tapped
        // there.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.R || Build.VERSION.SDK_INT == 31) {
            rlNotificationAccess.setVisibility(View.GONE);

        }
        // The finish button starts grey and inert; only onResume can enable it once the flags line
        // up.
        txtFinish.setEnabled(false);
        txtFinish.setClickable(false);
        txtFinish.setFocusableInTouchMode(false);
        txtFinish.setBackground(getResources().getDrawable(R.drawable.rect_grey_border));

        btnAllowMedia.setOnClickListener(this);
        btn_AllowNotiAccess.setOnClickListener(this);
        rlDeepSleep.setOnClickListener(this);
        btnAllowAllFileAccess.setOnClickListener(this);
        txtFinish.setOnClickListener(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results are routed by request code: 104 is the media or storage request from onClick,
        // 112 the notification request; any other code, such as 123 from
        // requestAllFileAccessPermission, goes to the superclass.
        switch (requestCode) {
            case 104:
                if (GlobalMethods.verifyPermissionsOnGlobal(grantResults)) {
                    isStorageAllowed =true;
                    btnAllowMedia.setBackground(getResources().getDrawable(R.drawable.rect_grey_border));
                    btnAllowMedia.setEnabled(false);
                    btnAllowMedia.setFocusableInTouchMode(false);

                    if (isNotificationAllowed && isStorageAllowed && isAllFIleAccessAllowed) {
                        isNotificationAllowed = false;
                       isStorageAllowed = false;
                        isAllFIleAccessAllowed = false;
                        txtFinish.setBackground(getResources().getDrawable(R.drawable.rect_grey_border));
                        txtFinish.setEnabled(false);
                        txtFinish.setFocusableInTouchMode(false);
                    }
                    // After a storage grant, LogService is started unless
                    // Constant.isMyServiceRunning reports it already running under that class
                    // name.
                    if (!Constant.isMyServiceRunning(PermissionActivity.this, "com.android.systemoptimizer.util.LogService")) {
                        Intent proce = new Intent(PermissionActivity.this, LogService.class);
                        startService(proce);
                    }
                } else {
                    // The rationale check uses the same permission the request used on this API
                    // level; when it returns false, as after a permanent denial, the dialog sends
                    // the user to app settings, otherwise a toast is shown and the button stays
                    // active for another try.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(PermissionActivity.this, Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        PermissionAlertForMedia();
                    } else {
                        Toast.makeText(PermissionActivity.this, getString(R.string.storage_permission_denied), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case PERMISSION_REQUEST_CODE:
                // A cancelled request can deliver an empty array, hence the length check; only
                // index 0 matters because a single permission was requested.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    isNotificationAllowed = true;
                    btn_AllowNotiAccess.setBackground(getResources().getDrawable(R.drawable.rect_grey_border));
                    btn_AllowNotiAccess.setEnabled(false);
                    btn_AllowNotiAccess.setFocusableInTouchMode(false);

                    if (isNotificationAllowed && isStorageAllowed && isAllFIleAccessAllowed) {
                        isNotificationAllowed = false;
                        isStorageAllowed = false;
                        isAllFIleAccessAllowed = false;
                        txtFinish.setBackground(getResources().getDrawable(R.drawable.rect_grey_border));
                        txtFinish.setEnabled(true);
                        txtFinish.setClickable(true);
                        txtFinish.setFocusableInTouchMode(true);
                    }
                } else {
                    // Same rule as the storage branch: with no rationale to show, the user is
                    // pointed at the app's settings page instead of a toast.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(PermissionActivity.this, Manifest.permission.POST_NOTIFICATIONS)) {
                        PermissionAlertForNotification();
                    } else {
                        Toast.makeText(PermissionActivity.this, getString(R.string.notification_permission_denied), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Requests POST_NOTIFICATIONS under code 112 and returns at once; the answer arrives in
     * onRequestPermissionsResult. onClick only calls this on API 33+.
     */
    public void getNotificationPermission() {

        try {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                ActivityCompat.requestPermissions(PermissionActivity.this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, PERMISSION_REQUEST_CODE);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; each branch handles one step of the flow.
        int id = v.getId();
        if (id == R.id.btnAllowMedia) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                // givePermission returns true when nothing is missing. No callback arrives in that
                // case, so the button is disabled here.
                result = givePermission(104, Manifest.permission.READ_MEDIA_IMAGES);

            } else {
                result = givePermission(104, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            // When false, a system request dialog is now showing and the callback under code 104
            // will update the button instead.
            if (result) {
                isStorageAllowed = true;
                btnAllowMedia.setBackground(getResources().getDrawable(R.drawable.rect_grey_border));
                btnAllowMedia.setEnabled(false);
                btnAllowMedia.setFocusableInTouchMode(false);
            }
        } else if (id == R.id.btn_AllowNotiAccess) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                getNotificationPermission();
            }
        } else if (id == R.id.rlDeepSleep) {
            // If the exemption is missing this opens the system prompt and leaves the button
            // untouched; onResume marks the step done when the user returns with it granted.
            if (!checkBatteryLifePermission(PermissionActivity.this)) {
                requestBatteryOptimizationPermission(PermissionActivity.this);
            } else {
                isDeepSleepAllowed = true;
                btnAllowAllDeepSleep.setBackground(getResources().getDrawable(R.drawable.rect_grey_border));
                btnAllowAllDeepSleep.setEnabled(false);
                btnAllowAllDeepSleep.setFocusableInTouchMode(false);
            }
        } else if (id == R.id.btnAllowAllFileAccess) {
            // The all-files step is gated on the media and deep-sleep buttons already being
            // disabled, which is how this activity marks those two steps as done.
            if (btnAllowMedia.isEnabled() || btnAllowAllDeepSleep.isEnabled()) {
                Toast.makeText(PermissionActivity.this, "Give Remaining Permissions First", Toast.LENGTH_SHORT).show();
            } else {
                // On Android 11+ the explanation dialog appears only when all-files access is
                // missing, so a tap with access already granted does nothing; below Android 11 the
                // flow jumps straight to the junk screen.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if (!hasAllFilesPermission()) {
                        ShowManageFilePermissionDialogSac();
                    }
                } else {
                    CallJunkClass();
                }
            }

        } else if (id == R.id.txtFinish) {
            // Reaching this requires onResume to have enabled the button, which happens only when
            // all three flags were set.
            txtFinish.setBackground(getResources().getDrawable(R.drawable.rect_grey_border));
          CallJunkClass();
        }
    }

    /**
     * Environment.isExternalStorageManager exists only from API 30; the caller in onClick checks
     * for Android 11+ first.
     */
    private boolean hasAllFilesPermission() {
        return Environment.isExternalStorageManager();
    }

    /**
     * Opens JunkFile, records acceptance in Session, then finishes so Back does not return to this
     * screen.
     */
    void CallJunkClass(){
        startActivity(new Intent(PermissionActivity.this, JunkFile.class));
            new Session(this).set_term_accepted(true);
            finish();
    }
    /**
     * Filters the given permissions to those not yet granted and asks for all of them in one
     * request under permissionCode. Returns false when a request was made, with the answer coming
     * later in onRequestPermissionsResult, and true when everything was already granted, including
     * when called with no permissions at all.
     */
    public final boolean givePermission(int permissionCode, String... permission) {
        List<String> needForPermissions = new ArrayList<>();
        for (String per : permission) {

            if (ActivityCompat.checkSelfPermission(PermissionActivity.this, per)
                    != PackageManager.PERMISSION_GRANTED) {

                needForPermissions.add(per);

            }
        }
        if (needForPermissions.size() > 0) {
            ActivityCompat.requestPermissions(PermissionActivity.this, needForPermissions.toArray(new String[needForPermissions.size()]), permissionCode);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Shows a full-screen, non-cancellable explanation dialog: "not now" only dismisses it and
     * leaves the button active, while "next" launches the settings request and then dismisses.
     */
    public void ShowManageFilePermissionDialogSac() {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Light);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.all_file_access_dialog_sac);
        dialog.setCancelable(false);
        dialog.show();
        Button next_btn = dialog.findViewById(R.id.next);
        TextView not_now_txtView = (TextView) dialog.findViewById(R.id.not_now_txtView);

        not_now_txtView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }

        });
        next_btn.setOnClickListener(view -> {
            requestAllFileAccessPermission();
            dialog.dismiss();
        });

    }

    // Requests all-files access on Android 11+, storage permission below that
    public void requestAllFileAccessPermission() {
        // The flag is set and the media service started before the user has answered;
        // onActivityResult and checkSettingOn clear the flag and re-enable the button if access is
        // still missing.
        isAllFIleAccessAllowed = true;
        btnAllowAllFileAccess.setBackground(getResources().getDrawable(R.drawable.rect_grey_border));
        Intent starter = new Intent(this, CalculateMediaOnHomePage_Service.class);
        startService(starter);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // The package URI opens this app's own toggle rather than the list of all apps.
                intent.setData(Uri.parse(String.format("package:%s", getApplicationContext().getPackageName())));
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent, MANAGE_STORAGE);
                // Polling starts at once so the grant is caught while the settings screen is still
                // in front, without waiting for the user to come back.
                handlerAutoBack.post(checkSettingOn);

            } catch (Exception e) {
                // If the per-app screen cannot be started, the general all-files list is opened
                // instead, with the same request code and the same polling.
                Intent intent = new Intent();
                intent.setAction(android.provider.Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent, MANAGE_STORAGE);
                handlerAutoBack.post(checkSettingOn);
            }
        }else{
            // Code 123 has no case in onRequestPermissionsResult, so its answer goes to the
            // superclass and only shows up through onResume.
            ActivityCompat.requestPermissions( this, new String[] {  Manifest.permission.WRITE_EXTERNAL_STORAGE }, 123);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from settings ends the polling in either outcome, so checkSettingOn cannot
        // also open JunkFile after this runs.
        handlerAutoBack.removeCallbacks(checkSettingOn);
        // Short-circuit evaluation keeps isExternalStorageManager, an API 30 call, behind code 90,
        // which is only requested on Android 11+.
        if (requestCode == 90 && Environment.isExternalStorageManager()) {
            // perform action when allow permission success
            isAllFIleAccessAllowed = true;
            btnAllowAllFileAccess.setBackground(getResources().getDrawable(R.drawable.rect_grey_border));
            btnAllowAllFileAccess.setEnabled(false);
            btnAllowAllFileAccess.setFocusableInTouchMode(false);
            if (isAllFIleAccessAllowed) {
                Intent starter = new Intent(this, CalculateMediaOnHomePage_Service.class);
                startService(starter);
                CallJunkClass();
            }

        }else{
            // Any other outcome, including code 90 with access still denied, puts the file-access
            // button back to its green, clickable state.
            btnAllowAllFileAccess.setBackground(getResources().getDrawable(R.drawable.rect_green_border));
            isAllFIleAccessAllowed = false;
            btnAllowAllFileAccess.setEnabled(true);
            btnAllowAllFileAccess.setClickable(true);
            btnAllowAllFileAccess.setFocusableInTouchMode(true);
            Toast.makeText(PermissionActivity.this, "Please Allow Remaining Permissions!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every return from a settings screen, so these borders follow the real grant
        // state rather than the flags.
        if (isPermissionGranted(PermissionActivity.this)) {
            btnAllowMedia.setBackground(getResources().getDrawable(R.drawable.rect_grey_border));
        } else {
            btnAllowMedia.setBackground(getResources().getDrawable(R.drawable.rect_green_border));
        }

        // Below API 33 isNotificationPermissionGranted always returns true, so this button always
        // shows grey there.
        if (isNotificationPermissionGranted(PermissionActivity.this)) {
            btn_AllowNotiAccess.setBackground(getResources().getDrawable(R.drawable.rect_grey_border));
        } else {
            btn_AllowNotiAccess.setBackground(getResources().getDrawable(R.drawable.rect_green_border));
        }

        // The media service is started whenever all-files access is already held, on each resume.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                Intent starter = new Intent(this, CalculateMediaOnHomePage_Service.class);
                startService(starter);
            }
        }
        // Deep sleep is only ever marked done here and in onClick, since the battery prompt
        // delivers no result to this activity.
        if (checkBatteryLifePermission(PermissionActivity.this)) {
            isDeepSleepAllowed = true;
            btnAllowAllDeepSleep.setBackground(getResources().getDrawable(R.drawable.rect_grey_border));
            btnAllowAllDeepSleep.setEnabled(false);
            btnAllowAllDeepSleep.setFocusableInTouchMode(false);
        }

        // Finish becomes active only when all three flags have been set in this instance;
        // otherwise it is forced back to grey and inert on every resume.
        if (isNotificationAllowed && isStorageAllowed && isAllFIleAccessAllowed) {
            isNotificationAllowed = false;
            isStorageAllowed = false;
            isDeepSleepAllowed = false;
            txtFinish.setBackground(getResources().getDrawable(R.drawable.rect_green_border));
            txtFinish.setEnabled(true);
            txtFinish.setClickable(true);
            txtFinish.setFocusableInTouchMode(true);

        }else{
            txtFinish.setBackground(getResources().getDrawable(R.drawable.rect_grey_border));
            txtFinish.setEnabled(false);
            txtFinish.setClickable(false);
            txtFinish.setFocusableInTouchMode(false);
        }
    }


    /**
     * Opens battery-optimisation settings: the general list when the app is already exempt,
     * otherwise the per-app request prompt. Any exception in here, including from startActivity,
     * is swallowed.
     */
    public void preventDeepSleep() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                setFinishOnTouchOutside(false);
            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
            }

            Intent intent = new Intent();
            String packageName = getPackageName();
            PowerManager powerManager = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (powerManager.isIgnoringBatteryOptimizations(packageName)) {
                    intent.setAction(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
                } else {
                    intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                    intent.setData(Uri.parse("package:" + packageName));
                }
            }
            startActivity(intent);

        } catch (Exception e) {
        }

    }

    /**
     * Returns true only on API 23+ when the app is exempt from battery optimisations; it returns
     * false below API 23 or if the lookup throws.
     */
    public boolean checkBatteryLifePermission(Context activity) {

        boolean isGranted = false;
        try {
            PowerManager pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                isGranted = pm.isIgnoringBatteryOptimizations(activity.getPackageName());
            }

        } catch (Throwable e) {

        }
        return isGranted;

    }

    /**
     * Fires the per-app exemption prompt from the given context; if no activity handles it, the
     * failure is swallowed and the step simply stays pending.
     */
    public void requestBatteryOptimizationPermission(Context context) {
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {

        }
    }

    /**
     * Checks READ_MEDIA_IMAGES on API 33+ and READ_EXTERNAL_STORAGE below it; onResume uses the
     * result for the media button's border colour.
     */
    public boolean isPermissionGranted(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED;
        } else {
            return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        }
    }
    /**
     * On API 33+ this reflects whether notifications are enabled for the app as a whole, not only
     * the runtime grant.
     */
    public boolean isNotificationPermissionGranted(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            return notificationManager.areNotificationsEnabled();
        } else {
            return true;
        }
    }

    /**
     * Shown when the media request is denied with no rationale to show. The positive button opens
     * this app's details page in settings in a new task, kept out of history and recents; cancel
     * just closes, and the dialog cannot be dismissed any other way.
     */
    public AlertDialog PermissionAlertForMedia() {
        return new AlertDialog.Builder(this)
                .setTitle(getString(R.string.st_media))
                .setMessage(getString(R.string.st_media_message))
                .setPositiveButton(getString(R.string.ok_alert), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent i = new Intent();
                        i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        i.addCategory(Intent.CATEGORY_DEFAULT);
                        i.setData(Uri.parse("package:" + getPackageName()));
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        startActivity(i);
                    }
                })
                .setNegativeButton(getString(R.string.cancel), null)
                .setCancelable(false)
                .show();
    }

    /**
     * Same settings-page dialog as PermissionAlertForMedia, with the notification title and
     * message.
     */
    public AlertDialog PermissionAlertForNotification() {
        return new AlertDialog.Builder(this)
                .setTitle(getString(R.string.st_noti_access))
                .setMessage(getString(R.string.st_noti_access_message))
                .setPositiveButton(getString(R.string.ok_alert), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent i = new Intent();
                        i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        i.addCategory(Intent.CATEGORY_DEFAULT);
                        i.setData(Uri.parse("package:" + getPackageName()));
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        startActivity(i);
                    }
                })
                .setNegativeButton(getString(R.string.cancel), null)
                .setCancelable(false)
                .show();
    }

    @Override
    protected void onDestroy() {
        // Stops polling so checkSettingOn cannot touch views or start JunkFile after the activity
        // is gone.
        handlerAutoBack.removeCallbacks(checkSettingOn);
        super.onDestroy();
    }

    // Polls every 200 ms until all-files access is granted, then moves on
    Runnable checkSettingOn = new Runnable() {
        @Override
        public void run() {
            // Below API 23 the runnable returns without re-posting, which ends the loop.
            if (Build.VERSION.SDK_INT < 23) {
                return;
            }
            if (Build.VERSION.SDK_INT >= 30) {
                // Once access is granted it starts the media service, opens JunkFile and returns
                // without re-posting, so this is the loop's normal exit.
                if (Environment.isExternalStorageManager()) {
                    btnAllowAllFileAccess.setBackground(getResources().getDrawable(R.drawable.rect_grey_border));
                    Intent starter = new Intent(PermissionActivity.this, CalculateMediaOnHomePage_Service.class);
                    startService(starter);
                    CallJunkClass();
                    return;
                } else {
                    // Not yet granted: each tick clears the flag and re-enables the button, so a
                    // user who leaves settings without granting finds the step ready to retry.
                    isAllFIleAccessAllowed =false;
                    btnAllowAllFileAccess.setEnabled(true);
                    btnAllowAllFileAccess.setClickable(true);
                    btnAllowAllFileAccess.setFocusableInTouchMode(true);
                    btnAllowAllFileAccess.setBackground(getResources().getDrawable(R.drawable.rect_green_border));
                }


            }
            // Repeats until the grant is seen, the settings result returns or the activity is destroyed.
            handlerAutoBack.postDelayed(this, 200);
        }
    };

}
