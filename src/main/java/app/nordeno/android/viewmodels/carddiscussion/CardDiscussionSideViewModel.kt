/*
 * Wraps one card side for a discussion list, filling bindable fields once at construction inside a
 * performance trace. Text, a separator count, a LaTeX flag, an optional translation and a decoded
 * bitmap are set in that order, and an error leaves the later fields unset.
 */
package app.nordeno.android.viewmodels.carddiscussion

import android.graphics.Bitmap
import android.graphics.BitmapFactory

import androidx.databinding.ObservableField

import app.nordeno.android.basic.R
import app.nordeno.android.business.MutexStats
import app.nordeno.android.data.manager.cache.DeckHeadUsageCacheManager
import app.nordeno.android.infrastructure.NordeNoApplication
import app.nordeno.android.infrastructure.isIn
import app.deck.local.Side
import app.viewmodel.RootViewModelRef

import java.lang.ref.WeakReference

class CardDiscussionSideViewModel(
    carddiscussionViewModel: WeakReference<CardDiscussionViewModel>,
    val source: Side,
    translations: Map<String, String>?,
):
        RootViewModelRef<CardDiscussionViewModel>(carddiscussionViewModel) {
    val translation = ObservableField<String>()
    val text = ObservableField<String>()
    val charCount = ObservableField<Int>()
    val image = ObservableField<Bitmap?>()
    val hasLatex = ObservableField<Boolean>()


    init {
        val trace = com.google.firebase.perf.FirebasePerformance.startTrace("loadData_CardDiscussionCardSideViewModel")

        with(MutexStats) {
            try {
                // For "a-b c" there are 2 separators, so the count is 3; null text gives 1.
                text.set(source.textContent)
                // one more than the number of separator characters ('-', '/' and those matched by s2)
                charCount.set(
                        (source.textContent?.sumBy { if (it.isWhitespace() || it.isIn(listOf('-', '/'))) 1 else 0 } ?: 0) + 1)
                // True only when the cached usage for this discussion's deck lists this side's id
                // as LaTeX; any null along the chain gives false.
                hasLatex.set(
                        DeckHeadUsageCacheManager.getUsage(viewModelRef.get()?.discussionKey?.deckID)?.head?.latexSideList()?.contains(source.sideid.toString()) == true
                )
                translations?.let {
                    // The lookup uses the side id as a string and yields null when it is absent.
                    translation.set(it[source.sideid.toString()])
                }


                source.content?.let{
                    // decodeByteArray returns null for bytes it cannot decode, so image may stay
                    // null.
                    val bmp = BitmapFactory.decodeByteArray(
                            it,
                            0,
                            it.count()
                    )
                    image.set(bmp)
                }


            }catch (t:Throwable){
                // The error is logged here, so construction still completes.
                NordeNoApplication.log(t, "loadData_DeckViewCardViewModel", false)
            }
        }

        trace.stop()
    }


    /**
     * The item's identity comes from the wrapped side.
     */
    override fun generateUniqueID(): String {
        return source.uniqueID();
    }

    override fun getIndex(): Int =
        R.layout.item_carddiscussion_side

}
