// Stand-in for the Realtime Database's OnDisconnect (firebase-database, not served). The
// in-process tree never loses its connection, so the queued writes are only recorded.
package com.google.firebase.database;

import androidx.annotation.NonNull;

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
    public Task<Void> updateChildren(@NonNull Map<String, Object> update) {
        for (Map.Entry<String, Object> e : update.entrySet()) {
            queued.put(FirebaseDatabase.join(path, e.getKey()), e.getValue());
        }
        return Tasks.forResult(null);
    }

}
