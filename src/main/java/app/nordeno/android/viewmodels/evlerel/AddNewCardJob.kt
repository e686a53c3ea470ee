/*
 * Runs the view model's optional onLoaded callback inside a coroutine scope, and logs any error it
 * throws instead of letting it reach the caller.
 */
package app.nordeno.android.viewmodels.evlerel

import app.nordeno.android.infrastructure.NordeNoApplication

internal class AddNewCardJob(private val name: String, private val repository: DeckCardViewModel) {

    suspend fun run() {
        kotlinx.coroutines.coroutineScope {
            val tag = "job-$name"
            try {
                try {
                    // Nothing runs when onLoaded is null, because of the safe call.
                    repository.onLoaded?.invoke()
                } catch (e: Throwable) {
                    NordeNoApplication.log(e, "addNewCard_DeckCardViewModel", false)
                }
            } catch (e: Throwable) {
                NordeNoApplication.log(e, tag, false)
            }
        }
    }
}
