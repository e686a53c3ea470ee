package app.nordeno.android.viewmodels.deckview

import app.nordeno.android.basic.R
import app.nordeno.android.business.MessageDisplay
import app.adapter.AppHelper
import app.nordeno.android.view.DeckViewActivity

/**
 * Run when the deck to view cannot be found. Backs the user out of the current
 * [DeckViewActivity] and shows the `R.string.dialog_invaliddeckid` message.
 */
class GoBackWarningTask {

    suspend fun run() {
        // Only a current activity that is a DeckViewActivity is backed out of.
        val activity = AppHelper.activityRef?.get() as? DeckViewActivity
        // The activity is backed out of before the message job is launched.
        activity?.onBackPressed()
        // The message is shown even when no DeckViewActivity was current.
        MessageDisplay.launchUntitledJob("viewnotfound", R.string.dialog_invaliddeckid)
    }
}
