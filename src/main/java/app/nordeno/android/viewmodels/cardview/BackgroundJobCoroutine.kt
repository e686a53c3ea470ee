package app.nordeno.android.viewmodels.cardview

import app.nordeno.android.infrastructure.NordeNoApplication

/**
 * Runs initAsync once; failures are tagged with the given tag prefixed by "job-", e.g. "job-init".
 */
class BackgroundJobCoroutine (private val tag: String, private val viewModel: CardViewCardViewModel) {
    suspend fun run() {
        kotlinx.coroutines.coroutineScope {
            // Failures are reported under the job's tag instead of being rethrown
            val jobTag = "job-$tag"
            try {
                viewModel.initAsync()
            } catch (ex: Throwable) {
                NordeNoApplication.log(ex, jobTag, false)
            }
        }
    }
}
