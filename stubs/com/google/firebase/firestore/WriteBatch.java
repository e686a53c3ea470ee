// Stand-in for Cloud Firestore's WriteBatch (firebase-firestore, not served): writes collected and
// applied to the in-memory store all together on commit(), or none of them when one fails.
package com.google.firebase.firestore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.Timestamp;
import com.google.firebase.standin.ObjectMapper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class WriteBatch {
    private interface Write {
        void apply(Map<String, Map<String, Object>> docs, Timestamp now) throws FirebaseFirestoreException;
    }

    private final FirebaseFirestore firestore;
    private final List<Write> writes = new ArrayList<>();
    private boolean committed;

    WriteBatch(FirebaseFirestore firestore) {
        this.firestore = firestore;
    }

    @NonNull
    public WriteBatch set(@NonNull DocumentReference ref, @NonNull Object data) {
        return set(ref, data, null);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public WriteBatch set(@NonNull DocumentReference ref, @NonNull Object data, @Nullable SetOptions options) {
        Map<String, Object> fields = (Map<String, Object>) ObjectMapper.toPlain(data, true);
        boolean merge = options != null && options.merge;
        writes.add((docs, now) -> {
            // Without merge, a FieldValue.delete() passed to set() just drops the key here, unlike
            // Firestore, which throws IllegalArgumentException for delete() outside update() or a
            // merged set().
            Map<String, Object> target = merge && docs.containsKey(ref.path) ? docs.get(ref.path) : new LinkedHashMap<>();
            mergeInto(target, fields, now);
            docs.put(ref.path, target);
        });
        return this;
    }

    @NonNull
    public WriteBatch update(@NonNull DocumentReference ref, @NonNull Map<String, Object> data) {
        Map<String, Object> fields = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : data.entrySet()) fields.put(e.getKey(), ObjectMapper.toPlain(e.getValue(), true));
        writes.add((docs, now) -> {
            Map<String, Object> target = docs.get(ref.path);
            if (target == null) {
                throw new FirebaseFirestoreException("No document to update: " + ref.path, FirebaseFirestoreException.Code.NOT_FOUND);
            }
            // update() keys are field paths: "a.b" sets b inside map a
            for (Map.Entry<String, Object> e : fields.entrySet()) {
                String[] parts = e.getKey().split("\\.");
                Map<String, Object> m = target;
                for (int i = 0; i < parts.length - 1; i++) m = childMap(m, parts[i]);
                putValue(m, parts[parts.length - 1], e.getValue(), now);
            }
        });
        return this;
    }

    @NonNull
    public WriteBatch update(@NonNull DocumentReference ref, @NonNull String field, @Nullable Object value, Object... moreFieldsAndValues) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put(field, value);
        // An unpaired last argument is silently dropped in this stub, unlike Firestore, which
        // throws IllegalArgumentException when a field has no value.
        for (int i = 0; i + 1 < moreFieldsAndValues.length; i += 2) {
            data.put((String) moreFieldsAndValues[i], moreFieldsAndValues[i + 1]);
        }
        return update(ref, data);
    }

    @NonNull
    public WriteBatch delete(@NonNull DocumentReference ref) {
        writes.add((docs, now) -> docs.remove(ref.path));
        return this;
    }

    @NonNull
    public Task<Void> commit() {
        // The Task comes back already complete, with the writes applied before commit() returns,
        // unlike Firestore, whose Task completes only once the server has acknowledged the writes.
        try {
            commitNow();
            return Tasks.forResult(null);
        } catch (FirebaseFirestoreException e) {
            return Tasks.forException(e);
        }
    }

    void commitNow() throws FirebaseFirestoreException {
        if (committed) throw new IllegalStateException("A write batch can no longer be used after commit() has been called.");
        committed = true;
        synchronized (firestore) {
            Map<String, Map<String, Object>> docs = new TreeMap<>();
            for (Map.Entry<String, Map<String, Object>> e : firestore.documents.entrySet()) {
                docs.put(e.getKey(), FirebaseFirestore.copyOf(e.getValue()));
            }
            Timestamp now = Timestamp.now();
            for (Write w : writes) w.apply(docs, now);
            firestore.replaceAll(docs);
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> childMap(Map<String, Object> parent, String key) {
        Object child = parent.get(key);
        if (!(child instanceof Map)) {
            child = new LinkedHashMap<String, Object>();
            parent.put(key, child);
        }
        return (Map<String, Object>) child;
    }

    /** Deep merge: nested maps merge, FieldValue.delete() removes, serverTimestamp() becomes now. */
    @SuppressWarnings("unchecked")
    private static void mergeInto(Map<String, Object> target, Map<String, Object> fields, Timestamp now) {
        for (Map.Entry<String, Object> e : fields.entrySet()) {
            Object v = e.getValue();
            if (v instanceof Map) {
                mergeInto(childMap(target, e.getKey()), (Map<String, Object>) v, now);
            } else {
                putValue(target, e.getKey(), v, now);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static void putValue(Map<String, Object> target, String key, Object v, Timestamp now) {
        if (v instanceof FieldValue && ((FieldValue) v).isDelete()) {
            target.remove(key);
        } else if (v instanceof FieldValue && ((FieldValue) v).isServerTimestamp()) {
            target.put(key, now);
        } else if (v instanceof Map) {
            Map<String, Object> m = new LinkedHashMap<>();
            mergeInto(m, (Map<String, Object>) v, now);
            target.put(key, m);
        } else {
            target.put(key, ObjectMapper.copy(v));
        }
    }
}
