// Stand-in for Cloud Functions' HttpsCallableReference (firebase-functions, not served). Each
// callable the app names is done here on the in-memory databases; others answer an empty result.
package com.google.firebase.functions;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.database.FirebaseDatabase;

import java.util.Map;

public class HttpsCallableReference {
    private static final String TAG = "FirebaseFunctions";
    private final String name;

    HttpsCallableReference(String name) {
        this.name = name;
    }

    @NonNull
    public Task<HttpsCallableResult> call(@Nullable Object data) {
        Map<?, ?> args = data instanceof Map ? (Map<?, ?>) data : null;
        if ("deleteTokenOfLoggedOutUser".equals(name) && args != null) {
            // the logged-out user's device token is removed on the server side: tokens/{userid}/{deviceid}
            Object userId = args.get("userid");
            Object deviceId = args.get("deviceid");
            if (userId == null || deviceId == null) {
                return Tasks.forException(new FirebaseFunctionsException("userid and deviceid are required",
                        FirebaseFunctionsException.Code.INVALID_ARGUMENT));
            }
            return FirebaseDatabase.getInstance().getReference("tokens").child(userId.toString())
                    .child(deviceId.toString()).removeValue()
                    .continueWith(task -> new HttpsCallableResult(null));
        }
        Log.i(TAG, "Callable " + name + " has no stand-in; it completes with an empty result. Data: " + data);
        return Tasks.forResult(new HttpsCallableResult(null));
    }

    @NonNull
    public Task<HttpsCallableResult> call() {
        return call(null);
    }
}
