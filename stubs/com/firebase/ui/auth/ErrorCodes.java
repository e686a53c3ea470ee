// Stand-in for FirebaseUI's ErrorCodes (see AuthUI), with the real values.
package com.firebase.ui.auth;

public final class ErrorCodes {
    public static final int UNKNOWN_ERROR = 0;

    private ErrorCodes() {
    }
}
