/*
 * Runs Messaging.checkDeviceToken under a time limit and logs any failure, including a timeout,
 * under the name "job-" plus jobName instead of letting it escape.
 */
package app.nordeno.android.infrastructure.io

import app.nordeno.android.infrastructure.NordeNoApplication
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withTimeout

class CheckDeviceTokenJob (
    private val jobName: String,
    private val timeoutSeconds: Int
) {

    suspend fun run()  {
        coroutineScope {
            val name = "job-" + jobName
            try {
                // Seconds become milliseconds here: for example, a timeoutSeconds of 30 gives a
                // limit of 30000 ms.
                withTimeout(timeoutSeconds * 1000L) {
                    Messaging.checkDeviceToken()
                }
            } catch (throwable: Throwable) {
                NordeNoApplication.log(throwable, name, false)
            }
        }
    }

}
