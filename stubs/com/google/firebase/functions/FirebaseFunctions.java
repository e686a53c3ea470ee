// Stand-in for Cloud Functions for Firebase (com.google.firebase:firebase-functions, not served):
// the app's callable functions run in-process against the Realtime Database stand-in.
package com.google.firebase.functions;

import androidx.annotation.NonNull;

public class FirebaseFunctions {
    private static FirebaseFunctions instance;

    @NonNull
    public static synchronized FirebaseFunctions getInstance() {
        if (instance == null) instance = new FirebaseFunctions();
        return instance;
    }

    @NonNull
    public HttpsCallableReference getHttpsCallable(@NonNull String name) {
        return new HttpsCallableReference(name);
    }
}
