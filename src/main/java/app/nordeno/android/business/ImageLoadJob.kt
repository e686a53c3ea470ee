/*
 * Loads an image from a URI into a card side view model and keeps the deck informed while doing
 * so. The side is switched to image mode and its imageLoading flag set, then a CardContentEdited
 * event is posted for the deck view model if the reference still yields one. The bitmap is loaded
 * on Dispatchers.IO under a Firebase Performance trace named "loadBitmap". A null bitmap ends in a
 * toast with no bitmap set, a non-null one is set on the side, and both paths clear the flag and
 * post the event again.
 */
package app.nordeno.android.business

import android.net.Uri
import app.nordeno.android.basic.R
import app.nordeno.android.infrastructure.NordeNoApplication
import app.nordeno.android.viewmodels.evlerel.DeckCardSideViewModel
import app.common.base.CardContentEdited
import com.google.firebase.perf.FirebasePerformance
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext

/**
 * Job that loads an image into a card side and updates the card.
 */
internal class ImageLoadJob(
    private val tag: String,
    private val loader: DeckCardSideViewModel,
    private val imageUri: Uri
) {
    suspend fun CoroutineScope.execute() {
        supervisorScope {
            val jobName = "job-$tag"
            try {
                // Switching and flagging before the slow load lets the card show its loading state
                // while the IO work runs.
                loader.switchToImage()
                loader.imageLoading.set(true)
                // The deck view model may be gone, in which case no event is posted but loading
                // still continues.
                loader.deckViewModelRef.get()?.also {
                    CardContentEdited(cardViewModel = it).post()
                }
                val trace = FirebasePerformance.startTrace("loadBitmap")
                // The application's exception handler is added to the IO context; a throwable
                // thrown here still reaches the catch below and is logged under the job name.
                val bitmap = withContext(Dispatchers.IO + NordeNoApplication.exceptionHandler) {
                    loadBitmapCoroutine(imageUri)
                }
                trace.stop()
                // On a failed load the job shows a toast, clears the loading flag and ends early,
                // so no bitmap is set.
                if (bitmap == null) {
                    MessageDisplay.toastOnce(3, "imageloaderror", R.string.toast_imageloaderror)
                    loader.imageLoading.set(false)
                    loader.deckViewModelRef.get()?.also {
                        CardContentEdited(cardViewModel = it).post()
                    }
                    return@supervisorScope
                }
                loader.setBitmap(bitmap)
                loader.imageLoading.set(false)
                loader.deckViewModelRef.get()?.also {
                    CardContentEdited(cardViewModel = it).post()
                }
            } catch (e: Throwable) {
                NordeNoApplication.log(e, jobName, false)
            }
        }
    }
}
