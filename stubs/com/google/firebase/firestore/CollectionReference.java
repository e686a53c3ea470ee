// Stand-in for Cloud Firestore's CollectionReference (firebase-firestore, not served).
package com.google.firebase.firestore;

import androidx.annotation.NonNull;

import java.util.UUID;

public class CollectionReference extends Query {
    CollectionReference(FirebaseFirestore firestore, String path) {
        super(firestore, path);
    }

    /** A new document with an automatically generated 20-character id. */
    @NonNull
    public DocumentReference document() {
        String id = UUID.randomUUID().toString().replace("-", "").substring(0, 20);
        return document(id);
    }

    @NonNull
    public DocumentReference document(@NonNull String documentPath) {
        return new DocumentReference(firestore, collectionPath + "/" + FirebaseFirestore.trim(documentPath));
    }
}
