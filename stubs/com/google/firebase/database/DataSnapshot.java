// Stand-in for the Realtime Database's DataSnapshot (firebase-database, not served): a copy of
// one node of the in-memory tree.
package com.google.firebase.database;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.standin.ObjectMapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final DatabaseReference ref;
    private final Object value;

    DataSnapshot(DatabaseReference ref, Object value) {
        this.ref = ref;
        this.value = value;
    }

    @Nullable
    public String getKey() {
        return ref.getKey();
    }

    /** Map for an inner node, else Long, Double, Boolean or String; null when absent. */
    @Nullable
    public Object getValue() {
        return ObjectMapper.copy(value);
    }

    /** The value converted to valueType (model classes are filled by reflection). */
    @Nullable
    @SuppressWarnings("unchecked")
    public <T> T getValue(@NonNull Class<T> valueType) {
        if (value == null) return null;
        return (T) ObjectMapper.convert(ObjectMapper.copy(value), valueType);
    }

    /** The children in the query's order. */
    @NonNull
    @SuppressWarnings("unchecked")
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> out = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet()) {
                out.add(new DataSnapshot(ref.child(e.getKey()), e.getValue()));
            }
        }
        return out;
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + getKey() + ", value = " + value + " }";
    }
}
