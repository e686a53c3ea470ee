/*
 * Puts an image from a URI onto one side of a card in the view model and shows a progress flag
 * while the bitmap loads. The flag is raised and cleared on the main thread. A CardContentEdited
 * event is posted before the load and again after a successful one.
 */
package app.nordeno.android.business

import android.net.Uri
import android.util.Log
import app.nordeno.android.basic.R
import app.nordeno.android.infrastructure.NordeNoApplication
import app.common.base.CardContentEdited
import app.nordeno.android.viewmodels.evlerel.EvleRelViewModel
import com.google.firebase.perf.FirebasePerformance
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun setBitmapToCardTask(evleRelViewModel: EvleRelViewModel?, cardUniqueId: Long, sideIndex: Int, uri: Uri) {
    // A null view model, or no card with this stableId, makes the call do nothing.
    val cardViewModel = evleRelViewModel?.cards?.firstOrNull { it.stableId == cardUniqueId }
    if (cardViewModel != null) {
        // sideIndex must be a valid index into cardItems.
        val cardItem = cardViewModel.cardItems[sideIndex]
        cardItem.switchToImage()
        val imageProgress = cardItem.imageLoading
        // Already on the main thread: set directly instead of switching context
        if (Thread.currentThread().name == "main" && Dispatchers.Main.toString() == "Main") {
            imageProgress.set(true)
        } else {
            withContext(Dispatchers.Main + NordeNoApplication.exceptionHandler) {
                imageProgress.set(true)
            }
        }
        CardContentEdited(cardUniqueID = cardUniqueId).post()
        val trace = FirebasePerformance.startTrace("loadBitmap")
        // Failures come back as null from loadBitmapCoroutine rather than as exceptions, and the
        // trace times only this load.
        val bitmap = withContext(Dispatchers.IO + NordeNoApplication.exceptionHandler) {
            loadBitmapCoroutine(uri)
        }
        trace.stop()
        when(bitmap){
            null -> {
                // On failure the card keeps its image mode, and no second edit event is posted.
                MessageDisplay.toastOnce(Log.DEBUG, "imageloaderror", R.string.toast_imageloaderror)
                withContext(Dispatchers.Main + NordeNoApplication.exceptionHandler) {
                    imageProgress.set(false)
                }
            }
            else -> {
                // The bitmap is stored before the progress flag is cleared.
                cardItem.setBitmap(bitmap)
                // Already on the main thread: set directly instead of switching context
                if (Thread.currentThread().name == "main" && Dispatchers.Main.toString() == "Main") {
                    imageProgress.set(false)
                } else {
                    withContext(Dispatchers.Main + NordeNoApplication.exceptionHandler) {
                        imageProgress.set(false)
                    }
                }
                CardContentEdited(cardUniqueID = cardUniqueId).post()
            }
        }
    }
}
