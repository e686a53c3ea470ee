/*
 * Creates and deletes the current user's usage records for decks. waitForDataAndCreateNewUsage
 * waits for the usage cache and the rank level to load. It then rejects decks that already have a
 * usage, checks for a free slot and resolves the deck head, before handing off to createNewUsage,
 * which saves through DeckHeadUsageSaver. When no slot is free, a chain of dialogs can open the
 * subscriptions screen. removeUsage deletes only the user's own usage, in Firestore first and then
 * in Room, and every path records a performance trace and a timed analytics event in its finally
 * block.
 */
package app.nordeno.android.viewmodels.deckview

import app.nordeno.android.basic.R
import app.nordeno.android.business.DeckSlotCalculator
import app.nordeno.android.business.MessageDisplay
import app.nordeno.android.business.WaitFor
import app.deck.key.DeckUsageKey
import app.firebase.database.FirestoreDB
import app.firebase.database.StatsLogger
import app.nordeno.android.data.manager.cache.DeckHeadUsageCacheManager
import app.nordeno.android.data.manager.firestore.DeckHeadUsageSaver
import app.nordeno.android.data.manager.firestore.GetHeadTask
import app.nordeno.android.data.manager.room.SideRoomManager
import app.deck.model.DeckHead
import app.nordeno.android.infrastructure.NordeNoApplication
import app.nordeno.android.infrastructure.awaitTask
import app.common.base.FetchPolicy
import app.common.base.MessageKind
import app.common.base.Polarity
import app.nordeno.android.infrastructure.io.AnalyticsLogger
import app.nordeno.android.infrastructure.io.Authentication
import app.nordeno.android.viewmodels.subscriptions.SubscriptionsViewModel
import com.google.firebase.perf.FirebasePerformance

/** Pakli használatok (deckusage) létrehozása és törlése. */
object DeckRemover {

    /** Üzemmód - cselekvés típus. */
    enum class CreationMode {

        /**
         * Selects the default out-of-slots message for an ordinary get.
         */
        Common,

        /**
         * Selects the out-of-slots message shown right after a deck is created.
         */
        AfterDeckCreation,

    }

    /** (Id-alapján vagy már kész objektumból) saját kezdeményezésű (GET)
    felhasználási jogunk mentése ehhez a pakilhoz.
    A kapacitás betelése esetén a felhasználó elé tár egy értesítési üzenetet. */
    @Throws
    suspend fun waitForDataAndCreateNewUsage(
        deckId: String? = null,
        deck: DeckHead? = null,
        deckViewViewModel: DeckViewViewModel?,
        mode: CreationMode,
    ): Boolean {
        // The trace is stopped in finally, so it ends on every return and on every exception.
        val trace = FirebasePerformance.startTrace("waitForDataAndCreateNewUsage_UsageManager")

        try {
            // A passed deck's ID takes precedence over the deckId argument; if both are null,
            // error throws before any waiting starts.
            val deckId = deck?.deckID ?: deckId ?:
                error("Pakli használatot (deckusage) próbáltunk menteni pakli azonosító nélkül.")


            // Megvárjuk, amíg a használatok cache-e betöltődik.
            WaitFor.awaitSuccess("onClickGet_UsageManager waitForCondition 1", checks = 20) {
                // Checked up to 20 times; the duplicate check below reads this cache.
                DeckHeadUsageCacheManager.isLoaded
            }

            // Ehhez a paklihoz már van használatunk.
            if(DeckHeadUsageCacheManager.getUsage(deckId) != null)
                // Returns false here, just as when no slot is free, so callers cannot tell the two
                // cases apart by the result.
                return false



            WaitFor.awaitSuccess("onClickGet_UsageManager waitForCondition 2", checks = 20) {
                // The slot counts below are read only after a rank level has been cached.
                DeckSlotCalculator.cachedRankLevel != null
            }



            // Example: 5 available and 5 used gives 0, which is not above zero, so there is no
            // slot; 4 used gives 1, so a slot is free.
            val slotsAvailable = DeckSlotCalculator.availableSlotCount -
                    DeckSlotCalculator.lastUsedCount > 0



            if(!slotsAvailable) {
                showNotEnoughSlotMessageDialogDependingOnMode(mode)

                return false
            }



            // A passed deck is used as it is; otherwise the head is fetched network first with the
            // cache as fallback, and a null result throws.
            val usedDeckHead = deck ?: FirestoreDB.withCache(
                name = "getHead",
                policy = FetchPolicy.NetworkThenCache,
                block = GetHeadTask(deckId)
            )
                ?: error("Pakli használatot (deckusage) próbáltunk menteni pakli forrás nélkül.")


            return createNewUsage(
                deck = usedDeckHead,
                deckViewViewModel = deckViewViewModel
            )
        }
        finally {
            trace.stop()
        }
    }

    /** Értesítés a betelt slot kapacitásról az üzemmódnak megfelelő szöveggel;
     * kérésre megnyitja az előfizetéseket. */
    suspend fun showNotEnoughSlotMessageDialogDependingOnMode(mode: CreationMode) {

        // The exhaustive when picks the message text for each mode.
        val messageId = when(mode) {

            CreationMode.Common ->
                R.string.main_slot_not_enough_warning_get_message

            CreationMode.AfterDeckCreation ->
                R.string.main_slot_not_enough_warning_aftercreation_message

        }

        // Positive leads to subscriptions, negative asks why, and neutral cancels.
        val firstQuestionResult =
            MessageDisplay.showDialogImpl(
                "slotlimit",
                messageRes = messageId,
                positiveRes = R.string.subscriptions_title_button,
                negativeRes = R.string.common_why,
                neutralRes = R.string.dialog_button_cancel
            )

        // Negative opens a second dialog, and only its positive answer counts; any other first
        // result gives false.
        val openMore =
            if(firstQuestionResult == Polarity.POSITIVE)
                true
            else if(firstQuestionResult == Polarity.NEGATIVE) {
                MessageDisplay.showDialogImpl(
                    "slotlimitwhy",
                    messageRes = R.string.main_slot_more_content,
                    titleRes = R.string.main_slot_more_title,
                    positiveRes = R.string.subscriptions_title_button
                ) == Polarity.POSITIVE
            }
            else false

        if (openMore) {
            SubscriptionsViewModel.open()
        }
    }

    /** Saját pakli használat törlése megerősítő dialógus után. */
    suspend fun removeUsage(
        deckId: String?,
        withDialog: Boolean,
        deckViewViewModel: DeckViewViewModel?
    ) {
        val traceStop1 = FirebasePerformance.startTrace("removeUsage_UsageManager")

        // Stays 0 unless a deletion actually ran, so early returns and declined dialogs log 0 ms.
        var msTimedTotal = 0L
        // Only true is logged as success; null marks a caught exception.
        var success: Boolean? = null

        try {
            // With no cached usage, the method returns without doing anything; finally still logs
            // the event as not successful.
            val usage = DeckHeadUsageCacheManager.getUsage(deckId)
                ?: return

            // A usage owned by another user is never deleted.
            if (Authentication.ifCurrentUser(usage.userID) == null) {
                // Csak saját pakli használatot lehet törölni:
                success = false
                return
            }


            // Deletion proceeds only when the dialog returns POSITIVE; withDialog only chooses the
            // polarity argument that is passed.
            val removeIt = MessageDisplay.showDialogImpl(
                "viewremove",
                messageRes = R.string.dialog_removedeck_question,
                titleRes = R.string.dialog_removedeck_title,
                positiveRes = R.string.deckview_action_remove,
                polarity = if (withDialog)
                    Polarity.POSITIVE
                else
                    null
            ) == Polarity.POSITIVE

            if(removeIt) {
                val traceStop3 = System.currentTimeMillis()

                deckViewViewModel?.refreshDeckUsage(true, null)

                val firestoreRemoveTrace = FirebasePerformance.startTrace("deleteDeckUsage")

                StatsLogger.recordStat("deleteDeckUsage", "deckusages", StatsLogger.ActionType.Delete)

                // The remote delete is awaited before the local cleanup, so a failure here throws
                // to the catch and Room data stays untouched.
                FirestoreDB.DeckUsageRefs.deckUsageDocument(
                    DeckUsageKey(usage.usage())
                )
                    .delete()
                    .awaitTask("firestore delete deckheadusage")

                firestoreRemoveTrace.stop()

                SideRoomManager.deleteDeckUsageAndDataIfNotUsedByUsageidInTransaction(
                    usage.userID,
                    arrayOf(usage.usage())
                )
                // Only the remote and local deletion time is counted; time spent in the dialog is
                // excluded.
                msTimedTotal += System.currentTimeMillis() - traceStop3

                // Removing the usage of one's own deck shows an extra message.
                if (usage.head.specifyIsItOwnDeck()) {
                    MessageDisplay.showDialog(
                        "viewnopracwarn",
                        R.string.dialog_removeowndeck,
                        dialogType = MessageKind.MESSAGE_REMOVEOWNDECK
                    )
                }


            }
            // Also reached when the user declines the dialog, so a cancel is logged as success.
            success = true
        }
        catch (e: Throwable) {
            // Exceptions are logged and swallowed; the caller sees a normal return.
            success = null
            NordeNoApplication.log(e, "removeUsage_UsageManager", false)
        }
        finally {
            AnalyticsLogger.logTimedEvent(
                "fd_deck_remove",
                msTimedTotal,
                success == true,
                deckId ?: ""
            )

            traceStop1.stop()
        }
    }


    /**
     * Refreshes the view model, saves the usage and times the whole call for analytics; exceptions
     * are logged, not rethrown.
     */
    suspend fun createNewUsage(deck: DeckHead, deckViewViewModel: DeckViewViewModel?): Boolean {
        val timeStart = System.currentTimeMillis()

        var success: Boolean? = null
        try {
            deckViewViewModel?.refreshDeckUsage(true, null)

            success = DeckHeadUsageSaver.saveNewDeckUsage(deck)
        }
        catch (e: Throwable) {
            NordeNoApplication.log(e, "handleOnClickGet_UsageManager", false)
        }
        finally {
            AnalyticsLogger.logTimedEvent(
                "fd_deck_get",
                System.currentTimeMillis() - timeStart,
                success == true,
                deck.deckID
            )
        }

        // A caught exception leaves success null, which becomes false.
        return success ?: false
    }

}
