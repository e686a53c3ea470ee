package app.nordeno.android.infrastructure.io

import app.nordeno.android.infrastructure.NordeNoApplication
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withTimeout

class OnPrivateDocsChangedJob(private val jobName: String, private val delaySeconds: Int) {
    suspend fun run() {
        coroutineScope {
            val tag = "job-$jobName"
            // Failures and timeouts are logged under the job's tag instead of being rethrown
            try {
                // delaySeconds doubles as the timeout: 5 gives 5000 ms before signOut is cancelled
                // and the timeout lands in the catch below.
                withTimeout(1000L * delaySeconds) {
                    Authentication.signOut(false)
                }
            } catch (e: Throwable) {
                NordeNoApplication.log(e, tag, false)
            }
        }
    }
}
