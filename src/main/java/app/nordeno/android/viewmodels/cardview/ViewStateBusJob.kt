/*
 * Limits a suspending action with a timeout in seconds. Any error or timeout is logged under a
 * "job-" prefixed tag and never reaches the caller.
 */
package app.nordeno.android.viewmodels.cardview

import app.nordeno.android.infrastructure.NordeNoApplication
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.coroutineScope

class ViewStateBusJob (
    private val jobTag: String,
    private val delaySeconds: Int,
    private val action: suspend () -> Unit

)
{
    suspend operator fun invoke() {
        coroutineScope {
            val tag = "job-$jobTag"
            try {


                // The seconds become milliseconds, so 3 gives 3000 ms. A value of zero or less
                // times out at once.
                withTimeout(delaySeconds * 1000L){
                    action()
                }

            } catch (t: Throwable) {
                NordeNoApplication.log(t, tag, false)
            }
        }
    }
}
