package app.nordeno.android.infrastructure

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Launches block in the app scope under name: a failure is logged through
 * NordeNoApplication.log as "job-name" and never crashes the app.
 */
fun launchTask(name: String, block: suspend CoroutineScope.() -> Unit): Job =
    GlobalScope.launch(Dispatchers.Default + NordeNoApplication.exceptionHandler) {
        NordeNoApplication.wrapWithErrorHandling("job-$name") { block() }
    }
