package app.nordeno.android.viewmodels.deckview

import app.nordeno.android.view.DeckViewActivity
import java.lang.ref.WeakReference

/**
 * Calls `Activity.finish()` on the [DeckViewActivity] held by the weak reference,
 * if it is still alive.
 */
class FinishActivityTask(
    private val reference: WeakReference<*>?
) {
    fun run() {
        // A null reference or a collected referent does nothing; a live referent of another type
        // throws.
        val activity = reference?.get() as DeckViewActivity?
        activity?.finish()
    }
}
