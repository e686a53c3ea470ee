package app.nordeno.android.infrastructure.io

import android.content.Intent
import android.net.Uri
import app.nordeno.android.basic.R
import app.nordeno.android.business.MessageDisplay
import app.adapter.NordeNoAppState
import app.nordeno.android.infrastructure.NordeNoApplication
import app.nordeno.android.infrastructure.awaitTask
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks

/** Helper functions for handling App/Deep links.
 */
object DynamicLinks {

	/** Tries to extract an app links content URI from the start intent; if present, returns a
	  * [NordeNoAppState.StartParams] indicating the link's intent to be processed by the app,
	  * otherwise returns null. Events received via this method are also logged.
	  */
	suspend fun getAppLinksContent (intent: Intent): NordeNoAppState.StartParams? {
		val loggingTrace = FirebasePerformance.startTrace("getAppLinksContent")
		return try {
			val action = intent.action
			val data = intent.data
			if (action != Intent.ACTION_VIEW || data == null) null
			else interpretUri(data, intent)
		} catch (e: Throwable) {
			NordeNoApplication.log(e, "DynamicLinks.handleAppLinks", false)
			null
		}.also { loggingTrace.stop() }
	}

	/** Tries to extract a Dynamic Links content URI from the start intent; if present, returns
	  * that URI, otherwise returns null. Events received via this method are not logged.
	  */
	suspend fun getDynamicLinksContent (intent: Intent): Uri? {
		val loggingTrace = FirebasePerformance.startTrace("getDynamicLinksContent")
		return if (intent.data == null) null else {
			try {
				val dynamicLinks = try {
					FirebaseDynamicLinks.getInstance()
				} catch (e: Throwable) {
					NordeNoApplication.log(e, "FirebaseInstances.getDynamicLinks", false)
					null
				}
				// If the lookup above failed, the !! throws here and the outer catch logs it and
				// returns null.
				dynamicLinks!!.getDynamicLink(intent).awaitTask("FirebaseDynamicLinks.getDynamicLink")?.link?.toString()?.let { Uri.parse(it) }
			} catch (e: Throwable) {
				NordeNoApplication.log(e, "DynamicLinks.handleDynamicLinks", false)
				null
			}
		}.also { loggingTrace.stop() }
	}

	/** Maps the link's path to start parameters and records how the link was interpreted.
	  */
	suspend fun interpretUri (uri: Uri, intent: Intent): NordeNoAppState.StartParams? {
		// Codes logged below: 0 landing page, 1 deck, 2 short link, -2 short link not resolved, -1
		// unknown path. Every branch that reaches the logging sets one first.
		var interpretation: Int

		return run actualInterpretation@ {
			// A null path list returns from interpretUri itself, so the analytics event at the end
			// is not logged.
			val segments = uri.pathSegments ?: return null
			when {

				// Açılış sayfası.
				segments.isEmpty() -> { interpretation = 0; return@actualInterpretation null }

				// Bir deste açılıyor.
				segments.size == 2 && segments[0] == "deck" -> {
					MessageDisplay.toastResource(R.string.toast_openingdeck, true)
					interpretation = 1
					return@actualInterpretation NordeNoAppState.StartParams(
						NordeNoAppState.StartParams.StartMode.OPENDECK,
						openDeckId = segments[1])
				}

				// Dynamic Links kısa URL'si.
				segments.size == 2 && segments[0] == "go" -> {
					AnalyticsLogger.logEventValue("fd_dynamiclink_received", uri.toString())
					interpretation = 2
					val contentUri = getDynamicLinksContent(intent)
					if (contentUri == null) {
						// Replaces 2 so the logged event records the failed resolution.
						interpretation = -2
						MessageDisplay.launchUntitledJob("dynlerrshort", R.string.dialog_invalidurl)
						return@actualInterpretation null
					}
					// The resolved URI goes through the same mapping, so one short link logs two
					// events: the inner one first, then this one with the inner result.
					return@actualInterpretation interpretUri(contentUri, intent)
				}

				else -> { // error
					interpretation = -1
					MessageDisplay.launchUntitledJob("dynlerr", R.string.dialog_invalidurl)
					return@actualInterpretation null
				}

			}
		}.also {
			// A null result is logged as the string "null".
			AnalyticsLogger.logAnalyticsEvent("fd_open_applink",
				arrayOf(
					"value" to it.toString(),
					"interpretation" to interpretation),
				false)
		}
	}

}
