/*
 * Pairs a card side with its name and exposes either its text or its decoded image.
 */
package app.nordeno.android.viewmodels.cardview

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.deck.local.Side

class CardSideContent(val cardSide: Side, val sideName: String) {
    /**
     * Empty whenever the side has byte content, even if decoding that content fails.
     */
    val textContent : String    = cardSide.content?.size?.let { "" }
        ?: cardSide.textContent ?: ""
    val bitmap      : Bitmap?   = cardSide.content?.let {
        // BitmapFactory returns null for bytes it cannot decode.
        val decoded: Bitmap? = BitmapFactory.decodeByteArray(it, 0, it.size)
        decoded
    }
}
