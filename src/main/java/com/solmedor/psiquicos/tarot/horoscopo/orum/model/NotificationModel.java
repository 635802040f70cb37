/*
 * Outgoing push request carrying the recipient, title, body and call payload, plus optional
 * delivery settings. The four-argument constructor leaves time_to_live at 0, content_available
 * false, and priority and android null. The eight-argument constructor chains to it and then sets
 * those four. There are no getters, so the private fields can be read only by reflection.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.model;

/**
 * Body of IFCMService.sendNotification (send_notification), serialised by Gson field by field in
 * the FCM message layout: "to" is the device token, "data" the CallingInfo payload.
 */
public class NotificationModel {
    private String to;
    private String title;
    private String body;
    private CallingInfo data;
    private int time_to_live;
    private boolean content_available;
    private String priority;
    private AndroidPriority android;

    public NotificationModel() {
    }

    public NotificationModel(String to, String title, String body, CallingInfo data) {
        this.to = to;
        this.title = title;
        this.body = body;
        this.data = data;
    }

    public NotificationModel(String to, String title, String body, CallingInfo data, int time_to_live,
                             boolean content_available, String priority, AndroidPriority android) {
        // Chaining keeps the four shared fields assigned in one place, so both constructors fill
        // them the same way.
        this(to, title, body, data);
        this.time_to_live = time_to_live;
        this.content_available = content_available;
        this.priority = priority;
        this.android = android;
    }

    /**
     * Serialised under the android key, so its priority value is sent apart from the top-level
     * priority field.
     */
    public static class AndroidPriority {
        private String priority;

        public AndroidPriority(String priority) {
            this.priority = priority;
        }
    }
}
