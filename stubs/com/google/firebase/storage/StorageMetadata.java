// Stand-in for Cloud Storage's StorageMetadata (firebase-storage, not served): custom metadata and
// the size the store fills in.
package com.google.firebase.storage;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.LinkedHashMap;
import java.util.Map;

public class StorageMetadata {
    private final Map<String, String> customMetadata = new LinkedHashMap<>();
    private long sizeBytes;

    public StorageMetadata() {
    }

    /** A copy as stored: this metadata over the previous one, with the store's own values. */
    StorageMetadata stored(long size, @Nullable StorageMetadata previous) {
        StorageMetadata m = new StorageMetadata();
        if (previous != null) m.customMetadata.putAll(previous.customMetadata);
        m.customMetadata.putAll(customMetadata);
        m.sizeBytes = size;
        return m;
    }

    @Nullable
    public String getCustomMetadata(@NonNull String key) {
        return customMetadata.get(key);
    }

    public long getSizeBytes() {
        return sizeBytes;
    }

    public static class Builder {
        private final StorageMetadata metadata = new StorageMetadata();

        public Builder() {
        }

        @NonNull
        public Builder setCustomMetadata(@NonNull String key, @Nullable String value) {
            metadata.customMetadata.put(key, value);
            return this;
        }

        @NonNull
        public StorageMetadata build() {
            StorageMetadata m = new StorageMetadata();
            m.customMetadata.putAll(metadata.customMetadata);
            return m;
        }
    }
}
