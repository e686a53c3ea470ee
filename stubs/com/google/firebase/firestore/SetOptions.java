// Stand-in for Cloud Firestore's SetOptions (firebase-firestore, not served).
package com.google.firebase.firestore;

import androidx.annotation.NonNull;

public final class SetOptions {
    private static final SetOptions MERGE = new SetOptions(true);
    final boolean merge;

    private SetOptions(boolean merge) {
        this.merge = merge;
    }

    /** set() then merges the given fields into the document instead of replacing it. */
    @NonNull
    public static SetOptions merge() {
        return MERGE;
    }
}
