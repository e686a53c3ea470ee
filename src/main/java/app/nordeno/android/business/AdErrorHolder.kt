package app.nordeno.android.business

import app.deck.local.SideUsageEntity
import app.deck.key.CardKey
import app.nordeno.android.data.manager.cache.ConfigCache
import app.nordeno.android.data.manager.cache.DailyUsageCacheManager
import app.nordeno.android.data.manager.cache.DeckHeadUsageCacheManager
import app.nordeno.android.data.manager.room.SideUsageRoomManager
import app.nordeno.android.infrastructure.admob.PurchaseCacheManager
import app.nordeno.android.infrastructure.io.Authentication
import app.nordeno.android.viewmodels.cardview.ScheduledCard

class AdErrorHolder() {

    /**
     * Returns true only once the deck head usage cache is loaded.
     */
    class ReinitCheck : suspend() -> Boolean {
        override suspend fun invoke(): Boolean {
            return DeckHeadUsageCacheManager.isLoaded
        }
    }

    /** Why the card view shows a placeholder instead of a card (CardViewCardViewModel.showLoadError). */
    enum class AdErrorType { NoExtraViewAvailable, DailyCapReached, Advertisement, ServerError, EmptyDeck }


    /** Side usages whose cards failed to load; the next pick passes them over. */
    private val failedKeys = mutableSetOf<String>()

    private fun keyOf(usage: SideUsageEntity) = "${usage.deckid}-${usage.cardid}-${usage.sideid}"

    fun register(usage: SideUsageEntity) {
        synchronized(failedKeys) { failedKeys.add(keyOf(usage)) }
    }

    fun clear() {
        synchronized(failedKeys) { failedKeys.clear() }
    }

    fun isFailed(usage: SideUsageEntity): Boolean = synchronized(failedKeys) { keyOf(usage) in failedKeys }

    companion object {
        /** Cards answered in this practice session and since the app started; when the session began. */
        var sessionCount = 0
        var appCount = 0
        var startTime = System.currentTimeMillis()

        /** The deck being practised; null practises every deck of the user. */
        var deckId: String? = null

        /** The failed-card register of the running practice. */
        val holder = AdErrorHolder()

        /** The session count at which the last ad card was handed out, so it comes once. */
        private var lastAdAt = -1

        /** Called as a practice screen opens: the session's clock and count start again. */
        fun startSession() {
            startTime = System.currentTimeMillis()
            sessionCount = 0
        }

        /** The card on screen, which the next pick leaves out while another card is due. */
        var shownCard: CardKey? = null

        /** Takes back the count of an answer that was undone. */
        fun process(usage: SideUsageEntity) {
            sessionCount--
            appCount--
        }

        /**
         * Picks the due side of the practised decks that is due soonest, leaving out the card on
         * screen while another is due. An ad card comes after adStep1 answers and then after every
         * adStepN more, unless ads are paid off or rewarded away; a deck at its daily limit of new
         * cards gives no more new cards, only due ones.
         */
        suspend fun loadNextCard(continueSession: Boolean): ScheduledCard? {
            if (!continueSession) {
                sessionCount = 0
                lastAdAt = -1
                startTime = System.currentTimeMillis()
            }
            val uid = Authentication.getUid() ?: return ScheduledCard(null, AdErrorType.ServerError)
            val usages = deckId?.let { listOfNotNull(DeckHeadUsageCacheManager.getUsage(it)) }
                ?: DeckHeadUsageCacheManager.getUsages()
            val open = usages.filter { it.canOpenForPractice() }
            if (open.isEmpty()) return ScheduledCard(null, AdErrorType.EmptyDeck)
            val config = ConfigCache.config
            val adDue = sessionCount >= config.adStep1 && (sessionCount - config.adStep1) % config.adStepN == 0
            if (adDue && lastAdAt != sessionCount && !PurchaseCacheManager.hasPremiumSubscription() &&
                !PreferenceHelper.isRewardAdActive()) {
                lastAdAt = sessionCount
                return ScheduledCard(null, AdErrorType.Advertisement)
            }
            val now = System.currentTimeMillis()
            val asked = open.flatMap { it.askingSideFilters() }
            val canGive = { it: SideUsageEntity -> it.box != 0 || DailyUsageCacheManager.hasRemainingUsage(it.deckid) }
            // The pick leaves out the shown card's whole deck while another deck has due sides. When
            // nothing in a batch can be given (it holds the earliest due sides, which may all be new
            // sides of decks at their limit), the decks below their limit are asked again, then the
            // shown card's deck on its own (no list twice).
            var due = emptyList<SideUsageEntity>()
            val others = asked.filter { it.deckID != shownCard?.deckID }
            val belowLimit = others.filter { DailyUsageCacheManager.hasRemainingUsage(it.deckID) }
            for (keys in listOf(others, belowLimit, asked.filter { it.deckID == shownCard?.deckID }).distinct()) {
                if (keys.isEmpty() || due.any(canGive)) continue
                due = due + SideUsageRoomManager.getSideUsagesForScheduler(keys, 20, emptyList(), listOfNotNull(shownCard))
                    .filter { it.visible && it.next <= now && !holder.isFailed(it) }
            }
            val next = due.firstOrNull(canGive)
            val capped = next == null && due.isNotEmpty()
            return ScheduledCard(next, if (capped) AdErrorType.DailyCapReached else if (next == null) AdErrorType.NoExtraViewAvailable else null)
        }
    }
}
