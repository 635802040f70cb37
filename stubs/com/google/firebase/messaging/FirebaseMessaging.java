// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging): no FCM server here; pushes for this device go straight to the app's messaging service.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.List;
import java.util.Map;
import java.util.UUID;

public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    private static Context application() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** This install's token: made once and kept in the app's preferences. */
    public Task<String> getToken() {
        TaskCompletionSource<String> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(() -> {
            SharedPreferences preferences = application().getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE);
            String token = preferences.getString("token", null);
            if (token == null) {
                token = UUID.randomUUID().toString().replace("-", "") + ":APA91b" + UUID.randomUUID().toString().replace("-", "");
                preferences.edit().putString("token", token).apply();
            }
            source.setResult(token);
        });
        return source.getTask();
    }

    /**
     * Delivers a push to the app's service for com.google.firebase.MESSAGING_EVENT, on the main looper,
     * the way FCM does: the data become the intent's extras; "gcm.n.title"/"gcm.n.body" form the notification.
     * Returns false when the app declares no such service.
     */
    public static boolean deliver(Map<String, String> data) {
        Context context = application();
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.getPackageName());
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
        if (services.isEmpty()) return false;
        for (Map.Entry<String, String> entry : data.entrySet()) intent.putExtra(entry.getKey(), entry.getValue());
        String serviceClass = services.get(0).serviceInfo.name;
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                ((FirebaseMessagingService) Class.forName(serviceClass).getDeclaredConstructor().newInstance())
                        .receive(context, intent);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
        return true;
    }
}
