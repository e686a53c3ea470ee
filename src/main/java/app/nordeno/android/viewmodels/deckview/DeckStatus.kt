/*
 * Deck view states, each with a distinct integer code; only OK is negative.
 */
package app.nordeno.android.viewmodels.deckview

enum class DeckStatus(val code: Int) {
    OK(-1),
    NoUsage(1),
    NoAskingSide(2),
    NoCardsInDeck(3),
    NotDownloaded(4),
    Moderated(5),
    AllCardsAreHidden(6),
    Syncing(7),
    LoadingData(8),
    NoAnsweringSidePair(9)
}
