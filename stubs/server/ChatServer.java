// Stands in for the app's chat-transaction API (RetrofitSocketClient: transcation/chat/start, end, just_end, new_chat_register): a local HTTP server charging wallets of the Firestore stand-in.
package server;

import android.os.SystemClock;

import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A running chat is Firestore node_chat_started/chat_id (user_id, agent_id, chat_register_id, started_at, message counts);
 * each stretch of it billed on its own is a chatRegister document. Wallet amounts are seconds: a chat second costs
 * one second of the gifted refund_minutes (with is_refund), else of freeMinutes, else the advisor's price in minutes.
 */
final class ChatServer {
    private static final String NODES = "node_chat_started", REGISTERS = "chatRegister";

    static HttpServer start() throws Exception {
        Map<String, Http.Route> routes = new HashMap<>();
        routes.put("/transcation/chat/start", ChatServer::startChat);
        routes.put("/transcation/chat/new_chat_register", ChatServer::newRegister);
        routes.put("/transcation/chat/end", exchange -> endChat(exchange, false));
        routes.put("/transcation/chat/just_end", exchange -> endChat(exchange, true));
        return Http.start(null, routes);
    }

    /** The app's clock (the host's), which the chat timer runs on. */
    private static long now() {
        return SystemClock.elapsedRealtime();
    }

    private static synchronized void startChat(HttpExchange exchange) throws Exception {
        JsonObject request = Http.body(exchange);
        String userId = Http.string(request, "user_id"), agentId = Http.string(request, "agent_id"), chatId = Http.string(request, "chat_id");
        if (userId == null || agentId == null || chatId == null || chatId.isEmpty()) {
            Http.reply(exchange, 400, Map.of("message", "user_id, agent_id and chat_id are required"));
            return;
        }
        DocumentSnapshot wallet = Http.doc("wallet", userId);
        if (wallet == null) {
            Http.reply(exchange, 404, Map.of("message", "Wallet not found"));
            return;
        }
        DocumentSnapshot node = Http.doc(NODES, chatId);
        if (node == null) {
            boolean refund = request.has("is_refund") && request.get("is_refund").getAsBoolean();
            DocumentSnapshot gift = refund ? refund(userId, agentId) : null;
            int free = Http.number(wallet.get("freeMinutes")) + (gift == null ? 0 : Http.number(gift.get("minutes"))) > 0 ? 1 : 0;
            Map<String, Object> fields = new LinkedHashMap<>();
            fields.put("user_id", userId);
            fields.put("agent_id", agentId);
            fields.put("chat_id", chatId);
            fields.put("chat_register_id", register(userId, agentId, chatId, refund, free));
            fields.put("is_refund", refund);
            fields.put("is_free_minutes", free);
            fields.put("started_at", now());
            fields.put("user_message_count", 0);
            fields.put("agent_message_count", 0);
            fields.put("timestamp", System.currentTimeMillis());
            Http.db().collection(NODES).document(chatId).set(fields);
            node = Http.doc(NODES, chatId);
        }
        Http.reply(exchange, 200, started(node, "Chat started"));
    }

    /** The free stretch ended after paid_seconds: it is billed, and the chat goes on under a new register, paid. */
    private static synchronized void newRegister(HttpExchange exchange) throws Exception {
        Map<String, String> q = Http.query(exchange);
        DocumentSnapshot node = q.get("chat_id") == null ? null : Http.doc(NODES, q.get("chat_id"));
        if (node == null) {
            Http.reply(exchange, 404, Map.of("message", "Chat not started"));
            return;
        }
        settle(node, (long) Http.number(q.get("paid_seconds")), true, "free_minutes_end");
        Map<String, Object> update = new HashMap<>();
        update.put("chat_register_id", register((String) node.get("user_id"), (String) node.get("agent_id"), node.getId(),
                Boolean.TRUE.equals(node.get("is_refund")), 0));
        update.put("is_free_minutes", 0);
        update.put("started_at", now());
        node.getReference().update(update);
        Http.reply(exchange, 200, started(Http.doc(NODES, node.getId()), "Chat registered"));
    }

    /** end bills the seconds since the register began when transaction is true; just_end closes without billing. */
    private static synchronized void endChat(HttpExchange exchange, boolean justEnd) throws Exception {
        Map<String, String> q = Http.query(exchange);
        String chatId = q.get("chat_id");
        DocumentSnapshot node = chatId == null ? null : Http.doc(NODES, chatId);
        Map<String, Object> data;
        if (node != null) {
            long seconds = (now() - (long) Http.number(node.get("started_at"))) / 1000;
            data = settle(node, seconds, !justEnd && Boolean.parseBoolean(q.get("transaction")), justEnd ? "just_end" : q.get("close_user_type"));
            node.getReference().delete();
        } else {
            DocumentSnapshot last = null;
            for (DocumentSnapshot r : Http.run(Http.db().collection(REGISTERS).whereEqualTo("chat_id", chatId))) {
                if (last == null || Http.number(r.get("timestamp")) >= Http.number(last.get("timestamp"))) last = r;
            }
            if (last == null) {
                Http.reply(exchange, 404, Map.of("message", "Chat not started"));
                return;
            }
            data = new LinkedHashMap<>(last.getData());
            data.put("chat_register_id", last.getId());
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("message", node == null ? "Chat already ended" : "Chat ended");
        if (justEnd) {
            reply.put("node_chat_started_id", chatId);
            reply.put("chat_register_id", data.get("chat_register_id"));
        } else {
            reply.put("data", data);
        }
        Http.reply(exchange, 200, reply);
    }

    private static Map<String, Object> started(DocumentSnapshot node, String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("message", message);
        reply.put("node_chat_started_id", node.getId());
        reply.put("chat_register_id", node.get("chat_register_id"));
        reply.put("is_free_minutes", (int) Http.number(node.get("is_free_minutes")));
        return reply;
    }

    private static String register(String userId, String agentId, String chatId, boolean refund, int free) {
        DocumentSnapshot agent = agent(agentId);
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("chat_id", chatId);
        fields.put("user_id", userId);
        fields.put("agent_id", agentId);
        fields.put("agent_name", agent == null ? null : agent.get("name"));
        fields.put("agent_price", agent == null ? 0 : Math.max(0, Http.number(agent.get("price"))));
        fields.put("is_refund", refund);
        fields.put("is_free_minutes", free);
        fields.put("status", "started");
        fields.put("timestamp", System.currentTimeMillis());
        DocumentReference ref = Http.db().collection(REGISTERS).document();
        ref.set(fields);
        return ref.getId();
    }

    private static DocumentSnapshot agent(String agentId) {
        DocumentSnapshot user = Http.doc("users", agentId);
        return user != null ? user : Http.doc("agents", agentId);
    }

    private static DocumentSnapshot refund(String userId, String agentId) {
        List<DocumentSnapshot> gifts = Http.run(Http.db().collection("refund_minutes").whereEqualTo("userId", userId).whereEqualTo("agentId", agentId));
        return gifts.isEmpty() ? null : gifts.get(0);
    }

    /** Closes the node's current register after seconds; when billing, takes them from the gift, then free, then paid seconds. */
    private static Map<String, Object> settle(DocumentSnapshot node, long seconds, boolean bill, String closedBy) {
        String userId = (String) node.get("user_id"), agentId = (String) node.get("agent_id");
        String registerId = (String) node.get("chat_register_id");
        DocumentSnapshot register = Http.doc(REGISTERS, registerId);
        double price = register == null ? 0 : Http.number(register.get("agent_price"));
        long gifted = 0, free = 0, paid = 0, cost = 0;
        if (bill) {
            long left = Math.max(0, seconds);
            DocumentSnapshot gift = Boolean.TRUE.equals(node.get("is_refund")) ? refund(userId, agentId) : null;
            if (gift != null) {
                gifted = Math.min(left, Math.max(0, (long) Http.number(gift.get("minutes"))));
                left -= gifted;
                gift.getReference().update("minutes", (long) Http.number(gift.get("minutes")) - gifted);
            }
            DocumentSnapshot wallet = Http.doc("wallet", userId);
            double freeLeft = wallet == null ? 0 : Http.number(wallet.get("freeMinutes"));
            double minutes = wallet == null ? 0 : Http.number(wallet.get("minutes"));
            free = Math.min(left, Math.max(0, (long) freeLeft));
            paid = left - free;
            cost = Math.round(paid * price);
            if (wallet != null) {
                wallet.getReference().update("freeMinutes", (long) freeLeft - free, "minutes", Math.max(0, Math.round(minutes) - cost));
            }
            if (paid > 0) {
                Map<String, Object> spending = new LinkedHashMap<>();
                spending.put("uid", userId);
                spending.put("userId", userId);
                spending.put("agentId", agentId);
                spending.put("agentName", register == null ? null : register.get("agent_name"));
                spending.put("agentPrice", String.valueOf(price));
                spending.put("seconds", paid);
                spending.put("spending", true);
                spending.put("orderId", registerId);
                spending.put("timestamp", System.currentTimeMillis());
                Http.db().collection("transaction_history").document().set(spending);
            }
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("status", "ended");
        result.put("seconds", Math.max(0, seconds));
        result.put("refund_seconds", gifted);
        result.put("free_seconds", free);
        result.put("paid_seconds", paid);
        result.put("charged", cost);
        result.put("closed_by", closedBy);
        result.put("ended_at", System.currentTimeMillis());
        if (register != null) register.getReference().update(result);
        result.put("chat_register_id", registerId);
        return result;
    }
}
