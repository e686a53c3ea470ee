// Stand-in for the Algolia client's CompletionHandler: receives a search answer or its error.
package com.algolia.search.saas;

import org.json.JSONObject;

public interface CompletionHandler {
    void requestCompleted(JSONObject content, AlgoliaException error);
}
