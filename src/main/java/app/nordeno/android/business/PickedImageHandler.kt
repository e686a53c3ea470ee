/*
 * Holds state for a pending image pick and turns bitmaps into size-limited WebP bytes.
 * handlePickImageActivityResult needs pendingPickTime and pendingCardId to be set when a result
 * arrives, and drops the result if either is null. It passes the image URI to setBitmapToCardTask
 * on the Default dispatcher and then clears both fields. compressToWebp lowers quality step by
 * step until the output fits the configured size, and logs the result. Each exit path stops the
 * performance traces it started.
 */
package app.nordeno.android.business

import android.content.Intent
import android.graphics.Bitmap
import app.nordeno.android.data.manager.cache.ConfigCache
import app.deck.model.Configs
import app.nordeno.android.infrastructure.NordeNoApplication
import app.nordeno.android.infrastructure.io.AnalyticsLogger
import app.nordeno.android.ui.callback.NordeNoActivity
import app.nordeno.android.view.EvleRelActivity
import app.nordeno.android.viewmodels.evlerel.EvleRelViewModel
import com.google.firebase.perf.FirebasePerformance
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.ByteArrayOutputStream
import kotlin.math.max
import kotlin.math.min

object PickedImageHandler {

    /**
     * Shared between calls; cleared only at the end of a fully handled result, never by the early
     * returns.
     */
    var pendingPickTime: Long? = null
    var pendingCardId: Int? = null

    /**
     * A kiválasztott képet átalakítja és tömörítve visszaküldi byte[] formátumban.
     * Ha az irányelvek szerint nagyobb a kép, mint a maximális méret, csökkenti a minőséget.
     */
    fun compressToWebp(bitmap: Bitmap): ByteArray {
        val trace = FirebasePerformance.startTrace("createOptimizedByteArrayFromBitmap")

        // Without a cached config, default Configs supplies the limit; kB are taken as 1000 bytes.
        val imgMaxSizeKb = (ConfigCache.config ?: Configs()).imgMaxSizeKb
        val maxSizeInBytes = imgMaxSizeKb * 1000
        val outputBAOS = ByteArrayOutputStream()
        // Quality steps are 85, 70, 55, 40, 25, 10. If the quality-10 output is still too large,
        // quality drops to -5, the loop stops with a logged exception, and that quality-10 output
        // is returned over the limit.
        var quality = 85
        var retry: Boolean
        var outputSize = 0

        // Stops the trace when compression throws, then rethrows so callers still see the failure.
        val byteArray = try {
            outputBAOS.use {
                do {
                    // Clears the previous attempt; without it each encode would append, and size()
                    // would keep growing.
                    outputBAOS.reset()
                    bitmap.compress(Bitmap.CompressFormat.WEBP, quality, outputBAOS)

                    outputSize = outputBAOS.size()
                    retry = outputSize > maxSizeInBytes
                    if (retry) {
                        quality -= 15
                    }

                    if (retry && quality <= 0) {
                        retry = false
                        AnalyticsLogger.logException(
                            exception = Exception("Kép minőségrontás ciklus hiba: ${outputSize}kB Q$quality%"),
                            crashlyticsOnly = false,
                        )
                    }
                } while (retry)

                outputBAOS.toByteArray()
            }
        } catch (throwable: Throwable) {
            trace.stop()
            throw throwable
        }

        // Logs the longer and shorter sides whatever the orientation.
        val maxDim = max(bitmap.height, bitmap.width)
        val minDim = min(bitmap.height, bitmap.width)

        // Logged only when compression returns normally.
        AnalyticsLogger.logAnalyticsEvent(
            event = "fd_image_convert",
            params = *arrayOf(
                "stream_size" to outputSize,
                "image_quality" to quality,
                "image_longer_dim" to maxDim,
                "image_shorter_dim" to minDim,
                "content_type" to "image"
            ),
        )
        trace.stop()
        return byteArray
    }

    suspend fun handlePickImageActivityResult(
        activity: NordeNoActivity<*>,
        data: Intent?,
    ) {
        val trace = FirebasePerformance.startTrace("handlePickImageActivityResult")

        // Only EvleRelActivity results are handled; others are logged and pending state is kept.
        if (activity !is EvleRelActivity) {
            AnalyticsLogger.logException(
                Exception("A képmegnyitás eredményének kezelője nem a EvleRelActivity-re tért vissza."),
                crashlyticsOnly = false,
            )
            trace.stop()
            return
        }

        if (data == null || data.data == null) {
            AnalyticsLogger.logException(
                Exception("A képmegnyitás eredményének kezelője nem kapott válaszeredményt."),
                crashlyticsOnly = false,
            )
            trace.stop()
            return
        }

        // Throws ClassCastException if this activity's view model is not an EvleRelViewModel.
        val viewModel = activity.getViewModel() as EvleRelViewModel

        // data.data was checked above, so this fallback is a second guard.
        val imageUri = data.data ?: run {
            trace.stop()
            return
        }
        // Missing pending values end the call silently, with no log.
        val pickTime = pendingPickTime ?: run {
            trace.stop()
            return
        }
        val cardId = pendingCardId ?: run {
            trace.stop()
            return
        }

        val setBitmapToCardTrace = FirebasePerformance.startTrace("setBitmapToCard")
        // Suspends the caller until the task finishes on the Default dispatcher.
        withContext(Dispatchers.Default + NordeNoApplication.exceptionHandler) {
            setBitmapToCardTask(viewModel, pickTime, cardId, imageUri)
        }
        setBitmapToCardTrace.stop()

        pendingPickTime = null
        pendingCardId = null

        trace.stop()
    }
}
