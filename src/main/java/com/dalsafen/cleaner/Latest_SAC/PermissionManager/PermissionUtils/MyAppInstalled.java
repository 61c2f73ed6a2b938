/*
 * Reacts to package broadcasts: when an added package has a launchable activity, it posts a
 * notification whose tap opens that package's app-details screen in Settings. Just before posting
 * it sets HybernateService1.isIntentCalled, which the accessibility services read to click through
 * to the Permissions entry once that screen appears. onReceive stores the context, the
 * notification manager and the package name in fields, and both notification builders read that
 * stored name, so they depend on onReceive having run first on the same instance.
 */
package com.dalsafen.cleaner.Latest_SAC.PermissionManager.PermissionUtils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.dalsafen.cleaner.HybernateService1;
import com.dalsafen.cleaner.R;

import java.util.List;

public class MyAppInstalled extends BroadcastReceiver {
    Context context;
    /**
     * Replaced on each removed or added package; an install action leaves the previous value in
     * place.
     */
    String packagename = "";
    NotificationManager mNotificationManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        this.mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (intent.getAction().equals(android.content.Intent.ACTION_PACKAGE_REMOVED)) {
            // The package name is the scheme-specific part of the URI: package:com.example.app
            // yields com.example.app.
            packagename = intent.getData().getSchemeSpecificPart();
            Log.e(" BroadcastReceiver ", "onReceive called  PACKAGE_REMOVED " + packagename);
        } else if (intent.getAction().equals(android.content.Intent.ACTION_PACKAGE_ADDED)) {
            packagename = intent.getData().getSchemeSpecificPart();
            Log.e(" BroadcastReceiver ", "onReceive called PACKAGE_ADDED" + packagename);

            // A package with no launchable activity counts as not installed here, so only a toast
            // appears and no navigation is requested.
            if (isPackageInstalled(context, packagename)) {
                bigTextStyleNotification(context);
            } else {
                Toast.makeText(context,"Not Already installed",Toast.LENGTH_SHORT).show();
            }

        } else if (intent.getAction().equals(android.content.Intent.ACTION_PACKAGE_INSTALL)) {
            Toast.makeText(context,"actioned package",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns true only when the package has a launch intent that resolves to at least one
     * activity under MATCH_DEFAULT_ONLY; a null launch intent gives false without querying.
     */
    public static boolean isPackageInstalled(Context context,String packageName)
    {
        PackageManager pm = context.getPackageManager();
        Intent i = pm.getLaunchIntentForPackage(packageName);
        if (i == null) {
            return false;
        }
        List<ResolveInfo> list = pm.queryIntentActivities(i,
                PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }
private void bigTextStyleNotification(Context context){
    // The flag is raised when the notification is posted, not when it is tapped; the accessibility
    // services clear it on the first app-info screen they handle, whichever package that screen
    // shows.
    HybernateService1.isIntentCalled = true;
    Intent FinalIntent = new Intent();
    FinalIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
    Uri uri = Uri.fromParts("package", packagename, null);
    FinalIntent.setData(uri);
    // CLEAR_TOP with SINGLE_TOP reuses a details screen already at the top of the task instead of
    // stacking another.
    FinalIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

    // Intent equality includes the data URI, so each package gets its own PendingIntent even
    // though the request code is always 0.
    PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, FinalIntent, PendingIntent.FLAG_IMMUTABLE);
    Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

    // From API 26 a notification needs a channel; re-creating an existing channel with the same id
    // does not add a second one.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.setBigContentTitle("New Application Installed");
        bigTextStyle.bigText("You have installed new application.Please click to see permissions.");
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context, "my_channel_01");
        mBuilder.setSmallIcon(R.drawable.permission_manager);
        Bitmap bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.app_icon);
        mBuilder.setLargeIcon(bm);
        mBuilder.setStyle(bigTextStyle);
        mBuilder.setContentTitle("New Application Installed");
        mBuilder.setAutoCancel(true);
        mBuilder.setSound(defaultSoundUri);
        mBuilder.setContentIntent(pendingIntent);
        mBuilder.setContentText("You have installed new application.Please click to see permissions.");

        // Get an instance of the NotificationManager service
        NotificationManager mNotifyMgr =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotifyMgr.createNotificationChannel(new NotificationChannel("my_channel_01", "dangerPermission", NotificationManager.IMPORTANCE_HIGH));

// Build the notification and issues it with notification manager.
        mNotifyMgr.notify(1, mBuilder.build());
    }else {
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.setBigContentTitle("New Application Installed");
        bigTextStyle.bigText("You have installed new application.Please click to see permissions.");
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context);
        mBuilder.setSmallIcon(R.drawable.permission_manager);
        Bitmap bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.app_icon);
        mBuilder.setLargeIcon(bm);
        mBuilder.setStyle(bigTextStyle);
        mBuilder.setContentTitle("New Application Installed");
        mBuilder.setAutoCancel(true);
        mBuilder.setSound(defaultSoundUri);
        mBuilder.setContentText("You have installed new application.Please click to see permissions.");
        mBuilder.setContentIntent(pendingIntent);

        NotificationManager mNotifyMgr =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

// Build the notification and issues it with notification manager.
        mNotifyMgr.notify(1, mBuilder.build());
    }
}


    /**
     * Posts the same message through the platform Notification.Builder on API 26 and later; it
     * uses mNotificationManager, which only onReceive assigns, so it must follow onReceive on the
     * same instance.
     */
    public void sendNotification(Context context) {
        HybernateService1.isIntentCalled = true;
        Intent FinalIntent = new Intent();
        FinalIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", packagename, null);
        FinalIntent.setData(uri);
        FinalIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, FinalIntent, 0x02000000);

        Bitmap bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.app_icon);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = "my_channel_01";// The id of the channel.
            CharSequence name = "dangerPermission";// The user-visible name of the channel.
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
            Notification.Builder builder = new Notification.Builder(context,CHANNEL_ID);
            builder.setSmallIcon(R.drawable.ic_launcher_background)
                    .setLargeIcon(bm)
                    .setContentTitle("New Application Installed")
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .setContentText(
                            "You have installed new application.Please click to see permissions.");
            mNotificationManager.createNotificationChannel(mChannel);
            Notification notification = builder.build();
            // On API 26 and later the channel's IMPORTANCE_HIGH decides how the notification is
            // shown; this field matters on older releases.
            notification.priority = Notification.PRIORITY_MAX;
            mNotificationManager.notify(1,notification);
        } else {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            Notification notification = builder.setSmallIcon(R.drawable.ic_launcher_background)
                    .setLargeIcon(bm)
                    .setContentTitle("New Application Installed")
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .setContentText(
                            "You have installed new application.Please click to see permissions.")
                    .build();
            notification.priority = Notification.PRIORITY_MAX;
            mNotificationManager.notify(1, notification);
        }
    }
}
