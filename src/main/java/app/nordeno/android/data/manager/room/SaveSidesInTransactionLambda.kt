package app.nordeno.android.data.manager.room

import app.nordeno.android.viewmodels.evlerel.DeckCardSideViewModel

/**
 * Saves the given sides through [SideRoomManager] in one transaction.
 */
class SaveSidesInTransactionLambda(
    private val timestamp: Long,
    private val count: Int,
    private val sides: Array<out DeckCardSideViewModel>
) {
    /**
     * The sides are captured at construction and spread into the vararg call on every invocation.
     */
    suspend operator fun invoke() {
        SideRoomManager.saveSidesInTransaction(timestamp, count, *sides)
    }
}
