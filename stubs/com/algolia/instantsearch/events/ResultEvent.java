// Stand-in for InstantSearch 1.x's ResultEvent: posted on the EventBus with a search answer.
package com.algolia.instantsearch.events;

import com.algolia.instantsearch.helpers.Searcher;
import com.algolia.instantsearch.model.SearchResults;
import com.algolia.search.saas.Query;

public class ResultEvent {
    public final Searcher searcher;
    public final SearchResults results;
    public final Query query;
    public final int requestSeqNumber;

    public ResultEvent(Searcher searcher, SearchResults results, Query query, int requestSeqNumber) {
        this.searcher = searcher;
        this.results = results;
        this.query = query;
        this.requestSeqNumber = requestSeqNumber;
    }
}
