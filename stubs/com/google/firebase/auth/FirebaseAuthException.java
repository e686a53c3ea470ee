// Stand-in for Firebase Authentication's FirebaseAuthException (see FirebaseAuth).
package com.google.firebase.auth;

import androidx.annotation.NonNull;

import com.google.firebase.FirebaseException;

/**
 * The error code is dropped here, unlike the real class, which returns it from getErrorCode.
 */
public class FirebaseAuthException extends FirebaseException {
    public FirebaseAuthException(@NonNull String errorCode, @NonNull String detailMessage) {
        super(detailMessage);
    }
}
