// Stands in for Cloud Firestore (not served here): an in-memory replacement.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.Timestamp;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

/** One process-wide store: collection name -> document id -> fields. Results are delivered on the main looper. */
public class FirebaseFirestore {
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();
    static Executor executor = r -> new Handler(Looper.getMainLooper()).post(r);
    /** The backend's triggers (stubs/server), told of each applied write: "collection/id" and the fields written, null for a delete. */
    public static BiConsumer<String, Map<String, Object>> triggers;

    private final Map<String, TreeMap<String, Map<String, Object>>> collections = new HashMap<>();
    private final List<Watch<?>> watches = new CopyOnWriteArrayList<>();

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public CollectionReference collection(String path) {
        return new CollectionReference(this, path);
    }

    public WriteBatch batch() {
        return new WriteBatch(this);
    }

    /** Loads {"collection": {"docId": {fields...}}}; {"_seconds": s, "_nanoseconds": n} becomes a Timestamp. */
    @SuppressWarnings("unchecked")
    public static void loadSampleData(String json) {
        JsonObject root = JsonParser.parseString(json).getAsJsonObject();
        synchronized (INSTANCE) {
            for (Map.Entry<String, JsonElement> col : root.entrySet()) {
                TreeMap<String, Map<String, Object>> docs = INSTANCE.collections.computeIfAbsent(col.getKey(), k -> new TreeMap<>());
                for (Map.Entry<String, JsonElement> doc : col.getValue().getAsJsonObject().entrySet()) {
                    docs.put(doc.getKey(), (Map<String, Object>) fromJson(doc.getValue()));
                }
            }
        }
        INSTANCE.notifyWatches();
    }

    /** Drops all documents and all snapshot listeners. */
    public static void clearData() {
        synchronized (INSTANCE) {
            INSTANCE.collections.clear();
        }
        for (Watch<?> w : INSTANCE.watches) w.removed = true;
        INSTANCE.watches.clear();
    }

    private static Object fromJson(JsonElement e) {
        if (e.isJsonNull()) return null;
        if (e.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            for (JsonElement item : e.getAsJsonArray()) list.add(fromJson(item));
            return list;
        }
        if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("_seconds") && o.size() <= 2 && (o.size() == 1 || o.has("_nanoseconds"))) {
                return new Timestamp(o.get("_seconds").getAsLong(), o.has("_nanoseconds") ? o.get("_nanoseconds").getAsInt() : 0);
            }
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> f : o.entrySet()) map.put(f.getKey(), fromJson(f.getValue()));
            return map;
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isBoolean()) return p.getAsBoolean();
        if (p.isString()) return p.getAsString();
        String s = p.getAsString();
        if (!s.contains(".") && !s.contains("e") && !s.contains("E")) {
            try {
                return Long.parseLong(s);
            } catch (NumberFormatException ignored) {
            }
        }
        return p.getAsDouble();
    }

    // ---- reads ----

    synchronized DocumentSnapshot snapshot(DocumentReference ref) {
        TreeMap<String, Map<String, Object>> docs = collections.get(ref.collection);
        Map<String, Object> data = docs == null ? null : docs.get(ref.getId());
        return new DocumentSnapshot(ref, data == null ? null : copyMap(data));
    }

    synchronized List<DocumentSnapshot> snapshots(String collection) {
        List<DocumentSnapshot> list = new ArrayList<>();
        TreeMap<String, Map<String, Object>> docs = collections.get(collection);
        if (docs != null) {
            for (Map.Entry<String, Map<String, Object>> e : docs.entrySet()) {
                list.add(new DocumentSnapshot(new DocumentReference(this, collection, e.getKey()), copyMap(e.getValue())));
            }
        }
        return list;
    }

    <T> Task<T> read(Supplier<T> reader) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        executor.execute(() -> source.setResult(reader.get()));
        return source.getTask();
    }

    <T> ListenerRegistration listen(Supplier<T> reader, Function<T, Object> key, EventListener<T> listener) {
        Watch<T> watch = new Watch<>(reader, key, listener);
        watches.add(watch);
        executor.execute(watch::check);
        return () -> {
            watch.removed = true;
            watches.remove(watch);
        };
    }

    private void notifyWatches() {
        executor.execute(() -> {
            for (Watch<?> w : watches) w.check();
        });
    }

    private static final class Watch<T> {
        final Supplier<T> reader;
        final Function<T, Object> key;
        final EventListener<T> listener;
        boolean fired, removed;
        Object last;

        Watch(Supplier<T> reader, Function<T, Object> key, EventListener<T> listener) {
            this.reader = reader;
            this.key = key;
            this.listener = listener;
        }

        void check() {
            if (removed) return;
            T snapshot = reader.get();
            Object k = key.apply(snapshot);
            if (fired && k.equals(last)) return;
            fired = true;
            last = k;
            // The error argument is always null in this stub; Firestore can deliver an error such
            // as PERMISSION_DENIED, after which that listener gets no further events.
            listener.onEvent(snapshot, null);
        }
    }

    // ---- writes ----

    /** Applies the writes at once, all or none; listeners and the returned task follow on the main looper. */
    Task<Void> commit(List<WriteBatch.Write> writes) {
        FirebaseFirestoreException error = null;
        synchronized (this) {
            for (WriteBatch.Write w : writes) {
                // No security rules are evaluated here, so the only failure a commit can have is
                // an update of a missing document; Firestore can also reject writes, for example
                // with PERMISSION_DENIED.
                if (w.kind == WriteBatch.UPDATE && !snapshot(w.ref).exists()) {
                    error = new FirebaseFirestoreException("NOT_FOUND: No document to update: " + w.ref.collection + "/" + w.ref.getId());
                    break;
                }
            }
            if (error == null) for (WriteBatch.Write w : writes) apply(w);
        }
        if (error == null) notifyWatches();
        if (error == null && triggers != null) for (WriteBatch.Write w : writes) triggers.accept(w.ref.collection + "/" + w.ref.getId(), w.data);
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        FirebaseFirestoreException failure = error;
        executor.execute(() -> {
            if (failure == null) source.setResult(null);
            else source.setException(failure);
        });
        return source.getTask();
    }

    @SuppressWarnings("unchecked")
    private void apply(WriteBatch.Write w) {
        TreeMap<String, Map<String, Object>> docs = collections.computeIfAbsent(w.ref.collection, k -> new TreeMap<>());
        String id = w.ref.getId();
        if (w.kind == WriteBatch.DELETE) {
            docs.remove(id);
        } else if (w.kind == WriteBatch.SET) {
            docs.put(id, (Map<String, Object>) resolve(w.data, null));
        } else {
            Map<String, Object> doc = copyMap(docs.get(id));
            for (Map.Entry<String, Object> e : w.data.entrySet()) {
                String[] parts = e.getKey().split("\\.");
                Map<String, Object> m = doc;
                for (int i = 0; i < parts.length - 1; i++) {
                    Object sub = m.get(parts[i]);
                    if (!(sub instanceof Map)) m.put(parts[i], sub = new LinkedHashMap<String, Object>());
                    m = (Map<String, Object>) sub;
                }
                String last = parts[parts.length - 1];
                m.put(last, resolve(e.getValue(), m.get(last)));
            }
            docs.put(id, doc);
        }
    }

    /** Replaces FieldValue sentinels: server time, or the old number plus the increment. */
    private static Object resolve(Object value, Object old) {
        if (value instanceof FieldValue) {
            Number inc = ((FieldValue) value).increment;
            // Uses the device clock at the moment the write is applied in this stub, whereas
            // Firestore stores the server's own commit time.
            if (inc == null) return new Timestamp(new Date());
            if (!(old instanceof Number)) return inc;
            if (old instanceof Long && inc instanceof Long) return (Long) old + (Long) inc;
            return ((Number) old).doubleValue() + inc.doubleValue();
        }
        if (value instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                Object sub = old instanceof Map ? ((Map<?, ?>) old).get(e.getKey()) : null;
                out.put((String) e.getKey(), resolve(e.getValue(), sub));
            }
            return out;
        }
        if (value instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object item : (List<?>) value) out.add(resolve(item, null));
            return out;
        }
        return value;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> copyMap(Map<String, Object> map) {
        return map == null ? new LinkedHashMap<>() : (Map<String, Object>) copy(map);
    }

    static Object copy(Object value) {
        if (value instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) out.put((String) e.getKey(), copy(e.getValue()));
            return out;
        }
        if (value instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object item : (List<?>) value) out.add(copy(item));
            return out;
        }
        return value;
    }
}
