// Stand-in for Firebase Realtime Database (com.google.firebase:firebase-database): a key-ordered query over the in-memory tree.
package com.google.firebase.database;

public class Query {

    final String path;
    final String start;
    final String end;
    final int last;

    Query(String path, String start, String end, int last) {
        this.path = path;
        this.start = start;
        this.end = end;
        this.last = last;
    }

    /** Children are always kept in key order, so this only returns the same query. */
    public Query orderByKey() {
        return new Query(path, start, end, last);
    }

    public Query startAt(String key) {
        return new Query(path, key, end, last);
    }

    public Query endAt(String key) {
        return new Query(path, start, key, last);
    }

    /**
     * No check on the limit here, while the Realtime Database client throws
     * IllegalArgumentException for a limit that is not positive.
     */
    public Query limitToLast(int limit) {
        return new Query(path, start, end, limit);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        FirebaseDatabase.listen(this, listener, false);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        FirebaseDatabase.listen(this, listener, true);
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        FirebaseDatabase.listen(this, listener, false);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        FirebaseDatabase.unlisten(this, listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        FirebaseDatabase.unlisten(this, listener);
    }
}
