/*
 * Non-sticky event pairing a deck id with a suspend Long-to-Boolean callback for listeners.
 */
package app.common.base

data class MinNextCheckingEvent(val deckid: String, val getMinNextCallback: suspend (Long) -> Boolean) : NordeNoEvent("minnext") {
    override fun toString() = "MinNextChecking(deckid=$deckid, getMinNextCallback=$getMinNextCallback)"
}
