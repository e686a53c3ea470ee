// Stand-in for InstantSearch 1.x's ErrorEvent: posted on the EventBus when a search fails.
package com.algolia.instantsearch.events;

import com.algolia.search.saas.AlgoliaException;

public class ErrorEvent {
    public final AlgoliaException error;

    public ErrorEvent(AlgoliaException error) { this.error = error; }
}
