// Stand-in for Cloud Firestore's Transaction (firebase-firestore, not served): the app's code reads
// through one it is handed (reads go straight to the in-memory store); the app starts no
// transaction, so none runs here.
package com.google.firebase.firestore;

import androidx.annotation.NonNull;

public class Transaction {
    private final FirebaseFirestore firestore;

    Transaction(FirebaseFirestore firestore) {
        this.firestore = firestore;
    }

    @NonNull
    public DocumentSnapshot get(@NonNull DocumentReference ref) throws FirebaseFirestoreException {
        return new DocumentSnapshot(ref, firestore.read(ref.path));
    }
}
