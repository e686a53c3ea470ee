package app.nordeno.android.viewmodels.evlerel

class StartCommitEditResult internal constructor(
    val deckId: Int
) {
    /**
     * Suspends until DeckHeadSaver.commitEditResultIfExists finishes for the stored deck ID.
     */
    suspend fun run() {
        DeckHeadSaver.commitEditResultIfExists(deckId)
    }

}
