// Stand-in for Firebase Crashlytics (firebase-crashlytics; needs component discovery a plain
// build lacks): keys, breadcrumbs and non-fatal exceptions go to android.util.Log.
package com.google.firebase.crashlytics;

import android.util.Log;

import androidx.annotation.NonNull;

public class FirebaseCrashlytics {
    private static final String TAG = "FirebaseCrashlytics";
    private static final FirebaseCrashlytics instance = new FirebaseCrashlytics();

    @NonNull
    public static FirebaseCrashlytics getInstance() {
        return instance;
    }

    public void setCustomKey(@NonNull String key, @NonNull String value) {
        Log.d(TAG, "key " + key + " = " + value);
    }

    public void log(@NonNull String message) {
        Log.d(TAG, message);
    }

    public void recordException(@NonNull Throwable throwable) {
        Log.w(TAG, "non-fatal", throwable);
    }
}
