package app.nordeno.android.events

import app.adapter.AppHelper
import app.nordeno.android.infrastructure.io.Authentication
import app.nordeno.android.view.FeatureRequestActivity

object FeatureRequestJob {
    suspend fun run() {
        val authentication = Authentication
        // The launch happens only inside the callback given to checkAndSigninUserIfNeeded, never
        // directly from run.
        authentication.checkAndSigninUserIfNeeded {
            // Only open the feature request screen when it is not already the current activity
            if (AppHelper.activityRef?.get() is FeatureRequestActivity) return@checkAndSigninUserIfNeeded

            AppHelper.startActivity(
                FeatureRequestActivity::class.java,
                null,
                true
            )
        }
    }
}
