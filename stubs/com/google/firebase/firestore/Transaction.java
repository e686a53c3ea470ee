// Stand-in for Cloud Firestore's Transaction (firebase-firestore, not served): reads go straight to
// the in-memory store; updates are collected and applied together when FirebaseFirestore's
// runTransaction ends, which holds the store's lock throughout, so no other write comes between.
package com.google.firebase.firestore;

import androidx.annotation.NonNull;

import java.util.Map;

public class Transaction {
    public interface Function<TResult> {
        TResult apply(@NonNull Transaction transaction) throws FirebaseFirestoreException;
    }

    private final FirebaseFirestore firestore;
    final WriteBatch writes;

    Transaction(FirebaseFirestore firestore) {
        this.firestore = firestore;
        this.writes = firestore.batch();
    }

    @NonNull
    public DocumentSnapshot get(@NonNull DocumentReference ref) throws FirebaseFirestoreException {
        return new DocumentSnapshot(ref, firestore.read(ref.path));
    }

    @NonNull
    public Transaction update(@NonNull DocumentReference ref, @NonNull Map<String, Object> data) {
        writes.update(ref, data);
        return this;
    }
}
