// Stand-in helper (no library counterpart): lets the FirebaseUI sign-in stand-in
// (com.firebase.ui.auth) sign a local user in to the FirebaseAuth stand-in.
package com.google.firebase.auth;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class AuthStandIn {
    private AuthStandIn() {
    }

    public static void signIn(@NonNull String uid, @Nullable String displayName, @Nullable String email) {
        FirebaseAuth.DeletedUsers.remove(uid);
        FirebaseAuth.getInstance().signIn(uid, displayName, email);
    }
}
