/*
 * Keeps the main screen's list of deck items and its observable flags in step with events from
 * EventBus. Construction registers the event handlers and starts two jobs: one acts on app start
 * parameters (practice, card discussion or opening a deck), and the other may show a toast.
 * DeckHeadUsagesChangedSticky events lead to reloadDeckItems, which rebuilds the list from
 * DeckHeadUsageCacheManager under a named mutex and then sets decksLoaded; handleStartParams waits
 * on that flag before acting on practice parameters. Login, first-usage and purchase events update
 * practiceEnabled, sideUsagePending and hasPurchases. onCleared unregisters everything and
 * disposes the items.
 */
package app.nordeno.android.viewmodels.main

import android.view.View
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableBoolean
import androidx.lifecycle.viewModelScope
import app.nordeno.android.basic.R
import app.nordeno.android.business.MessageDisplay
import app.nordeno.android.business.MutexStats
import app.nordeno.android.business.WaitFor
import app.nordeno.android.data.manager.cache.DeckHeadUsageCacheManager
import app.nordeno.android.data.manager.realtime.SideUsageDataManager
import app.nordeno.android.data.manager.storage.DeckContentStorageUploadManager
import app.deck.local.LocalUsage
import app.deck.model.DeckHeadUsage
import app.adapter.AppHelper
import app.nordeno.android.infrastructure.NordeNoApplication
import app.adapter.NordeNoAppState
import app.common.base.EventBus
import app.nordeno.android.infrastructure.io.AnalyticsLogger
import app.nordeno.android.infrastructure.io.Authentication
import app.nordeno.android.infrastructure.isNotIn
import app.nordeno.android.infrastructure.isPastMillis
import app.nordeno.android.infrastructure.admob.Billing
import app.nordeno.android.infrastructure.admob.PurchaseCacheManager
import app.nordeno.android.infrastructure.asReference
import app.nordeno.android.view.CardDiscussionActivity
import app.nordeno.android.view.DeckViewActivity
import app.nordeno.android.view.GalleriesActivity
import app.viewmodel.BaseViewModel
import app.nordeno.android.viewmodels.carddiscussion.StartActivityJob
import app.nordeno.android.viewmodels.deckview.DeckViewViewModel
import com.google.firebase.perf.metrics.AddTrace
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import kotlinx.coroutines.launch
import app.common.base.ConnectionChangedSticky
import app.common.base.DeckHeadUsagesChangedSticky
import app.common.base.FirstUsageEvent
import app.common.base.LoginStateEvent
import app.common.base.OneMinuteEvent
import app.common.base.PurchasesEvent

class MainViewModel : BaseViewModel() {
    /**
     * Set true at the end of each successful reloadDeckItems and false in onCleared;
     * handleStartParams waits for it before handling practice start parameters.
     */
    var decksLoaded: Boolean = false
    /**
     * Changed inside reloadDeckItems, while its mutex is held, and in onCleared; after a reload
     * with more than one item it is sorted by headSortKey.
     */
    val deckHeads: ObservableArrayList<DeckHeadMainViewModel> = ObservableArrayList()
    /**
     * Starts from the login state at construction; onLoginStateChanged keeps it current.
     */
    val practiceEnabled: ObservableBoolean = ObservableBoolean(Authentication.isLoggedIn())
    val hasPurchases: ObservableBoolean = ObservableBoolean(false)
    /**
     * Computed by onFirstSideUsageOfUserReceived; it is false whenever no user is logged in.
     */
    val sideUsagePending: ObservableBoolean = ObservableBoolean(false)
    /**
     * Each of these three gets a reference to this view model; onCleared unregisters the first two
     * from the bus, and connectionHandler is notified after every reload.
     */
    val loginStateHandler: ScoreAndRankViewState = ScoreAndRankViewState(asReference())
    val connectionHandler: MainItemsState = MainItemsState(asReference())
    val deckUsageHandler: MainMessagesViewState = MainMessagesViewState(asReference())
    /**
     * Only the first reload logs the startup analytics events; it is cleared at the end of that
     * reload.
     */
    var startupPending: Boolean = true

    init {
        // Publishes a reference to this instance through AppHelper so code outside the view model
        // can reach it.
        AppHelper.mainViewModel = asReference()
        AnalyticsLogger.logEventValue("app_start_02_init_start", null)

        EventBus.registerToBus(this, DeckHeadUsagesChangedSticky::class.java, false, ::onDeckHeadUsagesChangedSticky)
        EventBus.registerToBus(this, LoginStateEvent::class.java, false, ::onLoginStateChanged)
        EventBus.registerToBus(this, ConnectionChangedSticky::class.java, false, ::onConnectionChangedSticky)
        EventBus.registerToBus(this, OneMinuteEvent::class.java, false, ::onOneMinuteTicked)

        // Registered with the library's default options, unlike the four handlers above.
        EventBus.registerToBus<FirstUsageEvent>(this) { onFirstSideUsageOfUserReceived() }

        // Also evaluated once right away, not only on the next event.
        EventBus.registerToBus<PurchasesEvent>(this, skipSticky = false) { onPurchasesChanged() }

        // The two jobs run independently, so their order is not fixed; handleStartParams can
        // suspend while waiting for the first reload.
        viewModelScope.launch(Dispatchers.Default + NordeNoApplication.exceptionHandler) {
            handleStartParams()
        }

        viewModelScope.launch(Dispatchers.Default + NordeNoApplication.exceptionHandler) {
            notifyUserAboutStartingPractice()
        }
    }

    private fun onDeckHeadUsagesChangedSticky(event: DeckHeadUsagesChangedSticky) {
        // Each event gets a job of its own, and the mutex inside reloadDeckItems makes these jobs
        // run one after another.
        viewModelScope.launch(Dispatchers.Default + NordeNoApplication.exceptionHandler) {
            reloadDeckItems(event.currentHeads, event.changedHeads)
        }
    }

    private fun onConnectionChangedSticky(event: ConnectionChangedSticky) {
        // Only a change to connected clears local side-usage data; a disconnect does nothing here.
        if (event.isConnected) {
            SideUsageDataManager.deleteAll()
        }
    }

    @AddTrace(name = "onOneMinuteTicked_MainViewModel")
    private fun onOneMinuteTicked(event: OneMinuteEvent) {
        // Any exception ends this tick's updates and is logged rather than rethrown.
        try {
            // On a day change every item is refreshed; otherwise only items that just became practicable.
            val updated = deckHeads.filter { deckHeadMainViewModel ->
                event.isDayChanged || (
                    deckHeadMainViewModel.getDisplayState() != DeckHeadMainViewModel.DisplayState.Scheduled &&
                        deckHeadMainViewModel.isOk.get() &&
                        deckHeadMainViewModel.sourceLocal.remaining() > 0 &&
                        (deckHeadMainViewModel.sourceLocal.minNext ?: 100000000000000L).isPastMillis() &&
                        deckHeadMainViewModel.deck?.canOpenForPractice() == true
                    )
            }
            // Example: an item that is not Scheduled, is ok, has 3 remaining, whose deck can open
            // for practice and whose minNext has passed is refreshed; a null minNext is replaced
            // by the fixed fallback before the time test.
            for (needsUpdate in updated) {
                // "false" = minutely update, skip some properties.
                needsUpdate.requestUpdateUI(false)
            }
        } catch (e: Throwable) {
            NordeNoApplication.log(e, "onOneMinuteTicked_MainViewModel", false)
        }
    }

    /**
     * hasPurchases becomes true when at least one cached entitlement passes the filter below; for
     * example, two entitlements with one passing give true, and an empty snapshot gives false.
     */
    private fun onPurchasesChanged() {
        val states = PurchaseCacheManager.PurchaseSnapshot().entitlements

        // Purchases are queried for every SKU type; the result itself is not used further.
        val purchases = PurchaseCacheManager.subscriptionSkus.flatMap { type ->
            Billing.getClient().queryPurchases(type)?.purchasesList ?: emptyList()
        }

        // Detect whether there are any successful non-refunded purchases for this Play Store account.
        val validPurchases = states.filter { state ->
            state.paymentState == 0 || state.lastDevNotifType == 5 || state.lastDevNotifType == 6
        }
        hasPurchases.set(validPurchases.isNotEmpty())
    }

    /**
     * Writes practiceEnabled on the main thread and then recomputes sideUsagePending, which also
     * depends on login.
     */
    suspend fun onLoginStateChanged(event: LoginStateEvent) {
        val field = practiceEnabled
        val isLoggedIn = event.isLoggedIn
        val mainDispatcher = Dispatchers.Main
        // Writes directly only when both the thread name and the dispatcher name show the main
        // thread; otherwise it switches to Dispatchers.Main just for the write.
        if (Thread.currentThread().name == "main" && mainDispatcher.toString() == "Main") {
            field.set(isLoggedIn)
        } else {
            withContext(mainDispatcher + NordeNoApplication.exceptionHandler) {
                field.set(isLoggedIn)
            }
        }
        // Runs after the write, on the caller's original dispatcher.
        onFirstSideUsageOfUserReceived()
    }

    suspend fun notifyUserAboutStartingPractice() {
        val appStartParams = NordeNoAppState.getAppStartParams()
        // The toast appears when the parameters ask for practice of all decks (flag) or of one
        // deck; MessageDisplay receives the count and key as given.
        if (appStartParams != null && (appStartParams.flag || appStartParams.practiceDeckId != null)) {
            MessageDisplay.toastOnce(
                5,
                "startPractice",
                R.string.notification_scheduleddecks_toast_start
            )
        }
    }

    /**
     * Acts on NordeNoAppState's start parameters, holding a mutex named after this method. Each
     * branch that handles the parameters sets startParams to null; branches that return early
     * leave them set for a later call.
     */
    suspend fun handleStartParams() {
        val name = "handleStartParams_MainViewModel"
        val start = System.currentTimeMillis()
        // One named mutex per operation, shared through MutexStats.
        val mutex = synchronized(MutexStats.mutexes) {
            MutexStats.mutexes.getOrPut(name) { Mutex(false) }
        }
        // Timing starts before the lock, so logMutexWait records how long the lock took to get;
        // the finally block releases it on every early return or exception.
        mutex.lock()
        try {
            MutexStats.logMutexWait(start, name)
            try {
                // The labelled run block lets each branch leave with return@body and still reach
                // the catch and the unlock.
                run body@{
                    val appStartParams = NordeNoAppState.getAppStartParams() ?: return@body
                    val mode = appStartParams.startMode
                    when (mode) {
                        NordeNoAppState.StartParams.StartMode.PRACTICE -> {
                            // Logged out with unconsumed parameters: the practice block is invoked
                            // once and the parameters are marked consumed but left in place.
                            if (!Authentication.isLoggedIn() && !appStartParams.consumed) {
                                Authentication.practiceBlock(100)
                                appStartParams.consumed = true
                                return@body
                            }
                            // Suspends until at least one reload has finished.
                            WaitFor.awaitSuccess("startparam list inited") { decksLoaded }

                            if (appStartParams.flag) {
                                // When logged out and already consumed, these checks are skipped
                                // and all-decks practice starts straight away.
                                if (Authentication.isLoggedIn() || !appStartParams.consumed) {
                                    if (!Authentication.isLoggedIn()) {
                                        return@body
                                    }
                                    if (!deckHeads.any() && !decksLoaded) {
                                        return@body
                                    }
                                }
                                AnalyticsLogger.logCrashlyticsMessage("Start practice - all decks", false)
                                startPractice(false)
                                NordeNoAppState.startParams = null
                                AnalyticsLogger.logCrashlyticsMessage("AppStartParams handled", false)
                            } else {
                                // Without a deck id nothing happens and the parameters stay set.
                                val practiceDeckId = appStartParams.practiceDeckId ?: return@body
                                if (Authentication.isLoggedIn() || !appStartParams.consumed) {
                                    // If the deck isn't listed yet and no reload has finished, the
                                    // call returns without clearing the parameters.
                                    if (deckHeads.none { it.deckId == practiceDeckId } && !decksLoaded) {
                                        return@body
                                    }
                                }
                                val head = deckHeads.firstOrNull { it.deckId == practiceDeckId }
                                // A deck missing from the list is opened in the deck view, showing
                                // the loading title until its data arrives.
                                if (head == null) {
                                    AnalyticsLogger.logCrashlyticsMessage(
                                        "Start practice - one deck - open deck view",
                                        false
                                    )
                                    DeckViewViewModel.cachedTitle = AppHelper.getString(R.string.common_loading)
                                    DeckViewViewModel.openedDeckId = practiceDeckId
                                    AppHelper.startActivity(
                                        DeckViewActivity::class.java,
                                        null,
                                        true
                                    )
                                    NordeNoAppState.startParams = null
                                    AnalyticsLogger.logCrashlyticsMessage("AppStartParams handled", false)
                                } else if (head.getDisplayState() != DeckHeadMainViewModel.DisplayState.Loading) {
                                    AnalyticsLogger.logCrashlyticsMessage("Start practice - one deck", false)
                                    head.startPractice(false)
                                    NordeNoAppState.startParams = null
                                    AnalyticsLogger.logCrashlyticsMessage("AppStartParams handled", false)
                                }
                            }
                        }

                        NordeNoAppState.StartParams.StartMode.DISCUSSION -> {
                            // Both ids are needed to open a discussion; a card id that isn't
                            // numeric reaches the job as null. The parameters are cleared in every
                            // case.
                            val discussionDeckId = appStartParams.discussionDeckId
                            if (discussionDeckId != null) {
                                val discussionCardId = appStartParams.discussionCardId
                                if (discussionCardId != null) {
                                    val scope = viewModelScope
                                    val cardId = discussionCardId.toLongOrNull()
                                    // Only open the discussion if it isn't already the current screen.
                                    if (AppHelper.activityRef?.get() !is CardDiscussionActivity) {
                                        // Opening runs in a separate job, so the mutex is not held
                                        // while the activity starts.
                                        scope.launch(Dispatchers.Default + NordeNoApplication.exceptionHandler) {
                                            StartActivityJob("openCardDiscussion", discussionDeckId, cardId).run()
                                        }
                                    }
                                }
                            }
                            NordeNoAppState.startParams = null
                            AnalyticsLogger.logCrashlyticsMessage("AppStartParams handled", false)
                        }

                        NordeNoAppState.StartParams.StartMode.OPENDECK -> {
                            // This path stores the id as pendingSharingId, whereas the practice
                            // path uses openedDeckId.
                            val deckLink = appStartParams.openDeckId
                            if (deckLink != null) {
                                DeckViewViewModel.cachedTitle = AppHelper.getString(R.string.common_loading)
                                DeckViewViewModel.pendingSharingId = deckLink
                                AppHelper.startActivity(
                                    DeckViewActivity::class.java,
                                    null,
                                    true
                                )
                            }
                            NordeNoAppState.startParams = null
                            AnalyticsLogger.logCrashlyticsMessage("AppStartParams handled", false)
                        }

                        else -> {}
                    }
                }
            } catch (e: Throwable) {
                // Logged, not rethrown, so a failing start parameter cannot end the job with an
                // exception.
                NordeNoApplication.log(e, name, false)
            }
        } finally {
            mutex.unlock()
        }
    }

    /**
     * Brings deckHeads in line with the cache: changed items get a new source, items whose deck
     * left the cache are disposed and removed, and new decks are added and sorted. The mutex
     * serialises reloads, so these three steps never interleave on the shared list.
     */
    @AddTrace(name = "reloadDeckItems_MainViewModel")
    suspend fun reloadDeckItems(
        decks: List<DeckHeadUsage>,
        changes: Map<DeckHeadUsage, com.google.firebase.firestore.DocumentChange.Type>
    ) {
        val name = "reloadDeckItems_MainViewModel"
        val start = System.currentTimeMillis()
        val mutex = synchronized(MutexStats.mutexes) {
            MutexStats.mutexes.getOrPut(name) { Mutex(false) }
        }
        mutex.lock()
        try {
            MutexStats.logMutexWait(start, name)
            try {
                if (startupPending) {
                    AnalyticsLogger.logEventValue("app_start_07_items_start", null)
                }
                // Each event is handed on in a job of its own, so an older list may come after a newer
                // one: the list and sources follow the cache, which holds the last snapshot handled (two
                // snapshots that come together are handled each in a job of its own).
                val decks = DeckHeadUsageCacheManager.getUsages()
                // Ids from the cache, not from the event, decide which items stay.
                val newIds = decks.map { it.deckID }
                val existingIds = deckHeads.map { it.deckId }

                // Existing items whose deck changed, paired with their new source.
                val updates = changes
                    .filter { it.value != com.google.firebase.firestore.DocumentChange.Type.REMOVED }
                    .map { entry -> Pair(entry, deckHeads.filter { it.deckId == entry.key.deckID }) }
                    .flatMap { (entry, heads) -> heads.map { head -> Pair(DeckHeadUsageCacheManager.getUsage(entry.key.deckID) ?: entry.key, head) } }
                // Example: the list holds A and B and the cache holds B and C, so A is removed and
                // C is added.
                val toRemove = deckHeads.filter { it.deckId.isNotIn(newIds) }
                val toAdd = decks.filter { it.deckID.isNotIn(existingIds) }

                val added = toAdd.map { deck ->
                    DeckHeadMainViewModel(asReference(), LocalUsage.fromUsage(deck), deck)
                }
                // New items are first sorted by source; the whole list is sorted again below once
                // it has more than one item.
                val sortedAdded = added.sortedWith(Comparator { first, second ->
                    sourceSortKey(first.sourceLocal).compareTo(sourceSortKey(second.sourceLocal))
                })

                for ((source, head) in updates) {
                    head.reloadSource(source)
                }
                for (head in toRemove) {
                    // Disposed and unregistered before leaving the list, as onCleared does for
                    // every item.
                    head.isDisposed = true
                    EventBus.unregister(head)
                    deckHeads.remove(head)
                }
                deckHeads.addAll(sortedAdded)
                if (deckHeads.size > 1) {
                    deckHeads.sortWith(Comparator { first, second ->
                        headSortKey(first).compareTo(headSortKey(second))
                    })
                }
                // Recomputed after each reload, because the cache state it checks may have
                // changed.
                onFirstSideUsageOfUserReceived()

                deckHeads.map { it.asReference() }
                if (startupPending) {
                    AnalyticsLogger.logEventValue("app_start_08_items_end", null)
                }
                startupPending = false
                // Setting this releases handleStartParams from its wait.
                decksLoaded = true
                connectionHandler.notifyChange()
            } catch (e: Throwable) {
                NordeNoApplication.log(e, name, false)
            }
        } finally {
            mutex.unlock()
        }
    }

    /**
     * Title and usage id joined by "-", with nulls dropped; a title "Spanish" and id "u1" give
     * "Spanish-u1", and no title gives just the id.
     */
    fun sourceSortKey(source: LocalUsage): String =
        listOfNotNull(source.title, source.usage.toUsageId()).joinToString("-")

    // Falls back to the default title when the item has none.
    fun headSortKey(head: DeckHeadMainViewModel): String {
        // Example: a blank title with deck id "d7" sorts as the untitled deck name followed by
        // "-d7". The comparison is a plain string order, so case matters.
        val title = head.title.get()?.takeIf { it.isNotBlank() } ?: AppHelper.untitledDeckName.value
        return listOfNotNull(title, head.deckId).joinToString("-")
    }

    /**
     * Pending while the logged-in user's data isn't fully loaded: the usage cache must be loaded
     * for the same user id and the upload manager must be loaded. A null id on both sides counts
     * as a match.
     */
    suspend fun onFirstSideUsageOfUserReceived() {
        if (!Authentication.isLoggedIn()) {
            // When logged out, the flag is set from the current thread and there is no main-thread
            // switch.
            sideUsagePending.set(false)
            return
        }
        val field = sideUsagePending
        val isSameUser = DeckHeadUsageCacheManager.isLoaded &&
            (DeckHeadUsageCacheManager.userId ?: "") == (Authentication.getUid() ?: "")
        val pending = if (isSameUser) !DeckContentStorageUploadManager.isLoaded else true
        val mainDispatcher = Dispatchers.Main
        if (Thread.currentThread().name == "main" && mainDispatcher.toString() == "Main") {
            field.set(pending)
        } else {
            withContext(mainDispatcher + NordeNoApplication.exceptionHandler) {
                field.set(pending)
            }
        }
    }

    /**
     * Holds only a reference, so a cleared view model makes the job return early; the view is
     * handed to disableForAWhile for 2000 ms before logging and starting practice.
     */
    fun onStartPracticeClicked(view: View, buttonName: String) {
        val reference = asReference()
        viewModelScope.launch(Dispatchers.Default + NordeNoApplication.exceptionHandler) {
            val viewModel = reference.get() ?: return@launch
            AppHelper.disableForAWhile(viewModel.viewModelScope, view, 2000L)
            AnalyticsLogger.logSelectContent(buttonName, null)
            viewModel.startPractice(false)
        }
    }

    /**
     * Runs on the caller's thread; any failure is logged and the screen stays as it is.
     */
    fun onClickGallery(view: View, buttonName: String) {
        try {
            AppHelper.disableForAWhile(viewModelScope, view, 2000L)
            AnalyticsLogger.logSelectContent(buttonName, null)
            AppHelper.startActivity(GalleriesActivity::class.java, null, true)
        } catch (e: Throwable) {
            NordeNoApplication.log(e, "onClickGallery_MainViewModel", false)
        }
    }

    /** Opens the deck editor for a new deck; buttonName tells which button asked. */
    fun onClickCreate(view: View, buttonName: String) {
        // On the main thread: the job disables the tapped view for a while.
        viewModelScope.launch(Dispatchers.Main + NordeNoApplication.exceptionHandler) {
            // The job is invoked with the coroutine's own scope.
            ClickCreateJob("bg-untitled", this@MainViewModel.asReference(), view, buttonName)(this)
        }
    }

    /**
     * When at least one item is ok, PracticeAllJob runs with reversed; otherwise
     * PracticeAllDialogJob runs and reversed is not used.
     */
    fun startPractice(reversed: Boolean) {
        // If at least one deck is ready, start cross-deck mode.
        val anyOk = deckHeads.any { it.isOk.get() }
        if (anyOk) {
            viewModelScope.launch(Dispatchers.Default + NordeNoApplication.exceptionHandler) {
                PracticeAllJob("practiceAll", reversed).execute()
            }
        } else {
            viewModelScope.launch(Dispatchers.Default + NordeNoApplication.exceptionHandler) {
                PracticeAllDialogJob("practiceAllDialog").execute()
            }
        }
    }

    /**
     * Unregisters the view model and its handlers, resets decksLoaded, then disposes and
     * unregisters every item before emptying the list, so no item keeps receiving events after the
     * view model is gone.
     */
    override fun onCleared() {
        EventBus.unregister(this)
        EventBus.unregister(loginStateHandler)
        EventBus.unregister(connectionHandler)
        connectionHandler.listeners.clear()
        decksLoaded = false
        for (deckHeadMainViewModel in deckHeads) {
            deckHeadMainViewModel.isDisposed = true
            EventBus.unregister(deckHeadMainViewModel)
        }
        deckHeads.clear()
        super.onCleared()
    }

    companion object
}
