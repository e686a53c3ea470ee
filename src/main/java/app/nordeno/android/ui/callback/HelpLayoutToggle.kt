/*
 * Toggles the three help overlays of a DeckViewActivity and flips its helpShown flag on each run;
 * showing also hands the three learning-settings help stubs to the activity's fall-animation
 * inflater.
 */
package app.nordeno.android.ui.callback

import android.view.View
import android.view.ViewStub
import android.widget.RelativeLayout
import app.nordeno.android.basic.R
import app.nordeno.android.view.DeckViewActivity

class HelpLayoutToggle(private val activity: DeckViewActivity) : Runnable {

    override fun run() {
        // helpShown holds the state from before this run, so true means hide and false means show.
        if (activity.helpShown) {
            activity.findViewById<RelativeLayout>(R.id.deckview_help1_layout)?.visibility = View.GONE
            activity.findViewById<RelativeLayout>(R.id.deckview_help2_layout)?.visibility = View.GONE
            activity.findViewById<RelativeLayout>(R.id.deckview_help3_layout)?.visibility = View.GONE
        } else {
            activity.findViewById<RelativeLayout>(R.id.deckview_help1_layout)?.visibility = View.VISIBLE
            activity.findViewById<RelativeLayout>(R.id.deckview_help2_layout)?.visibility = View.VISIBLE
            activity.findViewById<RelativeLayout>(R.id.deckview_help3_layout)?.visibility = View.VISIBLE
            // A ViewStub leaves the hierarchy once inflated, so on later showings these lookups
            // can return null.
            activity.inflateStubWithFallAnimation(activity.findViewById<ViewStub>(R.id.deckview_stub_learningsettings_help1))
            activity.inflateStubWithFallAnimation(activity.findViewById<ViewStub>(R.id.deckview_stub_learningsettings_help2))
            activity.inflateStubWithFallAnimation(activity.findViewById<ViewStub>(R.id.deckview_stub_learningsettings_help3))
        }
        // Flipped last so the flag records what was just applied; a first run from false shows,
        // the next hides.
        activity.helpShown = !activity.helpShown

    }
}
