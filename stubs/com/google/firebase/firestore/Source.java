// Stand-in for Cloud Firestore's Source (firebase-firestore, not served). The in-memory store is
// both cache and server, so every source reads the same data.
package com.google.firebase.firestore;

public enum Source {
    DEFAULT,
    SERVER,
    CACHE
}
