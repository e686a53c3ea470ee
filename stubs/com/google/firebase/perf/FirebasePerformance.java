// Stand-in for Firebase Performance Monitoring (firebase-perf 22.0.5 does not resolve): traces
// measure their time and write it to android.util.Log.
package com.google.firebase.perf;

import androidx.annotation.NonNull;

import com.google.firebase.perf.metrics.Trace;

public class FirebasePerformance {
    /** A new trace, already started. */
    @NonNull
    public static Trace startTrace(@NonNull String traceName) {
        Trace trace = new Trace(traceName);
        trace.start();
        return trace;
    }
}
