/*
 * Tags storage metadata with the side's last-modified date, in its toString form under the
 * deck-version key, and with the owner id.
 */
package app.nordeno.android.data.manager.storage

import app.deck.local.Side
import com.google.firebase.storage.StorageMetadata

class LastModifiedOwnerTagger(
        val side: Side,
        val ownerUserId: String
) : (StorageMetadata.Builder) -> Unit {
    override fun invoke(builder: StorageMetadata.Builder): Unit {
        builder.setCustomMetadata("deck-version", side.lastModifiedDate.toString())
        builder.setCustomMetadata("owneruserid", ownerUserId)
    }
}
