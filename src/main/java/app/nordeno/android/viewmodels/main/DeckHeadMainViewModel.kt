/*
 * Drives one deck row on the main list by keeping data-bound observable fields in step with the
 * deck's usage, local state and sync progress. Event-bus handlers registered at construction route
 * into requestUpdateUI, updateHeadDataIfNeeded, updateSyncText and checkMinNext, each launched on
 * the flow() scope. requestUpdateUI either runs updateUi at once or debounces it through per-deck
 * counters, deadlines and a mutex kept in MutexStats. updateUi queries the deck state, replaces
 * sourceLocal with a fresh snapshot and saves it to Room. It then maps the practice problem onto a
 * DisplayState and composes the relax and description texts. The fields deck, sourceLocal,
 * problemState and isDisposed are read and written from coroutines on the Default, IO and Main
 * dispatchers.
 */
package app.nordeno.android.viewmodels.main

import com.google.firebase.firestore.SetOptions
import android.view.View
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableFloat
import androidx.databinding.ObservableInt
import app.nordeno.android.basic.R
import app.nordeno.android.business.DeckStateQuery
import app.nordeno.android.business.MutexStats
import app.nordeno.android.business.ShortcutHelper
import app.nordeno.android.business.DateFormatter
import app.firebase.database.FirestoreDB
import app.firebase.database.StatsLogger
import app.nordeno.android.data.manager.room.LocalUsageRoomManager
import app.nordeno.android.data.manager.storage.DeckContentStorageDownloadManager
import app.nordeno.android.data.manager.storage.DeckContentStorageUploadManager
import app.deck.model.DeckHead
import app.deck.model.DeckHeadUsage
import app.deck.local.LocalUsage
import app.adapter.AppHelper
import app.nordeno.android.infrastructure.NordeNoApplication
import app.common.base.EventBus
import app.nordeno.android.infrastructure.awaitTask
import app.nordeno.android.infrastructure.io.AnalyticsLogger
import app.nordeno.android.view.DeckViewActivity
import app.nordeno.android.view.MainActivity
import app.viewmodel.RootViewModelRef
import app.nordeno.android.viewmodels.cardview.CardViewViewModel
import app.nordeno.android.viewmodels.deckview.DeckStatus
import app.nordeno.android.viewmodels.deckview.DeckViewViewModel
import com.google.firebase.perf.FirebasePerformance
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.lang.ref.WeakReference
import java.util.Date
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import kotlin.math.max
import app.common.base.DeckDownloadPercentChanged
import app.common.base.DeckHeadUpdated
import app.common.base.DeckStateEvent
import app.common.base.MinNextCheckingEvent

/**
 * The parent is held weakly through the base class; a null deck makes updateUi skip the state
 * query and makes updateHeadDataIfNeeded return without writing.
 */
class DeckHeadMainViewModel(
    mainViewModel: WeakReference<MainViewModel>,
    sourceLocalParam: LocalUsage,
    deck: DeckHeadUsage?
) : RootViewModelRef<MainViewModel>(mainViewModel) {

    /**
     * Entries are stored in stateIndex by ordinal and read back through values(), so the order of
     * this list is what the bound layout receives as an integer.
     */
    enum class DisplayState {
        Moderated,
        Loading,
        Inactive,
        Relax,
        Scheduled,
        NotDownloaded
    }

    /**
     * Checked by updateUi, the DeckStateEvent handler and the Room write, so once it is true those
     * paths stop touching this row.
     */
    var isDisposed = false

    /**
     * Seeded from the constructor's local usage so the row has a title before the first updateUi,
     * which later overwrites it with local.title.
     */
    val title = ObservableField<String?>(sourceLocalParam.title)
    val description = ObservableField<String?>()
    val relaxText = ObservableField<String?>()
    val syncText = ObservableField<String?>()
    val usageStats = ObservableField<DeckStateQuery.StateQueryResult?>()
    val contentAlpha = ObservableFloat(1.0f)
    val isOk = ObservableBoolean(false)
    /**
     * Starts at Loading until the first updateUi computes a real state.
     */
    val stateIndex = ObservableInt(DisplayState.Loading.ordinal)

    /**
     * Replaced by reloadSource; the usage's key and head are what updateHeadDataIfNeeded compares
     * and writes against.
     */
    var deck = deck
    var sourceLocal = sourceLocalParam
    /**
     * Mirrors sourceLocal.practiceProblem after each updateUi; it decides the alpha, isOk and the
     * not-practicing text.
     */
    var problemState: DeckStatus = DeckStatus.LoadingData

    init {
        // Only events for this deck that carry a head are handled, and the comparison and
        // Firestore write run off the main thread.
        EventBus.registerToBus(this, DeckHeadUpdated::class.java, false) { v ->
            val head = v.head
            if (v.deckid == deckId && head != null) {
                flow()?.launch(Dispatchers.Default + NordeNoApplication.exceptionHandler) {
                    coroutineScope {
                        val jobName = "job-bg-untitled"
                        try {
                            updateHeadDataIfNeeded(head)
                        } catch (t: Throwable) {
                            NordeNoApplication.log(t, jobName, false)
                        }
                    }
                }
            }
        }

        // One event may name several decks; the non-forced update is used so bursts of events
        // collapse into a single delayed refresh. The trace is stopped even when the handler
        // throws.
        EventBus.registerToBus(this, DeckStateEvent::class.java, false) { v ->
            val trace = FirebasePerformance.startTrace("onDeckStateMaybeChanged_DeckHeadMainViewModel")
            try {
                if (v.deckids.contains(this.deckId) && !isDisposed) {
                    flow()?.launch(Dispatchers.IO + NordeNoApplication.exceptionHandler) {
                        coroutineScope {
                            val jobName = "job-io-untitled"
                            try {
                                requestUpdateUI(false)
                            } catch (t: Throwable) {
                                NordeNoApplication.log(t, jobName, false)
                            }
                        }
                    }
                }
            } catch (t: Throwable) {
                NordeNoApplication.log(t, "onDeckStateMaybeChanged_DeckHeadMainViewModel", false)
            }
            trace.stop()

        }
        // Progress events only refresh the sync text, on Main because the bound field feeds the
        // UI.
        EventBus.registerToBus(this, DeckDownloadPercentChanged::class.java, false) { v ->
            if (v.deckid == deckId) {
                flow()?.launch(Dispatchers.Main + NordeNoApplication.exceptionHandler) {
                    coroutineScope {
                        val jobName = "job-ui-untitled"
                        try {
                            updateSyncText()
                        } catch (t: Throwable) {
                            NordeNoApplication.log(t, jobName, false)
                        }
                    }
                }
            }
        }
        // The event is not filtered by deck here; checkMinNext compares the deck id itself.
        EventBus.registerToBus(this, MinNextCheckingEvent::class.java, false) { v ->
            flow()?.launch(Dispatchers.IO + NordeNoApplication.exceptionHandler) {
                coroutineScope {
                    val jobName = "job-io-untitled"
                    try {
                        checkMinNext(v)
                    } catch (t: Throwable) {
                        NordeNoApplication.log(t, jobName, false)
                    }
                }
            }
        }


        // The first refresh is forced, so it starts without the debounce delay.
        requestUpdateUI(true)
    }


    /**
     * The base class identifies this row by its deck id.
     */
    override fun generateUniqueID(): String {
        return this.deckId
    }

    suspend fun checkMinNext(v: MinNextCheckingEvent) {
        val trace = FirebasePerformance.startTrace("checkMinNext_DeckHeadMainViewModel")
        try {
            // The event's callback gets this row's minNext, or a fixed fallback when it is null,
            // and decides whether a refresh is due.
            if (deckId == v.deckid && v.getMinNextCallback(sourceLocal.minNext ?: 100000000000000L)) {
                requestUpdateUI()
            }
        } catch (t: Throwable) {
            NordeNoApplication.log(t, "checkMinNext_DeckHeadMainViewModel", false)
        }
        trace.stop()
    }


    val deckId: String
        get() = sourceLocal.usage.deckID

    /** Takes a changed usage of this deck: the row's source is rebuilt from it, then redrawn. */
    suspend fun reloadSource(source: DeckHeadUsage) {
        deck = source
        // This snapshot is built without a query result; the forced updateUi that follows replaces
        // it with one built from DeckStateQuery while deck is non-null.
        sourceLocal = LocalUsage.fromUsage(source)
        requestUpdateUI(true)
    }

    fun getDisplayState(): DisplayState {
        // Relies on stateIndex only ever holding an ordinal of DisplayState.
        return DisplayState.values()[stateIndex.get()]
    }

    fun showDetails(v: View) {
        try {
            // The id and title are left in DeckViewViewModel's static fields before the transition
            // so the detail screen can read them; nothing starts unless the current activity is a
            // MainActivity.
            DeckViewViewModel.openedDeckId = deckId
            DeckViewViewModel.cachedTitle = title.get()
            val activity = AppHelper.activityRef?.get() as? MainActivity
            activity?.startTransition(v)
        } catch (t: Throwable) {
            NordeNoApplication.log(t, "onClickShowDetails_DeckHeadMainViewModel", false)
        }
    }

    fun startPractice(isPractice: Boolean) {
        flow()?.launch(Dispatchers.Default + NordeNoApplication.exceptionHandler) {
            coroutineScope {
                val jobName = "job-bg-untitled"
                try {
                    try {
                        // Failures from starting the card view are logged under the click's name
                        // instead of the generic job name.
                        CardViewViewModel.start(deckId, isPractice)
                    } catch (t: Throwable) {
                        NordeNoApplication.log(t, "onClickPractice_DeckHeadMainViewModel", false)
                    }
                } catch (t: Throwable) {
                    NordeNoApplication.log(t, jobName, false)
                }
            }
        }
    }


    /**
     * force = true runs updateUi immediately without the mutex; otherwise the request is debounced
     * per deck and serialized.
     */
    fun requestUpdateUI(force: Boolean = false) {
        if (force) {
            val mutexDescription = "bg-main head ui forced $deckId"
            flow()?.launch(Dispatchers.Default + NordeNoApplication.exceptionHandler) {
                coroutineScope {
                    val jobName = "job-$mutexDescription"
                    try {
                        updateUi()
                    } catch (t: Throwable) {
                        NordeNoApplication.log(t, jobName, false)
                    }
                }
            }
        } else {
            val mutexDescription = "updateUI_DeckHeadMainViewModel - $deckId"
            // Every request bumps a shared counter for this deck, and the value it gets back is
            // this request's ticket.
            val waitId = MutexStats.waitCounts.getOrPut(mutexDescription) { AtomicInteger(0) }.incrementAndGet()

            flow()?.launch(Dispatchers.Default + NordeNoApplication.exceptionHandler) {
                coroutineScope {
                    val jobName = "job-bg-untitled"
                    try {
                        // The stored value is a deadline, so this gives the time left until it.
                        // Example: a run set the deadline 3000 ms ahead and a request arrives 500
                        // ms later, so wait is 2500 and the delay is 2500 ms. Once the deadline
                        // has passed, wait is negative and the delay falls back to 1000 ms.
                        val wait = MutexStats.waitTimes.getOrPut(mutexDescription) { AtomicLong(0) }
                            .let { it.get() - System.currentTimeMillis() }
                        delay(max(1000L, wait))
                        // Skip when a newer update request was queued while waiting
                        val check = MutexStats.waitCounts.getOrPut(mutexDescription) { AtomicInteger() }.get()
                        if (waitId != check) {
                            // A skipped request leaves the refresh to the newer ticket that
                            // superseded it.
                            AnalyticsLogger.logCrashlyticsMessage("MUTEX SKIP $mutexDescription", false)
                            return@coroutineScope
                        }
                        // The deadline moves 3 s ahead so requests arriving soon after this run
                        // wait at least that long.
                        MutexStats.waitTimes.getOrPut(mutexDescription) { AtomicLong(0) }
                            .set(System.currentTimeMillis() + 3000)
                        val startMillis = System.currentTimeMillis()
                        // getOrPut on the shared map is not atomic, so the lookup is synchronized
                        // to give every caller the same Mutex per description. Non-forced updates
                        // for this deck therefore run one at a time.
                        val mutex = synchronized(MutexStats.mutexes) {
                            MutexStats.mutexes.getOrPut(mutexDescription) { Mutex(false) }
                        }
                        mutex.withLock {
                            // Records how long this request waited for the lock, measured from
                            // startMillis.
                            MutexStats.logMutexWait(startMillis, mutexDescription)
                            try {
                                updateUi()
                            } catch (t: Throwable) {
                                NordeNoApplication.log(t, mutexDescription, false)
                            }
                        }
                    } catch (t: Throwable) {
                        NordeNoApplication.log(t, jobName, false)
                    }
                }
            }
        }
    }


    /**
     * Writes only when the stored lite head differs from one built from the incoming head, and
     * returns early when the usage, its key or its stored head is null. A title change also
     * refreshes the deck's shortcut.
     */
    suspend fun updateHeadDataIfNeeded(head: DeckHead) {
        val trace = FirebasePerformance.startTrace("updateHeadDataIfNeeded_DeckHeadMainViewModel")
        try {
            val key = deck?.key() ?: return
            val oldHead = deck?.head ?: return
            val newHeadLite =
                DeckHeadUsage.HeadLite.fromHead(head)
            if (oldHead != newHeadLite) {
                if (oldHead.title != head.title) {
                    val shortcutTrace = FirebasePerformance.startTrace("deckTitleChanged_ShortcutHelper")
                    ShortcutHelper.updateDeckShortcut(deckId, false)
                    shortcutTrace.stop()
                }

                // This inner trace shadows the outer one, which the finally block stops.
                val trace = FirebasePerformance.startTrace("saveNewHeadData")
                StatsLogger.recordStat("saveNewHeadData", "deckusages", StatsLogger.ActionType.Write)
                // userID and the lite head are merged into the deck-usage document.
                FirestoreDB.DeckUsageRefs.deckUsageDocument(key)
                    .set(
                        mapOf(
                            "userID" to key.userID,
                            "head" to newHeadLite
                        ), SetOptions.merge()
                    )
                    .awaitTask("firestore save deckheadusage lasttitle")
                trace.stop()
            }
        } catch (t: Throwable) {
            NordeNoApplication.log(t, "updateHeadDataIfNeeded_DeckHeadMainViewModel", false)
        } finally {
            trace.stop()
        }
    }





    override fun getIndex(): Int {
        // Tells the list adapter which layout resource renders this row.
        return R.layout.item_main_head
    }



    /**
     * Refreshes every bound field from current data and returns at once when the row is disposed.
     */
    suspend fun updateUi() {
        val trace = FirebasePerformance.startTrace("updateUI_DeckHeadMainViewModel")

        if (isDisposed) {
            trace.stop()
            return
        }

        // Fetch and cache local usage stats
        deck?.let { usage ->
            val id = deckId
            // The query result is published to usageStats and also folded into the new sourceLocal
            // snapshot.
            val queryResult = DeckStateQuery.queryState(id)
            usageStats.set(queryResult)
            updateSyncText()

            val localUsageSnapshot = LocalUsage.fromUsage(usage, queryResult)
            sourceLocal = localUsageSnapshot
            // The Room save is launched separately on IO so updateUi does not wait for it, and
            // isDisposed is checked again when the save runs.
            flow()?.launch(Dispatchers.IO + NordeNoApplication.exceptionHandler) {
                coroutineScope {
                    val jobName = "job-io-update localusage"
                    try {
                        if (!isDisposed) {
                            LocalUsageRoomManager.insertOrUpdateUsage(localUsageSnapshot, false)
                        }
                    } catch (t: Throwable) {
                        NordeNoApplication.log(t, jobName, false)
                    }
                }
            }
        }

        // Update problem state
        val local = sourceLocal
        // When deck is null this is the constructor's or the previous snapshot's problem status.
        val newState = sourceLocal.practiceProblem
        problemState = newState

        // Statuses in this list dim the row to 0.6 alpha and, except Moderated, map to Inactive.
        val notListedStatuses = listOf(
            DeckStatus.NoUsage,
            DeckStatus.NoAskingSide,
            DeckStatus.NoAnsweringSidePair,
            DeckStatus.NoCardsInDeck,
            DeckStatus.AllCardsAreHidden,
            DeckStatus.Moderated
        )

        // Branch order matters: Moderated is also in notListedStatuses but is matched first, so it
        // shows as Moderated. With cards remaining, a minNext that is null or in the past gives
        // Scheduled, while one in the future gives Relax.
        val display = when {
            newState == DeckStatus.LoadingData -> DisplayState.Loading
            newState == DeckStatus.Moderated -> DisplayState.Moderated
            newState == DeckStatus.NotDownloaded -> DisplayState.NotDownloaded
            notListedStatuses.contains(newState) -> DisplayState.Inactive
            local.remaining() > 0 -> {
                if ((local.minNext ?: 0L) < System.currentTimeMillis())
                    DisplayState.Scheduled else DisplayState.Relax
            }
            else -> DisplayState.Relax
        }

        stateIndex.set(display.ordinal)

        contentAlpha.set(if (problemState in notListedStatuses) 0.6f else 1.0f)
        // The row counts as OK only when the status code is negative.
        isOk.set(problemState.code < 0)

        val deckViewActivity = AppHelper.activityRef?.get() as? DeckViewActivity
        (deckViewActivity?.getViewModel(false) as DeckViewViewModel?)?.takeIf {
            it.deckId?.let { id -> deckId == id } ?: false
        }?.applyUsageState(local)

        // Relax text update
        when (getDisplayState()) {
            DisplayState.Relax -> {
                // A future minNext is shown as a time rounded up to the minute; otherwise,
                // including Relax reached with no cards remaining, the "tomorrow" text is used.
                val nextTime =
                    if ((local.minNext ?: 0L) > System.currentTimeMillis())
                        AppHelper.getString(
                            R.string.main_head_relaxuntil_time,
                            DateFormatter.formatDate(
                                DateFormatter.roundUpToMinute(
                                    Date(local.minNext ?: 0L)
                                )
                            )
                        )
                    else
                        AppHelper.getString(R.string.main_head_relaxuntil_tomorrow)
                relaxText.set(nextTime)
            }
            else -> relaxText.set("")
        }

        // Compose description
        val cardCount = local.count
        // The count picks the singular or plural resource and is also the format argument.
        val cardStr = AppHelper.getStringPlural(R.string.common_cards_one, R.string.common_cards_other, cardCount, cardCount)
        val ownStr = if (local.isOwn) AppHelper.getString(R.string.main_head_owndeck) else ""
        // The not-listed note appears only on the user's own decks.
        val notListedStr = if (local.isOwn && local.notListed) AppHelper.getString(R.string.main_head_notlisted) else ""
        val notPracticingStr = if (problemState == DeckStatus.NoAskingSide) AppHelper.getString(R.string.main_head_notpracticing) else ""
        // The parts after the first carry their own separator. Absent parts contribute an empty string.
        val desc = cardStr + ownStr + notListedStr + notPracticingStr

        // Notify description changed
        title.set(local.title)
        description.set(desc)

        trace.stop()
    }



    /**
     * A deck counts as syncing while it downloads or while the upload manager is working on it,
     * and the text is empty otherwise.
     */
    fun updateSyncText() {
        val id = deckId
        val uploadManager = DeckContentStorageUploadManager
        val downloadManager = DeckContentStorageDownloadManager

        val downloading = downloadManager.isDeckDownloading(id)
        val uploading = uploadManager.currentDeckId == id

        val syncing = downloading || uploading

        // The percentage is read only from the download manager; when it returns null, the generic
        // syncing text is shown without a number.
        val percent = if (syncing) downloadManager.getDownloadPercent(id)?.toInt() else null

        syncText.set(
            when {
                !syncing -> ""
                percent != null -> AppHelper.getString(R.string.main_head_syncing_content_percent, percent)
                else -> AppHelper.getString(R.string.main_head_syncing_content)
            }
        )
    }


}
