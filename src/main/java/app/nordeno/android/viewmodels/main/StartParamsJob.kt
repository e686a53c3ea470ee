/*
 * Runs MainViewModel.handleStartParams inside a new coroutine scope and logs any thrown error
 * under a tag built from the params key.
 */
package app.nordeno.android.viewmodels.main

import app.nordeno.android.infrastructure.NordeNoApplication
import kotlinx.coroutines.CoroutineScope

/**
 * Background job started by startHandleStartParams; runs [MainViewModel.handleStartParams]
 * and reports any failure under the job's tag.
 */
class StartParamsJob internal constructor(
    private val paramsKey: String,
    private val handler: MainViewModel,
) {
    suspend fun invokeSuspend(scope: CoroutineScope) {
        // coroutineScope returns only after the body and any children it starts have finished.
        kotlinx.coroutines.coroutineScope { JobBody().invokeSuspend(this) }
    }

    private inner class JobBody {
        suspend fun invokeSuspend(scope: CoroutineScope) {
            // A key of "abc" gives the tag "job-abc".
            val tag = "job-$paramsKey"
            try {
                handler.handleStartParams()
            } catch (e: Throwable) {
                NordeNoApplication.log(e, tag, false)
            }
        }
    }
}
