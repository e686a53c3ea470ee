/*
 * Runs a suspending action within a time limit given in seconds. Any failure, including the
 * timeout, is logged under a "job-" tag and not rethrown.
 */
package app.nordeno.android.viewmodels.cardview

import app.nordeno.android.infrastructure.NordeNoApplication
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.coroutineScope

class RegisterBusJob (
    private val jobTag: String,
    private val delaySeconds: Int,
    private val action: suspend () -> Unit

)
{
    suspend operator fun invoke() {
        coroutineScope {
            val tag = "job-$jobTag"
            try {

                // The seconds become milliseconds, so 5 gives 5000 ms. When the limit passes,
                // withTimeout throws, and the catch logs it.
                withTimeout(delaySeconds * 1000L){
                    action()
                }

            } catch (t: Throwable) {
                NordeNoApplication.log(t, tag, false)
            }
        }
    }
}
