// Stand-in for an Algolia index. There is no Algolia service: the index is the public, searchable
// deck heads in the Firestore collection "decks" (as the app writes them), read on each search
// and matched word by word against title, description and side names. The answer has the JSON
// shape of an Algolia search response (hits with objectID and _highlightResult, nbHits).
package com.algolia.search.saas;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each cache miss reads the whole collection once, keeps only documents whose visibility is Public
 * and whose searchable flag is true, builds hits with toHit and filters them with matches. An
 * optional in-memory cache, set up by enableSearchCache, sits in front of the read.
 */
public class Index {
    static final String COLLECTION = "decks";

    private boolean cacheEnabled;
    private long cacheExpirationMillis;
    private int cacheMaxEntries;
    private final Map<String, Object[]> cache = new LinkedHashMap<>();

    /** Keeps up to maxRequests answers, each for expirationDelay seconds. */
    public synchronized void enableSearchCache(int expirationDelay, int maxRequests) {
        cacheEnabled = true;
        cacheExpirationMillis = expirationDelay * 1000L;
        cacheMaxEntries = maxRequests;
        cache.clear();
    }

    private synchronized JSONObject cached(String key) {
        if (!cacheEnabled) return null;
        Object[] entry = cache.get(key);
        if (entry == null) return null;
        if (System.currentTimeMillis() - (Long) entry[0] > cacheExpirationMillis) {
            cache.remove(key);
            return null;
        }
        return (JSONObject) entry[1];
    }

    private synchronized void store(String key, JSONObject content) {
        if (!cacheEnabled) return;
        cache.remove(key);
        cache.put(key, new Object[]{System.currentTimeMillis(), content});
        while (cache.size() > cacheMaxEntries) cache.remove(cache.keySet().iterator().next());
    }

    public void searchAsync(Query query, CompletionHandler handler) {
        // The cache key is only the trimmed query text, so two queries with the same words share
        // one cached answer.
        final String text = query.getQuery() == null ? "" : query.getQuery().trim();
        JSONObject hit = cached(text);
        if (hit != null) {
            handler.requestCompleted(hit, null);
            return;
        }
        FirebaseFirestore.getInstance().collection(COLLECTION).get()
                .addOnSuccessListener(snapshot -> {
                    try {
                        JSONArray hits = new JSONArray();
                        for (DocumentSnapshot doc : snapshot.getDocuments()) {
                            if (!"Public".equals(doc.get("visibility")) || !Boolean.TRUE.equals(doc.get("searchable"))) continue;
                            JSONObject json = toHit(doc);
                            if (matches(json, text)) hits.put(json);
                        }
                        JSONObject content = new JSONObject()
                                .put("hits", hits)
                                .put("nbHits", hits.length());
                        store(text, content);
                        handler.requestCompleted(content, null);
                    } catch (JSONException e) {
                        handler.requestCompleted(null, new AlgoliaException(e.getMessage(), e));
                    }
                })
                .addOnFailureListener(e -> handler.requestCompleted(null, new AlgoliaException(String.valueOf(e.getMessage()), e)));
    }

    private static String joined(Object map, String separator) {
        if (!(map instanceof Map)) return "";
        StringBuilder sb = new StringBuilder();
        for (Object value : ((Map<?, ?>) map).values()) {
            if (value == null) continue;
            if (sb.length() > 0) sb.append(separator);
            sb.append(value);
        }
        return sb.toString();
    }

    private static JSONObject toHit(DocumentSnapshot doc) throws JSONException {
        Object deckId = doc.get("deckID");
        String title = doc.get("title") == null ? "" : String.valueOf(doc.get("title"));
        String description = doc.get("description") == null ? "" : String.valueOf(doc.get("description"));
        String sideNames = joined(doc.get("sideNames"), " / ");
        JSONObject json = new JSONObject()
                .put("objectID", deckId == null || "".equals(deckId) ? doc.getId() : String.valueOf(deckId))
                .put("title", title)
                .put("description", description)
                .put("sidenames", sideNames)
                .put("languages", joined(doc.get("sideLanguages"), ","))
                .put("cardscount", String.valueOf(doc.get("cardsCount") == null ? 0 : doc.get("cardsCount")));
        for (String key : new String[]{"dcountCurrI", "dcountCumuI", "likecountI"}) {
            if (doc.get(key) != null) json.put(key, String.valueOf(doc.get(key)));
        }
        // Highlight values are the plain field text with no markers, unlike Algolia, whose
        // highlight results mark the matched words.
        json.put("_highlightResult", new JSONObject()
                .put("title", new JSONObject().put("value", title))
                .put("description", new JSONObject().put("value", description))
                .put("sidenames", new JSONObject().put("value", sideNames)));
        return json;
    }

    /** Every word of the query must occur in the title, description or side names. */
    private static boolean matches(JSONObject hit, String text) {
        if (text.isEmpty()) return true;
        String haystack = (hit.optString("title") + " " + hit.optString("description") + " " + hit.optString("sidenames"))
                .toLowerCase(Locale.ROOT);
        for (String word : text.toLowerCase(Locale.ROOT).split("\\s+")) {
            // A query word matches any lower-cased substring, so "art" finds "Smart"; there is no
            // typo tolerance or ranking as Algolia has.
            if (!word.isEmpty() && !haystack.contains(word)) return false;
        }
        return true;
    }
}
