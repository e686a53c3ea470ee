package app.nordeno.android.data.manager.realtime

import app.deck.model.CardDiscussion

/**
 * A named discussion listener: title and path label its read stats and errors, onChanged gets
 * every delivered list of discussions.
 */
class CardDiscussionsObserver(val title: String, val path: String, val onChanged: (List<CardDiscussion>) -> Unit) {
    class Listener(val observer: CardDiscussionsObserver)
}
