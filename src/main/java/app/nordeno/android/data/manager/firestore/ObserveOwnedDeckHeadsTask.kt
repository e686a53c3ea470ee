package app.nordeno.android.data.manager.firestore

import app.deck.model.DeckHead

/**
 * The owned deck heads listener: title and collection label its read stats and errors, onChange
 * gets every delivered list of heads.
 */
class ObserveOwnedDeckHeadsTask(val title: String, val collection: String, val onChange: (List<DeckHead>) -> Unit) {
    class Collector(val task: ObserveOwnedDeckHeadsTask)
}
