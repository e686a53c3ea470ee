// Stand-in for Cloud Storage's StorageReference (firebase-storage, not served): a path into the
// in-memory blob store of one bucket.
package com.google.firebase.storage;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.standin.ObjectMapper;

public class StorageReference {
    private final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    @NonNull
    public StorageReference child(@NonNull String pathString) {
        StringBuilder p = new StringBuilder(path);
        for (String s : pathString.split("/")) {
            if (s.isEmpty()) continue;
            if (p.length() > 0) p.append('/');
            p.append(s);
        }
        return new StorageReference(storage, p.toString());
    }

    @NonNull
    public String getPath() {
        return "/" + path;
    }

    FirebaseStorage.Blob blob() {
        synchronized (storage) {
            return storage.blobs.get(path);
        }
    }

    private StorageException notFound() {
        return new StorageException(StorageException.ERROR_OBJECT_NOT_FOUND, "Object does not exist at location: " + getPath());
    }

    /**
     * The returned task is already complete in this stub, unlike the SDK, which fetches the
     * metadata over the network.
     */
    @NonNull
    public Task<StorageMetadata> getMetadata() {
        FirebaseStorage.Blob b = blob();
        return b == null ? Tasks.forException(notFound()) : Tasks.forResult(b.metadata);
    }

    /** The whole object; fails with IndexOutOfBoundsException when it exceeds maxDownloadSizeBytes. */
    @NonNull
    public Task<byte[]> getBytes(long maxDownloadSizeBytes) {
        FirebaseStorage.Blob b = blob();
        if (b == null) return Tasks.forException(notFound());
        if (b.bytes.length > maxDownloadSizeBytes) {
            return Tasks.forException(new IndexOutOfBoundsException("the maximum allowed buffer size was exceeded."));
        }
        return Tasks.forResult(b.bytes.clone());
    }

    /**
     * This stub gives a content URI on this device, where the SDK gives an https download URL.
     */
    @NonNull
    public Task<Uri> getDownloadUrl() {
        if (blob() == null) return Tasks.forException(notFound());
        // the stored bytes on this machine, served by StorageFiles
        return Tasks.forResult(StorageFiles.uriOf(ObjectMapper.application().getPackageName(), storage.bucket, path));
    }

    @NonNull
    public UploadTask putBytes(@NonNull byte[] bytes) {
        return putBytes(bytes, new StorageMetadata.Builder().build());
    }

    /** Stores the bytes with the given metadata (the size is filled in). */
    @NonNull
    public UploadTask putBytes(@NonNull byte[] bytes, @NonNull StorageMetadata metadata) {
        StorageMetadata stored = metadata.stored(bytes.length, null);
        synchronized (storage) {
            FirebaseStorage.Blob old = storage.blobs.get(path);
            if (old != null) stored = metadata.stored(bytes.length, old.metadata);
            storage.blobs.put(path, new FirebaseStorage.Blob(bytes.clone(), stored));
        }
        return new UploadTask(Tasks.forResult(new UploadTask.TaskSnapshot()));
    }

    @Override
    public String toString() {
        return "gs://" + storage.bucket + getPath();
    }
}
