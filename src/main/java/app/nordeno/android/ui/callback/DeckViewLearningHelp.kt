/*
 * Inflates the deck view's learning-settings help stub through the activity's fall animation and
 * binds the inflated layout to the DeckViewViewModel via setItem.
 */
package app.nordeno.android.ui.callback

import android.view.ViewStub
import androidx.databinding.DataBindingUtil
import app.nordeno.android.basic.R
import app.nordeno.android.databinding.AbstractItemBinding
import app.nordeno.android.view.DeckViewActivity
import app.nordeno.android.viewmodels.deckview.DeckViewViewModel

class DeckViewLearningHelp(private val activity: DeckViewActivity):Runnable {
    override fun run() {
        // The !! throws if no stub with this id is found, so the stub must still be in the view
        // hierarchy when this runs. The listener is set before inflateStubWithFallAnimation
        // receives the stub.
        activity.findViewById<ViewStub>(R.id.deckview_stub_learningsettings_help0)!!.also {
            it.setOnInflateListener { _, inflated ->
                DataBindingUtil.bind<AbstractItemBinding>(inflated)?.apply {
                    setItem(activity.getViewModel() as DeckViewViewModel)
                }?.lifecycleOwner = activity
            }
        }.let { activity.inflateStubWithFallAnimation(it) }
    }
}
