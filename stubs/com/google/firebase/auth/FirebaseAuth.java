// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth, not served): holds the
// local user signed in through the FirebaseUI stand-in (com.firebase.ui.auth.AuthUI), keeps it
// and each account's display name once set across restarts in the app's SharedPreferences, and
// tells AuthStateListeners (on the main looper) when it changes.
package com.google.firebase.auth;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.standin.ObjectMapper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseAuth {
    public interface AuthStateListener {
        void onAuthStateChanged(@NonNull FirebaseAuth auth);
    }

    private static final String PREFS = "firebase_auth_standin";
    private static FirebaseAuth instance;
    private Object application;

    private final List<AuthStateListener> listeners = new CopyOnWriteArrayList<>();
    private FirebaseUser currentUser;

    private FirebaseAuth(Object app) {
        application = app;
        SharedPreferences prefs = prefs();
        if (prefs != null && prefs.getString("uid", null) != null) {
            currentUser = new FirebaseUser(this, prefs.getString("uid", null),
                    prefs.getString("displayName", null), prefs.getString("email", null));
        }
    }

    @NonNull
    public static FirebaseAuth getInstance() {
        return instanceFor(ObjectMapper.application());
    }

    /** The application is found before the lock is taken: the host may make the caller wait while it creates it. */
    private static synchronized FirebaseAuth instanceFor(Object app) {
        if (instance == null || instance.application != app) {
            instance = new FirebaseAuth(app);
        }
        return instance;
    }

    @Nullable
    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    @Nullable
    public synchronized String getUid() {
        return currentUser == null ? null : currentUser.getUid();
    }

    /** Registers the listener; it is called at once with the current state and on every change. */
    public void addAuthStateListener(@NonNull AuthStateListener listener) {
        listeners.add(listener);
        ObjectMapper.postToMain(() -> {
            if (listeners.contains(listener)) listener.onAuthStateChanged(this);
        });
    }

    public void signOut() {
        setUser(null);
    }

    /** Used by the sign-in stand-in activity; a name the account was given by updateProfile wins. */
    void signIn(@NonNull String uid, @Nullable String displayName, @Nullable String email) {
        SharedPreferences names = names();
        String kept = names == null ? null : names.getString(uid, null);
        setUser(new FirebaseUser(this, uid, kept != null ? kept : displayName, email));
    }

    synchronized void keepName(@NonNull FirebaseUser user) {
        SharedPreferences names = names();
        if (names != null) names.edit().putString(user.getUid(), user.getDisplayName()).apply();
        SharedPreferences prefs = prefs();
        if (prefs != null && currentUser == user) prefs.edit().putString("displayName", user.getDisplayName()).apply();
    }

    synchronized boolean isCurrent(FirebaseUser user) {
        return currentUser == user;
    }

    void setUser(@Nullable FirebaseUser user) {
        synchronized (this) {
            currentUser = user;
            SharedPreferences prefs = prefs();
            if (prefs != null) {
                SharedPreferences.Editor e = prefs.edit().clear();
                if (user != null) {
                    e.putString("uid", user.getUid()).putString("displayName", user.getDisplayName())
                            .putString("email", user.getEmail());
                }
                e.apply();
            }
        }
        for (AuthStateListener l : listeners) {
            ObjectMapper.postToMain(() -> {
                if (listeners.contains(l)) l.onAuthStateChanged(this);
            });
        }
    }

    @NonNull
    Task<Void> deleteUser(FirebaseUser user) {
        synchronized (this) {
            DeletedUsers.add(user.getUid());
            SharedPreferences names = names();
            if (names != null) names.edit().remove(user.getUid()).apply();
        }
        if (isCurrent(user)) setUser(null);
        return Tasks.forResult(null);
    }

    @Nullable
    private SharedPreferences prefs() {
        Context app = (Context) application;
        return app == null ? null : app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    @Nullable
    private SharedPreferences names() {
        Context app = (Context) application;
        return app == null ? null : app.getSharedPreferences(PREFS + "_names", Context.MODE_PRIVATE);
    }

    /** uids of deleted accounts: reloading such a user fails as on the real backend. */
    static final class DeletedUsers {
        private static final java.util.Set<String> uids = new java.util.HashSet<>();

        static synchronized void add(String uid) {
            uids.add(uid);
        }

        static synchronized void remove(String uid) {
            uids.remove(uid);
        }

        static synchronized boolean contains(String uid) {
            return uids.contains(uid);
        }
    }
}
