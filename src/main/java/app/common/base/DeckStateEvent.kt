/*
 * Event naming any number of deck ids, including none, through a vararg array.
 */
package app.common.base

class DeckStateEvent(vararg val deckids: String) : NordeNoEvent("deckstate")
