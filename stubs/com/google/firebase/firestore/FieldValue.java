// Stand-in for Cloud Firestore's FieldValue (firebase-firestore, not served): markers that the
// in-memory store resolves when a write is applied.
package com.google.firebase.firestore;

import androidx.annotation.NonNull;

import com.google.firebase.standin.ObjectMapper;

public abstract class FieldValue implements ObjectMapper.Sentinel {
    private static final FieldValue DELETE = new FieldValue() { };
    private static final FieldValue SERVER_TIMESTAMP = new FieldValue() { };

    FieldValue() {}

    /** Removes the field (in update() and in set() with merge). */
    @NonNull
    public static FieldValue delete() {
        return DELETE;
    }

    /** Replaced by the write time (Timestamp.now()) when the write is applied. */
    @NonNull
    public static FieldValue serverTimestamp() {
        return SERVER_TIMESTAMP;
    }

    boolean isDelete() {
        return this == DELETE;
    }

    boolean isServerTimestamp() {
        return this == SERVER_TIMESTAMP;
    }
}
