// Stand-in for Cloud Storage for Firebase (com.google.firebase:firebase-storage, not served): one
// in-memory blob store per bucket (per Application), each blob with its metadata.
package com.google.firebase.storage;

import androidx.annotation.NonNull;

import com.google.firebase.standin.ObjectMapper;

import java.util.HashMap;
import java.util.Map;

public class FirebaseStorage {
    private static final Map<String, FirebaseStorage> instances = new HashMap<>();
    private static Object application;

    final String bucket;
    /** object path to its stored bytes and metadata */
    final Map<String, Blob> blobs = new HashMap<>();

    static final class Blob {
        final byte[] bytes;
        final StorageMetadata metadata;

        Blob(byte[] bytes, StorageMetadata metadata) {
            this.bytes = bytes;
            this.metadata = metadata;
        }
    }

    private FirebaseStorage(String bucket) {
        this.bucket = bucket;
    }

    /** One store per bucket; "gs://name" and "name" are the same bucket. */
    @NonNull
    public static FirebaseStorage getInstance(@NonNull String url) {
        return instanceFor(url, ObjectMapper.application());
    }

    /** The application is found before the lock is taken: the host may make the caller wait while it creates it. */
    private static synchronized FirebaseStorage instanceFor(String url, Object app) {
        String bucket = url.startsWith("gs://") ? url.substring(5) : url;
        while (bucket.endsWith("/")) bucket = bucket.substring(0, bucket.length() - 1);
        if (application != app) {
            instances.clear();
            application = app;
        }
        FirebaseStorage storage = instances.get(bucket);
        if (storage == null) {
            storage = new FirebaseStorage(bucket);
            instances.put(bucket, storage);
        }
        return storage;
    }

    @NonNull
    public StorageReference getReference() {
        return new StorageReference(this, "");
    }

    @NonNull
    public StorageReference getReference(@NonNull String location) {
        return getReference().child(location);
    }
}
