/*
 * Foreground service that reacts to the app's task being swiped away by releasing chat or call
 * state in the Firebase realtime database. onCreate and onStartCommand each post an empty
 * notification on a shared channel and promote the service to foreground with id 1. onTaskRemoved
 * picks a cleanup path from Common.CALL_STATUS and the static ChatActivity.agentId, then stops the
 * service; updateAgentBusyStatus resets presence and clears that agent id afterwards.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationCompat;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.solmedor.psiquicos.tarot.horoscopo.orum.Common;
import com.solmedor.psiquicos.tarot.horoscopo.orum.activities.ChatActivity;

import io.paperdb.Paper;

import java.util.HashMap;
import java.util.Map;

public class MyService extends JobIntentService {


    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {

        Log.d("ClearFromRecentService", "Service Started");

        // Below API 26 no channel is made and startForeground is not called, so the service runs
        // as a plain started service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = "orum_notification_channel_id";
            String channelNameI = "Orum";
            // Re-creating a channel with an existing id only updates its name, so calling this in
            // both lifecycle methods still leaves one channel.
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, channelNameI, NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(mChannel);

            Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setContentTitle("")
                    .setSound(null) // No sound
                    .setContentText("")
                    .build();

            // API 34 and later require the foreground-service type in the call, and DATA_SYNC must
            // also be declared for this service in the manifest.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                startForeground(1, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
            } else {
                startForeground(1, notification);
            }
        }
        // START_NOT_STICKY: if the system kills the process, the service is not recreated until
        // something starts it again.
        return START_NOT_STICKY;
    }

    @Override
    public void onCreate() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = "orum_notification_channel_id";
            String channelNameI = "Orum";
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, channelNameI, NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(mChannel);

            Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setContentTitle("")
                    .setSound(null)
                    .setContentText("")
                    .build();


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                startForeground(1, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
            } else {
                startForeground(1, notification);
            }
        }
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("ClearFromRecentService", "Service Destroyed");
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
    }

    /**
     * Called when the user removes the app's task from recents. With no call in progress and an
     * agent set, it cancels the current user's pending call and writes "" to the agent's
     * single_chat entry, which MyFCMService reads as free; this path needs Common.currentUser set.
     * Otherwise, with an agent and a user, it resets presence. With no agent id neither branch
     * runs, and stopSelf follows in every case.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Log.d("ClearFromRecentService", ""+ChatActivity.agentId);
        if (!Common.CALL_STATUS && ChatActivity.agentId!=null){
            Map<String, Object> CallingMap = new HashMap<>();
            // setValue replaces the whole calling_request_status/<uid> node with {status: cancel},
            // dropping any other fields there.
            CallingMap.put("status", "cancel");

            FirebaseDatabase.getInstance().getReference()
                    .child("calling_request_status")
                    .child(Common.currentUser.getId())
                    .setValue(CallingMap);

            FirebaseDatabase.getInstance().getReference("calling_request")
                    .child(Common.currentUser.getId())
                    .removeValue();

            FirebaseDatabase.getInstance().getReference("single_chat")
                    .child(ChatActivity.agentId).setValue("").addOnCompleteListener(task -> {
                        if (task.isSuccessful()){

                        }
                    });
        }else if (ChatActivity.agentId!=null && Common.currentUser != null){
            updateAgentBusyStatus();
        }


        stopSelf();
    }

    /**
     * Reloads the user from Paper, so the stored copy replaces whatever is in memory. An agent
     * frees itself: clears its own single_chat entry, sets isOnline true and isBusy false under
     * Users and mirrors both to its Firestore users document. Any other user frees the chat
     * partner keyed by ChatActivity.agentId instead, also removing its minutes_end node, and
     * touches only the realtime database.
     */
    private void updateAgentBusyStatus(){

        Paper.init(this);
        Common.currentUser = Paper.book().read("user_info", null);

        Log.d("ClearFromRecentService", "outside"+(Common.currentUser != null ? Common.currentUser.getType() : null));

        if (Common.currentUser != null)
            if (Common.currentUser.getType().equals("agent")) {
                FirebaseDatabase.getInstance().getReference("single_chat")
                        .child(Common.currentUser.getId())
                        .setValue("");

                DatabaseReference onlineRef = FirebaseDatabase.getInstance().getReference("Users")
                        .child(Common.currentUser.getId());
                onlineRef.child("isOnline").setValue(true);
                onlineRef.child("isBusy").setValue(false);

                // onDisconnect is a server-side hook: when this client's connection drops, the
                // server writes its own timestamp to lastOnlineTime, even if the app is gone by
                // then.
                onlineRef.child("lastOnlineTime").onDisconnect().setValue(ServerValue.TIMESTAMP);

                Map<String, Object> map = new HashMap<>();
                map.put("isOnline", true);
                map.put("isBusy", false);

                FirebaseFirestore.getInstance().collection("users")
                        .document(Common.currentUser.getId())
                        .update(map);

            } else {

                FirebaseDatabase.getInstance().getReference("minutes_end")
                        .child(ChatActivity.agentId)
                        .removeValue();

                FirebaseDatabase.getInstance().getReference("single_chat")
                        .child(ChatActivity.agentId)
                        .setValue("");

                DatabaseReference onlineRef = FirebaseDatabase.getInstance().getReference("Users")
                        .child(ChatActivity.agentId);
                onlineRef.child("isOnline").setValue(true);
                onlineRef.child("isBusy").setValue(false);

                onlineRef.child("lastOnlineTime").onDisconnect().setValue(ServerValue.TIMESTAMP);
            }

        // Cleared on every path through this method, including when no user was loaded, so a later
        // onTaskRemoved skips both cleanup branches.
        ChatActivity.agentId = null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, never bound.
        return null;
    }
}
