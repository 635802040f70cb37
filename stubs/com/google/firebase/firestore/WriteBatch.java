// Stands in for Cloud Firestore (not served here): an in-memory replacement.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.util.CustomClassMapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WriteBatch {
    static final int SET = 0, UPDATE = 1, DELETE = 2;

    static final class Write {
        final DocumentReference ref;
        final int kind;
        final Map<String, Object> data;

        Write(DocumentReference ref, int kind, Map<String, Object> data) {
            this.ref = ref;
            this.kind = kind;
            this.data = data;
        }
    }

    private final FirebaseFirestore firestore;
    private final List<Write> writes = new ArrayList<>();

    WriteBatch(FirebaseFirestore firestore) {
        this.firestore = firestore;
    }

    public WriteBatch set(DocumentReference ref, Object data) {
        return add(ref, SET, data);
    }

    public WriteBatch update(DocumentReference ref, Map<String, Object> data) {
        return add(ref, UPDATE, data);
    }

    @SuppressWarnings("unchecked")
    WriteBatch add(DocumentReference ref, int kind, Object data) {
        Object plain = CustomClassMapper.convertToPlainJavaTypes(data);
        if (kind != DELETE && !(plain instanceof Map)) {
            throw new IllegalArgumentException("Invalid data. Data must be a Map<String, Object> or a suitable POJO object");
        }
        writes.add(new Write(ref, kind, (Map<String, Object>) plain));
        return this;
    }

    /**
     * The batch stays usable after commit here, and committing again reapplies every write;
     * Firestore throws IllegalStateException when a batch is used after commit().
     */
    public Task<Void> commit() {
        return firestore.commit(new ArrayList<>(writes));
    }
}
