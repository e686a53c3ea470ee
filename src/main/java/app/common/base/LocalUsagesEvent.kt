/*
 * Non-sticky event carrying deck ids paired with possibly null local usages.
 */
package app.common.base

import app.deck.local.LocalUsage

class LocalUsagesEvent(userid: String, val deckidAndContents: List<Pair<String, LocalUsage?>>) : NordeNoEvent("localusages") {
}
