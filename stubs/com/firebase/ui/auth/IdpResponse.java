// Stand-in for FirebaseUI's IdpResponse (see AuthUI): the outcome of the sign-in activity.
package com.firebase.ui.auth;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class IdpResponse {
    private static final String EXTRA = "com.firebase.ui.auth.IdpResponse";

    private final String providerType;

    IdpResponse(String providerType) {
        this.providerType = providerType;
    }

    /** The response in a result intent, or null when the user backed out (no data). */
    @Nullable
    public static IdpResponse fromResultIntent(@Nullable Intent resultIntent) {
        if (resultIntent == null || !resultIntent.hasExtra(EXTRA + ".provider")) return null;
        return new IdpResponse(resultIntent.getStringExtra(EXTRA + ".provider"));
    }

    @NonNull
    Intent toIntent() {
        return new Intent().putExtra(EXTRA + ".provider", providerType);
    }

    @Nullable
    public String getProviderType() {
        return providerType;
    }

    /** The stand-in's sign-in never fails: always null. */
    @Nullable
    public FirebaseUiException getError() {
        return null;
    }
}
