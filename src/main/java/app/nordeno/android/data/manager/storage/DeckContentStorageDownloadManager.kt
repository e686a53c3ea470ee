/*
 * Downloads a deck's content and media from Firebase Storage into Room, and also fetches preview
 * sides and media download URLs. downloadDeck is the entry point. It claims the deck in
 * downloadPercents, serializes the work through a per-deck Mutex kept in MutexStats, runs
 * doDownloadDeck and then runs onFinish. doDownloadDeck compares the Firestore head version with
 * local state and with the version in storage metadata. It then unpacks the gzipped JSON, diffs it
 * against the stored sides and writes deletions, changed sides, media bytes and the synced version
 * in one Room transaction. Progress is kept per deck as a (done, expected) media count and is
 * posted as events and passed to an optional listener.
 */
package app.nordeno.android.data.manager.storage

import android.net.Uri
import androidx.room.withTransaction
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkRequest
import androidx.work.workDataOf
import app.nordeno.android.basic.R
import app.nordeno.android.business.DeckStateQuery
import app.nordeno.android.business.JsonHelper
import app.nordeno.android.business.MutexStats
import app.nordeno.android.business.ShortcutHelper
import app.nordeno.android.business.MessageDisplay
import app.deck.content.DeckContentFile
import app.deck.local.Side
import app.firebase.database.FirestoreDB
import app.nordeno.android.data.manager.firestore.GetHeadTask
import app.nordeno.android.data.manager.realtime.SideUsageDataManager
import app.nordeno.android.data.manager.realtime.NetworkWatcher
import app.nordeno.android.data.manager.room.DeckStateRoomManager
import app.nordeno.android.data.manager.room.SideRoomManager
import app.nordeno.android.data.room.RoomDB
import app.adapter.ErrorHandled
import app.nordeno.android.infrastructure.NordeNoApplication
import app.adapter.AppHelper
import app.nordeno.android.infrastructure.awaitTask
import app.common.base.DeckDownloadPercentChanged
import app.common.base.DeckStateEvent
import app.common.base.FetchPolicy
import app.nordeno.android.infrastructure.io.AnalyticsLogger
import app.nordeno.android.infrastructure.isIn
import app.nordeno.android.infrastructure.services.DownloadWorker
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.storage.FirebaseStorage
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.io.ByteArrayInputStream
import java.io.InputStreamReader
import java.util.Collections
import java.util.zip.GZIPInputStream

object DeckContentStorageDownloadManager {

    //region base props
    private val downloadPercents:MutableMap<String, Pair<Int, Int>?> = Collections.synchronizedMap(mutableMapOf())

    /**
     * Resolved on the first getStorage call and reused afterwards.
     */
    private val bucketName by lazy { AppHelper.getString(R.string.storage_deckscontent_bucket) }
    //endregion

    //region general functions
    fun isDeckDownloading(deckId:String):Boolean{
        // True from the claim in downloadDeck until onFinish removes the entry, even while the
        // stored value is still null.
        return downloadPercents.containsKey(deckId)
    }

    fun getDownloadPercent(deckId: String):Double?{
        val r = downloadPercents[deckId]
        // Example: (3, 12) gives 300.0 / 12 = 25.0. The result is null when there is no entry, the
        // value is null or max is 0, so a deck whose metadata gives no media count never reports a
        // percentage.
        return if (r == null || r.second == 0) null else (r.first * 100).toDouble() / Math.max(r.second, 1)
    }

    /**
     * Stores the pair, posts the new percentage (possibly null) as an event, then awaits the
     * listener, all in this order on each call.
     */
    private suspend fun setDownloadPercent(deckId:String, count:Int, max:Int, progressListener: (suspend (Double?)->Unit)?):Pair<Int, Int>{
        val r = Pair(count, max)
        downloadPercents[deckId] = r
        val percent = getDownloadPercent(deckId)
        DeckDownloadPercentChanged(deckId, percent).post()
        progressListener?.invoke(percent)
        return r
    }
    //endregion

    //region download
    enum class DownloadResult(){
        OK, NoConnection, OtherError, YetDownloaded, NotYetUploaded, CantDownloadHead, YetDownloading
    }

    /**
     * Exceptions before the transaction, such as a failed head lookup, a missing metadata object
     * or a malformed gzip stream, are not caught here and reach downloadDeck. The performance
     * trace is stopped in every case.
     */
    private suspend fun doDownloadDeck(deckId:String, progressListener: (suspend (Double?)->Unit)?): DownloadResult {
        val trace = FirebasePerformance.startTrace("DeckContentStorageDownloadManager.doDownloadDeck")
        return try {
            // Early return if no connection
            if (NetworkWatcher.isDisconnected) {
                return DownloadResult.NoConnection
            }

            // 1. Get deck head information
            val deckHead = FirestoreDB.withCache("getHead", FetchPolicy.NetworkThenCache, GetHeadTask(deckId))
                ?: throw IllegalStateException("Nem tudtuk lekérni a fej infót a LEtöltés előtt.")
            // The head version is the reference that both local state and storage metadata are
            // compared against.
            val firestoreDeckVersion = deckHead.version

            // 2. Check if deck needs downloading
            val downloadState = DeckStateQuery.checkIsDownloadable(
                deckId, firestoreDeckVersion, null
            )

            // An up-to-date deck returns before any storage call is made.
            if (downloadState == DeckStateQuery.DeckDownloadState.UpToDate) {
                return DownloadResult.YetDownloaded
            }
            // While an upload of the same deck is reported in progress, the download is not
            // attempted.
            if (DeckContentStorageUploadManager.isUploading(deckId)) {
                return DownloadResult.NotYetUploaded
            }

            // 3. Setup storage references
            val deckContentPath = DeckStoragePaths.getDeckContentPath(deckId)
            val storage = getStorage()
            val deckContentRef = storage.getReference(deckContentPath)

            // 4. Get metadata and verify version
            val metadata = deckContentRef.metadata.awaitTask("download.metadata $deckContentPath")
                ?: throw IllegalStateException("Nincs feltöltve json fájl a paklihoz. $deckContentPath")

            // A missing deck-version becomes 0, which fails the check below for any positive head
            // version. A non-numeric value throws NumberFormatException out of this method.
            val metaDeckVersion = metadata.getCustomMetadata("deck-version")?.toLong() ?: 0L
            // A missing media-count becomes 0, and then every progress percentage is null.
            val metaMedaSidesCount = metadata.getCustomMetadata("media-count")?.toInt() ?: 0

            // Example: storage 7 and head 8 gives NotYetUploaded. Equal or higher storage versions
            // proceed.
            if (metaDeckVersion < firestoreDeckVersion) {
                AnalyticsLogger.logException(Exception("A firestore fej verziója magasabb a feltöltött json-énál ($deckContentPath). $firestoreDeckVersion vs. $metaDeckVersion"), false)
                return DownloadResult.NotYetUploaded
            }

            // 5. Download and process deck content
            val fileSize = metadata.sizeBytes
            // The metadata size is passed as the maximum byte count. An IndexOutOfBoundsException
            // gets an extra size log, and any failure yields null, which maps to CantDownloadHead.
            val downloadedContent = deckContentRef.getBytes(fileSize).awaitTask("download.getBytes $deckContentPath", onError = { ex ->
                if (ex is IndexOutOfBoundsException) {
                    AnalyticsLogger.logException(Exception("$deckContentPath letöltés méret para $fileSize"), false)
                }
                ErrorHandled(false)
            })
                ?: run {
                    AnalyticsLogger.logException(Exception("Nem sikerült a letöltés. $deckContentPath"), false)
                    return DownloadResult.CantDownloadHead
                }

            AnalyticsLogger.logEventValue("fd_deck_download_content", deckContentPath)

            // The stored content is gzip-compressed UTF-8 JSON and is inflated fully into memory
            // as one string.
            val jsonText = ByteArrayInputStream(downloadedContent).use { byteStream ->
                val gzipStream = GZIPInputStream(byteStream)
                InputStreamReader(gzipStream, Charsets.UTF_8)
                    .buffered(8192)
                    .use { it.readText() }
            }

            // A parse failure is reported with the same CantDownloadHead result as a failed
            // download.
            val decksFile = JsonHelper.fromJson<DeckContentFile>(jsonText)
                ?: run {
                    AnalyticsLogger.logException(Exception("Nem sikerült a kicsomagolás. $deckContentPath"), false)
                    return DownloadResult.CantDownloadHead
                }

            val decksContent = decksFile.sides

            // The stored (cardid, sideid) pairs and their lastModifiedDate values drive both the
            // change filter and the deletions below.
            val currSides = SideRoomManager.getSidesAndVersions(deckId)
            // Keeps new sides and sides whose date differs. Example: stored card 5, side 1 dated
            // 100 is skipped if remote is 100 and kept if remote is 120. Each remote side scans
            // the whole stored list.
            val contentSidesForDownload = decksContent.filter { deckContent ->
                val currentSide = currSides.firstOrNull {
                    it.cardid == deckContent.cardid && it.sideid == deckContent.sideid
                }
                !(currentSide?.lastModifiedDate == deckContent.lastModifiedDate)
            }
            val contentSides = contentSidesForDownload.map { it.toSide(deckId) }

            // Any exception inside the block rolls back all Room writes, including deletions and
            // already saved media. It is logged and turned into null, which yields OtherError.
            val saved: Boolean? = try {
                val db = RoomDB.getInstance()
                db.withTransaction {
                    // List minus removes every occurrence. Example: local cards [1,2,3] and remote
                    // [1,3] give [2]. That card and its usage data are removed.
                    val deletedCardIds = currSides.distinctBy { it.cardid }.map { it.cardid } -
                            decksContent.distinctBy { it.cardid }.map { it.cardid }
                    SideRoomManager.deleteCards(deckId, deletedCardIds)
                    SideUsageDataManager.deleteSideUsagesByCardID(deckId, deletedCardIds)

                    // Side ids are compared across the whole deck, not per card, so a sideid is
                    // deleted only when no remote card uses it.
                    val deletedSideIds = currSides.distinctBy { it.sideid }.map { it.sideid } -
                            decksContent.distinctBy { it.sideid }.map { it.sideid }
                    SideRoomManager.deleteSides(deckId, deletedSideIds)
                    SideUsageDataManager.deleteSideUsagesBySideID(deckId, deletedSideIds)

                    // 6. contentsides mentése
                    SideRoomManager.insertOrUpdate(*contentSides.toTypedArray())

                    // Counts media sides that have been stored, for progress reporting.
                    var i = 0
                    // Reports 0 of the expected count before the first media fetch.
                    setDownloadPercent(deckId, i, metaMedaSidesCount, progressListener)
                    contentSides.filter { it.specifyIsMediaContent() }
                        .forEach { contentSide ->
                            // at most 20 attempts, 500 ms apart
                            var tryCount = 0
                            var mediaBytes: ByteArray? = null
                            // The post-increment makes the first pass tryCount 1 with no delay.
                            // Twenty calls with nineteen 500 ms waits is about 9.5 s per side.
                            // getMediaContent also returns null when offline or on a version
                            // mismatch, so those cases are retried as well.
                            while (tryCount++ < 20 && mediaBytes == null) {
                                if (tryCount != 1) {
                                    delay(500L)
                                }
                                mediaBytes = getMediaContent(contentSide)
                            }
                            if (mediaBytes == null) {
                                // Throwing here aborts the transaction, so one missing media file
                                // discards the whole download.
                                throw IllegalStateException("Nem kaptunk média byte-okat. $deckId/${contentSide.mediaFileName()}")
                            }
                            SideRoomManager.updateMedia(contentSide, mediaBytes)
                            // If more media sides exist than media-count says, the percentage
                            // passes 100. Example: 3 of 2 gives 150.
                            setDownloadPercent(deckId, ++i, metaMedaSidesCount, progressListener)
                        }

                    // 8. írja le melyik verzió jött le sikeresen
                    DeckStateRoomManager.setSyncedVersion(deckId, metaDeckVersion)
                }
                // Reached only when the transaction completed, including setSyncedVersion.
                true
            } catch (ex: Throwable) {
                NordeNoApplication.log(ex, "RoomDB.runInSafeTransaction download", false)
                null
            }

            return if (saved ?: false) DownloadResult.OK else DownloadResult.OtherError

        } finally {
            trace.stop()
        }
    }

    /**
     * The monitor covers only the non-suspending check-and-claim, so two callers for the same deck
     * cannot both pass it. The second gets YetDownloading without waiting.
     */
    suspend fun downloadDeck(deckId:String, progressListener: (suspend (Double?)->Unit)?):DownloadResult {
        var result:DownloadResult = DownloadResult.OtherError
        val mutexId = "DeckContentStorageDownloadManager.downloadDeck $deckId MR"

        synchronized(this) {
            if (isDeckDownloading(deckId)) {
                return DownloadResult.YetDownloading
            }
            // A null value claims the deck before any counts exist.
            downloadPercents[deckId] = null
        }

        // Posted after the claim, so listeners querying state already see the deck as downloading.
        DeckStateEvent(deckId).post()

        // result is read when onFinish runs, after doDownloadDeck has assigned it. Posting 0/0
        // sends a null percentage before the entry is removed. The success toast also appears when
        // the download failed but queryState reports a state for the deck.
        val onFinish: suspend () -> Unit = {
            setDownloadPercent(deckId, 0, 0, progressListener)
            downloadPercents.remove(deckId)
            progressListener?.invoke(null)
            DeckStateQuery.queueDecks(deckId)
            if (result.isIn(listOf(DownloadResult.OK, DownloadResult.YetDownloaded))
                || DeckStateQuery.queryState(deckId).hasState) {
                MessageDisplay.toastResource(R.string.toast_contentdownloaded, true)
                ShortcutHelper.updateDeckShortcut(deckId, false)
            } else {
                MessageDisplay.toastResource(R.string.toast_contentcantdownload, true)
            }
        }

        // Stays null if doDownloadDeck throws, which makes the return value OtherError.
        var downloadResult: DownloadResult? = null
        val mutexWaitTimeStamp = System.currentTimeMillis()
        // The lookup locks the shared map so concurrent callers get the same Mutex for this deck
        // id. This code never removes the entries.
        val mutex = synchronized(MutexStats.mutexes) {
            MutexStats.mutexes.getOrPut(mutexId) { Mutex() }
        }
        mutex.withLock {
            // Records how long this call waited for the mutex.
            MutexStats.logMutexWait(mutexWaitTimeStamp, mutexId)
            try {
                result = doDownloadDeck(deckId, progressListener)
                downloadResult = result
            } catch (ex: Throwable) {
                NordeNoApplication.log(ex, mutexId, false)
            }
            // Outside the try, so an exception here propagates, though withLock still releases the
            // mutex.
            onFinish()
        }
        return downloadResult ?: DownloadResult.OtherError
    }

    /**
     * Every failure path returns null rather than throwing. Media lives at
     * decks/<deckid>/<mediaFileName>.
     */
    suspend fun getMediaContent(contentSide: Side):ByteArray?{
        val trace = FirebasePerformance.startTrace("DeckContentStorageDownloadManager.getMediaContent")
        return try {
            // Early return if no connection
            if (NetworkWatcher.isDisconnected) return null

            val deckMediaContentPath = "decks/${contentSide.deckid}/${contentSide.mediaFileName()}"
            val storage = getStorage()
            val deckMediaContentRef = storage.getReference(deckMediaContentPath)

            val metadata = deckMediaContentRef.metadata.awaitTask("getMediaContent.metadata $deckMediaContentPath")
            if (metadata == null) {
                AnalyticsLogger.logException(Exception("A média metadata elérhetetlen. $deckMediaContentPath"), false)
                return null
            }

            val metaMediaContentVersion = metadata.getCustomMetadata("deck-version")?.toLong()
            // The metadata version must equal the side's lastModifiedDate exactly. Example: 1200
            // against 1250 returns null, which the caller retries.
            if (metaMediaContentVersion == null || metaMediaContentVersion != contentSide.lastModifiedDate) {
                AnalyticsLogger.logException(Exception("A média verziója nem egyezett a kártya verziójával ($deckMediaContentPath). $metaMediaContentVersion vs. ${contentSide.lastModifiedDate}"), false)
                return null
            }

            val mediaSize = metadata.sizeBytes
            // The metadata size is the byte limit, as for deck content.
            val mediaBytes = deckMediaContentRef.getBytes(mediaSize).awaitTask("getMediaContent.getBytes $deckMediaContentPath", onError = { ex ->
                if (ex is IndexOutOfBoundsException) {
                    AnalyticsLogger.logException(Exception("$deckMediaContentPath letöltés méret para $mediaSize"), false)
                }
                ErrorHandled(false)
            })
            if (mediaBytes == null) {
                AnalyticsLogger.logException(Exception("Nem sikerült a média letöltése. $deckMediaContentPath"), false)
                return null
            }

            AnalyticsLogger.logEventValue("fd_deck_download_media", deckMediaContentPath)
            mediaBytes

        } catch (ex: Throwable) {
            NordeNoApplication.log(ex, "DeckContentStorageDownloadManager.getMediaContent", false)
            null
        } finally {
            trace.stop()
        }
    }

    /**
     * Unlike the other fetches, this one has no connectivity check. Any failure, including one
     * from getStorage, is logged and yields null.
     */
    suspend fun getMediaDownloadUrl(contentSide: Side): Uri? {
        val trace = FirebasePerformance.startTrace("DeckContentStorageDownloadManager.getMediaDownloadUrl")
        return try {
            val deckMediaContentPath = "decks/${contentSide.deckid}/${contentSide.mediaFileName()}"
            val storage = getStorage()
            val ref = storage.getReference(deckMediaContentPath)
            ref.downloadUrl.awaitTask("getmediadownload url $deckMediaContentPath")
        } catch (ex: Throwable) {
            NordeNoApplication.log(ex, "DeckContentStorageDownloadManager.getMediaDownloadUrl", false)
            null
        } finally {
            trace.stop()
        }
    }

    /**
     * Follows the content download flow without version checks or Room writes. Every failure
     * yields an empty list, so callers cannot tell an empty preview from an error.
     */
    suspend fun getPreviewContent(deckId:String): List<Side> {
        val trace = FirebasePerformance.startTrace("DeckContentStorageDownloadManager.getPreviewContent")
        return try {
            if (NetworkWatcher.isDisconnected) return listOf()

            val previewPath = DeckStoragePaths.getDeckPreviewPath(deckId)
            val storage = getStorage()
            val ref = storage.getReference(previewPath)

            val metadata = ref.metadata.awaitTask("getPreviewContent.metadata $previewPath")
            if (metadata == null) {
                AnalyticsLogger.logException(Exception("Nincs feltöltve preview json fájl a paklihoz. $deckId"), false)
                return listOf()
            }

            val fileSize = metadata.sizeBytes
            val previewBytes = ref.getBytes(fileSize).awaitTask("getPreviewContent.getBytes $previewPath", onError = { ex ->
                if (ex is IndexOutOfBoundsException) {
                    AnalyticsLogger.logException(Exception("$deckId letöltés méret para $fileSize"), false)
                }
                ErrorHandled(false)
            })
            if (previewBytes == null) {
                AnalyticsLogger.logException(Exception("Nem sikerült a letöltés (preview). $deckId"), false)
                return listOf()
            }

            AnalyticsLogger.logEventValue("fd_deck_download_preview", previewPath)

            val jsonText = ByteArrayInputStream(previewBytes).use { byteStream ->
                val gzipStream = GZIPInputStream(byteStream)
                InputStreamReader(gzipStream, Charsets.UTF_8)
                    .buffered(8192)
                    .use { it.readText() }
            }

            val decksFile = JsonHelper.fromJson<DeckContentFile>(jsonText)
            if (decksFile == null) {
                AnalyticsLogger.logException(Exception("Nem sikerült a kicsomagolás (preview). $deckId"), false)
                return listOf()
            }

            // Sides are tagged with the requested deckId instead of any id inside the file.
            decksFile.sides.map { it.toSide(deckId) }

        } catch (ex: Throwable) {
            NordeNoApplication.log(ex, "DeckContentStorageDownloadManager.getPreviewContent", false)
            listOf()
        } finally {
            trace.stop()
        }
    }

    /**
     * A failure to get the instance is logged and then becomes a NullPointerException from the !!,
     * which the callers' catch blocks handle.
     */
    fun getStorage(): FirebaseStorage {
        val storage = try {
            FirebaseStorage.getInstance(bucketName)
        } catch (ex: Throwable) {
            NordeNoApplication.log(ex, "FirebaseInstances.getStorage", false)
            null
        }
        return storage!!
    }
    //endregion

    //region worker
    fun startDownloadWorker(deckId:String){
        // Each call enqueues a separate one-time request carrying the deck id under INPUT_DECKID.
        // Failures are logged and not rethrown.
        try {
            val workManager = WorkManager.getInstance(AppHelper.applicationContext())
            val uploadWorkRequest: WorkRequest = OneTimeWorkRequest.Builder(DownloadWorker::class.java)
                .setInputData(workDataOf("INPUT_DECKID" to deckId))
                .build()
            workManager.enqueue(uploadWorkRequest)
        } catch (ex: Throwable) {
            NordeNoApplication.log(ex, "DeckContentStorageDownloadManager.startDownloadWorker", false)
        }
    }
    //endregion

}
