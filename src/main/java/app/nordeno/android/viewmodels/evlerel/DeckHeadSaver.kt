/*
 * Keeps the deck head being edited in preferences and later commits it. saveEditedDeckState builds
 * a DeckHead from the editor view model and writes it under the last-edited-head key.
 * commitEditResultIfExists later pushes that stored head to Firestore, prunes empty sides and side
 * usages, posts state events and removes the key. Both run under the same named Mutex from
 * MutexStats.mutexes, so building a head and committing one never interleave. An older stored edit
 * result, if present, is committed first by commitEditResultLegacy under its own mutex.
 */
package app.nordeno.android.viewmodels.evlerel

import app.nordeno.android.basic.R
import app.nordeno.android.business.PreferenceHelper
import app.nordeno.android.business.DiagnosticsCollector
import app.nordeno.android.business.ErrorTracer
import app.nordeno.android.business.MutexStats
import app.nordeno.android.business.DeckHeadValidator
import app.adapter.AppHelper
import app.nordeno.android.data.manager.firestore.DeckHeadDataManager
import app.nordeno.android.data.manager.firestore.DeckIdGenerator
import app.nordeno.android.data.manager.realtime.SideUsageDataManager
import app.nordeno.android.data.manager.room.DeckStateRoomManager
import app.nordeno.android.data.manager.room.SideRoomManager
import app.nordeno.android.data.manager.room.SideUsageRoomManager
import app.nordeno.android.data.manager.storage.DeckContentStorageUploadManager
import app.deck.model.DeckHead
import app.nordeno.android.infrastructure.NordeNoApplication
import app.nordeno.android.edit.model.EditedHead
import app.nordeno.android.infrastructure.io.AnalyticsLogger
import app.nordeno.android.infrastructure.io.Authentication
import app.nordeno.android.infrastructure.launchTask
import app.common.base.DeckHeadUpdated
import app.common.base.DeckStateEvent
import app.nordeno.android.view.EvleRelActivity
import app.nordeno.android.viewmodels.deckview.DeckRemover
import com.google.firebase.firestore.Source
import com.google.firebase.perf.metrics.AddTrace
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal object DeckHeadSaver {
    @AddTrace(name = "commitEditResultIfExists_EvleRelViewModel")
    suspend fun commitEditResultIfExists(tried: Int) {
        // Starting from 0, attempts run with tried = 0, 1, 2 and 3, and the call with 4 only logs
        // and stops. A head still in preferences then stays there.
        if (tried > 3) {
            ErrorTracer.logError2(
                saveKeyFor(PreferenceHelper.getLastEditedHead()?.deck),
                "Nem sikerült a fej mentése ${tried}x"
            )
            return
        }

        // A stored legacy edit result takes precedence. Passing null makes the legacy path load
        // the head from Firestore itself.
        val legacy = PreferenceHelper.getLastEditResult()
        if (legacy != null) {
            // Returns without touching the newer edited head; a later call picks it up once the
            // legacy key is gone.
            commitEditResultLegacy(null)
            return
        }

        AnalyticsLogger.logCrashlyticsMessage("fd_deck_commit_try")

        val head = PreferenceHelper.getLastEditedHead()
        if (head == null) return

        // Runs after the save attempt: a head still pending is reported and the commit is retried
        val onFinished: suspend () -> Unit = {
            val pending = PreferenceHelper.getLastEditedHead()
            if (pending != null) {
                // Reported under the same saveKeyFor key that ErrorTracer.correct receives after a
                // successful commit.
                ErrorTracer.logError1(
                    saveKeyFor(pending.deck),
                    "Nem sikerült a fej mentése ($tried): $pending"
                )
                val nextTry = tried + 1
                // The retry goes through launchTask instead of a direct call, because a direct
                // call would run inside withLock and wait on this same non-reentrant Mutex.
                launchTask("commitEditResultIfExists") {
                    commitEditResultIfExists(nextTry)
                }
            }
        }

        // Same key as in saveEditedDeckState, so a commit waits for any head build in progress and
        // the reverse.
        val key = "deckSaverMutexKey"
        val start = System.currentTimeMillis()
        // The map is accessed under synchronized so that concurrent callers obtain one shared
        // Mutex instance per key.
        val mutex = synchronized(MutexStats.mutexes) {
            MutexStats.mutexes.getOrPut(key) { Mutex(false) }
        }
        mutex.withLock {
            MutexStats.logMutexWait(start, key)
            try {
                // Re-read under the lock because an earlier holder may already have committed and
                // removed the head. When it is null, nothing is saved and onFinished finds nothing
                // pending.
                val unsaved = PreferenceHelper.getLastEditedHead()
                if (unsaved != null) {
                    val d = unsaved.deck
                    val deckId = d.deckID

                    // head mentés FS-re
                    DeckHeadDataManager.saveHead(d)
                    AnalyticsLogger.logCrashlyticsMessage("Deck head saved to FS: $deckId (v: ${d.version})")

                    AnalyticsLogger.logCrashlyticsMessage("Before in DB: ${SideRoomManager.getCardsCountOfDeck(deckId)} ($deckId)")
                    // Empty sides are removed before looking up side usages without content, and
                    // the before and after card counts are logged around both steps.
                    SideRoomManager.deleteEmptySides(deckId)
                    SideUsageRoomManager.getUsagesWithNoContentForDelete(deckId).forEach {
                        SideUsageDataManager.deleteSideUsageDependsOnContentExistance(it, null)
                    }
                    AnalyticsLogger.logCrashlyticsMessage("After in DB: ${SideRoomManager.getCardsCountOfDeck(deckId)} ($deckId)")

                    DeckStateEvent(deckId).post()

                    // új paklinál guard
                    if (unsaved.isCreation) {
                        DeckRemover.waitForDataAndCreateNewUsage(null, d, null, DeckRemover.CreationMode.AfterDeckCreation)
                    }

                    // takarítás
                    PreferenceHelper.removeKeys(AppHelper.getString(R.string.settings_lasteditedhead_key))

                    // This runs only after the key is removed, so the error is corrected only once
                    // the head can no longer be retried.
                    ErrorTracer.correct(saveKeyFor(unsaved.deck))

                    AnalyticsLogger.logCrashlyticsMessage("fd_deck_commit_done: $deckId")

                    // Storage feltöltés indítása
                    DeckContentStorageUploadManager.startUploadAllData()
                }
            } catch (e: Throwable) {
                // Errors are swallowed. If the failure came before removeKeys, the head stays
                // stored and onFinished schedules a retry. If it came after, for example in the
                // upload, no retry happens.
                NordeNoApplication.log(e, key, false)
            }
            // Runs inside the lock whether the try block succeeded or not.
            onFinished()
        }
    }

    @AddTrace(name = "commitEditResultLegacy_EvleRelViewModel")
    suspend fun commitEditResultLegacy(deck: DeckHead?) {
        if (PreferenceHelper.getLastEditResult() == null) return

        // Clears the stored legacy edit result once the commit attempt is over
        val onFinished: suspend () -> Unit = {
            PreferenceHelper.removeKeys(AppHelper.getString(R.string.settings_lasteditresult_key))
        }

        // This lock is separate from deckSaverMutexKey, so a legacy commit does not block head
        // building.
        val key = "commitEditResultIfExists"
        val start = System.currentTimeMillis()
        val mutex = synchronized(MutexStats.mutexes) {
            MutexStats.mutexes.getOrPut(key) { Mutex(false) }
        }

        mutex.withLock {
            MutexStats.logMutexWait(start, key)
            try {
                val freshHead = PreferenceHelper.getLastEditResult()
                if (freshHead != null) {
                    SideRoomManager.deleteEmptySides(freshHead.deckid)
                    SideUsageRoomManager.getUsagesWithNoContentForDelete(freshHead.deckid).forEach {
                        SideUsageDataManager.deleteSideUsageDependsOnContentExistance(it, null)
                    }

                    // The caller's deck is used only when its id matches the stored result. Only
                    // then is DeckHeadUpdated posted. Otherwise the head is fetched with
                    // Source.DEFAULT.
                    var dh = deck
                    if (dh != null && dh.deckID == freshHead.deckid) {
                        DeckHeadUpdated(dh.deckID, dh).post()
                    } else {
                        dh = DeckHeadDataManager.getHead(freshHead.deckid, Source.DEFAULT).head
                    }
                    // The fetched head may be null, in which case no state event is posted, but
                    // the creation step below still runs with the stored deck id.
                    if (dh != null) {
                        DeckStateEvent(dh.deckID).post()
                    }

                    if (freshHead.isCreation) {
                        DeckRemover.waitForDataAndCreateNewUsage(freshHead.deckid, dh, null, DeckRemover.CreationMode.AfterDeckCreation)
                    }

                    DeckContentStorageUploadManager.startUploadAllData()
                }
            } catch (e: Throwable) {
                NordeNoApplication.log(e, key, false)
            }
            // The legacy key is removed even after an exception, so a failed legacy commit is
            // never retried.
            onFinished()
        }
    }

    /**
     * For uid "u1" and deck "d9" this yields "save-u1-d9". A null uid or deck appears as "null" in
     * the string.
     */
    fun saveKeyFor(deck: DeckHead?): String {
        val uid = Authentication.getUid()
        val deckId = deck?.deckID
        return "save-$uid-$deckId"
    }

    @AddTrace(name = "createNewHead_EvleRelViewModel")
    private fun createNewHead(evleRelViewModel: EvleRelViewModel):
            DeckHead? {
        val userId = Authentication.getUid() ?: return null
        // A new deck with no modified sides yields no head. The caller then stores null and
        // deletes unused deck data.
        if (evleRelViewModel.isCreating && evleRelViewModel.sideModifyCount == 0) return null
        val cards = evleRelViewModel.useCase.visibleSides

        // Both maps are keyed by the side index as a string. With duplicate indexes, toMap keeps
        // the last side.
        val deckContentHash = cards.map { it.sideIndex.toString() to ((it.sideName.get()) ?: "").trim() }.toMap()
        val deckLanguagesHash = cards.map { it.sideIndex.toString() to it.selectedLocaleInfo.languageCode }.toMap()

        // Indexes of enabled sides are joined by commas, for example sides 0 and 2 give "0,2".
        val selectedSideIDs = cards.filter { it.languageEnabledLive.value == true }.map { it.sideIndex }
            .joinToString(separator = ",")
        val enabledSpeechTextSidesIDs = cards.filter { it.ttsEnabledLive.value == true }
            .map { it.sideIndex }
            .joinToString(separator = ",")
        // Any selection other than the public id, including null, maps to the shared-link
        // visibility.
        val visibility =
            if (evleRelViewModel.visibilityCheckedId.value == evleRelViewModel.visibilityPublicId)
                "Public"
            else
                "Private with shared link"
        // The stored card count comes from the previous head, while cardsCountEditor is recounted
        // from the editor.
        val cardsCount = evleRelViewModel.deck?.cardsCount ?: 0

        // Owner, sharing id and version are carried over from the previous head. For a first save,
        // the owner is the current user, a new sharing id is generated and the version is 0.
        val deck = DeckHead(
            deckID = evleRelViewModel.editorIdentity.deckId,
            title = evleRelViewModel.title.value?.trim(),
            description = evleRelViewModel.description.value?.trim(),
            creatorUserID = userId,
            ownerUserID = evleRelViewModel.deck?.creatorUserID ?: userId,
            createDate = evleRelViewModel.editorIdentity.createDate,
            visibility = visibility,
            cardsCount = cardsCount,
            cardsCountEditor = evleRelViewModel.countFilledCards(),
            sideNames = deckContentHash,
            sideLanguages = deckLanguagesHash,
            latexSides = selectedSideIDs,
            ttsSides = enabledSpeechTextSidesIDs,
            searchable = DeckHeadValidator.isSearchable(evleRelViewModel.title.value, cardsCount, visibility),
            discussionsDisabled = evleRelViewModel.discussionsEnabled.value == false,
            ownerNotification = evleRelViewModel.ownerNotification.value != false,
            sharingID = evleRelViewModel.deck?.sharingID ?: DeckIdGenerator.generateId(),
            version = evleRelViewModel.deck?.version ?: 0)

        return deck;
    }

    @AddTrace(name = "saveEditedDeckState_EvleRelViewModel")
    suspend fun saveEditedDeckState(evleRelViewModel: EvleRelViewModel) {
        val key = "deckSaverMutexKey"
        val start = System.currentTimeMillis()
        val mutex = synchronized(MutexStats.mutexes) {
            MutexStats.mutexes.getOrPut(key) { Mutex(false) }
        }

        mutex.withLock {
            MutexStats.logMutexWait(start, key)
            try {
                // Saves only when loading is exactly false. Null or true leaves everything
                // untouched.
                if (evleRelViewModel.loading.value == false) {
                    // A pending last side is applied before the head is built so that its changes
                    // are included. lastSide is then cleared so it is applied only once.
                    evleRelViewModel.lastSide?.get()?.let {
                        evleRelViewModel.sideModified("save deck", it, skipStateSave = true)
                        evleRelViewModel.lastSide = null
                    }

                    // Edited deck saving back to PREF for later use
                    val newHead = createNewHead(evleRelViewModel)

                    // The head is stored when the clock was used or the new head differs from the
                    // cached one by !=. Otherwise preferences and local version stay as they are.
                    if (evleRelViewModel.clock.used || evleRelViewModel.deck != newHead) {
                        evleRelViewModel.deck = newHead
                        // A null head stores a null EditedHead under the key.
                        saveEditedHeadToPref(
                            evleRelViewModel,
                            newHead?.let { EditedHead(it, evleRelViewModel.isCreating) }
                        )
                        AnalyticsLogger.logCrashlyticsMessage(
                            "Deck head saved to pref: ${newHead?.deckID} (v: ${newHead?.version} " +
                                    "${evleRelViewModel.clock.time}) cards: ${newHead?.cardsCountEditor}"
                        )
                        if (newHead != null) {
                            // The local version is stamped with the editor clock time.
                            DeckStateRoomManager.setUpdatedLocalVersion(newHead.deckID, evleRelViewModel.clock.time)
                            (AppHelper.activityRef?.get() as? EvleRelActivity)?.startSavedCheckAnimation()
                        } else {
                            // With no head to keep, the deck's side data is deleted if nothing
                            // else uses it.
                            SideRoomManager.deleteDeckDataIfNotUsed(evleRelViewModel.editorIdentity.deckId)
                        }
                    }
                }
            } catch (e: Throwable) {
                NordeNoApplication.log(e, key, false)
            }
        }
    }

    @AddTrace(name = "saveEditedHeadToPref")
    suspend fun saveEditedHeadToPref(
        evleRelViewModel: EvleRelViewModel,
        editedHead: EditedHead?,
    ) {
        // Every branch writes editedHead under the same key. The branches differ only in how an
        // overwrite of a different deck is reported.
        val alreadySavedDeckHead = PreferenceHelper
            .getLastEditedHead()

        if (alreadySavedDeckHead == null) {
            PreferenceHelper.putObject(AppHelper.getString(R.string.settings_lasteditedhead_key), editedHead)
            return
        }

        val idInPref = alreadySavedDeckHead.deck.deckID
        val idToSave = editedHead?.deck?.deckID

        // Same deck id, or both null: a plain overwrite with nothing logged.
        if (idInPref == idToSave) {
            PreferenceHelper.putObject(AppHelper.getString(R.string.settings_lasteditedhead_key), editedHead)
            return
        }

        val sb = "PREF SAVE OVERWRITE: ${alreadySavedDeckHead.deck.deckID} (${alreadySavedDeckHead.deck.version}) " +
                "-> ${editedHead?.deck?.deckID} (${evleRelViewModel.editorIdentity.deckId}, ${evleRelViewModel.clock.time}) " +
                "cleared data: $alreadySavedDeckHead"

        // True when the open editor owns the stored deck, for example when the new head is null.
        // That case is only logged as a message; any other deck switch collects diagnostics and
        // logs an exception.
        val creationEvleRel =
            evleRelViewModel.editorIdentity.deckId == alreadySavedDeckHead.deck.deckID

        if (creationEvleRel) {
            AnalyticsLogger.logCrashlyticsMessage(sb)
            PreferenceHelper.putObject(AppHelper.getString(R.string.settings_lasteditedhead_key), editedHead)
            return
        }

        DiagnosticsCollector.collect()
        AnalyticsLogger.logException(Exception(sb))

        PreferenceHelper.putObject(AppHelper.getString(R.string.settings_lasteditedhead_key), editedHead)
    }

    /**
     * Removes the stored head without committing it, then deletes its deck data if unused.
     */
    suspend fun clearUnsavedHead() {
        val unsaved = PreferenceHelper.getLastEditedHead() ?: return
        val deckId = unsaved.deck.deckID
        PreferenceHelper.removeKeys(AppHelper.getString(R.string.settings_lasteditedhead_key))
        SideRoomManager.deleteDeckDataIfNotUsed(deckId)
    }
}
