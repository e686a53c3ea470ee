package app.nordeno.android.business

/**
 * Suspending entry point so the consistency check can run inside a coroutine.
 */
suspend fun startCheckConsistencyCoroutine() {
    DatabaseConsistencyChecker.checkConsistency()
}
