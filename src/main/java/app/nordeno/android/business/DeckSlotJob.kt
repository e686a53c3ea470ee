/*
 * Runs a suspending block with a time limit of delaySeconds and logs, without rethrowing, any
 * exception or timeout it ends with.
 */
package app.nordeno.android.business

import app.nordeno.android.infrastructure.NordeNoApplication
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withTimeout

class DeckSlotJob(val deckId: String, val delaySeconds: Int, val block: suspend () -> Unit) {
	
	private suspend fun body() {
    	val jobName = "job-$deckId"
		kotlin.runCatching {
			// The limit is in milliseconds, so 5 seconds becomes 5000 ms.
			withTimeout(delaySeconds * 1000L) {
				block()
			}
		}.onFailure {
			NordeNoApplication.log(it, jobName, false)
		}
	}
	
	suspend fun run() = coroutineScope { body() }
	
}
