// Stand-in for Cloud Storage's UploadTask (firebase-storage, not served). The in-memory upload is
// done when the task is made; this Task forwards everything to that completed gms Task.
package com.google.firebase.storage;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.Executor;

public class UploadTask extends Task<UploadTask.TaskSnapshot> {
    public static class TaskSnapshot {
        private final StorageReference reference;
        private final StorageMetadata metadata;
        private final long bytes;

        TaskSnapshot(StorageReference reference, StorageMetadata metadata, long bytes) {
            this.reference = reference;
            this.metadata = metadata;
            this.bytes = bytes;
        }

        @NonNull
        public StorageReference getStorage() {
            return reference;
        }

        @Nullable
        public StorageMetadata getMetadata() {
            return metadata;
        }

    }

    private final Task<TaskSnapshot> done;

    UploadTask(Task<TaskSnapshot> done) {
        this.done = done;
    }

    @NonNull @Override
    public Task<TaskSnapshot> addOnFailureListener(@NonNull OnFailureListener l) { done.addOnFailureListener(l); return this; }
    @NonNull @Override
    public Task<TaskSnapshot> addOnFailureListener(@NonNull Activity a, @NonNull OnFailureListener l) { done.addOnFailureListener(a, l); return this; }
    @NonNull @Override
    public Task<TaskSnapshot> addOnFailureListener(@NonNull Executor e, @NonNull OnFailureListener l) { done.addOnFailureListener(e, l); return this; }
    @NonNull @Override
    public Task<TaskSnapshot> addOnSuccessListener(@NonNull OnSuccessListener<? super TaskSnapshot> l) { done.addOnSuccessListener(l); return this; }
    @NonNull @Override
    public Task<TaskSnapshot> addOnSuccessListener(@NonNull Activity a, @NonNull OnSuccessListener<? super TaskSnapshot> l) { done.addOnSuccessListener(a, l); return this; }
    @NonNull @Override
    public Task<TaskSnapshot> addOnSuccessListener(@NonNull Executor e, @NonNull OnSuccessListener<? super TaskSnapshot> l) { done.addOnSuccessListener(e, l); return this; }
    @NonNull @Override
    public Task<TaskSnapshot> addOnCompleteListener(@NonNull OnCompleteListener<TaskSnapshot> l) { done.addOnCompleteListener(l); return this; }
    @NonNull @Override
    public Task<TaskSnapshot> addOnCompleteListener(@NonNull Activity a, @NonNull OnCompleteListener<TaskSnapshot> l) { done.addOnCompleteListener(a, l); return this; }
    @NonNull @Override
    public Task<TaskSnapshot> addOnCompleteListener(@NonNull Executor e, @NonNull OnCompleteListener<TaskSnapshot> l) { done.addOnCompleteListener(e, l); return this; }
    @NonNull @Override
    public Task<TaskSnapshot> addOnCanceledListener(@NonNull OnCanceledListener l) { done.addOnCanceledListener(l); return this; }
    @NonNull @Override
    public <R> Task<R> continueWith(@NonNull Continuation<TaskSnapshot, R> c) { return done.continueWith(c); }
    @NonNull @Override
    public <R> Task<R> continueWith(@NonNull Executor e, @NonNull Continuation<TaskSnapshot, R> c) { return done.continueWith(e, c); }
    @NonNull @Override
    public <R> Task<R> continueWithTask(@NonNull Continuation<TaskSnapshot, Task<R>> c) { return done.continueWithTask(c); }
    @NonNull @Override
    public <R> Task<R> onSuccessTask(@NonNull SuccessContinuation<TaskSnapshot, R> c) { return done.onSuccessTask(c); }
    @Nullable @Override
    public Exception getException() { return done.getException(); }
    @Override
    public TaskSnapshot getResult() { return done.getResult(); }
    @Override
    public <X extends Throwable> TaskSnapshot getResult(@NonNull Class<X> c) throws X { return done.getResult(c); }
    @Override
    public boolean isCanceled() { return done.isCanceled(); }
    @Override
    public boolean isComplete() { return done.isComplete(); }
    @Override
    public boolean isSuccessful() { return done.isSuccessful(); }
}
