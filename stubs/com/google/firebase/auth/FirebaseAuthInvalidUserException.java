// Stand-in for Firebase Authentication's FirebaseAuthInvalidUserException (see FirebaseAuth):
// the signed-in account no longer exists or is disabled.
package com.google.firebase.auth;

import androidx.annotation.NonNull;

public class FirebaseAuthInvalidUserException extends FirebaseAuthException {
    public FirebaseAuthInvalidUserException(@NonNull String code, @NonNull String detailMessage) {
        super(code, detailMessage);
    }
}
