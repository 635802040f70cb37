/*
 * Shows and clears a persistent "screen awake" notification and starts or stops ScreenOnService as
 * a foreground service. The constructor registers the notification channel and caches a
 * NotificationManagerCompat, so any instance method can post to that channel. createNotification
 * and removeNotification post and cancel the same fixed id. createNotificationForService builds a
 * notification for the service that opens AgentHomeActivity when tapped. NotificationChannel and
 * the channel-based Notification.Builder need API 26 or later.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.solmedor.psiquicos.tarot.horoscopo.orum.R;
import com.solmedor.psiquicos.tarot.horoscopo.orum.agentSide.AgentHomeActivity;
import com.solmedor.psiquicos.tarot.horoscopo.orum.service.ScreenOnService;

public class NotificationHelper {
    public final static int NOTIFICATION_ID = 1000;
    public final static String CHANNEL_ID = "orum_notification_channel_id";
    private final Context context;
    /**
     * This field is static and every new instance overwrites it, so all instances share the
     * manager from the most recent construction.
     */
    private static NotificationManagerCompat notificationManager;

    public Context getContext() {
        return context;
    }

    public NotificationHelper(Context context) {
        this.context = context;
        // The channel must exist before anything is posted to CHANNEL_ID, or Android 8 and later
        // drops the notification.
        init();
    }

    public void createNotification(){

        Log.d(this.getClass().getName(), "CREATING NOTIFICATION");
        // setOngoing(true) with auto-cancel off keeps the notification on screen until
        // removeNotification cancels it.
        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID )
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("Orum")
                .setContentText("Screen Awake Notification")
                .setAutoCancel(false)
                .setOngoing(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .build();

        // Posting again with the same NOTIFICATION_ID replaces the notification shown before.
        notificationManager.notify(NOTIFICATION_ID, notification);
    }

    public Notification createNotificationForService(){

       return new Notification.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher_foreground)
                .setContentTitle("Orum")
                .setContentText("Screen Awake Notification")
               .setAutoCancel(false)
               .setOngoing(true)
               .setContentIntent(PendingIntent.getActivity(context, 0, new Intent(context, AgentHomeActivity.class), PendingIntent.FLAG_IMMUTABLE))
               .build();
    }


    public void removeNotification(){
        Log.d(this.getClass().getName(), "DELETING NOTIFICATION");
        notificationManager.cancel(NOTIFICATION_ID);
    }

    public void startService(){
        // On Android 8 and later, a service started this way must call startForeground soon after
        // it starts, or the system stops it.
        ContextCompat.startForegroundService(context, new Intent(context, ScreenOnService.class));
    }

    public void stopService(){
        context.stopService(new Intent(context, ScreenOnService.class));
    }

    private void init(){
        Log.d(this.getClass().getName(),"INITIALIZE");
        createNotificationChannel();
        notificationManager = NotificationManagerCompat.from(context);
    }

    private void createNotificationChannel(){
        // Creating a channel whose id already exists does not change its importance, so calling
        // this on every construction is harmless.
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "orum_screen_awake_channel", NotificationManager.IMPORTANCE_DEFAULT);
        channel.setDescription("screen awake notification channel");
        channel.setBypassDnd(true);
        channel.enableVibration(false);
        channel.enableLights(false);
        NotificationManager keepScreenAwakeNotificationChannel = context.getSystemService(NotificationManager.class);
        if(keepScreenAwakeNotificationChannel != null){
            keepScreenAwakeNotificationChannel.createNotificationChannel(channel);
        }
    }
}
