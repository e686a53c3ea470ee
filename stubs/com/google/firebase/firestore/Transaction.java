// Stand-in for Cloud Firestore's Transaction (firebase-firestore, not served): reads go straight to
// the in-memory store, writes are collected and committed when the transaction function returns
// (FirebaseFirestore.runTransaction holds the store's lock meanwhile).
package com.google.firebase.firestore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

public class Transaction {
    public interface Function<TResult> {
        @Nullable
        TResult apply(@NonNull Transaction transaction) throws FirebaseFirestoreException;
    }

    final WriteBatch batch;
    private final FirebaseFirestore firestore;

    Transaction(FirebaseFirestore firestore) {
        this.firestore = firestore;
        this.batch = new WriteBatch(firestore);
    }

    @NonNull
    public DocumentSnapshot get(@NonNull DocumentReference ref) throws FirebaseFirestoreException {
        return new DocumentSnapshot(ref, firestore.read(ref.path));
    }

    @NonNull
    public Transaction set(@NonNull DocumentReference ref, @NonNull Object data) {
        batch.set(ref, data);
        return this;
    }

    @NonNull
    public Transaction set(@NonNull DocumentReference ref, @NonNull Object data, @NonNull SetOptions options) {
        batch.set(ref, data, options);
        return this;
    }

    @NonNull
    public Transaction update(@NonNull DocumentReference ref, @NonNull Map<String, Object> data) {
        batch.update(ref, data);
        return this;
    }

    @NonNull
    public Transaction delete(@NonNull DocumentReference ref) {
        batch.delete(ref);
        return this;
    }
}
