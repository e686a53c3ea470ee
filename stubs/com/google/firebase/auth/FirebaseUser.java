// Stand-in for Firebase Authentication's FirebaseUser (see FirebaseAuth): a local account.
package com.google.firebase.auth;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseUser {
    private final FirebaseAuth auth;
    private final String uid;
    private String displayName;
    private final String email;

    FirebaseUser(FirebaseAuth auth, String uid, String displayName, String email) {
        this.auth = auth;
        this.uid = uid;
        this.displayName = displayName;
        this.email = email;
    }

    @NonNull
    public String getUid() {
        return uid;
    }

    @Nullable
    public String getDisplayName() {
        return displayName;
    }

    @Nullable
    public String getEmail() {
        return email;
    }

    /** Sets the display name; the account keeps it for its next sign-in. */
    @NonNull
    public Task<Void> updateProfile(@NonNull UserProfileChangeRequest request) {
        displayName = request.displayName;
        auth.keepName(this);
        return Tasks.forResult(null);
    }

    /** Fails with FirebaseAuthInvalidUserException once the account has been deleted. */
    @NonNull
    public Task<Void> reload() {
        if (FirebaseAuth.DeletedUsers.contains(uid)) {
            return Tasks.forException(new FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND",
                    "There is no user record corresponding to this identifier. The user may have been deleted."));
        }
        return Tasks.forResult(null);
    }

    /** Deletes the account and signs it out. */
    @NonNull
    public Task<Void> delete() {
        return auth.deleteUser(this);
    }
}
