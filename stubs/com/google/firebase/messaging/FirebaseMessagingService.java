// Stand-in for FCM's FirebaseMessagingService (firebase-messaging, see FirebaseMessaging): a
// plain Service whose callbacks the app overrides; nothing pushes to it except tests and callers.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FirebaseMessagingService extends Service {
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(@NonNull RemoteMessage message) {
    }

    public void onDeletedMessages() {
    }

    public void onNewToken(@NonNull String token) {
    }
}
