package com.dalsafen.cleaner;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The application declared in the manifest. The anti-malware engine comes from its base class;
 * this adds the context the screens read and starts the app locker's holder.
 */
public class UILApplication extends com.cyleto.androidantimalware.UILApplication {

    /**
     * The application context, set in onCreate.
     */
    public static Context cntxt;
    private static UILApplication mInstance;

    /**
     * Null until the application has been created.
     */
    public static UILApplication getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        cntxt = getApplicationContext();
        com.cyrovio.UILApplication.initialize(this);
    }

    /**
     * BaseActivity reports each screen's pause and resume; nothing in the app asks whether a screen
     * is in the foreground.
     */
    public static void activityPaused() {
    }

    public void activityResumed(Activity activity) {
    }

    /**
     * The default preferences (the private browser keeps its counters there).
     */
    public SharedPreferences getSharedPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(this);
    }
}
