/*
 * Pairs a scheduled side usage with an optional ad error, keyed by its deck, card and side ids.
 */
package app.nordeno.android.viewmodels.cardview

import app.nordeno.android.business.AdErrorHolder
import app.deck.local.SideUsageEntity

data class ScheduledCard(
        val usage: SideUsageEntity?,
        val error: AdErrorHolder.AdErrorType?
    ) {
        /**
         * A null usage gives "null-null-null".
         */
        fun toKey() = "${usage?.deckid}-${usage?.cardid}-${usage?.sideid}"
    }
