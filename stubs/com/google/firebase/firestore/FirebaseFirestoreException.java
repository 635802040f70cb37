// Stands in for Cloud Firestore (not served here): an in-memory replacement.
package com.google.firebase.firestore;

public class FirebaseFirestoreException extends Exception {
    FirebaseFirestoreException(String message) {
        super(message);
    }
}
