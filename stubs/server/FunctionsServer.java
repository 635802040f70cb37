// Stands in for the app's cloud functions at Common.BASE_URL (send_notification, getAgoraRtcTokenWithUid, get_banner_details, sendOtpUsingTwilio): a local HTTP server.
package server;

import android.content.Context;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.Query;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class FunctionsServer {
    static final List<JsonObject> SENT = new CopyOnWriteArrayList<>();
    static final Map<String, String> OTPS = new ConcurrentHashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final byte[] SECRET = RANDOM.generateSeed(32);

    static HttpServer start() throws Exception {
        Map<String, Http.Route> routes = new HashMap<>();
        routes.put("/send_notification", FunctionsServer::sendNotification);
        routes.put("/getAgoraRtcTokenWithUid", FunctionsServer::agoraToken);
        routes.put("/get_banner_details", FunctionsServer::banners);
        routes.put("/sendOtpUsingTwilio/send-otp", FunctionsServer::sendOtp);
        routes.put("/sendOtpUsingTwilio/verify_otp", FunctionsServer::verifyOtp);
        return Http.start(null, routes);
    }

    /** Keeps the push and, when it is addressed to this device's token, hands its data to the app's messaging service. */
    private static void sendNotification(HttpExchange exchange) throws Exception {
        JsonObject push = Http.body(exchange);
        String to = Http.string(push, "to");
        if (to == null || to.isEmpty()) {
            Http.reply(exchange, 200, Map.of("success", 0, "failure", 1, "results", List.of(Map.of("error", "MissingRegistration"))));
            return;
        }
        Map<String, String> data = new HashMap<>();
        if (push.has("data") && push.get("data").isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : push.getAsJsonObject("data").entrySet()) {
                if (!e.getValue().isJsonNull()) data.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
            }
        }
        if (Http.string(push, "title") != null) data.put("gcm.n.title", Http.string(push, "title"));
        if (Http.string(push, "body") != null) data.put("gcm.n.body", Http.string(push, "body"));
        push.addProperty("delivered", to.equals(deviceToken()) && FirebaseMessaging.deliver(data));
        SENT.add(push);
        // Reports success for every push with a non-empty "to", whether or not it reached a
        // device. FCM differs: it answers an unknown or malformed token with an error result such
        // as NotRegistered or InvalidRegistration.
        Http.reply(exchange, 200, Map.of("multicast_id", Math.abs(RANDOM.nextLong()), "success", 1, "failure", 0,
                "results", List.of(Map.of("message_id", "0:" + System.currentTimeMillis()))));
    }

    /** This install's push token, as the messaging stand-in keeps it. */
    private static String deviceToken() throws Exception {
        Context app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        return app == null ? null : app.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE).getString("token", null);
    }

    /** A call token signed with this server's secret over the channel, the uid and the expiry. */
    private static void agoraToken(HttpExchange exchange) throws Exception {
        JsonObject request = Http.body(exchange);
        String channel = Http.string(request, "channelName");
        if (channel == null || channel.isEmpty()) {
            Http.reply(exchange, 400, Map.of("message", "channelName is required"));
            return;
        }
        String uid = Http.string(request, "uid") == null ? "0" : Http.string(request, "uid");
        long expire = System.currentTimeMillis() / 1000 + 3600;
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(SECRET, "HmacSHA256"));
        // Only the "006" prefix follows Agora's token format: the rest is a hex HMAC with no app
        // ID, so Agora's servers would not accept this token.
        StringBuilder token = new StringBuilder("006");
        for (byte b : mac.doFinal((channel + ":" + uid + ":" + expire).getBytes(StandardCharsets.UTF_8))) token.append(String.format("%02x", b));
        Http.reply(exchange, 200, Map.of("token", token.toString(), "channelName", channel, "uid", uid, "expireTime", expire));
    }

    /**
     * Banners of Firestore "banners" whose "category" is the category_id ("main" for the home) and whose "language" is lang,
     * ordered by "order" (asc or desc); an advisor's banner takes the name, price and photo its banner lacks from users/agentId.
     */
    private static void banners(HttpExchange exchange) throws Exception {
        Map<String, String> q = Http.query(exchange);
        Query query = Http.db().collection("banners").whereEqualTo("category", q.get("category_id"));
        if (q.get("lang") != null) query = query.whereEqualTo("language", q.get("lang"));
        query = query.orderBy("order", "desc".equalsIgnoreCase(q.get("order")) ? Query.Direction.DESCENDING : Query.Direction.ASCENDING);
        List<Map<String, Object>> banners = new ArrayList<>();
        for (DocumentSnapshot doc : Http.run(query)) {
            Map<String, Object> banner = new LinkedHashMap<>();
            for (String field : new String[]{"type", "imageUrl", "name", "agentId", "price"}) banner.put(field, doc.get(field));
            DocumentSnapshot agent = doc.get("agentId") == null ? null : Http.doc("users", String.valueOf(doc.get("agentId")));
            if (agent != null) {
                banner.putIfAbsent("name", agent.get("name"));
                banner.putIfAbsent("price", agent.get("price"));
                banner.putIfAbsent("imageUrl", agent.get("img"));
            }
            banner.replaceAll((k, v) -> v == null ? null : v.toString());
            banners.add(banner);
        }
        Http.reply(exchange, 200, banners);
    }

    private static String phone(JsonObject request) {
        String phone = Http.string(request, "phoneNumber", "phone", "to");
        return phone == null ? null : normalize(phone);
    }

    static String normalize(String phone) {
        return phone.replaceAll("[^+0-9]", "");
    }

    /** Makes a 6-digit code for the number and keeps it; no SMS leaves this machine (AppServers.lastOtp reads it). */
    private static void sendOtp(HttpExchange exchange) throws Exception {
        String phone = phone(Http.body(exchange));
        if (phone == null || phone.replace("+", "").length() < 6) {
            Http.reply(exchange, 400, Map.of("success", false, "message", "Invalid phone number"));
            return;
        }
        OTPS.put(phone, String.format("%06d", RANDOM.nextInt(1_000_000)));
        Http.reply(exchange, 200, Map.of("success", true, "message", "OTP sent"));
    }

    /** Right code: 200 and the code is used up; wrong or no code: 400. */
    private static void verifyOtp(HttpExchange exchange) throws Exception {
        JsonObject request = Http.body(exchange);
        String phone = phone(request), code = Http.string(request, "otp", "code");
        boolean ok = phone != null && code != null && OTPS.remove(phone, code.trim());
        Http.reply(exchange, ok ? 200 : 400, Map.of("success", ok, "message", ok ? "OTP verified" : "Invalid OTP"));
    }
}
