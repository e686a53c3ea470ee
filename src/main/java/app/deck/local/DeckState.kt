/*
 * Room entity pairing a deck's synced version with an optional local version.
 */
package app.deck.local

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class DeckState (
    @PrimaryKey
    val deckid          : String,
    val syncedVersion   : Long,
    val localVersion    : Long?
) {
    fun version() : Long = localVersion ?: syncedVersion

    /**
     * An equal or older local version needs no upload.
     */
    fun waitForUpload() : Boolean = localVersion != null && localVersion > syncedVersion
}
