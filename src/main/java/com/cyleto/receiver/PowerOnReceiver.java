/*
 * On its broadcast, logs and reschedules the scan alarm through the application object at the time
 * Global computes, without checking any preference.
 */
package com.cyleto.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.cyleto.androidantimalware.UILApplication;
import com.cyleto.data.model.Global;

public class PowerOnReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        Log.e("Reched", " Power BroadCast");
        UILApplication.getInstance().scheduleAlarm( Global.getAlarmScheduleTime() );
    }
}
