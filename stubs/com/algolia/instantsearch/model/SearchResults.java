// Stand-in for InstantSearch 1.x's SearchResults: the hits and their count, read from an answer's
// JSON.
package com.algolia.instantsearch.model;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchResults {
    public final JSONArray hits;
    public final int nbHits;

    public SearchResults(JSONObject content) {
        this.hits = content.optJSONArray("hits") == null ? new JSONArray() : content.optJSONArray("hits");
        this.nbHits = content.optInt("nbHits");
    }
}
