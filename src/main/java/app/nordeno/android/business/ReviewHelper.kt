/*
 * Requests Play in-app review info, launches the review flow on the current activity and then logs
 * an analytics event. Any failure along the way is logged, not thrown.
 */
package app.nordeno.android.business

import app.nordeno.android.infrastructure.NordeNoApplication
import app.adapter.AppHelper
import app.nordeno.android.infrastructure.io.AnalyticsLogger
import com.google.android.play.core.ktx.launchReview
import com.google.android.play.core.ktx.requestReview
import com.google.android.play.core.review.ReviewManagerFactory

object ReviewHelper {
	
	private suspend fun body() {
		val jobName = "launchReview"
		kotlin.runCatching {
			val context = AppHelper.currentActivity()
			val reviewManagerFactory = ReviewManagerFactory.create(context.applicationContext)
			val reviewInfo = reviewManagerFactory.requestReview()
			reviewManagerFactory.launchReview(AppHelper.currentActivity(), reviewInfo)
			// Reached once launchReview returns, which does not show whether a review was left.
			AnalyticsLogger.logEventValue("fd_appreview_requested", null)
		}.onFailure {
			NordeNoApplication.log(it, jobName, false)
		}
	}
	
	suspend fun launchReview() = body()
		
}
