/*
 * Event pairing a deck id with a download percent that may be null.
 */
package app.common.base

data class DeckDownloadPercentChanged(val deckid: String, val percent: Double?) :
    NordeNoEvent("deckdlpc")
