// Stand-in for Cloud Firestore's SnapshotMetadata (firebase-firestore, not served). Writes to the
// in-memory store are final at once: nothing comes from a cache, nothing is pending.
package com.google.firebase.firestore;

public class SnapshotMetadata {
    static final SnapshotMetadata SYNCED = new SnapshotMetadata();

    public boolean isFromCache() {
        return false;
    }

    public boolean hasPendingWrites() {
        return false;
    }
}
