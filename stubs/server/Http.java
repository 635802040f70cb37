// Plumbing shared by the stand-ins for the app's own servers: local HTTP servers, JSON replies, query strings, and reads of the Firestore stand-in in place.
package server;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

final class Http {
    static final Gson GSON = new Gson();

    interface Route {
        void handle(HttpExchange exchange) throws Exception;
    }

    /** Binds a server to a free port of 127.0.0.1 with one context per route; a failing route answers 500 with its message. */
    static HttpServer start(HttpServer server, Map<String, Route> routes) throws IOException {
        if (server == null) server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        for (Map.Entry<String, Route> route : routes.entrySet()) {
            server.createContext(route.getKey(), exchange -> {
                try {
                    route.getValue().handle(exchange);
                } catch (Exception e) {
                    reply(exchange, 500, Map.of("message", String.valueOf(e)));
                } finally {
                    exchange.close();
                }
            });
        }
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "app-server");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
        return server;
    }

    static String url(HttpServer server) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (pair.isEmpty()) continue;
            map.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return map;
    }

    static Map<String, String> query(HttpExchange exchange) {
        return query(exchange.getRequestURI().getRawQuery());
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    static JsonObject body(HttpExchange exchange) throws IOException {
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonElement json = text.isBlank() ? null : JsonParser.parseString(text);
        return json != null && json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
    }

    static String string(JsonObject json, String... keys) {
        for (String key : keys) {
            JsonElement value = json.get(key);
            if (value != null && !value.isJsonNull()) return value.getAsString();
        }
        return null;
    }

    static void reply(HttpExchange exchange, int code, Object body) throws IOException {
        send(exchange, code, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static FirebaseFirestore db() {
        return FirebaseFirestore.getInstance();
    }

    /** Runs a query of the Firestore stand-in on this thread (its get() answers on the main looper, which a server thread can't wait for). */
    @SuppressWarnings("unchecked")
    static List<DocumentSnapshot> run(Query query) {
        try {
            Method run = Query.class.getDeclaredMethod("run");
            run.setAccessible(true);
            return ((QuerySnapshot) run.invoke(query)).getDocuments();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The document, or null when it doesn't exist. */
    static DocumentSnapshot doc(String collection, String id) {
        for (DocumentSnapshot doc : run(db().collection(collection))) {
            if (doc.getId().equals(id)) return doc;
        }
        return null;
    }

    static double number(Object value) {
        if (value instanceof Number) return ((Number) value).doubleValue();
        try {
            return value == null ? 0 : Double.parseDouble(value.toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
