// Stand-in for InstantSearch 1.x's ResetEvent: posted on the EventBus when the search is cleared.
package com.algolia.instantsearch.events;

import com.algolia.instantsearch.helpers.Searcher;

public class ResetEvent {
    public final Searcher searcher;

    public ResetEvent(Searcher searcher) { this.searcher = searcher; }
}
