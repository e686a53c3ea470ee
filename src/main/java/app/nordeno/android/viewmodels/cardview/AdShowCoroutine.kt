/*
 * Suspends while the owning view model loads content into the UI.
 */
package app.nordeno.android.viewmodels.cardview

import app.deck.local.SideUsageEntity

class AdShowCoroutine(
    private val owner: CardViewCardViewModel,
    private val usage: SideUsageEntity
) {

    suspend fun run() {
        owner.loadToUIContent()
    }
}
