// Stand-in for Cloud Functions' FirebaseFunctionsException (firebase-functions, not served).
package com.google.firebase.functions;

import androidx.annotation.NonNull;

import com.google.firebase.FirebaseException;

public class FirebaseFunctionsException extends FirebaseException {
    FirebaseFunctionsException(@NonNull String message) {
        super(message);
    }
}
