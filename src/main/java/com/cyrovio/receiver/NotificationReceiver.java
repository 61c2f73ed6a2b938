/*
 * Handles the allow and deny notification actions. Either one clears the notification through
 * Util.clearNotification; the two differ only in the log line. Any other action is ignored.
 */
package com.cyrovio.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.cyrovio.utils.Constants;
import com.cyrovio.utils.Util;

public class NotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Constants.Action_Allow.equals(action)){
            Log.v("shuffTest", "Pressed YES");
            Util.clearNotification(context);

        }
        else if (Constants.Action_Deny.equals(action)){
            Log.v("shuffTest", "Pressed NO");
            Util.clearNotification(context);
        }
    }
}
