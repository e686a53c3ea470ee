// Stand-in for InstantSearch 1.x's SearchEvent: posted on the EventBus when a search starts.
package com.algolia.instantsearch.events;

import com.algolia.search.saas.Query;

public class SearchEvent {
    public final Query query;

    public SearchEvent(Query query) { this.query = query; }
}
