package app.nordeno.android.viewmodels.evlerel

import kotlinx.coroutines.Dispatchers
import app.nordeno.android.infrastructure.NordeNoApplication
import app.nordeno.android.infrastructure.asReference
import kotlinx.coroutines.coroutineScope

internal class OnClickLanguageJob(
    val jobId: String,
    val owner: DeckSideViewModel
) {
    suspend fun run() {
        // coroutineScope suspends until everything started inside it completes.
        coroutineScope {
            // touches the Dispatchers singleton before the job body runs
            Dispatchers.Default
            // For example, jobId "7" gives "job-7", the name used when logging.
            val jobName = "job-$jobId"
            // failures are reported under the job name instead of being rethrown
            try {
                LanguageSelectorHelper.showLanguageSelector(owner.viewModelRef.get(), asReference(owner))
            } catch (e: Throwable) {
                NordeNoApplication.log(e, jobName, false)
            }
        }
    }
}
