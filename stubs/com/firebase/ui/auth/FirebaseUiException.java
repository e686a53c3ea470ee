// Stand-in for FirebaseUI's FirebaseUiException (see AuthUI).
package com.firebase.ui.auth;

import androidx.annotation.NonNull;

public class FirebaseUiException extends Exception {
    public FirebaseUiException(int code, @NonNull String message) {
        super(message);
    }
}
