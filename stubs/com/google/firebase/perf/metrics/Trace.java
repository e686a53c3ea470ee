// Stand-in for Firebase Performance's Trace (firebase-perf, not resolvable): a named timer that
// logs its duration when stopped.
package com.google.firebase.perf.metrics;

import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.NonNull;

public class Trace {
    private static final String TAG = "FirebasePerformance";
    private final String name;
    private long startedAt = -1;
    private boolean stopped;

    public Trace(@NonNull String name) {
        this.name = name;
    }

    public synchronized void start() {
        if (startedAt >= 0) {
            Log.w(TAG, "Trace '" + name + "' has already started, should not start again!");
            return;
        }
        startedAt = SystemClock.elapsedRealtime();
    }

    public synchronized void stop() {
        if (startedAt < 0) {
            Log.w(TAG, "Trace '" + name + "' has not been started so unable to stop!");
            return;
        }
        if (stopped) {
            Log.w(TAG, "Trace '" + name + "' has already stopped, should not stop again!");
            return;
        }
        stopped = true;
        // Only logged in this stub; Firebase Performance would send the trace and its duration to
        // its backend.
        Log.d(TAG, "Trace '" + name + "': " + (SystemClock.elapsedRealtime() - startedAt) + " ms");
    }
}
