// Stands in for Cloud Firestore (not served here): an in-memory replacement.
package com.google.firebase.firestore;

import com.google.firebase.firestore.util.CustomClassMapper;

import java.util.Arrays;
import java.util.Map;

public class DocumentSnapshot {
    static final Object MISSING = new Object();

    private final DocumentReference reference;
    final Map<String, Object> data; // null when the document does not exist

    DocumentSnapshot(DocumentReference reference, Map<String, Object> data) {
        this.reference = reference;
        this.data = data;
    }

    public String getId() {
        return reference.getId();
    }

    public DocumentReference getReference() {
        return reference;
    }

    public boolean exists() {
        return data != null;
    }

    public Map<String, Object> getData() {
        return data == null ? null : FirebaseFirestore.copyMap(data);
    }

    public Object get(String field) {
        Object value = field(data, field);
        return value == MISSING ? null : FirebaseFirestore.copy(value);
    }

    public <T> T toObject(Class<T> valueType) {
        return data == null ? null : CustomClassMapper.convertToCustomClass(data, valueType);
    }

    /** The value at a dotted field path, or MISSING. */
    static Object field(Map<String, Object> data, String path) {
        Object value = data;
        // Paths such as "a..b" or "a." are not rejected here ("a." reads field a); Firestore
        // throws IllegalArgumentException for empty path segments.
        for (String part : path.split("\\.")) {
            if (!(value instanceof Map) || !((Map<?, ?>) value).containsKey(part)) return MISSING;
            value = ((Map<?, ?>) value).get(part);
        }
        return value;
    }

    Object key() {
        return Arrays.asList(reference.collection, getId(), data);
    }
}
