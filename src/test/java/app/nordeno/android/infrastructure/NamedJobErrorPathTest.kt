package app.nordeno.android.infrastructure

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class NamedJobErrorPathTest {
    @Test
    fun aFailingNamedJobIsLoggedUnderItsNameAndDoesNotCrash() = runBlocking {
        ShadowLog.clear()
        val job = launchTask("broken-sync") { error("boom") }
        job.join()
        // the job ended normally: the failure was caught, not thrown to the app
        assertTrue(job.isCompleted && !job.isCancelled)
        val reported = ShadowLog.getLogs().mapNotNull { it.throwable }
            .filter { it.message == "job-broken-sync" }
        assertEquals("boom", reported.single().cause?.message)
    }

    @Test
    fun aCancelledJobIsNotReportedAsAnException() = runBlocking {
        ShadowLog.clear()
        val job = launchTask("cancelled") { kotlinx.coroutines.delay(10_000) }
        job.cancel()
        job.join()
        assertTrue(ShadowLog.getLogs().none { it.throwable?.message == "job-cancelled" })
    }
}
