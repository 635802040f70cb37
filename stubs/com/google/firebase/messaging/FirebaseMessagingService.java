// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging): the app's push receiver service.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    public void handleIntent(Intent intent) {
        // Every intent becomes a message here; FCM also routes deletions and send events
        // elsewhere.
        onMessageReceived(new RemoteMessage(intent.getExtras()));
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    void receive(Context context, Intent intent) {
        attachBaseContext(context);
        handleIntent(intent);
    }
}
