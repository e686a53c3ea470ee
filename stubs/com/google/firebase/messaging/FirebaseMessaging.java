// Stand-in for Firebase Cloud Messaging (firebase-messaging; push needs Google's servers and
// component discovery): this device's registration token is made locally and kept for the process.
package com.google.firebase.messaging;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.standin.ObjectMapper;

import java.util.UUID;

public class FirebaseMessaging {
    private static final String TAG = "FirebaseMessaging";
    private static FirebaseMessaging instance;
    private Object application;
    private String token;

    @NonNull
    public static FirebaseMessaging getInstance() {
        return instanceFor(ObjectMapper.application());
    }

    /** The application is found before the lock is taken: the host may make the caller wait while it creates it. */
    private static synchronized FirebaseMessaging instanceFor(Object app) {
        if (instance == null || instance.application != app) {
            instance = new FirebaseMessaging();
            instance.application = app;
        }
        return instance;
    }

    @NonNull
    public synchronized Task<String> getToken() {
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            Log.d(TAG, "new token " + token);
        }
        return Tasks.forResult(token);
    }

}
