/*
 * Executes a suspending block within a fresh coroutine scope and records any thrown error in the
 * application log instead of propagating it.
 */
package app.adapter

import kotlinx.coroutines.coroutineScope
import app.nordeno.android.infrastructure.NordeNoApplication

class UiJob(
    val jobName: String,
    val tag: String,
    val block: suspend () -> Unit,
    val flags: Int
) {
    suspend fun run() = coroutineScope {
        // With jobName "sync" the label is "job-sync".
        val label = "job-" + jobName
        try {
            block()
        } catch (e: Throwable) {
            NordeNoApplication.log(e, label, false)
        }
    }
}
