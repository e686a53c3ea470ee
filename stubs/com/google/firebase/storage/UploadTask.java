// Stand-in for Cloud Storage's UploadTask (firebase-storage, not served). The in-memory upload is
// done when the task is made; this Task forwards its listeners and result to that completed gms
// Task.
package com.google.firebase.storage;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.Executor;

public class UploadTask extends Task<UploadTask.TaskSnapshot> {
    /**
     * This snapshot is empty; the SDK's reports metadata and byte counts.
     */
    public static class TaskSnapshot {
        TaskSnapshot() {
        }
    }

    private final Task<TaskSnapshot> done;

    /**
     * The wrapped task is already finished, so isComplete is true at once; the SDK's upload runs
     * in the background and can be paused or cancelled.
     */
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
