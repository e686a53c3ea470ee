// Stand-in for the Firebase Realtime Database (com.google.firebase:firebase-database, not served):
// one in-memory JSON tree per process (per Application). Writes apply at once and answer through completed gms
// Tasks; value and child listeners get the new state on the Android main looper.
// ".info/connected" reads true: the in-process tree is always reachable.
// The tree starts from data.json next to this file (the server's "config" node).
package com.google.firebase.database;

import androidx.annotation.NonNull;

import com.google.firebase.standin.ObjectMapper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;
    private Object application;

    /** The whole tree; inner nodes are maps, leaves are Long, Double, Boolean or String. */
    final Map<String, Object> root = new LinkedHashMap<>();
    final List<Query.Registration> registrations = new CopyOnWriteArrayList<>();

    @SuppressWarnings("unchecked")
    FirebaseDatabase() {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("connected", true);
        root.put(".info", info);
        try (InputStream in = FirebaseDatabase.class.getResourceAsStream("data.json")) {
            if (in != null) {
                Map<String, Object> data = (Map<String, Object>) fromJson(new JSONObject(new String(readAll(in), StandardCharsets.UTF_8)));
                for (Map.Entry<String, Object> e : data.entrySet()) root.put(e.getKey(), normalize(e.getValue(), null));
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("data.json of the Realtime Database stand-in", e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** JSON objects to maps, arrays to lists; JSON null to null. */
    private static Object fromJson(Object json) throws JSONException {
        if (json instanceof JSONObject) {
            Map<String, Object> out = new LinkedHashMap<>();
            JSONObject o = (JSONObject) json;
            for (java.util.Iterator<String> it = o.keys(); it.hasNext(); ) {
                String key = it.next();
                out.put(key, fromJson(o.get(key)));
            }
            return out;
        }
        if (json instanceof JSONArray) {
            List<Object> out = new ArrayList<>();
            JSONArray a = (JSONArray) json;
            for (int i = 0; i < a.length(); i++) out.add(fromJson(a.get(i)));
            return out;
        }
        return json == JSONObject.NULL ? null : json;
    }

    @NonNull
    public static FirebaseDatabase getInstance() {
        return instanceFor(ObjectMapper.application());
    }

    /** The application is found before the lock is taken: the host may make the caller wait while it creates it. */
    private static synchronized FirebaseDatabase instanceFor(Object app) {
        if (instance == null || instance.application != app) {
            instance = new FirebaseDatabase();
            instance.application = app;
        }
        return instance;
    }

    @NonNull
    public DatabaseReference getReference(@NonNull String path) {
        return new DatabaseReference(this, split(path));
    }

    /** The tree lives in memory only: nothing is persisted. */
    public void setPersistenceEnabled(boolean isEnabled) {
    }

    static List<String> split(String path) {
        List<String> out = new ArrayList<>();
        for (String s : path.split("/")) if (!s.isEmpty()) out.add(s);
        return out;
    }

    static List<String> join(List<String> base, String relative) {
        List<String> out = new ArrayList<>(base);
        out.addAll(split(relative));
        return out;
    }

    @SuppressWarnings("unchecked")
    synchronized Object read(List<String> path) {
        Object node = root;
        for (String key : path) {
            if (!(node instanceof Map)) return null;
            node = ((Map<String, Object>) node).get(key);
        }
        return ObjectMapper.copy(node);
    }

    /** Applies several writes (path to value, null removes) as one change, then tells the listeners. */
    synchronized void write(Map<List<String>, Object> writes) {
        for (Map.Entry<List<String>, Object> e : writes.entrySet()) {
            Object value = normalize(e.getValue(), read(e.getKey()));
            put(e.getKey(), value);
        }
        for (Query.Registration r : registrations) r.refresh();
    }

    @SuppressWarnings("unchecked")
    private void put(List<String> path, Object value) {
        if (path.isEmpty()) {
            root.clear();
            if (value instanceof Map) root.putAll((Map<String, Object>) value);
            return;
        }
        Map<String, Object> node = root;
        List<Map<String, Object>> parents = new ArrayList<>();
        for (String key : path.subList(0, path.size() - 1)) {
            parents.add(node);
            Object child = node.get(key);
            if (!(child instanceof Map)) {
                if (value == null) return;
                child = new LinkedHashMap<String, Object>();
                node.put(key, child);
            }
            node = (Map<String, Object>) child;
        }
        String last = path.get(path.size() - 1);
        if (value == null) node.remove(last);
        else node.put(last, value);
        // a node without children does not exist: prune empty parents
        for (int i = parents.size() - 1; i >= 0 && node.isEmpty(); i--) {
            parents.get(i).remove(path.get(i));
            node = parents.get(i);
        }
    }

    /** Plain data with server values resolved; empty maps become null (no node). */
    @SuppressWarnings("unchecked")
    private static Object normalize(Object value, Object current) {
        Object plain = ObjectMapper.toPlain(value, false);
        if (plain instanceof Map) {
            Map<String, Object> map = (Map<String, Object>) plain;
            if (map.size() == 1 && map.containsKey(".sv")) return ServerValue.resolve(map.get(".sv"), current);
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : map.entrySet()) {
                Object cur = current instanceof Map ? ((Map<String, Object>) current).get(e.getKey()) : null;
                Object v = normalize(e.getValue(), cur);
                if (v != null) out.put(e.getKey(), v);
            }
            return out.isEmpty() ? null : out;
        }
        if (plain instanceof List) {
            // lists are stored as maps keyed "0", "1", ...
            Map<String, Object> out = new LinkedHashMap<>();
            List<Object> list = (List<Object>) plain;
            for (int i = 0; i < list.size(); i++) {
                Object v = normalize(list.get(i), null);
                if (v != null) out.put(String.valueOf(i), v);
            }
            return out.isEmpty() ? null : out;
        }
        if (plain instanceof Double && ((Double) plain) == Math.rint((Double) plain)
                && !Double.isInfinite((Double) plain) && Math.abs((Double) plain) < 9.0e15) {
            return ((Double) plain).longValue();
        }
        return plain;
    }
}
