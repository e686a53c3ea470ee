/*
 * Loads an image from a URI, scaled down to the configured maximum size, and returns null on any
 * failure. loadBitmapInto runs that load on the IO dispatcher and sets the result on the main
 * thread.
 */
package app.nordeno.android.business

import android.graphics.Bitmap
import android.net.Uri
import android.widget.ImageView
import app.nordeno.android.data.manager.cache.ConfigCache
import app.deck.model.Configs
import app.nordeno.android.infrastructure.NordeNoApplication
import app.nordeno.android.infrastructure.io.AnalyticsLogger
import com.squareup.picasso.Picasso
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun loadBitmapCoroutine(uri: Uri): Bitmap? {
    return try {
        val imgMaxDimension = ConfigCache.config.imgMaxDimension
        AnalyticsLogger.logCrashlyticsMessage("Open image: $uri", false)
        // centerInside keeps the aspect ratio inside an imgMaxDimension square, and onlyScaleDown
        // leaves smaller images at their size. get() blocks, so callers run this off the main
        // thread.
        Picasso.get().load(uri).resize(imgMaxDimension, imgMaxDimension).centerInside().onlyScaleDown().get()
    }
    catch(e: Throwable) {
        NordeNoApplication.log(e, "loadBitmap", false)
        null
    }
}

/** Shows the image at the URI in the view once loadBitmapCoroutine has loaded it off the main thread. */
fun loadBitmapInto(view: ImageView, uri: Uri) {
    GlobalScope.launch(Dispatchers.Main + NordeNoApplication.exceptionHandler) {
        withContext(Dispatchers.IO) { loadBitmapCoroutine(uri) }?.let { view.setImageBitmap(it) }
    }
}
