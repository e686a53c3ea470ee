// Stand-in for Cloud Functions' HttpsCallableReference (firebase-functions, not served). Each
// callable the app names is done here on the in-memory databases; other names fail with NOT_FOUND.
package com.google.firebase.functions;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.database.FirebaseDatabase;

import java.util.Map;

public class HttpsCallableReference {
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
                return Tasks.forException(new FirebaseFunctionsException("userid and deviceid are required"));
            }
            return FirebaseDatabase.getInstance().getReference("tokens").child(userId.toString())
                    .child(deviceId.toString()).removeValue()
                    .continueWith(task -> new HttpsCallableResult(null));
        }
        // the service answers a name it does not serve with NOT_FOUND
        return Tasks.forException(new FirebaseFunctionsException("NOT_FOUND"));
    }
}
