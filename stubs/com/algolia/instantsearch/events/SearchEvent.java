// Stand-in for InstantSearch 1.x's SearchEvent: posted on the EventBus when a search starts.
package com.algolia.instantsearch.events;

import com.algolia.instantsearch.helpers.Searcher;
import com.algolia.search.saas.Query;

public class SearchEvent {
    public final Searcher searcher;
    public final Query query;
    public final int requestSeqNumber;

    public SearchEvent(Searcher searcher, Query query, int requestSeqNumber) {
        this.searcher = searcher;
        this.query = query;
        this.requestSeqNumber = requestSeqNumber;
    }
}
