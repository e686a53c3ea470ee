// Stand-in for InstantSearch 1.x's AlgoliaHitView: a view that shows one search hit.
package com.algolia.instantsearch.ui.views;

import org.json.JSONObject;

public interface AlgoliaHitView {
    void onUpdateView(JSONObject result);
}
