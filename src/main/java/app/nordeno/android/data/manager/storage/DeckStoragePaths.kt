/*
 * Builds a deck's storage paths: a decks/<deckid> folder that holds a gzipped JSON content file
 * and a preview file, each named with a 0- prefix.
 */
package app.nordeno.android.data.manager.storage

object DeckStoragePaths {
    public fun getDeckContentFileName(deckid: String): String {
        // For deckid abc, this gives 0-abc.json.gz.
        return (("0" + '-').toString() + deckid) + ".json.gz"
    }

    public fun getDeckContentPath(deckid: String): String {
        // For deckid abc, this gives decks/abc/0-abc.json.gz.
        return (getDeckFolderPath(deckid) + '/') + getDeckContentFileName(deckid)
    }

    public fun getDeckFolderPath(deckid: String): String {
        return ("decks/") + deckid
    }

    public fun getDeckPreviewFileName(deckid: String): String {
        // For deckid abc, this gives 0-abc-preview.json.gz.
        return ((("0" + '-').toString() + deckid) + "-preview").toString() + ".json.gz"
    }

    public fun getDeckPreviewPath(deckid: String): String {
        return (getDeckFolderPath(deckid) + '/') + getDeckPreviewFileName(deckid)
    }
}
