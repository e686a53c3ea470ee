/*
 * Ties the deck view app bar's elevation to scroll position. At scrollY 0 the bar is flat, and any
 * other offset raises it to the activity's appBarElevation.
 */
package app.nordeno.android.ui.callback

import androidx.core.widget.NestedScrollView
import app.nordeno.android.basic.R
import app.nordeno.android.view.DeckViewActivity
import com.google.android.material.appbar.AppBarLayout

class DeckViewScrollListener(private val activity: DeckViewActivity): NestedScrollView.OnScrollChangeListener {
    override fun onScrollChange(
            v: NestedScrollView,
            scrollX: Int,
            scrollY: Int,
            oldScrollX: Int,
            oldScrollY: Int
    ) {
        if(scrollY == 0)
            activity.findViewById<AppBarLayout>(R.id.deckview_appBarLayout)!!.elevation = 0f
        else {
            // The elevation is written only when it is currently zero, so later scroll events past
            // the top leave it as it is.
            if(activity.findViewById<AppBarLayout>(R.id.deckview_appBarLayout)!!.elevation == 0f){
                activity.findViewById<AppBarLayout>(R.id.deckview_appBarLayout)!!.elevation = activity.appBarElevation
            }
        }
    }
}
