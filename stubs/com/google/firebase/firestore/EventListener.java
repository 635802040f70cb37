// Stands in for Cloud Firestore (not served here): an in-memory replacement.
package com.google.firebase.firestore;

public interface EventListener<T> {
    void onEvent(T value, FirebaseFirestoreException error);
}
