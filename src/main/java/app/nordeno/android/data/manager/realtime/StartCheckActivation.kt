/*
 * Waits delayMillis, then runs ActivationStatDataManager.checkActivation on the IO dispatcher with
 * the application's exception handler added to the context.
 */
package app.nordeno.android.data.manager.realtime

import app.nordeno.android.infrastructure.NordeNoApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class StartCheckActivation(private val delayMillis: Long) {

    suspend operator fun invoke() {
        delay(delayMillis)
        withContext(Dispatchers.IO + NordeNoApplication.exceptionHandler) {
            ActivationStatDataManager.checkActivation()
        }
    }

}
