// Stand-in for InstantSearch 1.x's ResultEvent: posted on the EventBus with a search answer.
package com.algolia.instantsearch.events;

import com.algolia.instantsearch.model.SearchResults;
import com.algolia.search.saas.Query;

public class ResultEvent {
    public final SearchResults results;
    public final Query query;

    public ResultEvent(SearchResults results, Query query) {
        this.results = results;
        this.query = query;
    }
}
