/*
 * Sets the main extended floating action button visible when the captured login state is logged
 * in, and GONE otherwise.
 */
package app.nordeno.android.ui.callback

import android.view.View
import app.common.base.LoginStateEvent
import app.nordeno.android.basic.R
import app.nordeno.android.view.MainActivity
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton

class FabVisibilityTask(val activity: MainActivity,val state:LoginStateEvent): Runnable {
    override fun run() {
        // The lookup is nullable, so nothing changes when the activity has no main_fab view.
        val mainCreateFab = activity.findViewById<ExtendedFloatingActionButton?>(R.id.main_fab)
        mainCreateFab?.visibility = if (state.isLoggedIn) View.VISIBLE else View.GONE
    }
}
