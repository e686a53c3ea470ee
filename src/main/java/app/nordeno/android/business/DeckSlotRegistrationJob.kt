/*
 * Runs a suspend block with a time limit given in seconds. Any failure, a timeout included, is
 * logged under a tag built from the job name and is not passed on to the caller.
 */
package app.nordeno.android.business

import app.nordeno.android.infrastructure.NordeNoApplication
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withTimeout

class DeckSlotRegistrationJob(private val jobName: String, private val delay: Int, private val block: suspend () -> Unit) {
    /**
     * A blockot időkorláttal (delay másodperc) futtatja, a hibát naplózza.
     */
    suspend fun run() {
        coroutineScope {
            val tag = "job-$jobName"
            try {
                // Converts seconds to milliseconds as a Long, so a delay of 30 gives 30000 ms.
                withTimeout(delay * 1000L) {
                    block.invoke()
                }
            } catch (e: Throwable) {
                NordeNoApplication.log(e, tag, false)
            }
        }
    }
}
