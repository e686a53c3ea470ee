// Stand-in for Cloud Firestore's DocumentSnapshot (firebase-firestore, not served): a copy of one
// document of the in-memory store at the time it was read.
package com.google.firebase.firestore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.standin.ObjectMapper;

import java.util.Map;

public class DocumentSnapshot {
    final DocumentReference reference;
    final Map<String, Object> data;

    DocumentSnapshot(DocumentReference reference, Map<String, Object> data) {
        this.reference = reference;
        this.data = data;
    }

    @NonNull
    public String getId() {
        return reference.getId();
    }

    public boolean exists() {
        return data != null;
    }

    @NonNull
    public SnapshotMetadata getMetadata() {
        return SnapshotMetadata.SYNCED;
    }

    @Nullable
    public Map<String, Object> getData() {
        return data == null ? null : FirebaseFirestore.copyOf(data);
    }

    /** A field by name or dotted path, or null. */
    @Nullable
    @SuppressWarnings("unchecked")
    public Object get(@NonNull String field) {
        Object value = data;
        for (String part : field.split("\\.")) {
            if (!(value instanceof Map)) return null;
            value = ((Map<String, Object>) value).get(part);
        }
        return ObjectMapper.copy(value);
    }

    @Nullable
    public String getString(@NonNull String field) {
        return (String) get(field);
    }

    @Nullable
    public Boolean getBoolean(@NonNull String field) {
        return (Boolean) get(field);
    }

    /** The document as an instance of valueType, or null when it does not exist. */
    @Nullable
    public <T> T toObject(@NonNull Class<T> valueType) {
        return data == null ? null : ObjectMapper.toModel(FirebaseFirestore.copyOf(data), valueType);
    }
}
