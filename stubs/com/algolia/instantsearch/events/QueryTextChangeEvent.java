// Stand-in for InstantSearch 1.x's QueryTextChangeEvent: the query text changed, and the view
// it came from (the project's SearchBox skips its own events).
package com.algolia.instantsearch.events;

import android.view.View;

public class QueryTextChangeEvent {
    public final String query;
    public final View origin;

    public QueryTextChangeEvent(String query, View origin) {
        this.query = query;
        this.origin = origin;
    }
}
