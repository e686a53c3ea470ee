package app.nordeno.android.business

import app.nordeno.android.infrastructure.NordeNoApplication

class UpdateRequestFailJob(private val identifier: String) {

    /**
     * Runs the update request fail handling, logging any error under the job name
     */
    suspend fun run() {
        // Errors are logged under "job-<identifier>" and are not rethrown.
        kotlinx.coroutines.coroutineScope {
            val name = "job-$identifier"
            try {
                UpdateHelper.handleUpdateRequestFail()
            } catch (t: Throwable) {
                NordeNoApplication.log(t, name, false)
            }
        }
    }

}
