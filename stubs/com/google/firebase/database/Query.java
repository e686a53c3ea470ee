// Stand-in for the Realtime Database's Query (firebase-database, not served): ordering and
// start bounds over the children of one node of the in-memory tree, and the listeners on it.
package com.google.firebase.database;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.standin.ObjectMapper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Queries are immutable: each ordering or bound call returns a new one over the same path. Every
 * database write refreshes each Registration, which reruns value() and posts value or child events
 * to the main looper only when the result differs from its last delivery.
 */
public class Query {
    private enum OrderBy { DEFAULT, KEY, CHILD, VALUE }

    final FirebaseDatabase database;
    final List<String> path;
    private final OrderBy orderBy;
    private final String orderChild;
    private final Object start;
    private final boolean startExclusive;

    Query(FirebaseDatabase database, List<String> path) {
        this(database, path, OrderBy.DEFAULT, null, null, false);
    }

    private Query(FirebaseDatabase database, List<String> path, OrderBy orderBy, String orderChild,
                  Object start, boolean startExclusive) {
        this.database = database;
        this.path = path;
        this.orderBy = orderBy;
        this.orderChild = orderChild;
        this.start = start;
        this.startExclusive = startExclusive;
    }

    @NonNull
    public DatabaseReference getRef() {
        return new DatabaseReference(database, path);
    }

    /** Nothing to sync: the in-memory tree is always complete. */
    public void keepSynced(boolean keepSynced) {
    }

    @NonNull
    public Query orderByKey() {
        return new Query(database, path, OrderBy.KEY, null, start, startExclusive);
    }

    @NonNull
    public Query orderByChild(@NonNull String path) {
        return new Query(database, this.path, OrderBy.CHILD, path, start, startExclusive);
    }

    @NonNull
    public Query startAt(@NonNull String value) {
        return new Query(database, path, orderBy, orderChild, value, false);
    }

    @NonNull
    public Query startAfter(double value) {
        return new Query(database, path, orderBy, orderChild, value, true);
    }

    /**
     * Completes at once from the in-memory tree, while the real get can wait on the server.
     */
    @NonNull
    public Task<DataSnapshot> get() {
        return Tasks.forResult(snapshot());
    }

    @NonNull
    public ValueEventListener addValueEventListener(@NonNull ValueEventListener listener) {
        register(new Registration(this, listener, null, false));
        return listener;
    }

    public void addListenerForSingleValueEvent(@NonNull ValueEventListener listener) {
        register(new Registration(this, listener, null, true));
    }

    @NonNull
    public ChildEventListener addChildEventListener(@NonNull ChildEventListener listener) {
        register(new Registration(this, null, listener, false));
        return listener;
    }

    private void register(Registration registration) {
        synchronized (database) {
            database.registrations.add(registration);
            registration.refresh();
        }
    }

    public void removeEventListener(@NonNull ValueEventListener listener) {
        for (Registration r : database.registrations) {
            if (r.valueListener == listener && r.query.path.equals(path)) r.remove();
        }
    }

    public void removeEventListener(@NonNull ChildEventListener listener) {
        for (Registration r : database.registrations) {
            if (r.childListener == listener && r.query.path.equals(path)) r.remove();
        }
    }

    /** The node's value, its children filtered and ordered by this query. */
    @SuppressWarnings("unchecked")
    Object value() {
        Object value = database.read(path);
        if (!(value instanceof Map)) return start == null ? value : null;
        List<Map.Entry<String, Object>> children = new ArrayList<>(((Map<String, Object>) value).entrySet());
        children.sort(this::compareChildren);
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> child : children) {
            if (start != null) {
                int c = orderBy == OrderBy.KEY ? compareKeys(child.getKey(), String.valueOf(start))
                        : compareValues(orderValue(child), start);
                if (c < 0 || (c == 0 && startExclusive)) continue;
            }
            out.put(child.getKey(), child.getValue());
        }
        return out.isEmpty() ? null : out;
    }

    DataSnapshot snapshot() {
        return new DataSnapshot(getRef(), value());
    }

    @SuppressWarnings("unchecked")
    private Object orderValue(Map.Entry<String, Object> child) {
        if (orderBy == OrderBy.VALUE) return child.getValue();
        if (orderBy != OrderBy.CHILD) return null;
        Object v = child.getValue();
        for (String part : FirebaseDatabase.split(orderChild)) {
            if (!(v instanceof Map)) return null;
            v = ((Map<String, Object>) v).get(part);
        }
        return v;
    }

    private int compareChildren(Map.Entry<String, Object> a, Map.Entry<String, Object> b) {
        if (orderBy == OrderBy.CHILD || orderBy == OrderBy.VALUE) {
            int c = compareValues(orderValue(a), orderValue(b));
            if (c != 0) return c;
        }
        return compareKeys(a.getKey(), b.getKey());
    }

    /** Keys that are 32-bit integers come first, in numeric order; then the rest as strings. */
    static int compareKeys(String a, String b) {
        Integer ia = asInt(a), ib = asInt(b);
        if (ia != null && ib != null) return Integer.compare(ia, ib);
        if (ia != null) return -1;
        if (ib != null) return 1;
        return a.compareTo(b);
    }

    private static Integer asInt(String s) {
        try {
            return Integer.valueOf(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Child ordering: null, false, true, numbers, strings, objects. */
    private static int compareValues(Object a, Object b) {
        int ra = rank(a), rb = rank(b);
        if (ra != rb) return Integer.compare(ra, rb);
        if (a instanceof Boolean) return Boolean.compare((Boolean) a, (Boolean) b);
        if (a instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (a instanceof String) return ((String) a).compareTo((String) b);
        return 0;
    }

    private static int rank(Object v) {
        if (v == null) return 0;
        if (v instanceof Boolean) return (Boolean) v ? 2 : 1;
        if (v instanceof Number) return 3;
        if (v instanceof String) return 4;
        return 5;
    }

    /** A listener on this query; refresh() posts what changed since its previous delivery. */
    static final class Registration {
        final Query query;
        final ValueEventListener valueListener;
        final ChildEventListener childListener;
        private final boolean once;
        private volatile boolean removed;
        private boolean delivered;
        private Object last;

        Registration(Query query, ValueEventListener valueListener, ChildEventListener childListener, boolean once) {
            this.query = query;
            this.valueListener = valueListener;
            this.childListener = childListener;
            this.once = once;
        }

        void remove() {
            removed = true;
            query.database.registrations.remove(this);
        }

        @SuppressWarnings("unchecked")
        void refresh() {
            Object now = query.value();
            if (delivered && Objects.equals(now, last)) return;
            Object before = last;
            delivered = true;
            last = now;
            if (once) remove();
            if (valueListener != null) {
                DataSnapshot snapshot = new DataSnapshot(query.getRef(), now);
                ObjectMapper.postToMain(() -> {
                    if (!removed || once) valueListener.onDataChange(snapshot);
                });
                return;
            }
            Map<String, Object> oldChildren = before instanceof Map ? (Map<String, Object>) before : new LinkedHashMap<>();
            Map<String, Object> newChildren = now instanceof Map ? (Map<String, Object>) now : new LinkedHashMap<>();
            List<Runnable> events = new ArrayList<>();
            for (Map.Entry<String, Object> e : oldChildren.entrySet()) {
                if (!newChildren.containsKey(e.getKey())) {
                    DataSnapshot s = new DataSnapshot(query.getRef().child(e.getKey()), e.getValue());
                    events.add(() -> childListener.onChildRemoved(s));
                }
            }
            String previous = null;
            for (Map.Entry<String, Object> e : newChildren.entrySet()) {
                DataSnapshot s = new DataSnapshot(query.getRef().child(e.getKey()), e.getValue());
                String prev = previous;
                if (!oldChildren.containsKey(e.getKey())) {
                    events.add(() -> childListener.onChildAdded(s, prev));
                } else if (!Objects.equals(oldChildren.get(e.getKey()), e.getValue())) {
                    events.add(() -> childListener.onChildChanged(s, prev));
                }
                previous = e.getKey();
            }
            ObjectMapper.postToMain(() -> {
                for (Runnable r : events) if (!removed) r.run();
            });
        }
    }
}
