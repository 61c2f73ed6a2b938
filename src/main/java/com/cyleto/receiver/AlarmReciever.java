package com.cyleto.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import com.cyleto.androidantimalware.UILApplication;
import com.cyleto.data.model.Constants;
import com.cyleto.data.model.Global;
import com.cyleto.dataSaving.PreferenceUtil;
import com.cyleto.services.ScannerService;
import com.cyleto.services.UpdateService;

import java.util.Calendar;

/**
 * Runs on the scheduled-scan alarm. It decides between starting the scanner directly and running
 * UpdateService first, and re-arms the next alarm on KitKat and later.
 */
public class AlarmReciever extends BroadcastReceiver implements UpdateReceiver.UpdateUIReceiver {

    private UpdateReceiver updateReceiver;
    private Context context;

    @Override
    public void onReceive(Context context, Intent intent)
    {
        this.context = context;
        // A new UpdateReceiver is made on every broadcast. Its Handler binds to the current
        // thread's looper, so update results are delivered on that thread.
        updateReceiver = new UpdateReceiver(new Handler());

        // When scanning is disabled nothing happens, and the alarm is not re-armed from here.
        if( ! PreferenceUtil.getScanEnable() ) return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
	        /*
	         * Keep today's date and take the hour and minute
	         * from the scheduled scan time
	        */
            long timeInMillis = Calendar.getInstance().getTimeInMillis();
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(timeInMillis);

            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis( PreferenceUtil.getScanScheduleTime() );

            // Only the hour and minute come from the stored schedule. The date is today's, seconds
            // are zeroed and milliseconds are kept from now.
            calendar.set(Calendar.HOUR_OF_DAY, cal.get( Calendar.HOUR_OF_DAY ));
            calendar.set(Calendar.MINUTE, cal.get( Calendar.MINUTE ));;
            calendar.set(Calendar.SECOND, 0);
            PreferenceUtil.setScheduleScanTime(calendar.getTimeInMillis());

            UILApplication.getInstance().scheduleAlarm(Global.getAlarmScheduleTime());
        }

        /** if there is no internet connection and the installed DB version is 9,
         *  just start the scanner
         * */
        if( ! Global.isNetworkAvailable(context) &&
                 PreferenceUtil.getInstalledDBVersion() == 9 ){

            // When offline with installed DB version 9, the scanner starts unless already running.
            if ( ! Global.isServiceRunning( context , ScannerService.class ) )
            {
                startScannerService();
            }
            return;
        }

        // and make sure it's on the current version, if it's not start the update service
        // and after its done the update service will start scanner, and if its on the latest update
        // then we can go and start the scanner
        if ( ! Global.isServiceRunning( context , UpdateService.class ) &&

                ! Global.isServiceRunning( context , ScannerService.class ) )
        {
            // if no connection start the scanner no matter what
            if( ! Global.isNetworkAvailable(context) )
            {
                startScannerService();
                return;
            }

            // The callback must be attached before UpdateService starts, so that its result
            // reaches onReceiveResult.
            initializeReceiver();
            Intent in = new Intent(context , UpdateService.class );
            in.putExtra( Constants.IntentValues.UPDATERECEIVERTAG.name() , updateReceiver);
            context.startService(in);
        }
        else if (Global.isServiceRunning( context , UpdateService.class))
        {
            // An update already in progress gets this receiver attached, so its result can still
            // trigger the scan.
            initializeReceiver();
        }

        // While an update runs with this receiver attached, onReceiveResult starts the scan after it.
        if (UILApplication.getInstance().getResultReceiverObj() != updateReceiver) startScannerService();
    }

    /**
     * Starts the scanner only when the update reports ISUPDATERUNNING as false.
     */
    @Override
    public void onReceiveResult(int resultCode, Bundle resultData)
    {
        if( ! resultData.getBoolean( Constants.IntentValues.ISUPDATERUNNING.name() ) )
            startScannerService();
    }

    void initializeReceiver()
    {
        updateReceiver.setReceiver( this );
        UILApplication.getInstance().setResultReceiverObj( updateReceiver );
    }

    /**
     * Does nothing while ScannerService is running, so repeated calls start at most one scan.
     */
    void startScannerService()
    {
        if ( Global.isServiceRunning( context , ScannerService.class ) ) return;

        // detach the update callback before starting the scanner
        updateReceiver.setReceiver( null );
        // With the callback cleared, a later update result no longer reaches onReceiveResult and
        // cannot start the scanner a second time.
        UILApplication.getInstance().setResultReceiverObj( null );

        // Marks this scan as coming from the schedule before the service starts.
        PreferenceUtil.setIsScheduled(true);
        Intent service = new Intent(context, ScannerService.class);
        service.putExtra( Constants.IntentValues.SCANTYPE.name(), PreferenceUtil.getScanType());
        service.putExtra( Constants.IntentValues.UPDATERECEIVERTAG.name(), updateReceiver);

        context.startService(service);
    }

}
