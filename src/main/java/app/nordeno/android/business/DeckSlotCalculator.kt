/*
 * Tracks how many deck slots the user may fill and publishes that count. Bus events for usage
 * changes, private user docs and purchases launch a background recalculation. Each run holds a
 * shared named mutex, so runs never overlap. A run derives a base count from the cached rank
 * level, adds admin-granted slots or switches to unlimited under premium, and persists the result.
 * It then saves counts through AdManager, posts DeckSlotsCountEvent and updates analytics user
 * properties.
 */
package app.nordeno.android.business

import app.nordeno.android.basic.R
import app.nordeno.android.data.manager.cache.DeckHeadUsageCacheManager
import app.nordeno.android.data.manager.firestore.AdManager
import app.nordeno.android.infrastructure.NordeNoApplication
import app.nordeno.android.infrastructure.admob.PurchaseCacheManager
import app.common.base.DeckSlotsCountEvent
import app.common.base.EventBus
import app.common.base.UserPrivateDocsChangedSticky
import app.common.base.PurchasesEvent
import app.nordeno.android.infrastructure.io.AnalyticsLogger
import app.nordeno.android.infrastructure.launchTask
import app.adapter.AppHelper
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.firestore.DocumentChange
import com.google.firebase.perf.FirebasePerformance
import kotlinx.coroutines.sync.Mutex
import app.common.base.DeckHeadUsagesChangedSticky

object DeckSlotCalculator {
    /**
     * Stays null until private docs supply a rank, and while null a run keeps the current count
     * and saves nothing.
     */
    var cachedRankLevel: Int? = null
        private set
    private var deckSlotsAddedByAdmin = 0

    /**
     * Starts from the persisted encrypted value, default 0, so readers have a count before the
     * first recalculation.
     */
    var availableSlotCount: Int =
        PreferenceHelper.readEncryptedValue(AppHelper.getString(R.string.settings_availabledeckslotscount_key), 0)
        private set

    /**
     * Registers the three handlers when the object is first accessed.
     */
    init {
        EventBus.registerToBus(
            this,
            DeckHeadUsagesChangedSticky::class.java,
            false,
            ::onDeckHeadUsagesChangedSticky
        )
        EventBus.registerToBus(
            this,
            UserPrivateDocsChangedSticky::class.java,
            false,
            { _: UserPrivateDocsChangedSticky -> onPrivateDocsChanged() }
        )
        EventBus.registerToBus(
            this,
            PurchasesEvent::class.java,
            false,
            { _: PurchasesEvent -> onPurchasesChanged() }
        )
    }

    private fun onDeckHeadUsagesChangedSticky(event: DeckHeadUsagesChangedSticky) {
        // Skips empty batches and batches where every change is MODIFIED, so only added or removed
        // heads trigger a recount.
        if (event.changedHeads.isEmpty().not() && !event.changedHeads.values.all { change -> change == DocumentChange.Type.MODIFIED }) {
            startRecalculateAvailableSlotCount()
        }
    }

    fun startRecalculateAvailableSlotCount() {
        // Returns at once without waiting for the recalculation.
        launchTask("recalSlots") { recalculateAvailableSlotCount() }
    }

    suspend fun recalculateAvailableSlotCount() {
        val trace = FirebasePerformance.startTrace("recalculateAvailableSlotCount_DeckSlotCalculator")
        try {
            /// Serialize recalculations under a named coroutine lock
            val startTime = System.currentTimeMillis()
            // Looks up the mutex under the map's lock so concurrent callers get the same instance.
            val mutex = synchronized(MutexStats.mutexes) {
                MutexStats.mutexes.getOrPut("recalculateAvailableSlotCount") { Mutex(false) }
            }
            mutex.lock()
            try {
                MutexStats.logMutexWait(startTime, "recalculateAvailableSlotCount")
                try {

                    /// Recalculate rank-based slot count
                    val newSlotCountByRank = cachedRankLevel?.let { rankLevel ->
                        val slotsRanks = if (rankLevel >= 2) (rankLevel - 2) * 1 + 2 else 0
                        // Level 0 or 1 gives 0 + 3 = 3, level 2 gives 2 + 3 = 5, and level 5 gives
                        // 3 + 2 + 3 = 8, so from level 2 upward the count is level + 3.
                        val slotCountBasic = slotsRanks + 3
                        slotCountBasic
                    }

                    /// Premium subscription overrides everything
                    val newAvailableSlotCount = if (PurchaseCacheManager.hasPremiumSubscription()) {
                        // This value stands for unlimited slots and is persisted as it is.
                        Int.MAX_VALUE
                    } else newSlotCountByRank?.let { it + deckSlotsAddedByAdmin }

                    // Null, meaning no rank and no premium, keeps the previous count, and an
                    // unchanged value skips the write.
                    newAvailableSlotCount?.let { newSlotCount ->
                        if (newSlotCount != availableSlotCount) {
                            availableSlotCount = newSlotCount
                            /// Persist to internal storage
                            PreferenceHelper.setAvailableDeckSlotsCount(availableSlotCount)
                        }
                    }

                    // Saves the rank-based count without admin slots or premium, together with the
                    // used count.
                    newSlotCountByRank?.let { newSlotCountBasic ->
                        AdManager.saveSlotCounts(newSlotCountBasic, lastUsedCount)
                        // If Crashlytics cannot be obtained, the error is logged and the custom
                        // key is skipped.
                        val crashlytics = try {
                            FirebaseCrashlytics.getInstance()
                        } catch (e: Throwable) {
                            NordeNoApplication.log(e, "FirebaseInstances.getCrashlytics", false)
                            null
                        }
                        crashlytics?.setCustomKey("slot_basic", "$newSlotCountBasic")
                    }

                    // Posted on every successful run, even when the count did not change.
                    DeckSlotsCountEvent().post()

                    AnalyticsLogger.setUserProperty("slot_used", lastUsedCount)
                    AnalyticsLogger.setUserProperty("slot_available", availableSlotCount)

                    AnalyticsLogger.setUserProperty("slot_added", deckSlotsAddedByAdmin)
                } catch (e: Throwable) {
                    // Errors are logged and swallowed; the mutex is still released below.
                    NordeNoApplication.log(e, "recalculateAvailableSlotCount", false)
                }
            } finally {
                mutex.unlock()
            }
        } finally {
            trace.stop()
        }
    }

    private fun onPrivateDocsChanged() {
        // A missing user config resets admin slots to 0 and clears the rank, and then no
        // recalculation is started.
        deckSlotsAddedByAdmin = AdManager.userConfig?.deckSlotsAddByAdmin ?: 0
        val rankLevel = AdManager.userConfig?.rank?.level
        cachedRankLevel = rankLevel
        if (rankLevel != null) {
            startRecalculateAvailableSlotCount()
        }
    }

    private fun onPurchasesChanged() {
            // Premium status may have changed, so the count is recomputed.
            startRecalculateAvailableSlotCount()
    }

    /// Live cache size once loaded, otherwise the last persisted count
    val lastUsedCount: Int
        get() = synchronized(DeckHeadUsageCacheManager.cacheLock) {
            // Reads isLoaded and the size under the cache lock so both come from the same state,
            // and falls back to the persisted count, default 0.
            if (DeckHeadUsageCacheManager.isLoaded) DeckHeadUsageCacheManager.getUsages().size
            else PreferenceHelper.readEncryptedValue(AppHelper.getString(R.string.settings_lastuseddeckslotscount_key), 0)
        }
}
