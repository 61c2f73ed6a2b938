/*
 * After a boot broadcast, registers the scheduled-scan alarm again through the application object,
 * but only when scheduled scanning is on and the application reports that no alarm is set.
 */
package com.cyleto.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyleto.androidantimalware.UILApplication;
import com.cyleto.data.model.Global;
import com.cyleto.dataSaving.PreferenceUtil;

public class BootReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent) {
        Global.log("Getting boot intent==========" + intent.getAction() );

        if ( ! UILApplication.getInstance().isAlarmAlreaySet() && PreferenceUtil.isScheduleScan() )
        {

            UILApplication.getInstance().scheduleAlarm( Global.getAlarmScheduleTime() );
        }
    }
}
