/*
 * Backs the deck editor screen: it holds the head form's LiveData (title, description, visibility,
 * discussions, owner notification), an observable list of card view models, and the loading,
 * import and save state around them. The constructor launches reInit, which picks the deck to edit
 * from the companion's deckToEdit, from the id in the saved state, or from an unsaved earlier
 * edit, and then fills the cards list. Edits come in through cardModified and sideModified: each
 * takes a strictly rising timestamp from MonotonicClock and starts a Room save and a head state
 * save. The companion checks whether a deck may be edited, sets deckToEdit and only then starts
 * the activity, so the value is in place when the new view model's reInit reads it.
 */
package app.nordeno.android.viewmodels.evlerel

import android.net.Uri
import android.view.View
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableBoolean
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import app.nordeno.android.basic.R
import app.nordeno.android.business.DeckStateQuery
import app.nordeno.android.business.PreferenceHelper
import app.nordeno.android.business.ImportHelper
import app.nordeno.android.business.ProcessImportDataJob
import app.nordeno.android.business.MessageDisplay
import app.nordeno.android.business.MutexStats
import app.nordeno.android.data.manager.firestore.DeckHeadDataManager
import app.nordeno.android.data.manager.firestore.DeckIdGenerator
import app.nordeno.android.data.manager.room.SideRoomManager
import app.nordeno.android.data.manager.storage.DeckContentStorageDownloadManager
import app.nordeno.android.data.manager.storage.DeckContentStorageUploadManager
import app.deck.model.DeckHead
import app.adapter.AppHelper
import app.nordeno.android.infrastructure.NordeNoApplication
import app.common.base.FlowSource
import app.common.base.FetchPolicy
import app.common.base.Polarity
import app.nordeno.android.infrastructure.io.AnalyticsLogger
import app.nordeno.android.infrastructure.io.Authentication
import app.nordeno.android.infrastructure.launchTask
import app.nordeno.android.infrastructure.asReference
import app.nordeno.android.ui.callback.NordeNoActivity
import app.nordeno.android.view.EvleRelActivity
import app.viewmodel.BaseViewModel
import app.nordeno.android.viewmodels.cardview.TextToSpeechState
import com.google.firebase.Timestamp
import com.google.firebase.firestore.Source
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.AddTrace
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class EvleRelViewModel : BaseViewModel {
    /**
     * Null when built through the no-argument constructor; the deck id is then neither restored
     * nor saved across process death.
     */
    private val savedStateHandle: SavedStateHandle?
    private val importPrefix: String
    /**
     * Radio button ids; updateVisibility and updateDiscussions put one of each pair into the
     * matching CheckedId LiveData.
     */
    private val visibilityPrivateId: Int
    val visibilityPublicId: Int
    private val discussionsOffId: Int
    private val discussionsOnId: Int
    /**
     * Starts with a freshly generated id and the current time; it takes the deck's own values only
     * when reInit loads an existing head.
     */
    val editorIdentity: EditorIdentity
    /**
     * Gives the timestamps used for side saves; reInit moves it forward to the newest known
     * version before any edit.
     */
    var clock: MonotonicClock
    val ttsState: TextToSpeechState
    val title: MutableLiveData<String>
    val description: MutableLiveData<String>
    val visibilityCheckedId: MutableLiveData<Int>
    val visibilityDescription: MutableLiveData<String>
    val discussionsCheckedId: MutableLiveData<Int>
    val discussionsDescription: MutableLiveData<String>
    val discussionsEnabled: MutableLiveData<Boolean>
    val ownerNotification: MutableLiveData<Boolean>
    val isNewDeck: MutableLiveData<Boolean>
    /**
     * The entry at index 0 is the one from addEmptyCard; addCard inserts after it, at index 1.
     */
    val cards: ObservableArrayList<DeckCardViewModel>
    /**
     * Shared by most card view models; onCleared drops its scrollView so the view is not held past
     * the screen.
     */
    private val headSaver: ScrollState
    /**
     * True until an existing deck loads; canBackContinue uses it to pick the negative button label
     * of the no-cards dialog.
     */
    var isCreating: Boolean
    val cardsLoading: MutableLiveData<Boolean>
    val headLoading: MutableLiveData<Boolean>
    /**
     * Combines cardsLoading and headLoading through the observer added in the constructor.
     */
    val loading: MediatorLiveData<Boolean>
    val interactive: ObservableBoolean
    val languageItems: ObservableArrayList<LanguageChooserItem>
    val useCase: DeckSideViewState

    /**
     * Called right before and right after addCard inserts a card; both are set to null in
     * onCleared.
     */
    var beforeCardAdded: (() -> Unit)? = null
    var afterCardAdded: (() -> Unit)? = null
    /**
     * Read by canBackContinue to decide whether the import-interrupt dialog comes first.
     */
    var importing: Boolean = false
    /**
     * Sequence number for side saves; each sideModified call takes the current value and
     * increments it, so the first save gets 0.
     */
    var sideModifyCount: Int = 0
    var lastSide: WeakReference<DeckCardSideViewModel>? = null
    /**
     * Set to true by the snackbar's interrupt action and when the user confirms the back-press
     * interrupt dialog.
     */
    var importInterrupted: Boolean = false
    /**
     * Set only when an existing, own deck loads; the open-edit timing event logs its id.
     */
    var deck: DeckHead? = null

    /**
     * Delegates with a null state handle, so the saved-state restore in reInit is skipped.
     */
    constructor() : this(null)

    constructor(
        savedStateHandle: SavedStateHandle?
    ) : super() {
        this.savedStateHandle = savedStateHandle
        importPrefix = AppHelper.getString(R.string.deck_hint_import_prefix)
        visibilityPrivateId = R.id.evlerel_info_visibility_private
        visibilityPublicId = R.id.evlerel_info_visibility_public
        discussionsOffId = R.id.evlerel_info_discussions_off
        discussionsOnId = R.id.evlerel_info_discussions_on
        editorIdentity = EditorIdentity()
        clock = MonotonicClock()
        ttsState = TextToSpeechState()
        title = MutableLiveData<String>()
        description = MutableLiveData<String>()
        visibilityCheckedId = MutableLiveData<Int>()
        visibilityDescription = MutableLiveData<String>()
        discussionsCheckedId = MutableLiveData<Int>()
        discussionsDescription = MutableLiveData<String>()
        discussionsEnabled = MutableLiveData<Boolean>()
        ownerNotification = MutableLiveData<Boolean>()
        // Starts false and becomes true only through the new-deck path of reInit.
        isNewDeck = MutableLiveData<Boolean>().apply { value = false }
        cards = ObservableArrayList<DeckCardViewModel>()
        headSaver = ScrollState()
        isCreating = true
        // Both flags start true, so loading reads true until both of them report a finished load.
        cardsLoading = MutableLiveData<Boolean>(true)
        headLoading = MutableLiveData<Boolean>(true)
        loading = MediatorLiveData<Boolean>()
        interactive = ObservableBoolean(true)
        languageItems = ObservableArrayList<LanguageChooserItem>()
        // The side view state gets a reference to this view model; its sideStates are passed to
        // every card view model.
        useCase = DeckSideViewState(asReference(this))
        // Companion flag: true from construction until onCleared clears it.
        isAlive = true
        // Loading lasts until both the head and the cards report a finished load.
        val changeObserver: (Boolean) -> Unit = {
            loading.setValue(cardsLoading.getValue() != false || headLoading.getValue() != false)
        }
        // Both sources share one observer, so a change in either one recomputes the combined
        // value.
        loading.addSource(cardsLoading, changeObserver)
        loading.addSource(headLoading, changeObserver)
        // Tag under which a failure of the initial load is logged.
        val name = "ui-untitled"
        // Errors thrown by reInit are logged here and not rethrown, so a failed load leaves the
        // view model alive with whatever state it had reached.
        viewModelScope.launch(Dispatchers.Main + NordeNoApplication.exceptionHandler) {
            try {
                reInit()
            } catch (t: Throwable) {
                NordeNoApplication.log(t, name, false)
            }
        }
    }

    /**
     * Adds the first-row card: no scroll state and no sides, and when it loads it runs
     * AddNewCardPlaceholderJob with this view model.
     */
    private fun addEmptyCard(): Boolean {
        return cards.add(
            DeckCardViewModel(asReference(this), null, sideInfos = useCase.sideStates, onLoaded = { AddNewCardPlaceholderJob(this).run() })
        )
    }

    /**
     * Passed to the import snackbar as its action; the abort event records progress as counter /
     * total, for example "12 / 40".
     */
    private fun interruptImportation() {
        try {
            AnalyticsLogger.logEventValue("evlerel_import_interrupt", null)
            importInterrupted = true
            AnalyticsLogger.logEventValue("fd_deck_import_abort", "${ImportHelper.importCounter} / ${ImportHelper.importTotal}")
        } catch (t: Throwable) {
            NordeNoApplication.log(t, "interruptImportation_EvleRelViewModel", false)
        }
    }

    /**
     * Copies the import flag into the view model, into the first add-mode card's importing field,
     * into the progress snackbar and into the RecyclerView's animator. If no card is in add mode,
     * the card update is skipped and the other steps still run. Any exception is logged and
     * swallowed.
     */
    suspend fun updateImportingState(importing: Boolean) {
        try {
            this.importing = importing
            val importingField = cards.firstOrNull { it.isAddMode }?.importing
            if (importingField != null) {
                // Runs directly when already on the main thread, otherwise switches to it.
                if (Thread.currentThread().name == "main" && Dispatchers.Main.toString() == "Main") {
                    importingField.set(importing)
                } else {
                    withContext(Dispatchers.Main + NordeNoApplication.exceptionHandler) {
                        importingField.set(importing)
                    }
                }
            }
            // With importPrefix P, counter 3 and total 10 the text is "P (3/10)"; when the import
            // ends the text is null.
            val progressText = if (importing) {
                "$importPrefix (${ImportHelper.importCounter}/${ImportHelper.importTotal})"
            } else {
                null
            }
            if (Thread.currentThread().name == "main" && Dispatchers.Main.toString() == "Main") {
                MessageDisplay.showSnackbar(progressText, {}, ::interruptImportation)
            } else {
                withContext(Dispatchers.Main + NordeNoApplication.exceptionHandler) {
                    MessageDisplay.showSnackbar(progressText, {}, ::interruptImportation)
                }
            }
            // Only acts when the current activity is the editor; otherwise the animator is left
            // unchanged.
            val activity = AppHelper.activityRef?.get() as? EvleRelActivity
            if (activity != null) {
                val recyclerView = activity.findViewById<RecyclerView>(R.id.evlerel_cards_recyclerView)
                // With a null itemAnimator, RecyclerView adds the imported cards without per-item
                // animations; a DefaultItemAnimator is put back once importing ends.
                if (!importing) {
                    if (recyclerView?.itemAnimator == null) {
                        recyclerView?.itemAnimator = DefaultItemAnimator()
                    }
                } else if (recyclerView?.itemAnimator != null) {
                    recyclerView.itemAnimator = null
                }
            }
        } catch (t: Throwable) {
            NordeNoApplication.log(t, "setImportingState_EvleRelViewModel", false)
        }
    }

    /**
     * Creates a card from the given side texts and inserts it at index 1, running the before and
     * after callbacks around the insert. The insert runs on the main thread, and from any other
     * thread the call switches to it first.
     */
    suspend fun addCard(texts: Map<Int, String>?): DeckCardViewModel {
        fun insertCard(): DeckCardViewModel {
            beforeCardAdded?.invoke()
            val cardViewModel = DeckCardViewModel(asReference(this), headSaver, highlightedText = texts, sideInfos = useCase.sideStates)
            // The list must already hold at least one card, or add(1, …) throws; reInit adds the
            // first-row card before any other.
            cards.add(1, cardViewModel)
            afterCardAdded?.invoke()
            return cardViewModel
        }
        return if (Thread.currentThread().name == "main" && Dispatchers.Main.toString() == "Main") {
            insertCard()
        } else {
            withContext(Dispatchers.Main + NordeNoApplication.exceptionHandler) {
                insertCard()
            }
        }
    }

    /**
     * Decides whether a back press may leave the editor. During an import it first asks whether to
     * stop the import, and declining keeps the user on the screen. With filled cards, a load still
     * running, or both title and description blank, it allows leaving. Otherwise it shows the
     * no-cards dialog: positive opens the card page and stays, negative leaves, and any other
     * result stays.
     */
    suspend fun canBackContinue(): Boolean {
        val answer = Polarity.POSITIVE
        val result: Boolean? = try {
            run {
                if (importing) {
                    val interruptResult = MessageDisplay.showDialogImpl(
                        "editstopimp",
                        messageRes = R.string.deck_longdescription_import_interrupt,
                        positiveRes = R.string.deck_longdescription_import_interruptok
                    )
                    if (interruptResult != answer) {
                        return@run false
                    }
                    importInterrupted = true
                }
                // Loading that is null or true counts as still loading, so the dialog is not shown
                // over a half-loaded deck.
                if (countFilledCards() != 0 || loading.getValue() != false) {
                    return@run true
                }
                // A deck with no cards and no head text has nothing to keep, so it can be left
                // without asking.
                if (title.getValue().isNullOrBlank() && description.getValue().isNullOrBlank()) {
                    return@run true
                }
                val noCardResult = MessageDisplay.showDialogImpl(
                    "editnocard",
                    messageRes = R.string.dialog_editnocards_message,
                    titleRes = R.string.dialog_editnocards_title,
                    positiveRes = R.string.dialog_editnocards_button_positive,
                    negativeRes = if (isCreating) {
                        R.string.dialog_editnocards_button_negative_create
                    } else {
                        R.string.dialog_editnocards_button_negative_modify
                    }
                )
                if (noCardResult == answer) {
                    val activity = AppHelper.activityRef?.get() as? EvleRelActivity
                    if (activity != null) {
                        activity.runRouted("gotoCP", Runnable { activity.goToCardPage() })
                    }
                }
                // True only for NEGATIVE; a dismissed dialog keeps the user on the screen.
                noCardResult == Polarity.NEGATIVE
            }
        } catch (t: Throwable) {
            NordeNoApplication.log(t, "handleBackPressed_EvleRelViewModel", false)
            null
        }
        // When a dialog or check throws, leaving is allowed.
        return result ?: true
    }

    /** Imports the picked files into new cards. */
    suspend fun addCardFromUris(uris: Array<Uri>) {
        ProcessImportDataJob("bg-import", this, uris)()
    }

    /**
     * Saves all of the card's sides in one sideModified call and always requests the head state
     * save.
     */
    fun cardModified(event: String, cardvm: DeckCardViewModel) {
        val deckCardSideViewModels = cardvm.cardItems.toTypedArray()
        sideModified(event, *deckCardSideViewModels, skipStateSave = false)
    }

    fun countFilledCards(): Int {
        // Counts over a snapshot copy of the list, not over the live list.
        return cards.toList().count { it.isFilled() }
    }

    /**
     * Releases the side states, every card, the language items and the TTS state, clears the lists
     * and detaches the scroll view. It also marks the editor as no longer alive and resets the
     * upload manager.
     */
    override fun onCleared() {
        beforeCardAdded = null
        afterCardAdded = null
        for (item in useCase.sideStates) {
            item.release()
        }
        for (item in cards) {
            item.onCleared()
        }
        cards.clear()
        for (item in languageItems) {
            item.release()
        }
        languageItems.clear()
        ttsState.release()
        headSaver.scrollView = null
        super.onCleared()
        isAlive = false
        DeckContentStorageUploadManager.reset()
    }

    /**
     * Loads the editor state. The mutex comes from the shared MutexStats map under a fixed name,
     * so overlapping reInit calls, from this instance or any other, run one at a time. Inside, the
     * run block returns true on success and false when the deck is rejected; an exception gives
     * null, which is then counted as not loaded.
     */
    @AddTrace(name = "init_EvleRelViewModel")
    suspend fun reInit() {
        val lockRequested = System.currentTimeMillis()
        // The map is shared, so getOrPut runs under its monitor to make sure only one Mutex is
        // created for the name.
        val mutex = synchronized(MutexStats.mutexes) {
            MutexStats.mutexes.getOrPut("init_EvleRelViewModel.mutex") { Mutex(false) }
        }
        mutex.withLock {
            // Logs how long the call waited for the lock, measured from lockRequested.
            MutexStats.logMutexWait(lockRequested, "init_EvleRelViewModel.mutex")
            try {
                var loaded = false
                val loadStart = System.currentTimeMillis()
                val result: Boolean? = try {
                    run {
                        // deckToEdit is filled by startEvleRelActivityIfLoggedIn before the
                        // activity starts. Without it, the id saved in the state handle reloads
                        // the head, from the network first and then the cache.
                        if (deckToEdit == null) {
                            // The same "id" key is written below once an existing deck loads.
                            val deckId = savedStateHandle?.get<String>("id")
                            if (deckId != null) {
                                deckToEdit = DeckHeadDataManager.getHead(deckId, Source.DEFAULT).head
                                AnalyticsLogger.logViewModelRestore("evlerel", deckToEdit != null)
                            }
                        }
                        // A previous, unsaved edit can be continued or dropped.
                        val edited = PreferenceHelper.getLastEditedHead()
                        if (edited != null) {
                            // The card count fills the plural message; for example, 1 picks the
                            // "one" form and 5 the "more" form, with the count shown twice.
                            val count = SideRoomManager.getCardsCountOfDeck(edited.deck.deckID)
                            val editedTitle = edited.deck.title
                            val message = AppHelper.getStringPlural(
                                R.string.evlerel_continue_editing_msg_one,
                                R.string.evlerel_continue_editing_msg_more,
                                count,
                                (if (editedTitle.isNullOrBlank()) null else editedTitle)
                                    ?: AppHelper.untitledDeckName.value,
                                count
                            )
                            val continueResult = MessageDisplay.showDialogImpl(
                                "editunsaved",
                                message = message,
                                titleRes = R.string.evlerel_continue_editing_title,
                                positiveRes = R.string.evlerel_continue_editing_btn_yes,
                                negativeRes = R.string.evlerel_continue_editing_btn_no
                            )
                            AnalyticsLogger.logException(
                                Exception("Edit with unsaved deck. (continue: $continueResult) $edited")
                            )
                            // Accepting reopens the unsaved deck in place of any deck chosen
                            // before; declining clears the unsaved head.
                            if (continueResult == Polarity.POSITIVE) {
                                deckToEdit = edited.deck
                            } else {
                                DeckHeadSaver.clearUnsavedHead()
                            }
                        }
                        // The list is cleared on the main thread before new entries are added.
                        withContext(Dispatchers.Main + NordeNoApplication.exceptionHandler) {
                            loaded = false
                            cards.clear()
                        }
                        // A null candidate means a new deck: after the side setup it adds the
                        // first-row card and one empty card, both switches are set on, and
                        // isNewDeck is posted.
                        val candidate = deckToEdit
                        if (candidate == null) {
                            // Its first two sides and the add-side entry are turned on first.
                            useCase.initAsync()
                            addEmptyCard()
                            cards.add(DeckCardViewModel(asReference(this), headSaver, sideInfos = useCase.sideStates))
                            updateVisibility(true)
                            updateDiscussions(true)
                            isNewDeck.postValue(true)
                            return@run true
                        }
                        // Only the user's own deck is opened. deckToEdit is cleared either way, so
                        // a later reInit does not open it again.
                        val head = if (DeckHead.specifyIsItOwnDeck(candidate.ownerUserID)) candidate else null
                        deckToEdit = null
                        if (head == null) {
                            MessageDisplay.showDialogImpl("editfail", messageRes = R.string.evlerel_error_model, negativeRes = null)
                            (AppHelper.activityRef?.get() as? EvleRelActivity)?.finish()
                            return@run false
                        }
                        // The content state's version and Room's highest side version are
                        // compared. For example, 500 and 800 restore the clock to 800, so the next
                        // edit is stamped 801 or later; a missing value counts as 0.
                        val status = DeckStateQuery.queryState(head.deckID, head)
                        deck = head
                        val lastModified = SideRoomManager.getMaxVersion(head.deckID)
                        val contentVersion = status.state?.version() ?: 0L
                        clock.restore(Math.max(contentVersion, lastModified ?: 0L))
                        // Stores the id so that after process death the head is loaded again from
                        // the id branch above.
                        savedStateHandle?.set("id", head.deckID)
                        isCreating = false
                        editorIdentity.load(head)
                        title.setValue(head.title)
                        description.setValue(head.description)
                        updateVisibility(head.visibility == "Public")
                        updateDiscussions(head.discussionsDisabled != true)
                        ownerNotification.setValue(head.ownerNotification == true)
                        withContext(Dispatchers.Main + NordeNoApplication.exceptionHandler) {
                            useCase.openDeck(head)
                            loaded = true
                        }
                        // The head is done, but loading stays true until cardsLoading also turns
                        // false after the cards are added.
                        headLoading.setValue(false)
                        addEmptyCard()
                        // The Room read runs on the IO dispatcher.
                        val sidesByCard = withContext(Dispatchers.IO + NordeNoApplication.exceptionHandler) {
                            SideRoomManager.getCardsOfDeck(head.deckID)
                        }
                        // Cards are added in the order of their map keys, and each card's sides
                        // are keyed by sideid.
                        for ((_, sides) in sidesByCard.toList().sortedWith(compareBy { it.first })) {
                            val sideMap = sides.map { it.sideid to it }.toMap()
                            cards.add(DeckCardViewModel(asReference(this), headSaver, sideMap, sideInfos = useCase.sideStates))
                        }
                        cardsLoading.setValue(false)
                        true
                    }
                } catch (t: Throwable) {
                    NordeNoApplication.log(t, "init_EvleRelViewModel", false)
                    null
                }
                // Null, from an exception, counts as a failed load.
                loaded = result ?: false
                val elapsed = System.currentTimeMillis() - loadStart
                if (!loaded) {
                    AnalyticsLogger.logException(
                        Exception("Pakli szerkeszt\u00e9s bet\u00f6lt\u00e9se nem siker\u00fclt.")
                    )
                }
                // Both flags are cleared whatever the outcome, so loading ends even after a
                // failure or a rejected deck.
                cardsLoading.setValue(false)
                headLoading.setValue(false)
                // A new deck has no deck set, so an empty id is logged.
                AnalyticsLogger.logTimedEvent("fd_deck_open_edit", elapsed, loaded, deck?.deckID ?: "")
            } catch (t: Throwable) {
                NordeNoApplication.log(t, "init_EvleRelViewModel.mutex", false)
            }
        }
    }

    /**
     * Sets the enabled flag, the checked radio id and the description text together so the three
     * stay in step.
     */
    fun updateDiscussions(enabled: Boolean) {
        discussionsEnabled.setValue(enabled)
        discussionsCheckedId.setValue(if (enabled) discussionsOnId else discussionsOffId)
        discussionsDescription.setValue(AppHelper.getString(if (enabled) R.string.evlerel_discussions_on_description else R.string.evlerel_discussions_off_description))
    }

    /**
     * Moves the checked radio id and its description together; "Public" in the head maps to true
     * in reInit.
     */
    fun updateVisibility(isPublic: Boolean) {
        visibilityCheckedId.setValue(if (isPublic) visibilityPublicId else visibilityPrivateId)
        visibilityDescription.setValue(AppHelper.getString(if (isPublic) R.string.evlerel_visibility_public_description else R.string.evlerel_visibility_private_description))
    }

    /**
     * Records a change to one or more sides. Each call takes the next sequence number and a
     * timestamp from the clock that is higher than the one before, then starts a Room transaction
     * for the sides. Unless skipStateSave is true, it also starts a save of the edited deck state.
     * Finally the editor plays its saved animation.
     */
    @AddTrace(name = "sideModified_EvleRelViewModel")
    fun sideModified(
        event: String,
        vararg sidevm: DeckCardSideViewModel,
        skipStateSave: Boolean = false
    ) {
        val index = sideModifyCount
        sideModifyCount = index + 1
        AnalyticsLogger.logCrashlyticsMessage(
            "Side modified #$index MEM: ${countFilledCards()} (${editorIdentity.deckId}) - $event",
            false
        )
        val timestamp = clock.next()
        // The background save gets its own copy of the vararg array.
        val deckCardSides = sidevm.copyOf()
        val saveTrace = FirebasePerformance.startTrace("SideRoomManager.startSaveSidesInTransaction")
        // An empty call saves no sides, but the counter and the clock still advance, and the state
        // save and animation still run.
        if (deckCardSides.isEmpty()) {
            AnalyticsLogger.logCrashlyticsMessage("Side modified #$index DB: ??? (+0 -0)", false)
        } else {
            // The pending save count goes up before the transaction task is launched.
            SideRoomManager.pendingSaves.incrementAndGet()
            launchTask("SideRoomManager.saveSidesInTransaction") {
                SideRoomManager.saveSidesInTransaction(timestamp, index, *deckCardSides)
            }
        }
        saveTrace.stop()
        if (!skipStateSave) {
            launchTask("saveEditedDeckState") { DeckHeadSaver.saveEditedDeckState(this@EvleRelViewModel) }
        }
        val activity = AppHelper.activityRef?.get() as? EvleRelActivity
        activity?.startSavedCheckAnimation()
    }

    /** The info page's copyright notice: shown until the user dismisses it (read by its binding). */
    val copyrightAlertVisibleLive: MutableLiveData<Boolean> = MutableLiveData<Boolean>().apply { value = true }

    /**
     * Holds state shared across editor instances and the steps that open the editor.
     */
    companion object {
        /**
         * Hand-off from startEvleRelActivityIfLoggedIn to the next reInit, which reads it and sets
         * it back to null.
         */
        var deckToEdit: DeckHead? = null
        /**
         * True while an editor view model exists; only this class can change it.
         */
        var isAlive: Boolean = false
            private set

        /**
         * Opens the editor for a new deck. When a scope is found, the clicked view is disabled for
         * 2000 ms, and the event is logged in every case.
         */
        suspend fun onClickCreate(reference: WeakReference<*>, view: View, event: String) {
            // Called with a view model or with an activity; either lends its coroutine scope.
            val scope = when (val owner = reference.get()) {
                is FlowSource -> owner.flow()
                is NordeNoActivity<*> -> owner.getCoroutineScope()
                else -> null
            }
            if (scope != null) {
                AppHelper.disableForAWhile(scope, view, 2000L)
            }
            AnalyticsLogger.logEventValue(event, null)
            startEvleRelActivity(null)
        }

        /**
         * With a deck, the checks run in this order: ownership, a sync in progress, missing local
         * state, update needed. Each failure shows its dialog and returns false, and the last two
         * can start a download first. A null deck skips the checks, and the result then comes from
         * the login gate.
         */
        suspend fun startEvleRelActivity(deck: DeckHead?): Boolean {
            if (deck != null) {
                val status = DeckStateQuery.queryState(deck.deckID, deck)
                if (!status.isOwnDeck) {
                    MessageDisplay.showDialogImpl("editnoopown", messageRes = R.string.evlerel_error_editor, negativeRes = null)
                    return false
                }
                if (status.isOwned) {
                    MessageDisplay.showDialogImpl("editnoopsync", messageRes = R.string.dialog_syncingwaitediting, negativeRes = null)
                    return false
                }
                if (!status.hasState) {
                    val downloadResult = MessageDisplay.showDialogImpl(
                        "editnoopdown",
                        messageRes = R.string.dialog_downloadbeforeediting,
                        positiveRes = R.string.common_download
                    )
                    if (downloadResult == Polarity.POSITIVE) {
                        DeckContentStorageDownloadManager.downloadDeck(deck.deckID, null)
                    }
                    return false
                }
                if (status.needsUpdate) {
                    val updateResult = MessageDisplay.showDialogImpl(
                        "editnoopupd",
                        messageRes = R.string.evlerel_error_syncneeded,
                        positiveRes = R.string.common_update
                    )
                    if (updateResult == Polarity.POSITIVE) {
                        DeckContentStorageDownloadManager.downloadDeck(deck.deckID, null)
                    }
                    return false
                }
            }
            return Authentication.requireLogin { startEvleRelActivityIfLoggedIn(deck) }
        }

        /**
         * Does nothing when the editor is already the current activity. Otherwise deckToEdit is
         * set before the start, so the new view model's reInit opens that deck, and null opens a
         * new one.
         */
        suspend fun startEvleRelActivityIfLoggedIn(deck: DeckHead?) {
            if (AppHelper.activityRef?.get() as? EvleRelActivity == null) {
                deckToEdit = deck
                if (Thread.currentThread().name == "main" && Dispatchers.Main.toString() == "Main") {
                    AppHelper.startActivity(EvleRelActivity::class.java, null, true)
                } else {
                    withContext(Dispatchers.Main + NordeNoApplication.exceptionHandler) {
                        AppHelper.startActivity(EvleRelActivity::class.java, null, true)
                    }
                }
            }
        }
    }

    /**
     * Holds the id and creation time under which the edited deck is saved and logged.
     */
    class EditorIdentity {
        var deckId: String = DeckIdGenerator.generateId()

        var createDate: Timestamp = Timestamp.now()

        init {
            AnalyticsLogger.logCrashlyticsMessage("Editor ID created: $deckId ($createDate)", false)
        }

        fun load(head: DeckHead) {
            this.deckId = head.deckID
            val createDate = head.createDate
            // A head without a creation date gets the current time.
            this.createDate = createDate ?: Timestamp.now()
            AnalyticsLogger.logCrashlyticsMessage("Editor ID loaded: $deckId (${this.createDate})", false)
        }
    }

    /**
     * Gives timestamps that always rise, even when the system clock goes back.
     */
    class MonotonicClock {
        /**
         * Set on the first call to next and never cleared.
         */
        var used: Boolean = false
        var time: Long = System.currentTimeMillis()

        fun restore(initTimestamp: Long?) {
            // The argument must not be null; reInit always passes a number.
            this.time = initTimestamp!!
        }

        fun next(): Long {
            // From time 1000 with the system clock at 990 it returns 1001, and with the clock at
            // 1500 it returns 1500.
            val newTime = Math.max(time + 1L, System.currentTimeMillis())
            time = newTime
            used = true
            return newTime
        }
    }
}
