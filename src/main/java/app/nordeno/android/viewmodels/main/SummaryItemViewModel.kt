/*
 * Builds one practice summary row from a deck's shown and total counts. It exposes a title,
 * progress text and two counts for a progress bar, and picks the text from whether total exceeds
 * shown.
 */
package app.nordeno.android.viewmodels.main

import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import app.adapter.AppHelper
import app.nordeno.android.basic.R
import app.viewmodel.BaseViewModel
import app.viewmodel.RootViewModelRef
import java.lang.ref.WeakReference

class SummaryItemViewModel(
    rootVM: WeakReference<BaseViewModel>,
    val deckid: String,
    title: String,
    shown: Int,
    total: Int
) : RootViewModelRef<BaseViewModel>(rootVM) {
    /**
     * Example: shown 3 and total 5 give true, so the text receives 5 and 2.
     */
    val hasDelta = total > shown

    val title = ObservableField(title)
    val progressText = ObservableField(
        if (hasDelta)
            AppHelper.getString(R.string.summary_itemprogress_withdelta, total, total - shown)
        else
            AppHelper.getString(R.string.summary_itemprogress, total)
    )
    // With a delta the bar starts at the previous count, otherwise at the total
    val shownCount: ObservableInt = ObservableInt(if (!hasDelta) total else shown)
    val totalCount: ObservableInt = ObservableInt(total)

    /**
     * Rows for the same deckid share one ID.
     */
    override fun generateUniqueID(): String {
        return deckid
    }

    override fun getIndex(): Int = R.layout.item_practicesummary
}
