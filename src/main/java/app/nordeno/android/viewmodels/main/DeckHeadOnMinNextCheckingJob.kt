/*
 * Runs one min-next check on DeckHeadMainViewModel for a single MinNextCheckingEvent, and logs any
 * failure under a tag-derived job name so the calling coroutine carries on.
 */
package app.nordeno.android.viewmodels.main

import app.common.base.MinNextCheckingEvent
import app.nordeno.android.infrastructure.NordeNoApplication
import kotlinx.coroutines.coroutineScope

internal class DeckHeadOnMinNextCheckingJob(private val tag: String,
                                            private val checker: DeckHeadMainViewModel,
                                            private val request: MinNextCheckingEvent) {

    suspend fun run() {
        coroutineScope {
            // Built before the try so the catch can use it; tag "x" gives "job-x".
            val jobName = "job-$tag"
            try {
                checker.checkMinNext(request)
            } catch (e: Throwable) {
                // Failures are reported under the job name instead of being rethrown
                NordeNoApplication.log(e, jobName, false)
            }
        }
    }
}
