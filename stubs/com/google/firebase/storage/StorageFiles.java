// Stand-in helper for Cloud Storage's download URLs (no library counterpart): a content provider that
// serves the Storage stand-in's blobs as content://{package}.firebasestorage/{bucket}/{path}, so a
// download URL leads to the stored bytes on this machine and image loaders open it as any content.
package com.google.firebase.storage;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

public class StorageFiles extends ContentProvider {
    static Uri uriOf(String packageName, String bucket, String path) {
        return new Uri.Builder().scheme("content").authority(packageName + ".firebasestorage")
                .appendPath(bucket).appendEncodedPath(path).build();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /** A copy of the blob in the app's cache, opened for reading. */
    @Override
    public ParcelFileDescriptor openFile(@NonNull Uri uri, @NonNull String mode) throws FileNotFoundException {
        List<String> segments = uri.getPathSegments();
        String path = TextUtils.join("/", segments.subList(1, segments.size()));
        FirebaseStorage.Blob blob = new StorageReference(FirebaseStorage.getInstance(segments.get(0)), path).blob();
        if (blob == null) throw new FileNotFoundException(uri.toString());
        File file = new File(getContext().getCacheDir(), "storage/" + segments.get(0) + "/" + path);
        try {
            file.getParentFile().mkdirs();
            java.nio.file.Files.write(file.toPath(), blob.bytes);
        } catch (IOException e) {
            throw new FileNotFoundException(e.toString());
        }
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
