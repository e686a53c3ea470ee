package app.nordeno.android.events

import android.os.Build

import app.common.base.LoginStateEvent
import app.nordeno.android.ui.callback.NordeNoActivity
import app.nordeno.android.view.settings.SettingsFragment

/**
 * Refreshes the preference visibility of [fragment], skipping a single run when the fragment's
 * flag is set; on API 23 and lower the [activity] is recreated afterwards.
 */
class SettingsRefreshRunnable(
    private val activity: NordeNoActivity<*>,
    private val fragment: SettingsFragment,
    private val prefs: LoginStateEvent
) : Runnable {
    override fun run() {
        // A set flag uses up exactly one run: it is cleared and nothing is refreshed, so the next
        // run goes ahead.
        if (fragment.preferencesReady) {
            fragment.preferencesReady = false
            return
        }

        val isLoggedIn = prefs.isLoggedIn
        fragment.updatePreferenceVisibility()
        // Recreation follows the visibility update, so it always sees the new state.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            activity.recreate()
        }
    }
}
