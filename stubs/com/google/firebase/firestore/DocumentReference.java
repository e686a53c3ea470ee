// Stand-in for Cloud Firestore's DocumentReference (firebase-firestore, not served): a path into
// the in-memory store of FirebaseFirestore.
package com.google.firebase.firestore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.standin.ObjectMapper;

import java.util.Map;
import java.util.Objects;

/**
 * A path into the in-memory store. Each write runs as a one-operation batch that is committed at
 * once.
 */
public class DocumentReference {
    final FirebaseFirestore firestore;
    final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    @NonNull
    public FirebaseFirestore getFirestore() {
        return firestore;
    }

    @NonNull
    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    @NonNull
    public CollectionReference collection(@NonNull String collectionPath) {
        return new CollectionReference(firestore, path + "/" + FirebaseFirestore.trim(collectionPath));
    }

    @NonNull
    public Task<DocumentSnapshot> get() {
        return get(Source.DEFAULT);
    }

    @NonNull
    public Task<DocumentSnapshot> get(@NonNull Source source) {
        // The Source is ignored, and every read comes from the in-memory store. In Firestore,
        // CACHE and SERVER choose where the read is served from.
        return Tasks.forResult(new DocumentSnapshot(this, firestore.read(path)));
    }

    @NonNull
    public Task<Void> set(@NonNull Object data) {
        return firestore.batch().set(this, data).commit();
    }

    @NonNull
    public Task<Void> set(@NonNull Object data, @NonNull SetOptions options) {
        return firestore.batch().set(this, data, options).commit();
    }

    @NonNull
    public Task<Void> update(@NonNull Map<String, Object> data) {
        return firestore.batch().update(this, data).commit();
    }

    @NonNull
    public Task<Void> update(@NonNull String field, @Nullable Object value, Object... moreFieldsAndValues) {
        return firestore.batch().update(this, field, value, moreFieldsAndValues).commit();
    }

    @NonNull
    public Task<Void> delete() {
        return firestore.batch().delete(this).commit();
    }

    @NonNull
    public ListenerRegistration addSnapshotListener(@NonNull EventListener<DocumentSnapshot> listener) {
        DocumentReference ref = this;
        FirebaseFirestore.Registration registration = new FirebaseFirestore.Registration(firestore) {
            private boolean delivered;
            private Map<String, Object> last;

            @Override
            void refresh() {
                Map<String, Object> now = firestore.read(path);
                if (delivered && Objects.equals(now, last)) return;
                delivered = true;
                last = now;
                DocumentSnapshot snapshot = new DocumentSnapshot(ref, now);
                ObjectMapper.postToMain(() -> {
                    if (!removed) listener.onEvent(snapshot, null);
                });
            }
        };
        firestore.addRegistration(registration);
        return registration;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DocumentReference && ((DocumentReference) o).path.equals(path)
                && ((DocumentReference) o).firestore == firestore;
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }
}
