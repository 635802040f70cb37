// Stand-in for Firebase Realtime Database (com.google.firebase:firebase-database): an in-memory JSON tree on this device with live listeners.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.firestore.util.CustomClassMapper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.TreeMap;

public class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final Random RANDOM = new Random();
    // Keys that are 32-bit integers sort first, numerically; the others sort as strings.
    static final Comparator<String> KEYS = (a, b) -> {
        Integer x = asIndex(a), y = asIndex(b);
        if (x != null && y != null) return x.compareTo(y);
        return x != null ? -1 : y != null ? 1 : a.compareTo(b);
    };

    // The tree is copied along the written path on every write, so snapshots keep the old nodes.
    private static TreeMap<String, Object> root = new TreeMap<>(KEYS);
    private static boolean connected = true;
    private static final List<Registration> registrations = new ArrayList<>();
    private static final List<Object[]> disconnectWrites = new ArrayList<>();
    private static long lastPushTime;
    private static final int[] lastPushRandom = new int[12];

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference("");
    }

    public DatabaseReference getReference(String path) {
        // Paths are not validated here either, unlike Firebase, which throws DatabaseException for
        // keys with characters such as # $ [ ].
        return new DatabaseReference(join("", path));
    }

    /** Drops this client's connection: the queued onDisconnect writes run and .info/connected turns false. */
    public void goOffline() {
        synchronized (FirebaseDatabase.class) {
            // Queued writes run only when goOffline is called; Firebase's server also runs them
            // whenever the client's connection drops, such as when the app process dies.
            for (Object[] write : disconnectWrites) set((String) write[0], write[1]);
            disconnectWrites.clear();
            // Only clearAll sets this back to true, as there is no goOnline here, unlike Firebase.
            connected = false;
            changed(".info/connected");
        }
    }

    /** Removes all data, listeners and onDisconnect writes (for tests). */
    public static synchronized void clearAll() {
        root = new TreeMap<>(KEYS);
        registrations.clear();
        disconnectWrites.clear();
        connected = true;
    }

    /** Replaces the whole tree with the given JSON document. */
    public static synchronized void loadJson(String json) {
        try {
            set("", fromJson(new JSONTokener(json).nextValue()));
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static Object fromJson(Object json) throws Exception {
        if (json instanceof JSONObject) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Iterator<String> it = ((JSONObject) json).keys(); it.hasNext(); ) {
                String key = it.next();
                map.put(key, fromJson(((JSONObject) json).get(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) list.add(fromJson(((JSONArray) json).get(i)));
            return list;
        }
        return json == JSONObject.NULL ? null : json;
    }

    // ---- shared engine for DatabaseReference, Query, OnDisconnect and DataSnapshot ----

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    static Task<Void> completed() {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        post(() -> source.setResult(null));
        return source.getTask();
    }

    static String join(String path, String child) {
        StringBuilder out = new StringBuilder(path);
        for (String segment : child.split("/")) {
            if (segment.isEmpty()) continue;
            if (out.length() > 0) out.append('/');
            out.append(segment);
        }
        return out.toString();
    }

    static synchronized void write(String path, Object value) {
        set(path, CustomClassMapper.convertToPlainJavaTypes(value));
    }

    static synchronized void update(String path, Map<String, Object> values) {
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            String target = join(path, entry.getKey());
            root = asRoot(put(root, target.isEmpty() ? new String[0] : target.split("/"), 0,
                    normalize(CustomClassMapper.convertToPlainJavaTypes(entry.getValue()))));
        }
        changed(path);
    }

    static synchronized void onDisconnect(String path, Object value) {
        disconnectWrites.add(new Object[]{path, CustomClassMapper.convertToPlainJavaTypes(value)});
    }

    private static void set(String path, Object plainValue) {
        root = asRoot(put(root, path.isEmpty() ? new String[0] : path.split("/"), 0, normalize(plainValue)));
        changed(path);
    }

    @SuppressWarnings("unchecked")
    private static TreeMap<String, Object> asRoot(Object node) {
        return node instanceof TreeMap ? (TreeMap<String, Object>) node : new TreeMap<>(KEYS);
    }

    @SuppressWarnings("unchecked")
    private static Object put(Object node, String[] segments, int i, Object value) {
        if (i == segments.length) return value;
        TreeMap<String, Object> map = new TreeMap<>(KEYS);
        if (node instanceof Map) map.putAll((Map<String, Object>) node);
        Object child = put(map.get(segments[i]), segments, i + 1, value);
        if (child == null) map.remove(segments[i]);
        else map.put(segments[i], child);
        return map.isEmpty() ? null : map;
    }

    // Stored values are Long, Double, Boolean, String or non-empty maps; lists become index-keyed maps.
    private static Object normalize(Object value) {
        if (value instanceof Map) {
            Map<?, ?> in = (Map<?, ?>) value;
            // A server timestamp takes this device's clock, unlike Firebase, whose server supplies
            // its own time.
            if (in.size() == 1 && "timestamp".equals(in.get(".sv"))) return System.currentTimeMillis();
            TreeMap<String, Object> map = new TreeMap<>(KEYS);
            for (Map.Entry<?, ?> entry : in.entrySet()) {
                Object child = normalize(entry.getValue());
                if (child != null) map.put(String.valueOf(entry.getKey()), child);
            }
            return map.isEmpty() ? null : map;
        }
        if (value instanceof List) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (int i = 0; i < ((List<?>) value).size(); i++) map.put(String.valueOf(i), ((List<?>) value).get(i));
            return normalize(map);
        }
        if (value instanceof Float || value instanceof Double) {
            double d = ((Number) value).doubleValue();
            return d == Math.rint(d) && Math.abs(d) < 1e15 ? (Object) (long) d : (Object) d;
        }
        if (value instanceof Number) return ((Number) value).longValue();
        if (value instanceof Character) return value.toString();
        return value;
    }

    static Object child(Object node, String path) {
        if (path.isEmpty()) return node;
        for (String segment : path.split("/")) node = node instanceof Map ? ((Map<?, ?>) node).get(segment) : null;
        return node;
    }

    /** A deep, mutable copy: maps whose keys are mostly the indexes 0..n come back as lists. */
    static Object toPlain(Object node) {
        if (!(node instanceof Map)) return node;
        Map<?, ?> map = (Map<?, ?>) node;
        int max = -1;
        for (Object key : map.keySet()) {
            Integer index = asIndex((String) key);
            max = index == null || index < 0 || max == -2 ? -2 : Math.max(max, index);
        }
        if (max >= 0 && 2 * map.size() > max + 1) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i <= max; i++) list.add(toPlain(map.get(String.valueOf(i))));
            return list;
        }
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<?, ?> entry : map.entrySet()) out.put((String) entry.getKey(), toPlain(entry.getValue()));
        return out;
    }

    private static Integer asIndex(String key) {
        try {
            int value = Integer.parseInt(key);
            return String.valueOf(value).equals(key) ? value : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static synchronized String pushKey() {
        long now = System.currentTimeMillis();
        boolean sameTime = now == lastPushTime;
        lastPushTime = now;
        char[] key = new char[20];
        for (int i = 7; i >= 0; i--, now /= 64) key[i] = PUSH_CHARS.charAt((int) (now % 64));
        if (!sameTime) {
            for (int i = 0; i < 12; i++) lastPushRandom[i] = RANDOM.nextInt(64);
        } else {
            int i = 11;
            while (i >= 0 && lastPushRandom[i] == 63) lastPushRandom[i--] = 0;
            if (i >= 0) lastPushRandom[i]++;
        }
        for (int i = 0; i < 12; i++) key[8 + i] = PUSH_CHARS.charAt(lastPushRandom[i]);
        return new String(key);
    }

    // ---- listeners ----

    private static final class Registration {
        final Query query;
        final Object listener;
        final boolean once;
        Object last;

        Registration(Query query, Object listener, boolean once) {
            this.query = query;
            this.listener = listener;
            this.once = once;
        }
    }

    static synchronized void listen(Query query, Object listener, boolean once) {
        Registration registration = new Registration(query, listener, once);
        if (!once) registrations.add(registration);
        deliver(registration, true);
    }

    static synchronized void unlisten(Query query, Object listener) {
        registrations.removeIf(r -> r.listener == listener && r.query.path.equals(query.path));
    }

    private static synchronized boolean active(Registration registration) {
        return registration.once || registrations.contains(registration);
    }

    private static void changed(String path) {
        for (Registration registration : new ArrayList<>(registrations)) {
            String watched = registration.query.path;
            if (watched.isEmpty() || path.isEmpty() || watched.equals(path)
                    || watched.startsWith(path + "/") || path.startsWith(watched + "/")) {
                deliver(registration, false);
            }
        }
    }

    private static Object view(Query query) {
        Object node = query.path.equals(".info/connected") ? (Object) connected : child(root, query.path);
        if (query.start == null && query.end == null && query.last <= 0) return node;
        if (!(node instanceof TreeMap)) return null;
        @SuppressWarnings("unchecked")
        TreeMap<String, Object> map = new TreeMap<>((TreeMap<String, Object>) node);
        if (query.start != null) map.headMap(query.start, false).clear();
        if (query.end != null) map.tailMap(query.end, false).clear();
        while (query.last > 0 && map.size() > query.last) map.pollFirstEntry();
        return map.isEmpty() ? null : map;
    }

    /**
     * No security rules are checked, so onCancelled is never called here, unlike Firebase, which
     * cancels a listener whose read is denied.
     */
    private static void deliver(Registration registration, boolean initial) {
        Object before = registration.last;
        Object now = view(registration.query);
        registration.last = now;
        if (!initial && Objects.equals(before, now)) return;
        DatabaseReference ref = new DatabaseReference(registration.query.path);
        List<Runnable> events = new ArrayList<>();
        if (registration.listener instanceof ValueEventListener) {
            DataSnapshot snapshot = new DataSnapshot(ref, now);
            events.add(() -> ((ValueEventListener) registration.listener).onDataChange(snapshot));
        } else {
            ChildEventListener listener = (ChildEventListener) registration.listener;
            Map<?, ?> old = before instanceof Map ? (Map<?, ?>) before : new TreeMap<>();
            Map<?, ?> current = now instanceof Map ? (Map<?, ?>) now : new TreeMap<>();
            for (Map.Entry<?, ?> entry : old.entrySet()) {
                if (!current.containsKey(entry.getKey())) {
                    DataSnapshot snapshot = new DataSnapshot(ref.child((String) entry.getKey()), entry.getValue());
                    events.add(() -> listener.onChildRemoved(snapshot));
                }
            }
            String previous = null;
            for (Map.Entry<?, ?> entry : current.entrySet()) {
                String key = (String) entry.getKey(), previousKey = previous;
                DataSnapshot snapshot = new DataSnapshot(ref.child(key), entry.getValue());
                if (!old.containsKey(key)) events.add(() -> listener.onChildAdded(snapshot, previousKey));
                else if (!old.get(key).equals(entry.getValue())) events.add(() -> listener.onChildChanged(snapshot, previousKey));
                previous = key;
            }
        }
        post(() -> {
            for (Runnable event : events) if (active(registration)) event.run();
        });
    }
}
