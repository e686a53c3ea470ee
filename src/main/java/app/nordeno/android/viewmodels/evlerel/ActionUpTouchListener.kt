/*
 * Records the touched view in the shared ScrollState and, on finger lift, marks the next scroll to
 * be skipped.
 */
package app.nordeno.android.viewmodels.evlerel

import android.view.MotionEvent
import android.view.View

internal class ActionUpTouchListener(
    private val touchState: ScrollState
) : View.OnTouchListener {
    override fun onTouch(
        view: View?,
        motionEvent: MotionEvent
    ): Boolean {
        if (motionEvent.actionMasked == MotionEvent.ACTION_UP) {
            touchState.skipNextScroll = true
        }
        touchState.scrollView = view
        // Returning false leaves the event unconsumed, so the view handles it normally.
        return false
    }
}
