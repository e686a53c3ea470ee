/*
 * Waits one second, then has the owning view model load ad content again on the main dispatcher,
 * logging any failure under a tag built from the launcher's name. The launcher opens a coroutine
 * scope and hands itself to a private worker, which does the waiting, picks the thread and catches
 * errors, so no throwable leaves run.
 */
package app.nordeno.android.viewmodels.cardview

import app.nordeno.android.business.AdErrorHolder
import app.nordeno.android.infrastructure.NordeNoApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class BackgroundJobLauncher(
    private val name: String,
    private val owner: CardViewCardViewModel,
    private val type: AdErrorHolder.AdErrorType,
    private val attempt: Int
) {

    suspend fun run() {
        coroutineScope {
            BackgroundJobCoroutine(this@BackgroundJobLauncher).run(this)
        }
    }

    private class BackgroundJobCoroutine(
        private val launcher: BackgroundJobLauncher
    ) {

        suspend fun run(scope: CoroutineScope) {
            // Log tag for failures; for example, the name "banner" gives "job-banner".
            val jobName = "job-${launcher.name}"
            try {
                // This pause suspends, so if the scope is cancelled here the exception thrown
                // reaches the catch below and is logged.
                delay(1000)

                val dispatcher = Dispatchers.Main
                val isMainThread =
                    Thread.currentThread().name == "main" && dispatcher.toString() == "Main"

                // Run directly when already on the main thread, otherwise switch to it
                if (isMainThread) {
                    handleBackgroundWork()
                } else {
                    withContext(dispatcher + NordeNoApplication.exceptionHandler) {
                        handleBackgroundWork()
                    }
                }
            } catch (t: Throwable) {
                NordeNoApplication.log(t, jobName, false)
            }
        }

        private suspend fun handleBackgroundWork() {
            val launcher = launcher
            // Retries the ad load. loadAdContent takes no error type or attempt number, so type
            // and attempt are not passed on.
            launcher.owner.loadAdContent()
        }
    }
}
