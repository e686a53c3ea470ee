/*
 * Starts the animator held by the owning view model's root, going through two nullable references,
 * so nothing happens if either one returns null. Any throwable is caught and logged under "job-"
 * plus the launcher's name instead of being passed on.
 */
package app.nordeno.android.viewmodels.cardview

import app.nordeno.android.business.AdErrorHolder
import app.nordeno.android.infrastructure.NordeNoApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

class JobLaunchCoroutine(
    private val name: String,
    private val owner: CardViewCardViewModel,
    private val type: AdErrorHolder.AdErrorType,
    private val attempt: Int
) {

    suspend fun run() {
        coroutineScope {
            InnerJobCoroutine(this@JobLaunchCoroutine).run(this)
        }
    }

    private class InnerJobCoroutine(
        private val job: JobLaunchCoroutine
    ) {

        suspend fun run(scope: CoroutineScope) {
            // For example, the name "intro" gives the log tag "job-intro".
            val jobName = "job-${job.name}"
            try {
                val owner = job.owner
                owner.rootRef.get()?.animatorRef?.get()?.startAnimation()
            } catch (t: Throwable) {
                NordeNoApplication.log(t, jobName, false)
            }
        }
    }
}
