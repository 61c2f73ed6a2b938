/*
 * Restarts the background service through Util.startService for any broadcast it gets, printing
 * and ignoring any exception.
 */
package com.cyrovio.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyrovio.utils.Util;

public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Util.startService(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
