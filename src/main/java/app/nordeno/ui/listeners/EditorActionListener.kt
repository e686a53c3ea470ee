/*
 * Runs the action for any editor action and returns true, marking the event handled.
 */
package app.nordeno.ui.listeners

import android.view.KeyEvent
import android.widget.TextView

class EditorActionListener(private val action: () -> Unit) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?) : Boolean {
        action()
        return true
    }
}
