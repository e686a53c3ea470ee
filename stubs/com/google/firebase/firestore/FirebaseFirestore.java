// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore, not served): one in-memory
// document store per process (per Application). Writes apply at once and answer through completed gms Tasks; snapshot
// listeners get the new state on the Android main looper after every write that changes it.
package com.google.firebase.firestore;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.standin.ObjectMapper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseFirestore {
    private static FirebaseFirestore instance;
    private Object application;

    /** document path ("decks/abc") to its data */
    final Map<String, Map<String, Object>> documents = new TreeMap<>();
    final List<Registration> registrations = new CopyOnWriteArrayList<>();

    @NonNull
    public static FirebaseFirestore getInstance() {
        return instanceFor(ObjectMapper.application());
    }

    /** The application is found before the lock is taken: the host may make the caller wait while it creates it. */
    private static synchronized FirebaseFirestore instanceFor(Object app) {
        if (instance == null || instance.application != app) {
            instance = new FirebaseFirestore();
            instance.application = app;
        }
        return instance;
    }

    @NonNull
    public CollectionReference collection(@NonNull String collectionPath) {
        return new CollectionReference(this, trim(collectionPath));
    }

    @NonNull
    public WriteBatch batch() {
        return new WriteBatch(this);
    }

    /** Runs the function and applies its updates under the store's lock; a failure applies none. */
    @NonNull
    public synchronized <TResult> Task<TResult> runTransaction(@NonNull Transaction.Function<TResult> updateFunction) {
        try {
            Transaction transaction = new Transaction(this);
            TResult result = updateFunction.apply(transaction);
            transaction.writes.commitNow();
            return Tasks.forResult(result);
        } catch (FirebaseFirestoreException e) {
            return Tasks.forException(e);
        }
    }

    static String trim(String path) {
        String p = path;
        while (p.startsWith("/")) p = p.substring(1);
        while (p.endsWith("/")) p = p.substring(0, p.length() - 1);
        return p;
    }

    synchronized Map<String, Object> read(String path) {
        Map<String, Object> data = documents.get(path);
        return data == null ? null : copyOf(data);
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> copyOf(Map<String, Object> data) {
        return (Map<String, Object>) ObjectMapper.copy(data);
    }

    /** The documents directly inside a collection, by id. */
    synchronized Map<String, Map<String, Object>> collectionDocuments(String collectionPath) {
        Map<String, Map<String, Object>> out = new LinkedHashMap<>();
        String prefix = collectionPath + "/";
        for (Map.Entry<String, Map<String, Object>> e : documents.entrySet()) {
            String key = e.getKey();
            if (key.startsWith(prefix) && key.indexOf('/', prefix.length()) < 0) {
                out.put(key.substring(prefix.length()), copyOf(e.getValue()));
            }
        }
        return out;
    }

    /** Replaces the store with the result of a committed batch and tells the listeners. */
    synchronized void replaceAll(Map<String, Map<String, Object>> newDocuments) {
        documents.clear();
        documents.putAll(newDocuments);
        for (Registration r : registrations) r.refresh();
    }

    synchronized void addRegistration(Registration r) {
        registrations.add(r);
        r.refresh();
    }

    /** A live listener on a document or a query; refresh() posts a snapshot when its view changed. */
    abstract static class Registration implements ListenerRegistration {
        final FirebaseFirestore firestore;
        volatile boolean removed;

        Registration(FirebaseFirestore firestore) {
            this.firestore = firestore;
        }

        abstract void refresh();

        @Override
        public void remove() {
            removed = true;
            firestore.registrations.remove(this);
        }
    }

    static List<String> keysOf(Map<String, ?> map) {
        return new ArrayList<>(map.keySet());
    }
}
