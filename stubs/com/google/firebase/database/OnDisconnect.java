// Stand-in for the Realtime Database's OnDisconnect (firebase-database, not served). The
// in-process tree never loses its connection, so the queued writes are only recorded; cancel()
// drops them.
package com.google.firebase.database;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OnDisconnect {
    private final List<String> path;
    final Map<List<String>, Object> queued = new LinkedHashMap<>();

    OnDisconnect(List<String> path) {
        this.path = path;
    }

    @NonNull
    public Task<Void> setValue(@Nullable Object value) {
        queued.put(path, value);
        return Tasks.forResult(null);
    }

    @NonNull
    public Task<Void> updateChildren(@NonNull Map<String, Object> update) {
        for (Map.Entry<String, Object> e : update.entrySet()) {
            queued.put(FirebaseDatabase.join(path, e.getKey()), e.getValue());
        }
        return Tasks.forResult(null);
    }

    @NonNull
    public Task<Void> removeValue() {
        return setValue(null);
    }

    @NonNull
    public Task<Void> cancel() {
        queued.clear();
        return Tasks.forResult(null);
    }
}
