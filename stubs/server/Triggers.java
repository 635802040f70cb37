// Stands in for the app's backend triggers on Firestore (the server code that keeps the documents the app reads and doesn't write): run after each write to the Firestore stand-in.
package server;

import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.LinkedHashMap;
import java.util.Map;

final class Triggers {
    private Triggers() {
    }

    static void start() {
        FirebaseFirestore.triggers = Triggers::written;
    }

    private static void written(String path, Map<String, Object> fields) {
        String[] at = path.split("/");
        if (fields == null) return;
        if (at[0].equals("users")) advisor(at[1], fields);
        if (at[0].equals("transactions")) purchase(at[1]);
    }

    /** A write to an advisor's users document: the fields it wrote, as stored, go to the public agents document. */
    private static void advisor(String id, Map<String, Object> fields) {
        DocumentSnapshot user = Http.doc("users", id), agent = Http.doc("agents", id);
        if (user == null || !"agent".equals(user.get("type"))) return;
        Map<String, Object> copy = agent == null ? new LinkedHashMap<>() : agent.getData();
        for (String field : fields.keySet()) copy.put(field.split("\\.")[0], user.get(field.split("\\.")[0]));
        Http.db().collection("agents").document(id).set(copy);
    }

    /** A purchase the app recorded (gift campaigns carry no order): a row of the buyer's transaction history. */
    private static void purchase(String id) {
        DocumentSnapshot purchase = Http.doc("transactions", id);
        if (purchase == null || "N/A".equals(purchase.get("orderId"))) return;
        DocumentReference row = Http.db().collection("transaction_history").document();
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("id", row.getId());
        fields.put("userId", purchase.get("uid"));
        fields.put("credits", purchase.get("price"));
        fields.put("orderId", purchase.get("orderId"));
        fields.put("timestamp", purchase.get("timestamp"));
        fields.put("spending", false);
        row.set(fields);
    }
}
