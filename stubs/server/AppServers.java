// Starts the stand-ins for the app's own servers (functions, chat transactions, uploads, socket.io, Algolia search, Firestore triggers) on 127.0.0.1 and points the app at them.
package server;

import com.google.gson.JsonObject;

import java.util.List;

public final class AppServers {
    private static boolean started;

    private AppServers() {
    }

    /** Starts every server once and sets the system properties the app reads for their URLs. */
    public static synchronized void start() {
        if (started) return;
        try {
            String functions = Http.url(FunctionsServer.start());
            System.setProperty("orum.functions.url", functions);
            System.setProperty("orum.socket.url", Http.url(ChatServer.start()));
            String uploads = Http.url(UploadServer.start());
            System.setProperty("orum.aws.url", uploads);
            System.setProperty("orum.voice.url", uploads);
            System.setProperty("orum.video.url", uploads);
            System.setProperty("orum.socketio.url", SocketServer.start());
            System.setProperty("orum.algolia.hosts", AlgoliaServer.start());
            Triggers.start();
        } catch (Exception e) {
            throw new IllegalStateException("app servers did not start", e);
        }
        started = true;
    }

    /** Every push sent through send_notification, oldest first, with "delivered" true for those that reached this device. */
    public static List<JsonObject> sentNotifications() {
        return FunctionsServer.SENT;
    }

    /** The code last sent to this number and not yet used, or null. */
    public static String lastOtp(String phoneNumber) {
        return FunctionsServer.OTPS.get(FunctionsServer.normalize(phoneNumber));
    }
}
