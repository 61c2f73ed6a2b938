/*
 * Shows the app's settings screen, with rows for the exclusion list, the auto-clean interval,
 * language, theme and app locker, plus two notification check boxes. Each saved choice lives in
 * Session, and its label is found by using the stored index as a position into a string-array
 * resource. Picking a language or theme stores the index and restarts the app from its launch
 * intent. A language pick also sets the default Locale and the resource configuration, and
 * onConfigurationChanged reapplies that Locale later. An auto-clean pick stores both the index and
 * an interval derived from it, the interval also going into the static
 * Constant.NOTIFICATION_TimeDiff.
 */
package com.dalsafen.cleaner;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.systemoptimizer.constant.Constant;
import com.android.systemoptimizer.global.GlobalMethods;
import com.android.systemoptimizer.util.Session;
import com.cyrovio.service.NewLockService;
import com.cyrovio.ui.AppLockerSettings;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class ApplicationSetting extends AppCompatActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    private Toolbar toolbar;
    private LinearLayout exclutionLayout, autoCleanLayout,
            multilanguageLayout,settingtab_theme;
    private TextView autocleantime;
    private TextView selectLangText, themeselect_text;
    private String[] autoCleanArray;
    private Session session;
    private Locale locale;
    private String[] multiLangCodeArray;
    private String[] multiLangArray;
    private String[] multiThemeArray;
    private CheckBox notification_CheckBox;
    private CheckBox promo_notification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView, so whatever it sets on this context is in
        // place when the layout below is inflated.
        GlobalMethods.SETAPPLAnguage(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.application_setting);
        setupToolbar();
        // Must follow setContentView, because init looks up views in the inflated layout.
        init();

    }


    private void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.settings));
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }
/**
 * Registers this activity as the click or check listener for each row and label, then loads saved
 * state from Session. The stored auto-clean, language and theme indexes are used directly as array
 * positions, so each must be less than its array's length.
 */
private void init(){
        exclutionLayout=findViewById(R.id.settingtab_ignorelist);
        exclutionLayout.setOnClickListener(this);
        autoCleanLayout=findViewById(R.id.settingtab_autoclean);
        autoCleanLayout.setOnClickListener(this);
        multilanguageLayout=findViewById(R.id.settingtab_language);
        multilanguageLayout.setOnClickListener(this);
        settingtab_theme=findViewById(R.id.settingtab_theme);
        settingtab_theme.setOnClickListener(this);
        autocleantime=findViewById(R.id.autocleantime);
        autocleantime.setOnClickListener(this);
        selectLangText=findViewById(R.id.languageselect_text);
        selectLangText.setOnClickListener(this);
        themeselect_text=findViewById(R.id.themeselect_text);
        themeselect_text.setOnClickListener(this);
        notification_CheckBox = findViewById(R.id.notification);
        notification_CheckBox.setOnCheckedChangeListener(this);
        promo_notification = findViewById(R.id.promo_notification);
        promo_notification.setOnCheckedChangeListener(this);
        session=new Session(this);
        // The listeners are already attached, so a state change here fires onCheckedChanged, which
        // writes back to Session the same value just read.
        notification_CheckBox.setChecked(session.getnotificationState());
        promo_notification.setChecked(session.getpromonotificationState());
        autoCleanArray = getResources().getStringArray(R.array.autocleantime_array);
        autocleantime.setText(autoCleanArray[session.getautoCleanTime()]);
    // The code array and the name array are parallel: the same position gives a language's code
    // and its display label.
    multiLangCodeArray = getResources().getStringArray(R.array.multilanguagecode_array);
    multiLangArray = getResources().getStringArray(R.array.multilanguage_array);
    multiThemeArray=getResources().getStringArray(R.array.multiThemeArray);
    selectLangText.setText(multiLangArray[session.getautolang()]);
    themeselect_text.setText(multiThemeArray[session.getautotheme()]);

    ((View)findViewById(R.id.applockerSettings)).setOnClickListener(this);
}

    /**
     * Views are matched by reference against the fields set in init; the app locker row has no
     * field and is matched by its id.
     */
    @Override
    public void onClick(View v) {


        if (v == exclutionLayout) {
            Intent i = new Intent(this, AppExclutionManager.class);
            startActivity(i);
        } else if (v == autoCleanLayout) {
            // Any exception while building or showing the dialog is logged and swallowed, so the
            // settings screen stays open.
            try {
                AlertBox_AutoClean();
            }catch (Exception e)
            {
                GlobalMethods.System_out_println("ApplicationSetting.java 86 line");
                e.printStackTrace();
            }
        } else if (v == multilanguageLayout) {
            multiLanguageChangeAlert();

        } else if(v == settingtab_theme)
        {themeSelecAlert();}
        else if(v.getId()==R.id.applockerSettings)
        {
            // The boolean extra tells AppLockerSettings that it was opened from this screen.
            startActivity(new Intent(this, AppLockerSettings.class).putExtra("fromMainSettings",true));
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The state is read back from the check box itself, which matches isChecked at this point.
        if (buttonView == notification_CheckBox) {
            session.setnotificationState(notification_CheckBox.isChecked());
        } else if (buttonView == promo_notification) {
            session.setpromonotificationState(promo_notification.isChecked());
        }

    }


    /**
     * Sets a repeating alarm starting now, repeating at the notification interval.
     * */
    private void SetAutoCleanningServiceJobScheduler(){
        long timenow= System.currentTimeMillis();
        long interval = Constant.NOTIFICATION_TimeDiff;
        GlobalMethods.System_out_println("Alarm set method call in App Setting & time = "+interval);
        // Alarm type 0 is AlarmManager.RTC_WAKEUP, so times are wall-clock and the device is
        // woken. The first trigger is now, and it then repeats every NOTIFICATION_TimeDiff
        // milliseconds.
        Constant.alarmManager.setRepeating(0,timenow,interval, Constant.pendingIntent);

    }
    /**
     * Sets a repeating alarm starting now, repeating at the notification interval.
     * */
    private void SetAutoCleanningService(){
        long timenow= System.currentTimeMillis();
        long interval = Constant.NOTIFICATION_TimeDiff;
        GlobalMethods.System_out_println("Alarm set method call in App Setting & time = "+interval);
        Constant.alarmManager.setRepeating(0,timenow,interval, Constant.pendingIntent);
    }

    /**
     * Formats the instant with the given SimpleDateFormat pattern in the default locale and time
     * zone.
     */
    private String getDate(long milliSeconds, String dateFormat)
    {
        // Create a DateFormatter object for displaying date in specified format.
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);

        // Create a calendar object that will convert the date and time value in milliseconds to date.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        return formatter.format(calendar.getTime());
    }


    /**
     * Lists the auto-clean intervals; tapping one updates the label, stores its index and derives
     * the repeat interval from it.
     */
    private void AlertBox_AutoClean() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("");
        builder.setItems(autoCleanArray,new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int item) {
                autocleantime.setText(autoCleanArray[item]);
                // The index is saved so that init shows the same label the next time the screen
                // opens.
                session.setautoCleanTime(item);
                if(item >=0)
                {
                    StopEarlierAlarm();
                    StopEarlierJob_Scheduler();
                    // Each list step adds two hours. Item 0 gives 0 ms; item 3 gives 3 × 2 × 60 ×
                    // 60 × 1000 = 21,600,000 ms, which is six hours. The product is computed as an
                    // int and then widened to long.
                    long timeDiff = item * 2 * 60 * 60 * 1000;
                    session.setNotificationTime(timeDiff);
                    // A static field shared with the alarm methods above, which read it as their
                    // repeat interval, so it must be set before either of them runs.
                    Constant.NOTIFICATION_TimeDiff = timeDiff;

                }else{
                    StopEarlierAlarm();
                }

                dialog.dismiss();
            }
        });

        builder.setNegativeButton(this.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    private void StopEarlierAlarm(){
    }
    private void StopEarlierJob_Scheduler(){
    }

    /**
     * Passes this context to Constant.isJobServiceOn; any exception is logged and not rethrown.
     */
    public void  startJobSchedulerInstance(){
        try {
            Constant.isJobServiceOn(this);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Every menu item, including the up arrow, closes this screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return super.onOptionsItemSelected(item);
    }
    /**
     * Offers the language names; choosing one switches the locale, saves its index and relaunches
     * the app.
     */
    private void multiLanguageChangeAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("");
        builder.setItems(multiLangArray,new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int item) {
                selectLangText.setText(multiLangArray[item]);
                if(item >=0)
                {
                    try
                    {
                        String lang = multiLangCodeArray[item];
                        // Kept in the field so that onConfigurationChanged can reapply it after a
                        // later system configuration change.
                        locale = new Locale(lang);
                        Locale.setDefault(locale);
                        Configuration config = new Configuration();
                        config.locale = locale;
                        // The fresh Configuration carries only the new locale; it is applied to
                        // the base context's resources straight away.
                        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
                        session.setautolang(item);
                        NewLockService.makeLockOverlayToNull();
                        // Relaunches the app's own launcher activity with CLEAR_TOP and NEW_TASK,
                        // and finishAffinity closes this task's activities, so the app restarts
                        // with the new settings. If the package has no launch intent, the call
                        // returns null and the resulting exception is caught below.
                        Intent i = getPackageManager().getLaunchIntentForPackage(getPackageName() );
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);finishAffinity();
                        finish();

                    }catch (Exception e)
                    {
                        GlobalMethods.System_out_println("ApplicationSetting.java 110 line no in multilanguage method");
                        e.printStackTrace();
                    }

                }

                dialog.dismiss();
            }
        });

        builder.setNegativeButton(this.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Offers the theme names; choosing one saves its index and relaunches the app the same way the
     * language dialog does.
     */
    private void themeSelecAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("");
        builder.setItems(multiThemeArray,new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int item) {
                themeselect_text.setText(multiThemeArray[item]);
                if(item >=0)
                {
                    try
                    {
                        // Saved before the relaunch, so init reads the new index for the theme
                        // label.
                        session.setautotheme(item);
                        Intent i = getPackageManager().getLaunchIntentForPackage(getPackageName() );
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);finishAffinity();
                        finish();

                    }catch (Exception e)
                    {
                        GlobalMethods.System_out_println("ApplicationSetting.java Error in getting theme");
                        e.printStackTrace();
                    }

                }

                dialog.dismiss();
            }
        });

        builder.setNegativeButton(this.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }


    /**
     * When the system changes the configuration, the locale picked in this instance is pushed back
     * into the new Configuration and the default Locale. Until a language has been picked here,
     * locale is null and nothing is overridden.
     */
    @Override
    public void onConfigurationChanged(final Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        if (locale != null)
        {
            newConfig.locale = locale;
            Locale.setDefault(locale);
            getBaseContext().getResources().updateConfiguration(newConfig, getBaseContext().getResources().getDisplayMetrics());
        }
    }

}
