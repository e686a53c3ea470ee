/*
 * Runs a suspend work block under a time limit given in seconds. Any failure, including the
 * timeout, is logged under a tag built from the build name and not rethrown.
 */
package app.nordeno.android.data.manager.realtime

import app.nordeno.android.infrastructure.NordeNoApplication
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withTimeout

class SideUsageBusJob(
    private val secondsDelayForBuild: Int,
    private val buildName: String,
    private val work : suspend () -> Unit
) {

    suspend fun execute() {
        coroutineScope {
            val tag = "job-$buildName"
            try {
                // For example, 5 seconds becomes 5000 ms.
                withTimeout(secondsDelayForBuild *1000L) {
                    work()
                }
            } catch (e: Throwable) {
                NordeNoApplication.log(e, tag, false)
            }
        }
    }
}
