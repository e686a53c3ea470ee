package app.nordeno.android.data.manager.storage

import app.adapter.compressGzip
import app.deck.content.DeckContent
import app.deck.content.DeckContentFile
import app.deck.local.DeckState
import app.common.base.DeckStateEvent
import app.common.base.FetchPolicy
import app.nordeno.android.business.JsonHelper
import app.nordeno.android.business.WaitFor
import app.nordeno.android.data.manager.firestore.DeckHeadDataManager
import app.nordeno.android.data.manager.realtime.NetworkWatcher
import app.nordeno.android.data.manager.room.DeckStateRoomManager
import app.nordeno.android.data.manager.room.SideRoomManager
import app.nordeno.android.infrastructure.awaitTask
import app.nordeno.android.infrastructure.io.AnalyticsLogger
import com.google.firebase.storage.StorageMetadata
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Uploads the content of decks edited on this device to Storage, in the layout that
 * DeckContentStorageDownloadManager reads back: decks/{id}/0-{id}.json.gz (all sides, text only),
 * decks/{id}/0-{id}-preview.json.gz (the sides of the first PREVIEW_CARDS cards) and one file per
 * media side, each with the taggers' custom metadata. A deck waits for upload while its DeckState
 * has a localVersion above syncedVersion; after a full upload syncedVersion becomes that version.
 */
object DeckContentStorageUploadManager {

    private const val PREVIEW_CARDS = 30

    private val mutex = Mutex()
    private var job: Job? = null

    // Decks whose DeckState waits for upload, as found by the last check.
    private val pendingDeckIds = mutableSetOf<String>()

    // The deck being uploaded right now, or null.
    @Volatile
    var currentDeckId: String? = null
        private set

    // True once the deck states have been read after start (or after reset).
    @Volatile
    var isLoaded = false
        private set

    fun isUploading(deckId: String): Boolean =
        currentDeckId == deckId || synchronized(pendingDeckIds) { deckId in pendingDeckIds }

    // Called when the app comes to the front: uploads what an earlier run left unfinished.
    fun resumeUploads() = startUploadAllData()

    // Starts one background run over every deck waiting for upload, unless a run is already going.
    fun startUploadAllData() {
        synchronized(this) {
            if (job?.isActive == true) return
            job = GlobalScope.launch(Dispatchers.IO) {
                try {
                    checkDeckStatesAndStartUploadIfNeeded()
                } catch (e: Throwable) {
                    AnalyticsLogger.logException(e, false)
                }
            }
        }
    }

    // Forgets what was loaded, so the next check reads the deck states again.
    fun reset() {
        isLoaded = false
    }

    suspend fun checkDeckStatesAndStartUploadIfNeeded() {
        mutex.withLock {
            val waiting = DeckStateRoomManager.getUpdatedLocally().orEmpty().filter { it.waitForUpload() }
            synchronized(pendingDeckIds) {
                pendingDeckIds.clear()
                pendingDeckIds.addAll(waiting.map { it.deckid })
            }
            isLoaded = true
            for (state in waiting) {
                if (NetworkWatcher.isDisconnected) break
                currentDeckId = state.deckid
                DeckStateEvent(state.deckid).post()
                val uploaded = try {
                    uploadDeck(state)
                } catch (e: Throwable) {
                    AnalyticsLogger.logException(e, false)
                    false
                }
                synchronized(pendingDeckIds) { pendingDeckIds.remove(state.deckid) }
                currentDeckId = null
                DeckStateEvent(state.deckid).post()
                if (!uploaded) {
                    AnalyticsLogger.logCrashlyticsMessage("Upload not finished: ${state.deckid} (v: ${state.localVersion})", false)
                }
            }
        }
    }

    private suspend fun uploadDeck(state: DeckState): Boolean {
        val deckId = state.deckid
        val version = state.version()
        val head = DeckHeadDataManager.getHeadFromSource(deckId, FetchPolicy.CacheThenNetwork) ?: return false
        val ownerUserId = head.ownerUserID ?: return false
        val storage = DeckContentStorageDownloadManager.getStorage()
        // Side saves still running belong to this version, so the content is read after them.
        WaitFor.awaitSuccess(key = "upload only when not saving to db", checks = 10) {
            SideRoomManager.pendingSaves.get() == 0
        }

        // Media first: the content file must not name a version whose media is not up yet.
        for (side in SideRoomManager.getModifiedSidesWithMedia(deckId, state.syncedVersion)) {
            val bytes = side.content ?: continue
            val metadata = StorageMetadata.Builder().also(LastModifiedOwnerTagger(side, ownerUserId)).build()
            storage.getReference("${DeckStoragePaths.getDeckFolderPath(deckId)}/${side.mediaFileName()}")
                .putBytes(bytes, metadata).awaitTask("upload media $deckId/${side.mediaFileName()}") ?: return false
        }

        val sides = SideRoomManager.getSidesOfDeckForUpload(deckId).map { DeckContent.fromSide(it) }
        val contentFile = DeckContentFile(
            deckid = deckId,
            cardsCount = sides.map { it.cardid }.distinct().size,
            mediaCount = sides.count { it.specifyIsMediaContent() },
            version = version,
            sides = sides
        )
        val previewCards = sides.map { it.cardid }.distinct().sorted().take(PREVIEW_CARDS).toSet()
        val previewFile = contentFile.copy(sides = sides.filter { it.cardid in previewCards })

        putFile(DeckStoragePaths.getDeckPreviewPath(deckId), previewFile, DeckMetadataTagger(1, version, previewFile, head)) ?: return false
        val jsonSize = putFile(DeckStoragePaths.getDeckContentPath(deckId), contentFile, DeckMetadataTagger(0, version, contentFile, head)) ?: return false

        AnalyticsLogger.logEventValue("fd_deck_upload_content", deckId)
        // The head names the new version (with its counts and sizes) once its files are all up.
        DeckHeadDataManager.setNewVersion(head, contentFile.cardsCount, version, contentFile.mediaCount, jsonSize, SideRoomManager.getAllMediaSize(deckId))
        DeckStateRoomManager.setSyncedVersion(deckId, version)
        return true
    }

    // The size of the uploaded file in bytes, or null when the upload failed.
    private suspend fun putFile(path: String, file: DeckContentFile, tagger: (StorageMetadata.Builder) -> Unit): Int? {
        val bytes = compressGzip(JsonHelper.toJson(file))
        val metadata = StorageMetadata.Builder().also(tagger).build()
        return DeckContentStorageDownloadManager.getStorage().getReference(path)
            .putBytes(bytes, metadata).awaitTask("upload $path")?.let { bytes.size }
    }
}
