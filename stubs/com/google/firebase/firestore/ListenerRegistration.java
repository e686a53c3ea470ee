// Stand-in for Cloud Firestore's ListenerRegistration (firebase-firestore, not served).
package com.google.firebase.firestore;

public interface ListenerRegistration {
    /** Stops the listener; no snapshot is delivered after this call. */
    void remove();
}
