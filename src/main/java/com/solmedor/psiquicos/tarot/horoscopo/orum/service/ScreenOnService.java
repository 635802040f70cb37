/*
 * Keeps the screen awake by attaching a transparent, untouchable overlay view whose keepScreenOn
 * flag holds the display on while the view is in a window. onCreate promotes the service to
 * foreground and builds the view; each onStartCommand re-posts the notification and attaches the
 * view afresh; onDestroy detaches it. START_STICKY lets the system recreate the service after it
 * is killed.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.solmedor.psiquicos.tarot.horoscopo.orum.utils.NotificationHelper;

public class ScreenOnService extends Service {
    public static final String PREF_NAME = "screen_awake_pref";
    public static final String PREF_ENABLED = "pref_enabled";
    /**
     * Static flag shared across instances; it is reset to false in onDestroy.
     */
    private static boolean isEnabled = false;

    private WindowManager windowManager;
    private LinearLayout view;
    private NotificationHelper notificationHelper;

    @Override
    public void onCreate() {
        super.onCreate();

        // Initialize notification helper
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationHelper = new NotificationHelper(getApplicationContext());
            Notification notification = notificationHelper.createNotificationForService();
            // FLAG_NO_CLEAR keeps the notification from being removed by a clear-all action; id
            // 1000 differs from the id 1 used by MyService, so both notifications can coexist.
            notification.flags |= Notification.FLAG_NO_CLEAR;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                // API 34 and later require an explicit type, and SPECIAL_USE must also be declared
                // for this service in the manifest.
                startForeground(1000, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE);
            } else {
                startForeground(1000, notification);
            }
        }

        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        view = new LinearLayout(getApplicationContext());
        view.setBackgroundColor(Color.TRANSPARENT);
        // Keeping the screen on is the view's only job; it is transparent and refuses focus and
        // every kind of click so it never takes input.
        view.setKeepScreenOn(true);
        view.setFocusable(false);
        view.setClickable(false);
        view.setContextClickable(false);
        view.setLongClickable(false);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // notificationHelper is set only on API 26 and later, so older versions skip this; calling
        // startForeground again with id 1000 updates the existing notification.
        if (notificationHelper != null) {
            Notification notification = notificationHelper.createNotificationForService();
            notification.flags |= Notification.FLAG_NO_CLEAR;
            startForeground(1000, notification);
        }

        // Without a window manager the service keeps running but shows no overlay.
        if (windowManager == null) {
            return START_STICKY;
        }

        // TYPE_PHONE is used below API 26; from 26 apps must use TYPE_APPLICATION_OVERLAY, and
        // either type needs the overlay permission or addView throws.
        WindowManager.LayoutParams params = Build.VERSION.SDK_INT < Build.VERSION_CODES.O ?
                new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.TYPE_PHONE,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                        PixelFormat.TRANSLUCENT) :
                new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                        PixelFormat.TRANSLUCENT);

        // FLAG_NOT_TOUCHABLE lets touches pass through to windows underneath; WRAP_CONTENT keeps
        // the window as small as its empty layout.
        params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;

        // onStartCommand can run many times, and addView throws for a view that is already
        // attached, so the old attachment is removed first.
        if (view.getParent() != null) {
            windowManager.removeView(view);
        }
        windowManager.addView(view, params);

        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isEnabled = false;
        // The attachment check covers a view that was never added, as when onStartCommand returned
        // early without a window manager.
        if (view != null && view.isAttachedToWindow()) {
            windowManager.removeViewImmediate(view);
        }
    }
}
