/*
 * Collapses the galleries app bar, with animation, when a view gains focus, but only if
 * AppHelper's current activity is a GalleriesActivity; losing focus does nothing.
 */
package app.galleries.deckhead

import android.view.View
import app.adapter.AppHelper
import app.nordeno.android.basic.R
import app.nordeno.android.view.GalleriesActivity
import com.google.android.material.appbar.AppBarLayout

/**
 * Collapse the AppBar when a view gains focus
 */
object AppBarFocusListener : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (!hasFocus) return
        val act = AppHelper.activityRef?.get()
        if (act is GalleriesActivity) {
            act.findViewById<AppBarLayout?>(R.id.galleries_appbar)?.setExpanded(false, true)
        }
    }
}
