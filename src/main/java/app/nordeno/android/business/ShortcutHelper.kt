/*
 * Keeps the launcher's dynamic shortcuts in step with the decks that can be practised; each
 * shortcut opens LaunchActivity on one deck's practice. Deck-head usage events drop stale
 * shortcuts and add new ones up to the free slot count. The subscription to these events is made
 * when the object is first initialized. Starting a practice refreshes that deck's shortcut at rank
 * 0 and reports its use. updateDeckShortcut is the single path that publishes a shortcut, building
 * each entry through createShortcutInfo. Below API 25 every shortcut-manager call is skipped.
 */
package app.nordeno.android.business

import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.os.Build
import androidx.annotation.RequiresApi
import app.nordeno.android.basic.R
import app.nordeno.android.data.manager.cache.DeckHeadUsageCacheManager
import app.nordeno.android.data.manager.room.DeckStateRoomManager
import app.nordeno.android.data.room.RoomDB
import app.adapter.AppHelper
import app.nordeno.android.infrastructure.NordeNoApplication
import app.common.base.EventBus
import app.nordeno.android.infrastructure.isNotIn
import app.nordeno.android.view.LaunchActivity
import app.common.base.DeckHeadUsagesChangedSticky

object ShortcutHelper {

    /**
     * Returns the free slots left for this activity. Example: a limit of 5 with 1 manifest
     * shortcut and 3 dynamic ones gives 1. Below API 25, or with no manager, it returns 0.
     */
    fun getMaxShortcutCount(): Int {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            val shortcutManager = shortcutManager
            if (shortcutManager != null) {
                val maxCount = shortcutManager.maxShortcutCountPerActivity
                val usedCount = shortcutManager.dynamicShortcuts.size + shortcutManager.manifestShortcuts.size
                maxCount - usedCount
            } else {
                0
            }
        } else {
            0
        }
    }

    @RequiresApi(api = 25)
    fun getShortcutId(deckId: String?): String {
        // A null deckId maps to "all". Ids built by hand at the other call sites must keep this
        // exact "app.nordeno.shortcut.deck." prefix to match.
        val idSuffix = deckId ?: "all"
        return "app.nordeno.shortcut.deck.$idSuffix"
    }

    /**
     * Ids are removed as one batch. Failures are logged and swallowed, so callers carry on.
     */
    private fun removeAndDisabledDeckShortcut(vararg shortcutIds: String?) {
        try {
            if (shortcutIds.isNotEmpty() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                shortcutManager?.removeDynamicShortcuts(shortcutIds.toList())
            }
        } catch (e: Throwable) {
            NordeNoApplication.log(e, "removeAndDisabledDeckShortcut_ShortcutHelper", false)
        }
    }

    /**
     * Works in two phases. The first resolves the cached deck head and returns early when the deck
     * is not downloaded; a failed query counts as not downloaded. A null deckId fails at the
     * non-null assertion, is logged, and ends the call. The second phase publishes or removes the
     * shortcut.
     */
    fun updateDeckShortcut(deckId: String?, addShortcut: Boolean) {
        val head = try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
                return
            }

            val trace = com.google.firebase.perf.FirebasePerformance.startTrace("DeckStateRoomManager.getIsDownloaded")
            val deckid: String = deckId!!
            val isDeckDownloaded = (try {
                RoomDB.getInstance().deckStateDao().findDeckIds(deckid).isNotEmpty()
            } catch (e: Throwable) {
                NordeNoApplication.log(e, "DeckStateRoomManager.getIsDownloaded", false)
                null
            }) ?: false
            trace.stop()

            if (!isDeckDownloaded) return

            DeckHeadUsageCacheManager.getUsage(deckid)?.head
        } catch (e: Throwable) {
            NordeNoApplication.log(e, "updateDeckShortcut_ShortcutHelper", false)
            return
        }

        try {
            // The deck is downloaded but has no cached head.
            if (head == null) {
                // The deck head is no longer available, so its shortcut is dropped
                removeAndDisabledDeckShortcut("app.nordeno.shortcut.deck.$deckId")
                return
            }

            shortcutManager?.let { manager ->
                createShortcutInfo(deckId, head.title, addShortcut)?.let { shortcutInfo ->
                    if (getMaxShortcutCount() <= 0) {
                        val currentShortcutInfoList = manager.dynamicShortcuts
                        val isShortcutContain = currentShortcutInfoList
                            .any { shortcutInfoSingle ->
                                val shortCutId = shortcutInfoSingle.id
                                shortCutId == "app.nordeno.shortcut.deck.$deckId"
                            }

                        // No free slot left: make room by removing the highest-ranked shortcut
                        if (!isShortcutContain) {
                            manager.dynamicShortcuts.maxByOrNull { it.rank }?.id?.let { oldID ->
                                removeAndDisabledDeckShortcut(oldID)
                            }
                        }
                    }
                    // Publishing with an id that is already present updates that shortcut in place
                    // instead of adding a second one.
                    manager.addDynamicShortcuts(listOf(shortcutInfo))
                }
            }
        } catch (e: Throwable) {
            NordeNoApplication.log(e, "updateDeckShortcut_ShortcutHelper", false)
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.N_MR1)
    fun createShortcutInfo(deckId: String?, title: String?, addShortcut: Boolean): ShortcutInfo? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            ShortcutInfo
                .Builder(AppHelper.applicationContext(), getShortcutId(deckId))
                .setIcon(Icon.createWithResource(AppHelper.applicationContext(), R.drawable.ic_shortcut_krtyk_dnttt))
                .setShortLabel(title?.takeIf { it.isNotBlank() } ?: AppHelper.untitledDeckName.value)
                .setIntent(
                    Intent(AppHelper.applicationContext(), LaunchActivity::class.java).also {
                        it.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                        it.putExtra("app.nordeno.android.INTENT_EXTRA_REQUESTCODE", 400)
                        it.putExtra("app.nordeno.android.INTENT_EXTRA_PRACTICE_DECKID", deckId)
                        it.action = "DECK_PRACTICE"
                    })
                .also { if (addShortcut) it.setRank(0) }
                .build()
        } else {
            null
        }
    }

    /**
     * The system service is looked up again on every access and not cached.
     */
    val shortcutManager: ShortcutManager?
        @RequiresApi(api = Build.VERSION_CODES.N_MR1)
        get() {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                AppHelper.applicationContext().getSystemService(ShortcutManager::class.java)
            } else {
                null
            }
        }

    /**
     * The trace is stopped even when deckId is null and nothing else runs.
     */
    fun onPracticeStarted(deckId: String?) {
        val trace = com.google.firebase.perf.FirebasePerformance.startTrace("practiceStarted_ShortcutHelper")
        if (deckId != null) {
            try {
                updateDeckShortcut(deckId, true)

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                    // Reporting use with the same id as the shortcut just published lets the
                    // launcher rank it by usage.
                    shortcutManager?.reportShortcutUsed(getShortcutId(deckId))
                }
            } catch (e: Throwable) {
                NordeNoApplication.log(e, "practiceStarted_ShortcutHelper", false)
            }
        }
        trace.stop()
    }

    /**
     * Handles each deck-head usage event in two steps. First it removes shortcuts without a
     * practicable, downloaded deck. Then it fills the freed slots with shortcuts for decks that
     * lack one.
     */
    private fun onDeckHeadUsagesChanged(event: DeckHeadUsagesChangedSticky) {
        val trace = com.google.firebase.perf.FirebasePerformance.startTrace("onDeckHeadUsagesChanged_ShortcutHelper")
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                val manager = shortcutManager
                if (manager != null) {
                    // Maps each practicable, downloaded head to its expected shortcut id; a head
                    // with a null deckID maps to the "all" id.
                    val shortcutIdsByHead = DeckStateRoomManager
                        .run { event.currentHeads.filter { it.canOpenForPractice() }.filterIsDownloaded() }
                        .map { it to "app.nordeno.shortcut.deck.${it.deckID ?: "all"}" }
                        .toMap()

                    // Shortcuts no longer matching a practicable deck, plus entries of removed decks
                    val shortcutIdsToRemove = (manager.dynamicShortcuts
                        .filter { !shortcutIdsByHead.containsValue(it.id) }
                        .map { it.id }
                            + event.changedHeads
                        .filter { it.value == com.google.firebase.firestore.DocumentChange.Type.REMOVED }
                        .map { it.key.deckID })
                        .toTypedArray()
                    removeAndDisabledDeckShortcut(*shortcutIdsToRemove)

                    // Add shortcuts for decks that have none yet, as far as free slots allow
                    shortcutIdsByHead
                        .filter { entry -> entry.value.isNotIn(manager.dynamicShortcuts.map { it.id }) }
                        .toList()
                        .take(getMaxShortcutCount())
                        .forEach { (deckheadUsage, _) ->
                            updateDeckShortcut(deckheadUsage.deckID, false)
                        }
                }
            }
        } catch (e: Throwable) {
            NordeNoApplication.log(e, "onDeckHeadUsagesChanged_ShortcutHelper", false)
        }
        trace.stop()
    }

    /**
     * Registration happens only when the object is first accessed; events before that are not
     * handled here.
     */
    init {
        EventBus.registerToBus<DeckHeadUsagesChangedSticky>(this, false, ::onDeckHeadUsagesChanged)
    }
}
