// Stands in for Cloud Firestore (not served here): an in-memory replacement.
package com.google.firebase.firestore;

/** Write sentinels, resolved against the stored value when a write is applied. */
public final class FieldValue {
    final Number increment; // null for the server timestamp

    private FieldValue(Number increment) {
        this.increment = increment;
    }

    public static FieldValue serverTimestamp() {
        return new FieldValue(null);
    }

    public static FieldValue increment(long l) {
        return new FieldValue(l);
    }

    public static FieldValue increment(double d) {
        return new FieldValue(d);
    }
}
