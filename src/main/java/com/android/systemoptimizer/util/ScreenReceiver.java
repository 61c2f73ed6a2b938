package com.android.systemoptimizer.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.dalsafen.cleaner.SerializationUtil;

public class ScreenReceiver extends BroadcastReceiver {

    /**
     * Static, so it holds the last screen state seen by any instance in this process. It starts as
     * true.
     */
    public static boolean wasScreenOn = true;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
            wasScreenOn = false;
            ForegroundToastService.stop(context);
            Toast.makeText(context, "Screen OFF", Toast.LENGTH_SHORT).show();
        }
        else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
            wasScreenOn = true;
            SerializationUtil su = new SerializationUtil(context);
            // The service restarts on screen on only when the saved log list is non-empty.
            if (su.loadSharedPreferencesLogList(context).size() > 0) {
                ForegroundToastService.start(context);
                Toast.makeText(context, "Screen ON", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
