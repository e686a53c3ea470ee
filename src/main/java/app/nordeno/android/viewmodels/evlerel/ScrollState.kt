/*
 * Holds the tracked view, the last (x, y) scroll offset and a one-shot skip flag.
 */
package app.nordeno.android.viewmodels.evlerel

import android.view.View
import androidx.databinding.ObservableField

class ScrollState {

    var skipNextScroll = false

    var scrollView: View? = null
    val scrollPosition = ObservableField(Pair(0, 0))
}
