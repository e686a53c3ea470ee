package app.nordeno.android.business

import app.nordeno.android.data.manager.firestore.AdManager
import app.nordeno.android.infrastructure.io.AnalyticsLogger
import com.google.firebase.perf.FirebasePerformance
import kotlinx.coroutines.delay
object StartAppReviewRequest {

/**
 * Waits two seconds, then launches an app review request when the user has a rank score
 * and the last request is more than five days old.
 */
suspend fun startRequestAppReview() {
    // The delay runs before the trace starts, so the two seconds are not part of the measured
    // time.
    delay(2000L)
    val trace = FirebasePerformance.startTrace("requestAppReview")

    val score = AdManager.userConfig?.rank?.score ?: 0
    if (score == 0) {
        trace.stop()
        return
    }

    // A zero stamp becomes now, so the first request waits five days (432,000,000 ms) after the
    // first run with a score.
    PreferenceHelper.getLastAppReviewRequest()
        .takeIf { it == 0L }
        ?.also { PreferenceHelper.setLastAppReviewRequest(System.currentTimeMillis()) }

    // At most one request every five days.
    if (PreferenceHelper.getLastAppReviewRequest() > System.currentTimeMillis() + (-5 * 86_400_000L)) {
        trace.stop()
        return
    }
    // Stamped before launching, so the next request waits five days whatever launchReview does.
    PreferenceHelper.setLastAppReviewRequest(System.currentTimeMillis())

    AnalyticsLogger.logEventValue("fd_appreview_request", null)
    ReviewHelper.launchReview()
    trace.stop()
}
}
