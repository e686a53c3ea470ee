// Stand-in for FirebaseUI Auth (com.firebaseui:firebase-ui-auth, needs firebase-auth, not
// served): the sign-in intent opens SignInStandInActivity, which signs a local user in to the
// FirebaseAuth stand-in; signOut/delete act on that stand-in.
package com.firebase.ui.auth;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.util.ArrayList;
import java.util.List;

public final class AuthUI {
    private static final AuthUI instance = new AuthUI();

    private AuthUI() {
    }

    @NonNull
    public static AuthUI getInstance() {
        return instance;
    }

    @NonNull
    public Task<Void> signOut(@NonNull Context context) {
        FirebaseAuth.getInstance().signOut();
        return Tasks.forResult(null);
    }

    /** Deletes the signed-in account (and so signs it out). */
    @NonNull
    public Task<Void> delete(@NonNull Context context) {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user == null) return Tasks.forException(new FirebaseUiException(ErrorCodes.UNKNOWN_ERROR, "No currently signed in user."));
        return user.delete();
    }

    @NonNull
    public SignInIntentBuilder createSignInIntentBuilder() {
        return new SignInIntentBuilder();
    }

    /** A sign-in provider; the stand-in signs in the same local user whichever is offered. */
    public static final class IdpConfig {
        private final String providerId;

        private IdpConfig(String providerId) {
            this.providerId = providerId;
        }

        @NonNull
        public String getProviderId() {
            return providerId;
        }

        public static final class EmailBuilder {
            @NonNull
            public IdpConfig build() {
                return new IdpConfig("password");
            }
        }
    }

    public final class SignInIntentBuilder {
        private final List<IdpConfig> providers = new ArrayList<>();

        private SignInIntentBuilder() {
        }

        @NonNull
        public SignInIntentBuilder setAvailableProviders(@NonNull List<IdpConfig> idpConfigs) {
            providers.clear();
            providers.addAll(idpConfigs);
            return this;
        }

        /** An intent for SignInStandInActivity (package of the calling app's context). */
        @NonNull
        public Intent build() {
            Intent intent = new Intent();
            intent.setClassName(SignInStandInActivity.packageName(), SignInStandInActivity.class.getName());
            intent.putExtra(SignInStandInActivity.EXTRA_PROVIDER,
                    providers.isEmpty() ? "password" : providers.get(0).getProviderId());
            return intent;
        }
    }
}
