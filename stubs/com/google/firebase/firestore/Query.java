// Stand-in for Cloud Firestore's Query (firebase-firestore, not served): filters, ordering, limit
// and cursor evaluated over the in-memory documents of one collection.
package com.google.firebase.firestore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.Timestamp;
import com.google.firebase.standin.ObjectMapper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Each builder call returns a new Query. get() and listeners evaluate the whole collection afresh
 * through run(). Unlike Firestore, this stub does not validate filters, limits or the combination
 * of filters and orderings.
 */
public class Query {
    public enum Direction {
        ASCENDING,
        DESCENDING
    }

    private enum Op { EQUAL, IN, GREATER_THAN }

    private static final class Filter {
        final String field;
        final Op op;
        final Object value;

        Filter(String field, Op op, Object value) {
            this.field = field;
            this.op = op;
            this.value = value;
        }
    }

    private static final class Order {
        final String field;
        final Direction direction;

        Order(String field, Direction direction) {
            this.field = field;
            this.direction = direction;
        }
    }

    final FirebaseFirestore firestore;
    final String collectionPath;
    private final List<Filter> filters;
    private final List<Order> orders;
    private final long limit;
    private final DocumentSnapshot startAfter;

    Query(FirebaseFirestore firestore, String collectionPath) {
        this(firestore, collectionPath, new ArrayList<>(), new ArrayList<>(), -1, null);
    }

    private Query(FirebaseFirestore firestore, String collectionPath, List<Filter> filters,
                  List<Order> orders, long limit, DocumentSnapshot startAfter) {
        this.firestore = firestore;
        this.collectionPath = collectionPath;
        this.filters = filters;
        this.orders = orders;
        this.limit = limit;
        this.startAfter = startAfter;
    }

    private Query with(Filter filter) {
        List<Filter> f = new ArrayList<>(filters);
        f.add(filter);
        return new Query(firestore, collectionPath, f, orders, limit, startAfter);
    }

    @NonNull
    public Query whereEqualTo(@NonNull String field, @Nullable Object value) {
        return with(new Filter(field, Op.EQUAL, ObjectMapper.toPlain(value, true)));
    }

    @NonNull
    public Query whereIn(@NonNull String field, @NonNull List<?> values) {
        return with(new Filter(field, Op.IN, ObjectMapper.toPlain(values, true)));
    }

    @NonNull
    public Query whereGreaterThan(@NonNull String field, @NonNull Object value) {
        return with(new Filter(field, Op.GREATER_THAN, ObjectMapper.toPlain(value, true)));
    }

    @NonNull
    public Query orderBy(@NonNull String field, @NonNull Direction direction) {
        List<Order> o = new ArrayList<>(orders);
        o.add(new Order(field, direction));
        return new Query(firestore, collectionPath, filters, o, limit, startAfter);
    }

    @NonNull
    public Query limit(long limit) {
        return new Query(firestore, collectionPath, filters, orders, limit, startAfter);
    }

    /** Starts after the given document in this query's order. */
    @NonNull
    public Query startAfter(@NonNull DocumentSnapshot snapshot) {
        return new Query(firestore, collectionPath, filters, orders, limit, snapshot);
    }

    @NonNull
    public Task<QuerySnapshot> get() {
        return get(Source.DEFAULT);
    }

    @NonNull
    public Task<QuerySnapshot> get(@NonNull Source source) {
        // The Source is ignored here as well, and each snapshot lists all its documents as ADDED.
        List<QueryDocumentSnapshot> docs = run();
        List<DocumentChange> changes = new ArrayList<>();
        for (int i = 0; i < docs.size(); i++) changes.add(new DocumentChange(docs.get(i), DocumentChange.Type.ADDED));
        return Tasks.forResult(new QuerySnapshot(docs, changes));
    }

    @NonNull
    public ListenerRegistration addSnapshotListener(@NonNull EventListener<QuerySnapshot> listener) {
        FirebaseFirestore.Registration registration = new FirebaseFirestore.Registration(firestore) {
            private Map<String, QueryDocumentSnapshot> last;

            @Override
            void refresh() {
                List<QueryDocumentSnapshot> docs = run();
                Map<String, QueryDocumentSnapshot> now = new LinkedHashMap<>();
                for (QueryDocumentSnapshot d : docs) now.put(d.getId(), d);
                List<DocumentChange> changes = new ArrayList<>();
                List<String> oldIds = last == null ? new ArrayList<>() : FirebaseFirestore.keysOf(last);
                List<String> newIds = FirebaseFirestore.keysOf(now);
                if (last != null) {
                    for (String id : oldIds) {
                        if (!now.containsKey(id)) {
                            changes.add(new DocumentChange(last.get(id), DocumentChange.Type.REMOVED));
                        }
                    }
                }
                for (String id : newIds) {
                    QueryDocumentSnapshot before = last == null ? null : last.get(id);
                    if (before == null) {
                        changes.add(new DocumentChange(now.get(id), DocumentChange.Type.ADDED));
                    } else if (!Objects.equals(before.data, now.get(id).data) || oldIds.indexOf(id) != newIds.indexOf(id)) {
                        changes.add(new DocumentChange(now.get(id), DocumentChange.Type.MODIFIED));
                    }
                }
                if (last != null && changes.isEmpty()) return;
                last = now;
                QuerySnapshot snapshot = new QuerySnapshot(docs, changes);
                ObjectMapper.postToMain(() -> {
                    if (!removed) listener.onEvent(snapshot, null);
                });
            }
        };
        firestore.addRegistration(registration);
        return registration;
    }

    /** The matching documents, ordered (by the orderBy fields, then id), after the cursor, limited. */
    List<QueryDocumentSnapshot> run() {
        List<QueryDocumentSnapshot> out = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> e : firestore.collectionDocuments(collectionPath).entrySet()) {
            if (matches(e.getValue())) {
                out.add(new QueryDocumentSnapshot(new DocumentReference(firestore, collectionPath + "/" + e.getKey()), e.getValue()));
            }
        }
        out.sort(this::compareDocs);
        if (startAfter != null) {
            List<QueryDocumentSnapshot> rest = new ArrayList<>();
            for (QueryDocumentSnapshot d : out) if (compareDocs(d, startAfter) > 0) rest.add(d);
            out = rest;
        }
        // A negative limit means no limit, and limit(0) yields an empty result. Firestore rejects
        // any limit that is not positive.
        if (limit >= 0 && out.size() > limit) out = new ArrayList<>(out.subList(0, (int) limit));
        return out;
    }

    private boolean matches(Map<String, Object> data) {
        for (Filter f : filters) {
            Object v = field(data, f.field);
            switch (f.op) {
                case EQUAL:
                    // A field that is stored as null never matches, not even whereEqualTo(field,
                    // null). Firestore matches such documents.
                    if (v == null || compare(v, f.value) != 0) return false;
                    break;
                case IN: {
                    boolean any = false;
                    // The list's size is not checked. An empty list simply matches nothing, while
                    // Firestore rejects an empty list or one longer than its allowed maximum.
                    for (Object candidate : (List<?>) f.value) {
                        if (v != null && compare(v, candidate) == 0) any = true;
                    }
                    if (!any) return false;
                    break;
                }
                case GREATER_THAN:
                    if (v == null || typeRank(v) != typeRank(f.value) || compare(v, f.value) <= 0) return false;
                    break;
            }
        }
        // documents without an ordered field are left out, as in Firestore
        for (Order o : orders) if (field(data, o.field) == null) return false;
        return true;
    }

    private int compareDocs(DocumentSnapshot a, DocumentSnapshot b) {
        for (Order o : orders) {
            int c = compare(field(a.data, o.field), field(b.data, o.field));
            if (c != 0) return o.direction == Direction.ASCENDING ? c : -c;
        }
        return a.getId().compareTo(b.getId());
    }

    @SuppressWarnings("unchecked")
    private static Object field(Map<String, Object> data, String path) {
        Object value = data;
        for (String part : path.split("\\.")) {
            if (!(value instanceof Map)) return null;
            value = ((Map<String, Object>) value).get(part);
        }
        return value;
    }

    /** Firestore's type order: null, booleans, numbers, timestamps, strings, lists, maps. */
    private static int typeRank(Object v) {
        if (v == null) return 0;
        if (v instanceof Boolean) return 1;
        if (v instanceof Number) return 2;
        if (v instanceof Timestamp) return 3;
        if (v instanceof String) return 4;
        if (v instanceof List) return 5;
        return 6;
    }

    static int compare(Object a, Object b) {
        int ra = typeRank(a), rb = typeRank(b);
        if (ra != rb) return Integer.compare(ra, rb);
        if (a instanceof Boolean) return Boolean.compare((Boolean) a, (Boolean) b);
        if (a instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (a instanceof Timestamp) return ((Timestamp) a).compareTo((Timestamp) b);
        if (a instanceof String) return ((String) a).compareTo((String) b);
        // Lists and maps that are not equal are ordered by hash code. Firestore compares lists
        // element by element and compares maps by their keys.
        return Objects.equals(a, b) ? 0 : Integer.compare(a.hashCode(), b.hashCode());
    }
}
