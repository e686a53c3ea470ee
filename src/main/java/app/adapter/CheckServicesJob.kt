/*
 * Runs the shared base-service setup inside a coroutine scope and logs any Throwable under a tag
 * built from the job name instead of rethrowing it.
 */
package app.adapter

import app.nordeno.android.infrastructure.NordeNoApplication
import kotlinx.coroutines.coroutineScope

class CheckServicesJob(private val jobName: String) {
    suspend fun execute() {
        coroutineScope {
            try {
                NordeNoAppState.initBaseServices()

            } catch (ex: Throwable) {
                NordeNoApplication.log(ex, "job-$jobName", false)
            }
        }
    }
}
