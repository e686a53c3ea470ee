// Stand-in for Google Analytics for Firebase (firebase-analytics; needs component discovery a
// plain build lacks): events go to android.util.Log.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Events and user properties are only written to the debug log, whatever context is passed,
 * whereas the real SDK uploads them.
 */
public final class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    @NonNull
    public static synchronized FirebaseAnalytics getInstance(@NonNull Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    public void logEvent(@NonNull String name, @Nullable Bundle params) {
        StringBuilder s = new StringBuilder(name);
        if (params != null) {
            for (String key : params.keySet()) s.append(' ').append(key).append('=').append(params.get(key));
        }
        Log.d(TAG, s.toString());
    }

    public void setUserProperty(@NonNull String name, @Nullable String value) {
        Log.d(TAG, "user property " + name + "=" + value);
    }
}
