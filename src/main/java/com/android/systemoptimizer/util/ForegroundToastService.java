package com.android.systemoptimizer.util;

import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.Toast;

import com.dalsafen.cleaner.R;
import com.dalsafen.cleaner.SerializationUtil;
import com.dalsafen.cleaner.SerializedObjects;

import java.util.List;

/**
 * Runs while hibernated apps exist: HibernateMainActivity starts it, ScreenReceiver stops it when
 * the screen goes off and starts it again when the screen comes on. Every few seconds it reads the
 * usage events since its last look. A hibernated app that came to the foreground is named in a
 * toast and saved in the "BackgroungRuningApp" list, from which HibernateMainActivity takes it
 * off the hibernated list.
 */
public class ForegroundToastService extends Service {

    private static final long CHECK_INTERVAL_MS = 5000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long lastCheck;

    public static void start(Context context) {
        try {
            context.startService(new Intent(context, ForegroundToastService.class));
        } catch (IllegalStateException e) {
            // Refused while the app is in the background; the next screen-on tries again.
            e.printStackTrace();
        }
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, ForegroundToastService.class));
    }

    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            checkHibernatedApps();
            handler.postDelayed(this, CHECK_INTERVAL_MS);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        lastCheck = System.currentTimeMillis();
        handler.postDelayed(check, CHECK_INTERVAL_MS);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(check);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void checkHibernatedApps() {
        long now = System.currentTimeMillis();
        UsageStatsManager usm = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
        UsageEvents events = usm.queryEvents(lastCheck, now);
        lastCheck = now;
        if (events == null) return;
        SerializationUtil util = new SerializationUtil(this);
        List<SerializedObjects> hibernated = util.loadSharedPreferencesLogList(this);
        List<SerializedObjects> running = util.loadSharedPreferencesBackgroungRuuningApp(this);
        boolean changed = false;
        UsageEvents.Event event = new UsageEvents.Event();
        while (events.hasNextEvent()) {
            events.getNextEvent(event);
            if (event.getEventType() != UsageEvents.Event.MOVE_TO_FOREGROUND) continue;
            for (SerializedObjects app : hibernated) {
                if (app.getPackageName().equalsIgnoreCase(event.getPackageName()) && !isListed(running, app)) {
                    running.add(app);
                    changed = true;
                    Toast.makeText(this, getString(R.string.hibernated_app_running)
                            .replace("APPNAME_DO_NOT_TRANSLATE", app.getApplicationName()), Toast.LENGTH_SHORT).show();
                }
            }
        }
        if (changed) util.saveSharedPreferencesBackgroungRuuningApp(this, running);
    }

    private boolean isListed(List<SerializedObjects> list, SerializedObjects app) {
        for (SerializedObjects o : list) {
            if (o.getPackageName().equalsIgnoreCase(app.getPackageName())) return true;
        }
        return false;
    }
}
