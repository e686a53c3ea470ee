// Stand-in for InstantSearch 1.x's ResetEvent: posted on the EventBus when the search is cleared.
package com.algolia.instantsearch.events;

public class ResetEvent {
}
