/*
 * Suspends while the owning view model loads content into the UI.
 */
package app.nordeno.android.viewmodels.cardview

import app.deck.local.SideUsageEntity

class AdRefreshCoroutine(
    private val owner: CardViewCardViewModel,
    private val usage: SideUsageEntity
) {

    suspend fun run() {
        owner.loadToUIContent()
    }
}
