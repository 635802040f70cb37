// Stand-in for Firebase Realtime Database (com.google.firebase:firebase-database): writes kept until FirebaseDatabase.goOffline().
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;

public class OnDisconnect {

    private final String path;

    OnDisconnect(String path) {
        this.path = path;
    }

    public Task<Void> setValue(Object value) {
        FirebaseDatabase.onDisconnect(path, value);
        return FirebaseDatabase.completed();
    }
}
