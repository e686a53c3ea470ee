/*
 * Renders one Algolia search hit as a deck card: each JSON hit becomes a fresh
 * DeckHeadGalleriesViewModel tied to the most recently active GalleriesViewModel and bound to the
 * inflated layout. Highlighted title, description and side names come from _highlightResult, while
 * counts and languages come from plain fields, with a default count string when a count key is
 * absent. Any failure is logged and leaves the previous binding in place.
 */
package app.nordeno.android.view.galleries

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import app.nordeno.android.basic.R
import app.nordeno.android.business.LanguageNames
import app.adapter.AppHelper
import app.nordeno.android.infrastructure.asReference
import app.nordeno.android.databinding.StatsBinding
import app.nordeno.android.infrastructure.NordeNoApplication
import app.viewmodel.BaseViewModel
import app.galleries.deckhead.DeckHeadGalleriesViewModel
import app.galleries.deckhead.GalleriesViewModel
import com.algolia.instantsearch.ui.views.AlgoliaHitView
import org.json.JSONObject

class AlgoliaResultView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs), AlgoliaHitView {
    val binding = DataBindingUtil.inflate<StatsBinding>(LayoutInflater.from(context),
        R.layout.item_galleries_owndeckhead, this, true)!!

    override fun onUpdateView(json: JSONObject?) {
        try {
            // If no GalleriesViewModel is active, the method returns and the view keeps its
            // previous binding.
            val viewModel = BaseViewModel.activeInstances.filterIsInstance<GalleriesViewModel>().lastOrNull() ?: return
            val deckHeadViewModel = DeckHeadGalleriesViewModel(asReference(viewModel), null, false)
            deckHeadViewModel.titleOverride = json?.optString("title")
            deckHeadViewModel.descriptionOverride = json?.optString("description")
            deckHeadViewModel.setDeckId(json?.optString("objectID"))
            // For the highlighted fields below, a missing highlight object or key yields null
            // through the ?. chain, except the title, which falls back to a default name.
            val highlightResult = json?.optJSONObject("_highlightResult")
            // A missing or blank highlighted title falls back to the default deck name
            deckHeadViewModel.title.set(highlightResult?.optJSONObject("title")?.optString("value")
                ?.takeUnless { it.isBlank() } ?: AppHelper.untitledDeckName.value)
            deckHeadViewModel.description.set(highlightResult?.optJSONObject("description")?.optString("value"))
            deckHeadViewModel.sideNames.set(highlightResult?.optJSONObject("sidenames")?.optString("value"))
            deckHeadViewModel.cardsCount.set(json?.optString("cardscount"))
            deckHeadViewModel.sideLanguages.set(LanguageNames.formatLanguageNames(json?.optString("languages")))
            // optString with a fallback returns it only when the key is absent; with a null json
            // the whole call yields null.
            deckHeadViewModel.currentCount.set(json?.optString("dcountCurrI", AppHelper.getString(R.string.common_default_count)))
            deckHeadViewModel.cumulativeCount.set(json?.optString("dcountCumuI", AppHelper.getString(R.string.common_default_count)))
            deckHeadViewModel.likeCount.set(json?.optString("likecountI", AppHelper.getString(R.string.common_default_count)))
            binding.setViewModel(deckHeadViewModel)
        } catch (e: Throwable) {
            NordeNoApplication.log(e, "AlgoliaResultView.onUpdateView", false)
        }
    }
}
