// Stand-in for the Realtime Database's DatabaseError (firebase-database, not served), with the
// real SDK's codes for the auth errors the app checks. The in-memory tree has no rules or
// network, so it raises none: no DatabaseError is made, and the app's onCancelled handlers are
// never called.
package com.google.firebase.database;

import androidx.annotation.NonNull;

public class DatabaseError {
    public static final int PERMISSION_DENIED = -3;
    public static final int EXPIRED_TOKEN = -6;
    public static final int INVALID_TOKEN = -7;

    private final int code;
    private final String message;

    private DatabaseError(int code, @NonNull String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    @NonNull
    public DatabaseException toException() {
        return new DatabaseException("Firebase Database error: " + message);
    }
}
