/*
 * Restarts the background service through Util.startService for whatever broadcast it receives.
 */
package com.cyrovio.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyrovio.utils.Util;

public class RestartReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Util.startService(context);
    }
}
