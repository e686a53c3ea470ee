/*
 * Adapts a Kotlin lambda to View.OnTouchListener, returning its Boolean as the consumed flag for
 * each touch event.
 */
package app.nordeno.android.business

import android.view.MotionEvent
import android.view.View

class TouchListenerAdapter(val listener: (View, MotionEvent) -> Boolean) :
    View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        return listener(v, event)
    }
}
