// Stand-in for Firebase Realtime Database (com.google.firebase:firebase-database): a location in the in-memory tree.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;

import java.util.Map;

public class DatabaseReference extends Query {

    DatabaseReference(String path) {
        super(path, null, null, 0);
    }

    public DatabaseReference child(String path) {
        // Does no path validation, unlike Firebase, which throws DatabaseException on keys with
        // characters such as # $ [ ].
        return new DatabaseReference(FirebaseDatabase.join(this.path, path));
    }

    /** A child with a new time-ordered unique key. */
    public DatabaseReference push() {
        return child(FirebaseDatabase.pushKey());
    }

    public String getKey() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    public Task<Void> setValue(Object value) {
        FirebaseDatabase.write(path, value);
        return FirebaseDatabase.completed();
    }

    public void setValue(Object value, CompletionListener listener) {
        FirebaseDatabase.write(path, value);
        FirebaseDatabase.post(() -> listener.onComplete(null, this));
    }

    public Task<Void> updateChildren(Map<String, Object> values) {
        FirebaseDatabase.update(path, values);
        return FirebaseDatabase.completed();
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }

    public OnDisconnect onDisconnect() {
        return new OnDisconnect(path);
    }

    public interface CompletionListener {
        void onComplete(DatabaseError error, DatabaseReference ref);
    }
}
