// Stand-in for Cloud Functions' FirebaseFunctionsException (firebase-functions, not served).
package com.google.firebase.functions;

import androidx.annotation.NonNull;

import com.google.firebase.FirebaseException;

public class FirebaseFunctionsException extends FirebaseException {
    public enum Code {
        OK, CANCELLED, UNKNOWN, INVALID_ARGUMENT, DEADLINE_EXCEEDED, NOT_FOUND, ALREADY_EXISTS,
        PERMISSION_DENIED, RESOURCE_EXHAUSTED, FAILED_PRECONDITION, ABORTED, OUT_OF_RANGE,
        UNIMPLEMENTED, INTERNAL, UNAVAILABLE, DATA_LOSS, UNAUTHENTICATED
    }

    private final Code code;

    FirebaseFunctionsException(@NonNull String message, @NonNull Code code) {
        super(message);
        this.code = code;
    }

    @NonNull
    public Code getCode() {
        return code;
    }
}
