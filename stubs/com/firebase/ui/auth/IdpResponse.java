// Stand-in for FirebaseUI's IdpResponse (see AuthUI): the outcome of the sign-in activity.
package com.firebase.ui.auth;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class IdpResponse {
    private static final String EXTRA = "com.firebase.ui.auth.IdpResponse";

    private final String providerType;
    private final FirebaseUiException error;

    IdpResponse(String providerType, FirebaseUiException error) {
        this.providerType = providerType;
        this.error = error;
    }

    /** The response in a result intent, or null when the user backed out (no data). */
    @Nullable
    public static IdpResponse fromResultIntent(@Nullable Intent resultIntent) {
        if (resultIntent == null || !resultIntent.hasExtra(EXTRA + ".provider")) return null;
        int code = resultIntent.getIntExtra(EXTRA + ".errorCode", Integer.MIN_VALUE);
        FirebaseUiException error = code == Integer.MIN_VALUE ? null
                : new FirebaseUiException(code, resultIntent.getStringExtra(EXTRA + ".errorMessage"));
        return new IdpResponse(resultIntent.getStringExtra(EXTRA + ".provider"), error);
    }

    @NonNull
    Intent toIntent() {
        Intent intent = new Intent().putExtra(EXTRA + ".provider", providerType);
        if (error != null) {
            intent.putExtra(EXTRA + ".errorCode", error.getErrorCode()).putExtra(EXTRA + ".errorMessage", error.getMessage());
        }
        return intent;
    }

    @Nullable
    public String getProviderType() {
        return providerType;
    }

    @Nullable
    public FirebaseUiException getError() {
        return error;
    }
}
