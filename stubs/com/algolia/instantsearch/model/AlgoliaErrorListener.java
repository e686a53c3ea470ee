// Stand-in for InstantSearch 1.x's AlgoliaErrorListener: told when a search fails.
package com.algolia.instantsearch.model;

import com.algolia.search.saas.AlgoliaException;
import com.algolia.search.saas.Query;

public interface AlgoliaErrorListener {
    void onError(Query query, AlgoliaException error);
}
