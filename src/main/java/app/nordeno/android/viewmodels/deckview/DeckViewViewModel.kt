/*
 * Backs a deck's detail screen: it works out which deck to show, from a pending sharing code or a
 * previously opened id, and turns the deck head and the user's cached usage record into LiveData
 * fields and observable lists for the layout to bind. The event bus listeners registered in init
 * feed head updates, deck state changes, download progress and usage changes into reInit,
 * updateButtonsAndDescriptions and updateUsage. Those run on background dispatchers, each under a
 * named Mutex taken from MutexStats, so overlapping events are handled one at a time. User actions
 * (side toggles, daily limit, like, ownership, edit, drop) update the screen state first and then
 * pass persistence to save jobs or data managers. Companion fields carry the opened id, a cached
 * title and description, and a pending sharing code across instances. onCleared detaches the bus,
 * the Firebase listeners and the child view models.
 */
package app.nordeno.android.viewmodels.deckview

import androidx.core.content.ContextCompat
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.nordeno.android.basic.R
import app.nordeno.android.business.DeckHeadValidator
import app.nordeno.android.business.DeckStateQuery
import app.nordeno.android.business.LanguageNames
import app.nordeno.android.business.MessageDisplay
import app.nordeno.android.business.MessageFlags
import app.nordeno.android.business.MutexStats
import app.deck.key.DeckKey
import app.nordeno.android.data.manager.cache.DeckHeadCacheManager
import app.nordeno.android.data.manager.cache.DeckHeadUsageCacheManager
import app.firebase.database.FirebaseRefs.likeRef
import app.firebase.database.FirebaseRefs
import app.nordeno.android.data.manager.firestore.DeckHeadDataManager
import app.nordeno.android.data.manager.firestore.DeckHeadDailyLimitSaveJob
import app.nordeno.android.data.manager.firestore.DeckHeadSideLearningsSaveJob
import app.nordeno.android.data.manager.realtime.DeckLikeDataManager
import app.nordeno.android.data.manager.room.SideRoomManager
import app.nordeno.android.data.manager.storage.DeckContentStorageDownloadManager
import app.nordeno.android.data.manager.storage.DeckContentStorageUploadManager
import app.deck.model.DeckHead
import app.deck.model.DeckHeadUsage
import app.deck.local.LocalUsage
import app.deck.local.Side
import app.nordeno.android.data.room.RoomDB
import app.adapter.AppHelper
import app.nordeno.android.infrastructure.NordeNoApplication
import app.nordeno.android.infrastructure.asReference
import app.common.base.EventBus
import app.nordeno.android.infrastructure.core.MessageFlag
import app.common.base.Polarity
import app.nordeno.android.infrastructure.io.AnalyticsLogger
import app.nordeno.android.infrastructure.io.Authentication
import app.scheduler.SchedulerRegistry
import app.nordeno.android.view.DeckViewActivity
import app.nordeno.android.ui.callback.HelpLayoutToggle
import app.viewmodel.BaseViewModel
import app.nordeno.android.viewmodels.evlerel.EvleRelViewModel
import app.nordeno.android.viewmodels.main.SideLearningViewModel
import com.google.firebase.firestore.Source
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.AddTrace
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import app.common.base.DeckDownloadPercentChanged
import app.common.base.DeckHeadUpdated
import app.common.base.DeckHeadUsagesChangedSticky
import app.common.base.DeckStateEvent

/**
 * savedState is nullable. When it is null, reInit's write of the deck id under "id" is skipped
 * through the safe call.
 */
class DeckViewViewModel
(val savedState: SavedStateHandle?) : BaseViewModel() {

    // Builds the view model without a SavedStateHandle, so the opened deck id is not written to
    // saved state.
    constructor() : this(null)

    // Null until a sharing code resolves or the background job supplies it. While it is null,
    // subscribeHandlers and updateButtonsAndDescriptions return early, and onDeckHeadUpdated and
    // onDeckDownloadPercentChanged match no event.
    var deckId: String? = null
    // The head most recently applied by reInit. reInit compares an incoming head with it using
    // equals and skips the whole refresh when they match.
    var deck: DeckHead? = null
    var isSideLearningReady: Boolean = false
    // Changed only through setLiked, which also posts the matching likeIcon resource. The click
    // handler and the Firebase like listener therefore keep the flag and the icon together.
    var liked: Boolean = false
        private set
    var removed: Boolean = false
    // Registration returned by DeckHeadCacheManager.observeDeckHead in subscribeHandlers; it is
    // removed in onCleared.
    var deckSubscription: com.google.firebase.firestore.ListenerRegistration? = null
    // Set only when the user was logged in at subscribe time. onCleared detaches it from the same
    // likeRef key, built from deckId.
    var likeListener: com.google.firebase.database.ValueEventListener? = null

    // Seeded from the companion cache so a title can show before the head arrives. reInit clears
    // the cache and posts the real title, or the untitled name when it is blank.
    val titleLiveData: MutableLiveData<String> = MutableLiveData<String>().apply { value = cachedTitle ?: "" }
    val descriptionLiveData: MutableLiveData<String> = MutableLiveData<String>().apply { value = cachedDescription ?: "" }
    val sideLanguagesLiveData: MutableLiveData<String?> = MutableLiveData<String?>().apply { value = null }
    val cardsCountLiveData: MutableLiveData<String?> = MutableLiveData<String?>().apply { value = null }
    // "..." stays until reInit posts the head's count, or the default count string when the head
    // has none. The same holds for the two fields below.
    val dcountCumuLiveData: MutableLiveData<String> = MutableLiveData<String>().apply { value = "..." }
    val dcountCurrLiveData: MutableLiveData<String> = MutableLiveData<String>().apply { value = "..." }
    val likeCountLiveData: MutableLiveData<String> = MutableLiveData<String>().apply { value = "..." }
    val sideLocked: MutableLiveData<Boolean> = MutableLiveData<Boolean>().apply { value = false }
    val practiceOk: MutableLiveData<Boolean> = MutableLiveData<Boolean>().apply { value = false }
    val hasProblem: MutableLiveData<Boolean> = MutableLiveData<Boolean>().apply { value = false }
    val editEnabled: MutableLiveData<Boolean> = MutableLiveData<Boolean>().apply { value = false }
    val loadingFlag: MutableLiveData<Boolean> = MutableLiveData<Boolean>().apply { value = false }
    val helpVisible: MutableLiveData<Boolean> = MutableLiveData<Boolean>().apply { value = false }
    // Null until reInit first posts a value. reInit reads it to tell a first load (null) apart
    // from a deck that has just become the user's own (previously false).
    val isOwnDeck: MutableLiveData<Boolean?> = MutableLiveData<Boolean?>().apply { value = null }
    val isOrphan: MutableLiveData<Boolean> = MutableLiveData<Boolean>().apply { value = false }
    // Starts true and is posted false by loadCards once the card previews are built.
    // contentVisible is derived from it as its negation.
    val loadingCards: MutableLiveData<Boolean> = MutableLiveData<Boolean>().apply { value = true }
    val discussionsEnabled: MutableLiveData<Boolean> = MutableLiveData<Boolean>().apply { value = false }
    val isPublic: MutableLiveData<Boolean> = MutableLiveData<Boolean>().apply { value = false }
    val ownerNotified: MutableLiveData<Boolean> = MutableLiveData<Boolean>().apply { value = false }
    /** Set once the report or share menu item was chosen on this screen. */
    val reportRequested: MutableLiveData<Boolean> = MutableLiveData<Boolean>().apply { value = false }
    val helpExpanded: MutableLiveData<Boolean> = MutableLiveData<Boolean>().apply { value = false }
    val orphanHelpExpanded: MutableLiveData<Boolean> = MutableLiveData<Boolean>().apply { value = false }
    // Posted true only by reInit, and only for decks with more than two sides. For smaller decks
    // it keeps its previous value.
    val sideLearningReadyLive: MutableLiveData<Boolean> = MutableLiveData<Boolean>().apply { value = false }
    val ownerName: MutableLiveData<String?> = MutableLiveData<String?>().apply { value = null }
    val ownerDescription: MutableLiveData<String?> = MutableLiveData<String?>().apply { value = null }
    val algorithmMessage: MutableLiveData<String?> = MutableLiveData<String?>().apply { value = null }
    val moderationMessage: MutableLiveData<String?> = MutableLiveData<String?>().apply { value = null }
    val dailyLimitDescription: MutableLiveData<String?> = MutableLiveData<String?>().apply { value = null }
    // Index into dailyLimits() chosen by applyDailyLimit, either an exact match or the nearest
    // value. applyAlgorithm reads it to clamp the index when the new scheduler offers fewer
    // limits.
    val dailyLimitIndex: MutableLiveData<Int?> = MutableLiveData<Int?>().apply { value = null }
    // Computed while deckId is still null, so it uses the scheduler for the fallback id.
    // applyAlgorithm posts the size for the deck's actual scheduler once usage is known.
    val dailyLimitMax: MutableLiveData<Int> = MutableLiveData<Int>().apply { value = dailyLimits().size - 1 }
    val practiceDescription: MutableLiveData<String?> = MutableLiveData<String?>().apply { value = null }
    val downloadSize: MutableLiveData<String?> = MutableLiveData<String?>().apply { value = null }
    val syncText: MutableLiveData<String?> = MutableLiveData<String?>().apply { value = null }
    // Set from a background coroutine in updateButtonsAndDescriptions with the latest
    // DeckStateQuery result.
    val status: ObservableField<DeckStateQuery.StateQueryResult> = ObservableField()
    // Filled by loadCards with one item per shown side, plus placeholder items. onCleared recycles
    // each item's image before clearing the list.
    val cards: ObservableArrayList<DeckViewCardViewModel> = ObservableArrayList()
    val algorithms: ObservableArrayList<AlgorithmChooserViewModel> = ObservableArrayList()
    // One entry per deck side, in numeric side order. reInit reuses entries whose id is already
    // present, so repeated head updates rename and reselect rather than duplicate.
    val askSides: ObservableArrayList<SideLearningViewModel> = ObservableArrayList()
    val ansSides: ObservableArrayList<SideLearningViewModel> = ObservableArrayList()
    // Starts as the outline icon. setLiked switches between the filled and outline drawables.
    val likeIcon: MutableLiveData<Int> = MutableLiveData<Int>().apply { value = R.drawable.ic_favorite_border_black_24dp }

    init {
        // The first three listeners receive the event object. The fourth ignores the event's
        // contents and only reloads usage.
        EventBus.registerToBus(this, DeckHeadUpdated::class.java, false, ::onDeckHeadUpdated)
        EventBus.registerToBus(this, DeckStateEvent::class.java, false, ::onDeckStateMaybeChanged)
        EventBus.registerToBus(this, DeckDownloadPercentChanged::class.java, false, ::onDeckDownloadPercentChanged)
        EventBus.registerToBus<DeckHeadUsagesChangedSticky>(this, listener = { onDeckHeadUsagesChanged() })

        // The companion's pending sharing code is taken and cleared at once, so a view model
        // created later does not resolve the same code again.
        val sharingId = pendingSharingId
        pendingSharingId = null

        // With no sharing id, the job takes deckId from openedDeckId or the saved "id".
        viewModelScope.launch(Dispatchers.Default + NordeNoApplication.exceptionHandler) {
            // A sharing code resolves the deck through Firestore and subscribes. Otherwise the
            // background job supplies the id.
            if (sharingId != null) {
                getDeckFromSharingAndSubscribeHandlers(sharingId)
            } else {
                BackgroundJobCoroutine("bg-untitled", this@DeckViewViewModel, null).run()
            }
        }
    }

    // Reacts only to updates for this deck. A null head means the deck no longer resolves, so the
    // screen closes on the main thread; a non-null head is applied by reInit on the Default
    // dispatcher.
    private fun onDeckHeadUpdated(event: DeckHeadUpdated) {
        if (deckId == event.deckid) {
            val head = event.head
            if (head == null) {
                viewModelScope.launch(Dispatchers.Main + NordeNoApplication.exceptionHandler) { handleViewNotFound() }
            } else {
                viewModelScope.launch(Dispatchers.Default + NordeNoApplication.exceptionHandler) { reInit(head) }
            }
        }
    }

    @AddTrace(name = "onDeckStateMaybeChanged_DeckViewViewModel")
    private fun onDeckStateMaybeChanged(event: DeckStateEvent) {
        try {
            if ((deckId ?: "") in event.deckids) {
                // Passing null makes updateButtonsAndDescriptions rebuild the LocalUsage from the
                // cached usage record and a fresh state query.
                applyUsageState(null)
            }
        } catch (t: Throwable) {
            NordeNoApplication.log(t, "onDeckStateMaybeChanged_DeckViewViewModel", false)
        }
    }

    // Every progress tick re-runs the button and description refresh, so the sync percentage in
    // syncText and in the Syncing description follows the download.
    private fun onDeckDownloadPercentChanged(event: DeckDownloadPercentChanged) {
        if (event.deckid == deckId) {
            // A null percent is the download's end (the end of a Get, too): the buttons are back in place.
            if (event.percent == null) inProgress.postValue(false)
            applyUsageState(null)
        }
    }

    // Reloads usage on the Default dispatcher. The caller, the bus listener from init, does not
    // wait for the reload.
    fun onDeckHeadUsagesChanged() {
        viewModelScope.launch(Dispatchers.Default + NordeNoApplication.exceptionHandler) {
            updateUsage()
        }
    }

    @AddTrace(name = "setSideLearning_DeckViewViewModel")
    private fun setSideLearning(type: SideType, sideId: String, enabled: Boolean) {
        try {
            val usage = deckUsage
            if (usage != null) {
                // A side missing from the map reads as null, which differs from both true and
                // false, so it gets written as well. A null map makes the !! throw, and the catch
                // below logs it.
                if ((if (type == SideType.ASK) usage.sideAsk else usage.sideAns)!![sideId] != enabled) {
                    ((if (type == SideType.ASK) usage.sideAsk else usage.sideAns) as MutableMap)[sideId] = enabled
                    applySideStates(usage)
                    // Started without an explicit dispatcher, so it runs on viewModelScope's main
                    // dispatcher. It receives the same usage object that was just modified.
                    viewModelScope.launch { DeckHeadSideLearningsSaveJob("saveSideLearnings ${usage.deckID}", 30, usage).save() }
                }
            }
        } catch (t: Throwable) {
            NordeNoApplication.log(t, "setSideLearning_DeckViewViewModel", false)
        }
    }

    // The flag is cleared even when the current activity is not a DeckViewActivity. The
    // first-usage help is therefore offered at most once.
    fun showFirstUsageHelpIfNeeded() {
        if (MessageFlags.isSet(MessageFlag.MESSAGE_FIRST_USAGE_HELP)) {
            val activity = AppHelper.activityRef?.get() as? DeckViewActivity
            if (activity != null) {
                activity.runRouted("showFU", HelpLayoutToggle(activity))
            }
            MessageFlags.set(MessageFlag.MESSAGE_FIRST_USAGE_HELP, false)
        }
    }

    // Limit values offered by the deck's scheduler, indexed by the slider's progress.
    // setDailyLimitProgress and updateDailyLimitText both index into this array.
    fun dailyLimits(): Array<Int> {
        return SchedulerRegistry.forScheduler(deckId ?: "").intervals
    }

    suspend fun getDeckFromSharingAndSubscribeHandlers(sharingCode: String) {
        // Source.DEFAULT lets Firestore use the server and fall back to its cache. A null head
        // closes the screen with the invalid-id message.
        val head = DeckHeadDataManager.getHeadFromSharing(sharingCode, Source.DEFAULT)
        if (head == null) {
            handleViewNotFound()
            return
        }
        deckId = head.deckID
        // Stored in the companion as well, so the id survives outside this instance.
        openedDeckId = deckId

        // Only the head and like subscriptions start here. The head's fields reach the screen when
        // reInit is called.
        subscribeHandlers()
    }

    // Looks the cache up on every read and keeps no copy, so two reads can return different
    // objects or null. Methods copy it into a local val before checking and using it.
    val deckUsage: DeckHeadUsage?
        get() {
            return DeckHeadUsageCacheManager.getUsage(deckId)
        }

    // Pops the deck screen and shows the invalid-deck message. Both branches do the same work; the
    // second switches to the main dispatcher first.
    suspend fun handleViewNotFound() {
        val mainDispatcher = Dispatchers.Main
        // Run directly when already on the main thread, otherwise switch to it.
        if (Thread.currentThread().name == "main" && mainDispatcher.toString() == "Main") {
            (AppHelper.activityRef?.get() as? DeckViewActivity)?.onBackPressed()
            MessageDisplay.launchUntitledJob("viewnotfound", R.string.dialog_invaliddeckid)
        } else {
            withContext(mainDispatcher + NordeNoApplication.exceptionHandler) {
                (AppHelper.activityRef?.get() as? DeckViewActivity)?.onBackPressed()
                MessageDisplay.launchUntitledJob("viewnotfound", R.string.dialog_invaliddeckid)
            }
        }
    }

    @AddTrace(name = "onClickEdit_DeckViewViewModel")
    suspend fun handleOnClickEdit() {
        try {
            // Opens the editor for the loaded deck and closes this screen only when the editor
            // actually started. Exceptions are logged and swallowed.
            val activity = AppHelper.activityRef?.get() as? DeckViewActivity
            // The activity is captured before startEvleRelActivity suspends and is finished only if the
            // editor actually opened.
            val activityRef = if (activity != null) asReference(activity) else null
            if (EvleRelViewModel.startEvleRelActivity(deck)) {
                val mainDispatcher = Dispatchers.Main
                if (Thread.currentThread().name == "main" && mainDispatcher.toString() == "Main") {
                    activityRef?.get()?.finish()
                } else {
                    withContext(mainDispatcher + NordeNoApplication.exceptionHandler) {
                        activityRef?.get()?.finish()
                    }
                }
            }
        } catch (t: Throwable) {
            NordeNoApplication.log(t, "handleOnClickEdit_DeckViewViewModel", false)
        }
    }

    @AddTrace(name = "onClickLike_DeckViewViewModel")
    suspend fun handleOnClickLikeIfLoggedIn() {
        try {
            val newValue = !liked
            setLiked(newValue)
            val deckID = deck?.deckID ?: return
            DeckLikeDataManager.setDeckLike(DeckKey(deckID), newValue)
        } catch (t: Throwable) {
            NordeNoApplication.log(t, "handleOnClickLike_DeckViewViewModel.setDeckLike", false)
        }
    }

    @AddTrace(name = "onClickGetOwnership_DeckViewViewModel")
    suspend fun handleOnClickGetOwnershipIfLoggedIn() {
        try {
            // error() throws IllegalStateException. The catch below logs it, so without a deck id
            // or a signed-in user no dialog appears.
            val deckId = deck?.deckID ?: error("Tulajdont akartunk átvenni nem létező azonosítóval.")
            val userId: String = Authentication.getUid() ?: error("Tulajdont akartunk átvenni kijelentkezve.")
            val result = MessageDisplay.showDialogImpl("viewgetownsh", messageRes = R.string.deckview_orphan_warning, titleRes = R.string.common_important, positiveRes = R.string.common_action_continue)
            // Any reply other than POSITIVE, including a dismissal, leaves ownership unchanged.
            if (result == Polarity.POSITIVE) {
                DeckHeadDataManager.setOwnership(userId, deckId)
            }
        } catch (t: Throwable) {
            NordeNoApplication.log(t, "onClickGetOwnership_DeckViewViewModel.setOwnership", false)
        }
    }

    @AddTrace(name = "loadCards_DeckViewViewModel")
    suspend fun loadCards(deck: DeckHead) {
        val lockName = "loadCards_DeckViewViewModel"
        val start = System.currentTimeMillis()
        // The map lookup is synchronized, so two coroutines asking for the same name at once
        // receive the same Mutex.
        val mutex = synchronized(MutexStats.mutexes) { MutexStats.mutexes.getOrPut(lockName, { Mutex(false) }) as Mutex }
        mutex.lock()
        try {
            MutexStats.logMutexWait(start, lockName)
            try {
                // Real cards are already shown, only placeholders get reloaded.
                if (cards.any { !it.isPlaceholder() }) {
                    return
                }
                // Only placeholders can be here at this point, for example the loading item from
                // an earlier empty attempt. They are removed before rebuilding.
                cards.clear()

                if (deck.cardsCountForUser() > 0) {
                    // Side name keys are stored as strings and converted to Int to match
                    // Side.sideid. A non-numeric key would throw and be logged by the catch below.
                    val sideNames = deck.sideNames.entries.map { Pair(it.key.toInt(), it.value) }.toMap()
                    val latexSides = deck.latexSideList().map { it.toInt() }

                    val previewTrace = FirebasePerformance.startTrace("SideRoomManager.getCardPreview")
                    // Fetches at most 30 cards' worth of rows; for example, a 3-sided deck asks
                    // for 90 sides. This assumes every card has all its sides.
                    var sides = RoomDB.getInstance().sideDao().getSidesOrderedByCard(deck.deckID, deck.sideCount() * 30)
                    previewTrace.stop()

                    if (sides.isEmpty()) {
                        // Falls back to the downloadable preview when nothing of the deck is
                        // stored locally yet.
                        sides = DeckContentStorageDownloadManager.getPreviewContent(deck.deckID)
                    }

                    if (sides.isEmpty()) {
                        // With no sides at all, a single loading placeholder is shown. Because it
                        // is a placeholder, the next call clears it and tries again.
                        cards.add(DeckViewCardViewModel(asReference(this), Side("", -1L, 0, 0L, Side.ContentType.TEXT.name, "", null, 0), "", true, false).apply {
                            loading.set(true)
                            isMenuEnabled.set(false)
                        })
                    }

                    // A LinkedHashMap keeps the cards in the order the query returned them, so
                    // take(30) picks the first cards from the source, not random ones.
                    val sidesByCard = LinkedHashMap<Long, MutableList<Side>>()
                    for (side in sides) {
                        sidesByCard.getOrPut(side.cardid, { ArrayList() }).add(side)
                    }
                    // Each card's sides are sorted by sideid, the first 30 cards are kept and only
                    // then is their order shuffled. For example, 40 grouped cards give 30, each
                    // still in side order, and only the first side of each card is flagged with
                    // index 0.
                    val newCards = sidesByCard.entries.map { Pair(it.key, it.value.sortedBy { side -> side.sideid }) }
                        .take(30)
                        .shuffled()
                        .flatMap { card ->
                            card.second.mapIndexed { index, side ->
                                DeckViewCardViewModel(asReference(this), side, sideNames[side.sideid] ?: "", index == 0, latexSides.contains(side.sideid))
                            }
                        }
                    cards.addAll(newCards)

                    // Counts the cards that are not shown. For example, 100 cards with 30
                    // previewed gives 70 for the "and more" placeholder; with 12 cards grouped,
                    // 100 gives 88.
                    val remaining = deck.cardsCountForUser() - sidesByCard.size.coerceAtMost(30)
                    if (sides.isNotEmpty() && remaining > 0) {
                        val moreText = AppHelper.getString(R.string.deckview_placeholder_andmore, remaining)
                        cards.add(DeckViewCardViewModel(asReference(this), Side("", -1L, 0, 0L, Side.ContentType.TEXT.name, "", null, 0), "", true, false).apply {
                            textContent.set(moreText)
                            isMenuEnabled.set(false)
                        })
                    }
                }
                // Posted even when the user count is zero. It is not posted when the early return
                // is taken or an exception is caught.
                loadingCards.postValue(false)
            } catch (t: Throwable) {
                NordeNoApplication.log(t, lockName, false)
            }
        } finally {
            mutex.unlock()
        }
    }

    // Out-of-range progress makes getOrNull return null, and Int.MAX_VALUE is also a possible
    // limit. Both show the unlimited text; any other value shows its number.
    fun updateDailyLimitText(progress: Int) {
        try {
            val dailyLimit = dailyLimits().getOrNull(progress)
            val dailyLimitProgressTx: String = if (dailyLimit != null && dailyLimit != Int.MAX_VALUE) {
                dailyLimit.toString()
            } else {
                AppHelper.getString(R.string.deckview_sides_dailylimit_unlimited)
            }
            dailyLimitDescription.postValue(AppHelper.getString(R.string.deckview_sides_dailylimit_desc, dailyLimitProgressTx))
        } catch (t: Throwable) {
            NordeNoApplication.log(t, "modifingDailyLimitProgress_DeckViewViewModel", false)
        }
    }

    // helpVisible is only ever set to true here. Each call flips helpExpanded, and a null value
    // counts as collapsed.
    fun toggleHelpIcon() {
        AnalyticsLogger.logScreenView("deckview_helpicon", null)

        helpVisible.setValue(true)
        val value = helpExpanded.value
        // Toggle the value
        helpExpanded.setValue(!(value == true))
    }

    fun toggleOrphanHelp() {
        AnalyticsLogger.logScreenView("deckview_helporphan", null)

        helpVisible.setValue(true)
        val value = orphanHelpExpanded.value
        // Toggle the value
        orphanHelpExpanded.setValue(!(value == true))
    }

    @AddTrace(name = "init_DeckViewViewModel")
    suspend fun reInit(deck: DeckHead) {
        val lockName = "init_DeckViewViewModel mutex"
        val start = System.currentTimeMillis()
        val mutex = synchronized(MutexStats.mutexes) { MutexStats.mutexes.getOrPut(lockName, { Mutex(false) }) as Mutex }
        mutex.lock()
        try {
            MutexStats.logMutexWait(start, lockName)
            try {
                if (this.deck == deck) {
                    return
                }
                var openedId = ""
                val openStart = System.currentTimeMillis()
                try {
                    this.deck = deck
                    cachedTitle = null
                    cachedDescription = null
                    pendingSharingId = null

                    // A null or blank title falls back to the app's untitled deck name.
                    titleLiveData.postValue(deck.title?.takeIf { !it.isBlank() } ?: AppHelper.untitledDeckName.value)
                    descriptionLiveData.postValue(deck.description ?: "")

                    // Adds one so a size under 1 KB, or a missing size, still reads as 1 KB. For
                    // example, 500000 + 1500000 bytes gives 1953 + 1 = 1954 KB.
                    val sizeKB = ((deck.jsonSizeB ?: 0) + (deck.mediaSizeB ?: 0)) / 1024 + 1
                    // Switches to whole megabytes above 1024 KB, truncating. 1954 KB shows as 1
                    // MB, while 1024 KB stays in KB.
                    val sizeMB = if (sizeKB > 1024) sizeKB / 1024 else null
                    downloadSize.postValue(
                        AppHelper.getString(if (sizeMB == null) R.string.deckview_downloadsize_kb else R.string.deckview_downloadsize_mb, sizeMB ?: sizeKB)
                    )

                    sideLanguagesLiveData.postValue(LanguageNames.formatLanguageMap(deck.sideLanguages ?: emptyMap()))

                    val cardsCnt = deck.cardsCountForUser()
                    cardsCountLiveData.postValue(
                        AppHelper.getStringPlural(R.string.common_cards_one, R.string.common_cards_other, cardsCnt, cardsCnt) + ":"
                    )

                    isOrphan.postValue(deck.ownerUserID.isNullOrBlank())

                    dcountCumuLiveData.postValue(deck.dcountCumuI ?: AppHelper.getString(R.string.common_default_count))
                    dcountCurrLiveData.postValue(deck.dcountCurrI ?: AppHelper.getString(R.string.common_default_count))
                    likeCountLiveData.postValue(deck.likecountI ?: AppHelper.getString(R.string.common_default_count))

                    applyDeckHead(deck)
                    // With no cached usage every side starts enabled, because missing entries
                    // default to true below.
                    val sideAsk = deckUsage?.sideAskAll() ?: emptyMap()
                    val sideAns = deckUsage?.sideAnsAll() ?: emptyMap()

                    // Sorted by the numeric side id, so "10" comes after "2" instead of after "1".
                    for ((sideId, sideName) in deck.sideNames.toList().sortedBy { it.first.toInt() }) {
                        val askEnabled = sideAsk[sideId] ?: true
                        val askSide = askSides.firstOrNull { it.id == sideId }
                        if (askSide != null) {
                            askSide.name.set(sideName)
                            askSide.selectedField.set(askEnabled)
                        } else {
                            askSides.add(SideLearningViewModel(asReference(this), Pair(sideId, sideName), askEnabled, SideType.ASK, ::setSideLearning))
                        }

                        val ansEnabled = sideAns[sideId] ?: true
                        val ansSide = ansSides.firstOrNull { it.id == sideId }
                        if (ansSide == null) {
                            ansSides.add(SideLearningViewModel(asReference(this), Pair(sideId, sideName), ansEnabled, SideType.ANS, ::setSideLearning))
                        } else {
                            ansSide.name.set(sideName)
                            ansSide.selectedField.set(ansEnabled)
                        }
                    }

                    // With two sides or fewer, any answer side switched off in the cached usage is
                    // switched back on. setSideLearning persists each change.
                    if (deck.sideCount() <= 2) {
                        // With at most two sides every side has to be answerable.
                        for ((sideId, _) in sideAns.filter { !it.value }) {
                            setSideLearning(SideType.ANS, sideId, true)
                        }
                    } else {
                        sideLearningReadyLive.postValue(true)
                    }

                    // A missing ownerNotification counts as on, and a missing discussionsDisabled
                    // counts as enabled.
                    ownerNotified.postValue(deck.ownerNotification != false)
                    discussionsEnabled.postValue(deck.discussionsDisabled != true)
                    isPublic.postValue(deck.visibility == "Public")

                    // Runs under updateUsage's own mutex while this method still holds its own,
                    // and it schedules a background usage refresh.
                    updateUsage()

                    val isOwnDeck1 = deck.specifyIsItOwnDeck()
                    // Shows the success message only on a change from a delivered false to true. A
                    // first load, where the value is still null, shows nothing.
                    if (isOwnDeck1 && isOwnDeck.value == false) {
                        MessageDisplay.launchUntitledJob("viewgetownok", R.string.deckview_orphan_success)
                    }
                    isOwnDeck.postValue(isOwnDeck1)
                    // The validator's hint and error are shown only to the owner. Other users get
                    // empty strings.
                    ownerName.postValue(if (isOwnDeck1) DeckHeadValidator.getDeckHeadHint(deck) else "")
                    ownerDescription.postValue(if (isOwnDeck1) DeckHeadValidator.getDeckHeadError(deck) else "")
                    if (deck.moderated == true) {
                        val msgs = mutableListOf(AppHelper.getString(R.string.main_head_moderation))
                        if (isOwnDeck1) {
                            msgs.add(deck.moderatedDescription ?: AppHelper.getString(R.string.main_head_moderation_unknownreason))
                        }
                        moderationMessage.postValue(msgs.joinToString("\n"))
                    } else {
                        moderationMessage.postValue(null)
                    }

                    updateButtonsAndDescriptions(null)

                    val id = deck.deckID
                    // Saved under "id" only when a SavedStateHandle was supplied.
                    savedState?.set("id", id)
                    openedId = id
                } catch (t: Throwable) {
                    NordeNoApplication.log(t, "init_DeckViewViewModel", false)
                }

                (AppHelper.activityRef?.get() as? DeckViewActivity)?.refreshHeader(loaded = true)
                // Times only the inner block. The event counts as successful only when the deck id
                // was reached and recorded.
                AnalyticsLogger.logTimedEvent("fd_deck_open_view", System.currentTimeMillis() - openStart, !openedId.isBlank(), openedId)
            } catch (t: Throwable) {
                NordeNoApplication.log(t, lockName, false)
            }
        } finally {
            mutex.unlock()
        }
    }

    // Undoes everything this instance attached: the bus registration, the like listener, the head
    // subscription and the child view models.
    public override fun onCleared() {
        EventBus.unregister(this)

        val did = deckId
        if (did != null) {
            val listener = likeListener
            if (listener != null) {
                val key = DeckKey(did)
                try {
                    // Removed from the likeRef of the current deckId. A failure is logged and the
                    // rest of the cleanup still runs.
                    FirebaseRefs.likeRef(key).removeEventListener(listener)
                } catch (t: Throwable) {
                    NordeNoApplication.log(t, "DeckLikeDataManager.stopObserveDeckLike", false)
                }
            }
        }

        deckSubscription?.remove()

        for (item in cards) {
            item.setUserSeeingThisItem(false)
            // Releases each preview's bitmap. This assumes the bitmaps are no longer drawn once
            // the view model is cleared.
            item.image.get()?.recycle()
        }
        cards.clear()

        for (item in algorithms) {
            item.onCleared()
        }
        algorithms.clear()
        for (item in askSides) {
            item.onCleared()
        }
        askSides.clear()
        for (item in ansSides) {
            item.onCleared()
        }
        ansSides.clear()

        super.onCleared()
    }

    @AddTrace(name = "setDailyLimitProgress_DeckViewViewModel")
    fun setDailyLimitProgress(progress: Int) {
        try {
            val usage = deckUsage
            if (usage != null && usage.dailyLimit != dailyLimits()[progress]) {
                usage.dailyLimit = dailyLimits()[progress]
                applyDailyLimit(usage)
                viewModelScope.launch { DeckHeadDailyLimitSaveJob("saveDailyLimit ${usage.deckID}", 30, usage).save() }
            }
        } catch (t: Throwable) {
            NordeNoApplication.log(t, "setDailyLimitProgress_DeckViewViewModel", false)
        }
    }

    fun refreshDeckUsage(lookupForMerge: Boolean, expectedInCache: Boolean?) {
        // Started on the Default dispatcher and not awaited, so callers continue with the usage
        // that is already cached.
        viewModelScope.launch(Dispatchers.Default + NordeNoApplication.exceptionHandler) {
            // While loading, only the progress shows; then Practice if usage is cached, otherwise Get.
            DownloadedStateJob("bg-untitled", this@DeckViewViewModel, lookupForMerge, expectedInCache).run()
        }
    }

    // Synchronized because the click handler and the Firebase like callback can call it from
    // different threads.
    @Synchronized
    fun setLiked(value: Boolean) {
        try {
            liked = value
            likeIcon.postValue(if (value) R.drawable.ic_favorite_black_24dp else R.drawable.ic_favorite_border_black_24dp)
        } catch (t: Throwable) {
            NordeNoApplication.log(t, "setLikeValueOnUI_DeckViewViewModel", false)
        }
    }

    // Starts loadCards without waiting for it, so reInit goes on posting fields while the previews
    // load.
    fun applyDeckHead(deck: DeckHead) {
        viewModelScope.launch(Dispatchers.Default + NordeNoApplication.exceptionHandler) {
            loadCards(deck)
        }
    }

    fun applyUsageState(usage: LocalUsage?) {
        viewModelScope.launch(Dispatchers.Default + NordeNoApplication.exceptionHandler) {
            updateButtonsAndDescriptions(usage)
        }
    }

    suspend fun subscribeHandlers() {
        // A null deckId subscribes to nothing.
        val deckIdC = deckId ?: return

        deckSubscription = DeckHeadCacheManager.observeDeckHead(deckIdC)

        // Like listener only if signed in
        if (Authentication.isLoggedIn()) {
            // The like listener is attached only for a logged-in user. Otherwise liked keeps its
            // last value.
            likeListener = DeckLikeDataManager.observeDeckLike(DeckKey(deckIdC)) { liked -> setLiked(liked) }
        }
    }

    // Rebuilds the algorithm chooser with exactly one entry selected plus a trailing add-mode
    // entry. It also realigns the daily-limit slider, because each algorithm's scheduler can offer
    // a different number of limits.
    fun applyAlgorithm(usage: DeckHeadUsage) {
        deckUsage?.algorithm = usage.algorithm
        algorithms.clear()

        algorithms.addAll(
            SchedulerRegistry.algorithms.values.toList().map { schedulerAlgorithm ->
                AlgorithmChooserViewModel(asReference(this), schedulerAlgorithm, usage.algorithm == schedulerAlgorithm.id)
            }
        )
        algorithms.add(AlgorithmChooserViewModel(asReference(this), addMode = true))

        // The message gets the primary colour as an int together with the algorithm's display
        // name.
        algorithmMessage.postValue(
            AppHelper.getString(
                R.string.deckview_algorithm_message,
                ContextCompat.getColor(AppHelper.applicationContext(), R.color.primaryColor),
                SchedulerRegistry.forAlgorithmName(usage.algorithm).name
            )
        )
        val lastIndex = dailyLimits().size - 1
        // Clamps a slider index that the new scheduler no longer has. For example, with index 7
        // and a scheduler offering 5 limits, lastIndex is 4 and the limit becomes the value at
        // index 4.
        if (lastIndex < (dailyLimitIndex.value ?: 0)) {
            setDailyLimitProgress(lastIndex)
        }
        dailyLimitMax.postValue(lastIndex)
    }

    suspend fun updateButtonsAndDescriptions(localUsage: LocalUsage?) {
        // The lock name includes deckId, so refreshes for different decks do not wait for each
        // other.
        val lockName = "updateButtonsAndDescriptions_DeckViewViewModel - $deckId"
        val enter = System.currentTimeMillis()
        val suspendLocker = synchronized(MutexStats.mutexes) { MutexStats.mutexes.getOrPut(lockName, { Mutex(false) }) as Mutex }
        suspendLocker.lock()
        try {
            MutexStats.logMutexWait(enter, lockName)
            try {
                val theDeckId = deckId ?: return
                // The state query runs on the IO dispatcher; the rest runs on the caller's
                // dispatcher.
                val state = withContext(Dispatchers.IO + NordeNoApplication.exceptionHandler) {
                    DeckStateQuery.queryState(theDeckId)
                }
                status.set(state)
                // Follows whether the deck has a usage record at all, not state.hasProblem.
                dataHasProblem.postValue(state.hasUsage)
                val usage = deckUsage
                // Without cached usage, every practice indicator is reset and the method leaves
                // early.
                if (usage == null) {
                    practiceOk.postValue(false)
                    practiceDescription.postValue(null)
                    hasProblem.postValue(false)
                    dataLoading.postValue(false)
                    return
                }
                val usageState = localUsage ?: LocalUsage.fromUsage(usage, state)
                // OK (-1) is the only negative code: practiceOk is set only for OK, and Practice is disabled for any problem.
                practiceOk.postValue(usageState.practiceProblem.code < 0)
                hasProblem.postValue(state.hasProblem)
                // Shows the learning settings when the practice problem is OK or one of the
                // problems those settings can fix.
                dataLoading.postValue(usageState.practiceProblem in settingsMend)
                practiceDescription.postValue(describe(usageState))
                // Null without both a state and usage. The percentage or generic sync text appears
                // while the deck downloads or is the one being uploaded. Otherwise an empty string
                // is posted.
                syncText.postValue(
                    if (!state.hasState || !state.hasUsage) {
                        null
                    } else if (DeckContentStorageDownloadManager.isDeckDownloading(theDeckId) || DeckContentStorageUploadManager.currentDeckId == theDeckId) {
                        val downloadPercent = DeckContentStorageDownloadManager.getDownloadPercent(theDeckId)
                        if (downloadPercent != null) {
                            AppHelper.getString(R.string.main_head_syncing_content_percent, downloadPercent.toInt())
                        } else {
                            AppHelper.getString(R.string.main_head_syncing_content)
                        }
                    } else {
                        ""
                    }
                )
            } catch (t: Throwable) {
                NordeNoApplication.log(t, lockName, false)
            }
        } finally {
            suspendLocker.unlock()
        }
    }

    // Finds the slider position for the stored limit: the exact index when present, otherwise the
    // closest value. The limits array must not be empty, or the !! below throws.
    fun applyDailyLimit(usage: DeckHeadUsage) {
        val topicDay = usage.dailyLimit
        deckUsage?.dailyLimit = topicDay
        val limits = dailyLimits()
        val index = if (limits.contains(topicDay)) {
            limits.indexOf(topicDay)
        } else {
            // No exact match: take the closest available limit.
            limits.mapIndexed { i, limit -> Pair(i, Math.abs(limit - topicDay)) }.minByOrNull { it.second }!!.first
        }
        dailyLimitIndex.postValue(index)
        updateDailyLimitText(index)
    }

    // Copies the given usage's side maps into the cached usage, which may be the same object, and
    // updates the matching checkboxes. Ids without a checkbox only reach the map.
    fun applySideStates(usage: DeckHeadUsage) {
        for ((key, value) in usage.sideAskAll()) {
            (deckUsage?.sideAsk as MutableMap?)?.put(key, value)
            askSides.firstOrNull { it.id == key }?.selectedField?.set(value)
        }
        for ((key, value) in usage.sideAnsAll()) {
            (deckUsage?.sideAns as MutableMap?)?.put(key, value)
            ansSides.firstOrNull { it.id == key }?.selectedField?.set(value)
        }
    }

    // Re-applies side choices, daily limit and algorithm from the cached usage. The lock name is
    // constant, so calls from every instance are serialized.
    suspend fun updateUsage() {
        val lockName = "DeckViewViewModel.updateUsage"
        val enter = System.currentTimeMillis()
        val suspendLocker = synchronized(MutexStats.mutexes) { MutexStats.mutexes.getOrPut(lockName, { Mutex(false) }) as Mutex }
        suspendLocker.lock()
        try {
            MutexStats.logMutexWait(enter, lockName)
            try {
                // Only schedules the background refresh. The code below therefore applies whatever
                // usage is cached now.
                refreshDeckUsage(false, deckUsage != null)
                val usage = deckUsage
                if (usage != null) {
                    applySideStates(usage)
                    applyDailyLimit(usage)
                    applyAlgorithm(usage)
                }
            } catch (t: Throwable) {
                NordeNoApplication.log(t, lockName, false)
            }
        } finally {
            suspendLocker.unlock()
        }
    }

    // Selects which of the cached usage's two side maps setSideLearning edits.
    enum class SideType {
        ASK,  //Question side
        ANS //Answer side
    }

    // Read and written only by the deck view's binding classes.
    /** Set when one of the learning settings' buttons is tapped. */
    val dataClicked: MutableLiveData<Boolean> = MutableLiveData<Boolean>().apply { value = false }
    /** Set when the owner settings' drop button is tapped, before the drop runs. */
    val dropRequested: MutableLiveData<Boolean> = MutableLiveData<Boolean>().apply { value = false }
    /** Set by Get and Download (hidden icons-panel buttons go GONE meanwhile); cleared when the download ends. */
    val inProgress: MutableLiveData<Boolean> = MutableLiveData<Boolean>().apply { value = false }
    /** Cleared when practice starts from the icons panel. */
    var resumePractice: Boolean = false
    /** The info panel's card list shows once the cards have loaded. */
    val contentVisible: LiveData<Boolean> = loadingCards.map { !it }
    /** The learning settings panel shows for a deck in use that can be practised, or whose problem the settings mend. */
    @JvmField val dataLoading: MutableLiveData<Boolean> = MutableLiveData<Boolean>().apply { value = false }
    /** The learning settings' Statistics button is enabled for a deck in use. */
    @JvmField val dataHasProblem: MutableLiveData<Boolean> = MutableLiveData<Boolean>().apply { value = false }

    companion object {
        /** The problems that the learning settings mend, and OK. */
        private val settingsMend = setOf(DeckStatus.OK, DeckStatus.NoAskingSide, DeckStatus.NoAnsweringSidePair, DeckStatus.AllCardsAreHidden)

        @JvmField
        var openedDeckId: String? = null

        @JvmField
        var cachedTitle: String? = null

        @JvmField
        var cachedDescription: String? = null

        @JvmField
        var pendingSharingId: String? = null

        /**
         * Maps a practice problem to the text shown under the practice controls. OK and any status
         * not listed give null.
         */
        fun describe(usage: LocalUsage): String? {
            val deckId = usage.usage.deckID
            return when (usage.practiceProblem) {
                DeckStatus.NoAskingSide -> AppHelper.getString(R.string.deckview_description_noaskingside)

                DeckStatus.NoCardsInDeck -> AppHelper.getString(R.string.deckview_description_nocardsindeck)

                DeckStatus.NotDownloaded -> AppHelper.getString(R.string.deckview_description_notdownloaded)

                DeckStatus.AllCardsAreHidden -> AppHelper.getString(R.string.deckview_description_allcardsarehidden)

                // For a known deck, shows a percentage while one is available and the generic sync
                // text while a transfer runs without one. Otherwise it returns an empty string.
                // Without a deck id, only the generic text is shown.
                DeckStatus.Syncing -> {
                    if (deckId != null) {
                        if (DeckContentStorageDownloadManager.isDeckDownloading(deckId) || DeckContentStorageUploadManager.currentDeckId == deckId) {
                            val downloadPercent = DeckContentStorageDownloadManager.getDownloadPercent(deckId)
                            if (downloadPercent != null) {
                                AppHelper.getString(R.string.main_head_syncing_content_percent, downloadPercent.toInt())
                            } else {
                                AppHelper.getString(R.string.main_head_syncing_content)
                            }
                        } else {
                            ""
                        }
                    } else {
                        AppHelper.getString(R.string.main_head_syncing_content)
                    }
                }

                DeckStatus.LoadingData -> AppHelper.getString(R.string.deckview_description_loadingdata)

                DeckStatus.NoAnsweringSidePair -> AppHelper.getString(R.string.deckview_description_noansweringsidepair)

                else -> null
            }
        }

        @AddTrace(name = "onClickDrop_DeckViewViewModel")
        suspend fun handleOnClickDrop(deck: DeckHead?) {
            val reply = MessageDisplay.showDialogImpl("viewdrop", messageRes = R.string.dialog_dropdeck_message, titleRes = R.string.dialog_dropdeck_title, positiveRes = R.string.common_dropdeck)

            if (reply != Polarity.POSITIVE) {
                return
            }

            val deckId1 = deck?.deckID ?: error("El akartunk dobni egy azonosítóval nem rendelkező paklit.")

            // Elapsed time is measured in nanoseconds, and the event is logged whether or not the
            // drop succeeded.
            val upload = System.nanoTime()
            val dropped = DeckHeadDataManager.dropHead(deckId1)
            // Local deck data is deleted only after a successful drop, and only if nothing else
            // still uses it.
            if (dropped) {
                SideRoomManager.deleteDeckDataIfNotUsed(deckId1)
            }
            AnalyticsLogger.logTimedEvent("fd_deck_drop", System.nanoTime() - upload, dropped, deckId1)
        }
    }

    /** Background colour ("#rrggbb") of the deck view's container; null leaves it transparent. */
    val containerColor: MutableLiveData<String?> = MutableLiveData<String?>().apply { value = null }
}
