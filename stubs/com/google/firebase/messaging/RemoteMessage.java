// Stand-in for FCM's RemoteMessage (firebase-messaging, see FirebaseMessaging): a data message.
package com.google.firebase.messaging;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class RemoteMessage {
    private final Map<String, String> data;

    private RemoteMessage(Map<String, String> data) {
        this.data = Collections.unmodifiableMap(new LinkedHashMap<>(data));
    }

    @NonNull
    public Map<String, String> getData() {
        return data;
    }

    public static class Builder {
        private final Map<String, String> data = new LinkedHashMap<>();

        /**
         * The to address is ignored in this stub, unlike FCM, which keeps it for getTo().
         */
        public Builder(@NonNull String to) {
        }

        @NonNull
        public Builder addData(@NonNull String key, @Nullable String value) {
            data.put(key, value);
            return this;
        }

        @NonNull
        public RemoteMessage build() {
            return new RemoteMessage(data);
        }
    }
}
