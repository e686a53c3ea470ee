// Stand-in for the Realtime Database's ServerValue (firebase-database, not served): placeholders
// the in-memory tree resolves when the write is applied.
package com.google.firebase.database;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.Map;

public class ServerValue {
    /** Becomes the write time in milliseconds since the epoch. */
    public static final Map<String, String> TIMESTAMP = Collections.singletonMap(".sv", "timestamp");

    /** Adds delta to the number stored at the written location (0 when there is none). */
    @NonNull
    public static Object increment(long delta) {
        return Collections.singletonMap(".sv", Collections.singletonMap("increment", delta));
    }

    static Object resolve(Object spec, Object current) {
        if ("timestamp".equals(spec)) return System.currentTimeMillis();
        if (spec instanceof Map && ((Map<?, ?>) spec).get("increment") instanceof Number) {
            Number delta = (Number) ((Map<?, ?>) spec).get("increment");
            Number base = current instanceof Number ? (Number) current : 0L;
            if (delta instanceof Long && base instanceof Long) return base.longValue() + delta.longValue();
            return base.doubleValue() + delta.doubleValue();
        }
        throw new DatabaseException("Unknown server value: " + spec);
    }
}
