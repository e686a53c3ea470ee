// Stand-in for Cloud Storage's StorageMetadata (firebase-storage, not served): content type,
// custom metadata and the values the store fills in (path, size).
package com.google.firebase.storage;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.LinkedHashMap;
import java.util.Map;

public class StorageMetadata {
    private String contentType;
    private final Map<String, String> customMetadata = new LinkedHashMap<>();
    private String path;
    private long sizeBytes;

    public StorageMetadata() {
    }

    /** A copy as stored: this metadata over the previous one, with the store's own values. */
    StorageMetadata stored(StorageReference ref, long size, @Nullable StorageMetadata previous) {
        StorageMetadata m = new StorageMetadata();
        if (previous != null) {
            m.contentType = previous.contentType;
            m.customMetadata.putAll(previous.customMetadata);
        }
        if (contentType != null) m.contentType = contentType;
        m.customMetadata.putAll(customMetadata);
        m.path = ref.getPath().substring(1);
        m.sizeBytes = size;
        return m;
    }

    @Nullable
    public String getContentType() {
        return contentType;
    }

    @Nullable
    public String getCustomMetadata(@NonNull String key) {
        return customMetadata.get(key);
    }

    @NonNull
    public String getPath() {
        return path == null ? "" : path;
    }

    @Nullable
    public String getName() {
        return path == null ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    public long getSizeBytes() {
        return sizeBytes;
    }

    public static class Builder {
        private final StorageMetadata metadata = new StorageMetadata();

        public Builder() {
        }

        @NonNull
        public Builder setContentType(@Nullable String contentType) {
            metadata.contentType = contentType;
            return this;
        }

        @NonNull
        public Builder setCustomMetadata(@NonNull String key, @Nullable String value) {
            metadata.customMetadata.put(key, value);
            return this;
        }

        @NonNull
        public StorageMetadata build() {
            StorageMetadata m = new StorageMetadata();
            m.contentType = metadata.contentType;
            m.customMetadata.putAll(metadata.customMetadata);
            return m;
        }
    }
}
