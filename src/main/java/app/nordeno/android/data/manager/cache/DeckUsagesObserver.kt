package app.nordeno.android.data.manager.cache

/**
 * The deck usages listener of one user: title and collection label its read stats and errors.
 */
class DeckUsagesObserver(val title: String, val collection: String, val userId: String) {
    class Collector(val observer: DeckUsagesObserver)
}
