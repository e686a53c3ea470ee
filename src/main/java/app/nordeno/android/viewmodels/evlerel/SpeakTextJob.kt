/*
 * Speaks the side's trimmed text in the given locale through the referenced view model's ttsState,
 * logging any throwable under "job-" plus jobName.
 */
package app.nordeno.android.viewmodels.evlerel

import app.nordeno.android.infrastructure.NordeNoApplication
import java.util.Locale
import kotlinx.coroutines.coroutineScope

internal class SpeakTextJob(
    private val jobName: String,
    private val locale: Locale,
    private val sideViewModel: DeckCardSideViewModel,
) {
    suspend fun run() {
        coroutineScope {
            val tag = "job-" + jobName
            try {
                // If the reference is cleared or ttsState is null, nothing is spoken and nothing
                // is logged.
                sideViewModel.evleRelRef.get()?.ttsState?.speak(locale, sideViewModel.trimmedText)
            } catch (e: Throwable) {
                NordeNoApplication.log(e, tag, false)
            }
        }
    }
}
