/*
 * Returns the deck-content storage bucket name, read from a string resource on every call.
 */
package app.nordeno.android.data.manager.storage

import app.nordeno.android.basic.R
import app.adapter.AppHelper

object DeckContentBucketName : Function0<String> {
    override fun invoke(): String = AppHelper.getString(R.string.storage_deckscontent_bucket)
}
