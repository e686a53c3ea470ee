// Stand-in for InstantSearch 1.x's ErrorEvent: posted on the EventBus when a search fails.
package com.algolia.instantsearch.events;

import com.algolia.instantsearch.helpers.Searcher;
import com.algolia.search.saas.AlgoliaException;
import com.algolia.search.saas.Query;

public class ErrorEvent {
    public final Searcher searcher;
    public final AlgoliaException error;
    public final Query query;
    public final int requestSeqNumber;

    public ErrorEvent(Searcher searcher, AlgoliaException error, Query query, int requestSeqNumber) {
        this.searcher = searcher;
        this.error = error;
        this.query = query;
        this.requestSeqNumber = requestSeqNumber;
    }
}
