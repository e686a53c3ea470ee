/*
 * Starts choosing files for a card import through ImportHelper inside a coroutine scope. Failures
 * are logged, with a tag built from the source string in the outer handler.
 */
package app.nordeno.android.viewmodels.evlerel

import app.nordeno.android.business.ImportHelper
import app.nordeno.android.infrastructure.NordeNoApplication

internal class ImportCardsJob(private val source: String) {

    suspend fun run() {
        kotlinx.coroutines.coroutineScope {
            val tag = "job-$source"
            try {
                try {
                    ImportHelper.chooseFilesToImport()
                } catch (e: Throwable) {
                    NordeNoApplication.log(e, "importCards_DeckCardViewModel", false)
                }
            } catch (e: Throwable) {
                NordeNoApplication.log(e, tag, false)
            }
        }
    }
}
