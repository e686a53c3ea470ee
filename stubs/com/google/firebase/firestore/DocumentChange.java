// Stand-in for Cloud Firestore's DocumentChange (firebase-firestore, not served): how a document
// of a listened query changed since the previous snapshot.
package com.google.firebase.firestore;

import androidx.annotation.NonNull;

public class DocumentChange {
    public enum Type {
        ADDED,
        MODIFIED,
        REMOVED
    }

    private final Type type;
    private final QueryDocumentSnapshot document;

    DocumentChange(QueryDocumentSnapshot document, Type type) {
        this.document = document;
        this.type = type;
    }

    @NonNull
    public Type getType() {
        return type;
    }

    @NonNull
    public QueryDocumentSnapshot getDocument() {
        return document;
    }
}
