/*
 * Receiver whose handler is empty, so every broadcast it gets is ignored.
 */
package com.cyrovio.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ScreenReceiver extends BroadcastReceiver {
    private boolean screenOff;

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
