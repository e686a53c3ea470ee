// Stand-in for InstantSearch 1.x's SearchResults: a search answer read from its JSON.
package com.algolia.instantsearch.model;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchResults {
    public final JSONObject content;
    public final JSONArray hits;
    public final int nbHits;
    public final String query;

    public SearchResults(JSONObject content) {
        this.content = content;
        this.hits = content.optJSONArray("hits") == null ? new JSONArray() : content.optJSONArray("hits");
        this.nbHits = content.optInt("nbHits");
        this.query = content.optString("query");
    }
}
