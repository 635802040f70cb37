// Stands in for Cloud Firestore (not served here): an in-memory replacement.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.firebase.Timestamp;
import com.google.firebase.firestore.util.CustomClassMapper;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** An immutable query over one collection, evaluated over the stored documents with Firestore's value order. */
public class Query {
    public enum Direction { ASCENDING, DESCENDING }

    private static final String EQ = "==", LT = "<", GT = ">", ANY = "array-contains-any";

    private static final class Filter {
        final String field, op;
        final Object value;

        Filter(String field, String op, Object value) {
            this.field = field;
            this.op = op;
            this.value = value;
        }
    }

    final FirebaseFirestore firestore;
    final String collection;
    private final List<Filter> filters;
    private final List<String> orderFields;
    private final List<Direction> orderDirections;
    private final long limit;
    private final DocumentSnapshot startAfter;

    Query(FirebaseFirestore firestore, String collection) {
        this(firestore, collection, new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), -1, null);
    }

    private Query(FirebaseFirestore firestore, String collection, List<Filter> filters, List<String> orderFields,
                  List<Direction> orderDirections, long limit, DocumentSnapshot startAfter) {
        this.firestore = firestore;
        this.collection = collection;
        this.filters = filters;
        this.orderFields = orderFields;
        this.orderDirections = orderDirections;
        this.limit = limit;
        this.startAfter = startAfter;
    }

    private Query where(String field, String op, Object value) {
        List<Filter> f = new ArrayList<>(filters);
        f.add(new Filter(field, op, CustomClassMapper.convertToPlainJavaTypes(value)));
        return new Query(firestore, collection, f, orderFields, orderDirections, limit, startAfter);
    }

    public Query whereEqualTo(String field, Object value) {
        return where(field, EQ, value);
    }

    public Query whereLessThan(String field, Object value) {
        return where(field, LT, value);
    }

    public Query whereGreaterThan(String field, Object value) {
        return where(field, GT, value);
    }

    public Query whereArrayContainsAny(String field, List<?> values) {
        return where(field, ANY, values);
    }

    public Query orderBy(String field, Direction direction) {
        List<String> f = new ArrayList<>(orderFields);
        List<Direction> d = new ArrayList<>(orderDirections);
        f.add(field);
        d.add(direction);
        return new Query(firestore, collection, filters, f, d, limit, startAfter);
    }

    /**
     * Any value is accepted here: 0 yields an empty result and a negative value means no limit,
     * whereas Firestore throws IllegalArgumentException for a limit that is not positive.
     */
    public Query limit(long limit) {
        return new Query(firestore, collection, filters, orderFields, orderDirections, limit, startAfter);
    }

    /**
     * Accepts a snapshot of a missing document, matching no fields, whereas Firestore throws
     * IllegalArgumentException for a snapshot of a document that does not exist.
     */
    public Query startAfter(DocumentSnapshot snapshot) {
        return new Query(firestore, collection, filters, orderFields, orderDirections, limit, snapshot);
    }

    public Task<QuerySnapshot> get() {
        return firestore.read(this::run);
    }

    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        return firestore.listen(this::run, QuerySnapshot::key, listener);
    }

    private QuerySnapshot run() {
        List<String> fields = new ArrayList<>(orderFields);
        List<Direction> directions = new ArrayList<>(orderDirections);
        if (fields.isEmpty()) {
            for (Filter f : filters) {
                if (f.op.equals(LT) || f.op.equals(GT)) {
                    fields.add(f.field);
                    directions.add(Direction.ASCENDING);
                    break;
                }
            }
        }
        boolean lastDescending = !directions.isEmpty() && directions.get(directions.size() - 1) == Direction.DESCENDING;
        Comparator<DocumentSnapshot> order = (a, b) -> {
            for (int i = 0; i < fields.size(); i++) {
                int c = compare(DocumentSnapshot.field(a.data, fields.get(i)), DocumentSnapshot.field(b.data, fields.get(i)));
                if (c != 0) return directions.get(i) == Direction.DESCENDING ? -c : c;
            }
            int c = a.getId().compareTo(b.getId());
            return lastDescending ? -c : c;
        };
        List<DocumentSnapshot> result = new ArrayList<>();
        for (DocumentSnapshot doc : firestore.snapshots(collection)) {
            if (matches(doc, fields) && (startAfter == null || order.compare(doc, startAfter) > 0)) result.add(doc);
        }
        result.sort(order);
        if (limit >= 0 && result.size() > limit) result = new ArrayList<>(result.subList(0, (int) limit));
        return new QuerySnapshot(result);
    }

    private boolean matches(DocumentSnapshot doc, List<String> orderedFields) {
        for (String field : orderedFields) {
            if (DocumentSnapshot.field(doc.data, field) == DocumentSnapshot.MISSING) return false;
        }
        for (Filter f : filters) {
            Object value = DocumentSnapshot.field(doc.data, f.field);
            if (value == DocumentSnapshot.MISSING) return false;
            boolean ok;
            switch (f.op) {
                case EQ:
                    ok = same(value, f.value);
                    break;
                case LT:
                    ok = rank(value) == rank(f.value) && compare(value, f.value) < 0;
                    break;
                case GT:
                    ok = rank(value) == rank(f.value) && compare(value, f.value) > 0;
                    break;
                default:
                    ok = false;
                    if (value instanceof List) {
                        for (Object item : (List<?>) value) {
                            for (Object wanted : (List<?>) f.value) ok |= same(item, wanted);
                        }
                    }
            }
            if (!ok) return false;
        }
        return true;
    }

    private static boolean same(Object a, Object b) {
        return rank(a) == rank(b) && compare(a, b) == 0;
    }

    /** Firestore's order of value types: null, booleans, numbers, timestamps, strings, references, arrays, maps. */
    private static int rank(Object v) {
        if (v == null || v == DocumentSnapshot.MISSING) return 0;
        if (v instanceof Boolean) return 1;
        if (v instanceof Number) return 2;
        if (v instanceof Timestamp || v instanceof Date) return 3;
        if (v instanceof String) return 4;
        if (v instanceof List) return 7;
        if (v instanceof Map) return 8;
        return 5;
    }

    private static int compare(Object a, Object b) {
        int c = Integer.compare(rank(a), rank(b));
        if (c != 0) return c;
        switch (rank(a)) {
            case 1:
                return Boolean.compare((Boolean) a, (Boolean) b);
            case 2:
                if (integral(a) && integral(b)) return Long.compare(((Number) a).longValue(), ((Number) b).longValue());
                // Double.compare puts NaN after every other number, whereas Firestore sorts NaN
                // before all other numbers.
                return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
            case 3:
                return timestamp(a).compareTo(timestamp(b));
            case 4:
                // This compares UTF-16 code units, whereas Firestore orders strings by their UTF-8
                // bytes, so the order can differ for characters outside the Basic Multilingual
                // Plane.
                return ((String) a).compareTo((String) b);
            case 7:
                return compareLists((List<?>) a, (List<?>) b);
            case 8:
                TreeMap<Object, Object> ma = new TreeMap<>((Map<?, ?>) a), mb = new TreeMap<>((Map<?, ?>) b);
                Iterator<Map.Entry<Object, Object>> ia = ma.entrySet().iterator(), ib = mb.entrySet().iterator();
                while (ia.hasNext() && ib.hasNext()) {
                    Map.Entry<Object, Object> ea = ia.next(), eb = ib.next();
                    c = ((String) ea.getKey()).compareTo((String) eb.getKey());
                    if (c == 0) c = compare(ea.getValue(), eb.getValue());
                    if (c != 0) return c;
                }
                return Boolean.compare(ia.hasNext(), ib.hasNext());
            // Every value of rank 5, such as two document references, compares as equal here,
            // whereas Firestore orders references by path.
            default:
                return 0;
        }
    }

    private static int compareLists(List<?> a, List<?> b) {
        for (int i = 0; i < a.size() && i < b.size(); i++) {
            int c = compare(a.get(i), b.get(i));
            if (c != 0) return c;
        }
        return Integer.compare(a.size(), b.size());
    }

    private static boolean integral(Object n) {
        return n instanceof Long || n instanceof Integer || n instanceof Short || n instanceof Byte;
    }

    private static Timestamp timestamp(Object v) {
        return v instanceof Date ? new Timestamp((Date) v) : (Timestamp) v;
    }
}
