/*
 * Stores the deck ID, which may be null, in the view model's saved state under the key "deckid".
 * Any failure is caught and logged under a tag built from the deck name.
 */
package app.nordeno.android.viewmodels.cardview

import app.nordeno.android.infrastructure.NordeNoApplication
import kotlinx.coroutines.coroutineScope

class SetDeckIdJob(
    private val deckName: String,
    private val deckId: String?,
    private val viewModel: CardViewViewModel
) {
    suspend fun run() {
        coroutineScope {
            val javaClass = "job-$deckName".toString()
            try {
                with(viewModel.savedState) { this["deckid"] = deckId }
            } catch (e: Throwable) {
                NordeNoApplication.log(e, javaClass, false)
            }
        }
    }
}
