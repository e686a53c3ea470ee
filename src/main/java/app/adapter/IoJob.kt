/*
 * Runs a suspending block in its own coroutine scope, logging anything it throws under a "job-"
 * label.
 */
package app.adapter

import kotlinx.coroutines.coroutineScope
import app.nordeno.android.infrastructure.NordeNoApplication

class IoJob(
    val jobName: String,
    val tag: String,
    val block: suspend () -> Unit,
    val flags: Int
) {
    suspend fun run() = coroutineScope {
        val label = "job-" + jobName
        try {
            block()
        } catch (e: Throwable) {
            // The error is logged and then swallowed, so callers of run never see it.
            NordeNoApplication.log(e, label, false)
        }
    }
}
