/*
 * Posts one notification that, when tapped, opens a chooser to view the given Uri as an image.
 * Every call uses notification id 1, so a new notification replaces the previous one. On Android O
 * and later it first registers the high-importance channel the notification is posted to.
 */
package com.dalsafen.cleaner.Latest_SAC.browser.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.dalsafen.cleaner.R;

public class PBCNotificationManager {

    Context context;

    public PBCNotificationManager(Context context){
        this.context = context;
    }

    public void showNotification(String title, String description, Uri selectedUri){

        Intent notificationIntent = new Intent();
        notificationIntent.setAction(Intent.ACTION_VIEW);
        notificationIntent.setDataAndType(selectedUri, "image/*");
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            notificationIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // Wrapping the view intent in a chooser lets the user pick the viewing app on each tap.
        Intent selectIntent = Intent.createChooser(notificationIntent,null);
        // An immutability flag is required when targeting Android 12 or later.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, selectIntent, PendingIntent.FLAG_IMMUTABLE);

        Notification.Builder builder = new Notification.Builder(context)
                .setContentTitle(title)
                .setContentText(description)
                .setSmallIcon(R.drawable.app_icon)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Creating the channel on every call does no harm, because re-creating an existing channel
        // id does not reset the importance the user chose.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channel_id = "my_channel_01";
            builder.setChannelId(channel_id);

            CharSequence name = "test";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(channel_id, name, importance);
            notificationManager.createNotificationChannel(mChannel);
        }

        // With the fixed id 1, a later call updates this notification instead of adding a second
        // one. Auto-cancel removes it once tapped.
        notificationManager.notify(1, builder.build());
    }
}
