/*
 * Backs a card discussion screen. doInit takes the deck and card id from the companion fields or
 * the SavedStateHandle, and leaves through the activity's back action when they are missing or
 * discussions are disabled. Otherwise it seeds `comments` with an Add row and a Load placeholder.
 * Paging and live updates both edit `comments` while holding the shared "commutex" mutex from
 * MutexStats. loadNextCommentPage puts fetched comments before the trailing placeholder, and
 * reloadLastComments, driven by a last-three-comments observer, puts new ones right after the Add
 * row. A notification listener stores isSubscribed and refreshes the activity's button, and
 * onCleared removes both listeners and recycles header images.
 */
package app.nordeno.android.viewmodels.carddiscussion

import androidx.databinding.ObservableArrayList
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope

import app.nordeno.android.basic.R
import app.nordeno.android.business.MessageDisplay
import app.nordeno.android.business.MutexStats
import app.deck.key.CardKey
import app.firebase.database.FirebaseRefs
import app.nordeno.android.data.manager.cache.DeckHeadUsageCacheManager
import app.nordeno.android.data.manager.realtime.CardDiscussionDataManager
import app.nordeno.android.data.manager.room.SideRoomManager
import app.deck.model.CardDiscussion
import app.adapter.AppHelper
import app.nordeno.android.infrastructure.NordeNoApplication
import app.nordeno.android.infrastructure.asReference
import app.nordeno.android.infrastructure.io.AnalyticsLogger
import app.nordeno.android.infrastructure.io.Authentication
import com.google.firebase.firestore.Source
import app.nordeno.android.view.CardDiscussionActivity
import app.viewmodel.BaseViewModel
import app.nordeno.android.viewmodels.carddiscussion.CardDiscussionCommentViewModel.CommentType

import com.google.firebase.perf.metrics.AddTrace

import com.google.firebase.database.ValueEventListener
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.DocumentSnapshot

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext

class CardDiscussionViewModel(val savedStateHandle: SavedStateHandle?) : BaseViewModel() {

    /**
     * The no-arg constructor has no saved state, so doInit can only read the companion fields.
     */
    constructor() : this(null)

    /**
     * These are shared by every instance. doInit reads the SavedStateHandle only while a field is
     * still null, so a value set once carries into later instances of this class.
     */
    companion object {
        var deckName: String? = null
        var cardId2: Long? = null
    }

    /**
     * Holds the newest lastModifiedDate among the card sides, set by loadHeaderCards. It is null
     * when there are no sides.
     */
    var lastModifiedDate: Long? = null
    val headerCards: ObservableArrayList<CardDiscussionSideViewModel> = ObservableArrayList()

    private var loadingNextPage: Boolean = false
    val comments: ObservableArrayList<CardDiscussionCommentViewModel> = ObservableArrayList()
    /**
     * The cursor returned with the previous page, passed back to fetch the next one. It is null
     * before the first page.
     */
    private var nextPageToken: DocumentSnapshot? = null

    private var discussionObserver: ListenerRegistration? = null
    private var notificationListener: ValueEventListener? = null
    /**
     * Set when the user toggles the subscription, so the next listener-driven
     * updateNotificationButton shows one toast.
     */
    private var notificationToastPending: Boolean = false
    /**
     * Stays null until the notification listener reports, and isOwnDeck then falls back to the
     * deck head.
     */
    var isSubscribed: Boolean? = null

    /**
     * Counts page load attempts and is sent as the analytics value. It grows even when a load
     * fails, because the inner catch swallows the error before the increment.
     */
    var pageIndex: Int = 1
    var deck: String = ""
    var cardId: Long = -1L

    /**
     * Setup runs off the main thread, and any exception thrown by doInit is logged instead of
     * propagated.
     */
    init {
        viewModelScope.launch(Dispatchers.Default + NordeNoApplication.exceptionHandler) {
            coroutineScope {
                try {
                    doInit()
                } catch (e: Throwable) {
                    NordeNoApplication.log(e, "job-bg-untitled", false)
                }
            }
        }
    }

    @JvmName("getCommentRows") // the Java binding reads the comments property as getComments()
    fun getComments(): List<CardDiscussionCommentViewModel> {
        // Keeps only real comment rows, leaving out the Add row and the placeholder rows.
        return comments.filter { viewModel -> viewModel.type == CommentType.Comment }
    }

    override fun onCleared() {
        discussionObserver?.remove()
        notificationListener?. let {
            // The key is rebuilt from the current deck, card id and uid, which are the values the
            // listener was attached with in doInit.
            val key = discussionKey
            try { FirebaseRefs.notificationRef(key).removeEventListener(it) }
            catch (e: Throwable) {
                NordeNoApplication.log(e, "CardDiscussionManager.stopObserveDiscussionNotification", false)
            }
        }

        // Header side bitmaps are recycled explicitly before the list is dropped.
        headerCards.forEach { viewModel -> viewModel.image.get()?.recycle() }
        headerCards.clear()
        comments.clear()

        super.onCleared()
    }

    @AddTrace(name = "loadNextCommentPage_CardDiscussionViewModel")
    suspend fun loadNextCommentPage() {
        // Comment list changes are serialized through the shared named mutex.
        val mutexName = "commutex"
        val lockStart = System.currentTimeMillis()
        // The mutex is created lazily and looked up by name under a lock on the map.
        // reloadLastComments gets the same instance, so the two never edit `comments` at the same
        // time.
        val commentMutex = synchronized(MutexStats.mutexes) {
            MutexStats.mutexes.getOrPut(mutexName) { Mutex() }
        }
        commentMutex.lock()
        try {
            // Logs how long this call waited for the lock, measured from lockStart.
            MutexStats.logMutexWait(lockStart, mutexName)
            try {
                val start = System.currentTimeMillis()
                val success = try {
                    // Fetches only while the list ends in a Load row. Once NoMore or
                    // EmptyDiscussion has replaced it, later calls skip the fetch but still log
                    // analytics and advance pageIndex.
                    if (comments.lastOrNull()?.type == CommentType.Load) {
                        val page = CardDiscussionDataManager.getCardDiscussionPage(
                            discussionKey, nextPageToken, 15L, Source.DEFAULT)

                        nextPageToken = page?.second
                        // Drops items already shown, matched by comment id, such as ones the live
                        // observer inserted at the top.
                        val newItems = page?.first?.filter { item ->
                            comments.none { comment -> comment.commentId == item.commentID } }
                        // Inserting starts at the placeholder's index, so new rows keep their
                        // fetched order ahead of it. For example, with [Add, c1, Load] (size 3),
                        // two items go to indices 2 and 3, leaving Load at 4.
                        var addIndex = comments.size - 1
                        newItems?.forEach { item ->
                            comments.add(addIndex++, CardDiscussionCommentViewModel(
                                this.asReference(), CommentType.Comment, item, deck, cardId)) }

                        // A page shorter than the 15 requested, or a null page counted as 0, ends
                        // paging. The size is taken before duplicates are dropped. For example, a
                        // page of 9 swaps the Load row for NoMore, or for EmptyDiscussion when no
                        // Comment row exists.
                        if ((page?.first?.size ?: 0) < 15L) {
                            val type = if (getComments().isEmpty())
                                CommentType.EmptyDiscussion else CommentType.NoMore
                            addCommentLoadPlaceholder(type)
                        }
                    }
                    true
                } catch (e: Throwable) {
                    NordeNoApplication.log(e, "loadNextCommentPage_CardDiscussionViewModel", false)
                    false
                }

                AnalyticsLogger.logTimedEvent("fd_card_loadnextcommentpage",
                    System.currentTimeMillis() - start, success, deck)
                AnalyticsLogger.logEventValue("fd_card_loadnextcommentpage", pageIndex)
                pageIndex++
            } catch (e: Throwable) {
                NordeNoApplication.log(e, mutexName, false)
            }
        } finally {
            commentMutex.unlock()
        }
    }

    suspend fun reloadLastComments(lastCardComments: List<CardDiscussion>) {
        val mutexName = "commutex"
        val lockStart = System.currentTimeMillis()
        val commentMutex = synchronized(MutexStats.mutexes) {
            MutexStats.mutexes.getOrPut(mutexName) { Mutex() }
        }
        commentMutex.lock()
        try {
            MutexStats.logMutexWait(lockStart, mutexName)
            try {
                // Keeps only comments not yet shown and reverses them. Each is inserted at index
                // 1, just after the Add row, which pushes the earlier inserts down. So new [a, b,
                // c] ends up as [Add, a, b, c, …], in the incoming order.
                val remoteLatest = lastCardComments.filter { item ->
                    comments.none { comment -> item.commentID == comment.commentId } }.reversed()
                remoteLatest.forEach { comment ->
                    comments.add(1, CardDiscussionCommentViewModel(
                        this.asReference(), CommentType.Comment, comment, deck, cardId)) }
            } catch (e: Throwable) {
                NordeNoApplication.log(e, mutexName, false)
            }
        } finally {
            commentMutex.unlock()
        }
    }

    fun setNotificationValue(isSubscribed: Boolean) {
        (AppHelper.activityRef?.get() as? CardDiscussionActivity)
            ?.setNotificationButtonState(null, false)
        notificationToastPending = true
        viewModelScope.launch(Dispatchers.Default + NordeNoApplication.exceptionHandler) {
            coroutineScope {
                try {
                    CardDiscussionDataManager.setCardDiscussionNotification(discussionKey, isSubscribed)
                } catch (e: Throwable) {
                    NordeNoApplication.log(e, "job-bg-untitled", false) }
            }
        }
    }

    fun startLoadNextCommentPage() {
        // Lets only one page load run at a time. The flag is cleared once loadNextCommentPage
        // returns.
        synchronized(loadingNextPage) {
            if (loadingNextPage) {
                return
            }
            loadingNextPage = true
        }

        viewModelScope.launch(Dispatchers.Default + NordeNoApplication.exceptionHandler) {
            coroutineScope {
                try {
                    loadNextCommentPage()
                    loadingNextPage = false
                } catch (e: Throwable) {
                    NordeNoApplication.log(e, "job-bg-untitled", false) }
            }
        }
    }

    @AddTrace(name = "loadHeaderCards_CardDiscussionViewModel")
    suspend fun loadHeaderCards() {
        // The side names come from the cached deck head and may be null.
        val sidesNames = DeckHeadUsageCacheManager.getUsage(deck)?.head?.sideNames
        val sides = SideRoomManager.getCard(discussionKey)
        sides.forEach { side ->
            headerCards.add(CardDiscussionSideViewModel(this.asReference(), side, sidesNames)) }
        lastModifiedDate = sides.map { side -> side.lastModifiedDate }.maxOrNull()

        // Each comment rebuilds its info once header cards exist. The loop walks a copy, so
        // inserts into `comments` during it don't disturb the iteration.
        comments.toList().forEach { viewModel -> viewModel.buildCommentInfo() }
    }

    @Synchronized
    fun updateNotificationButton() {
        val isOwnDeck = isOwnDeck()

        // The icon follows isOwnDeck, which prefers the live subscription state.
        val iconRes = if (isOwnDeck) R.drawable.ic_notifications_active_black_24dp
        else R.drawable.ic_notifications_off_black_24dp
        (AppHelper.activityRef?.get() as? CardDiscussionActivity)
            ?.setNotificationButtonState(iconRes, true)

        // Shows a toast only after a user toggle. The pending flag is cleared even when
        // isSubscribed is still null, and then no toast appears.
        if (notificationToastPending) {
            this.isSubscribed?.let {
                MessageDisplay.toastResource(
                    if (it) R.string.carddiscussion_subscribed
                    else R.string.carddiscussion_unsubscribed, true)
            }
            notificationToastPending = false
        }
    }

    @AddTrace(name = "init_CardDiscussionViewModel")
    suspend fun doInit() {
        // Reads saved state only when the companion is empty, and logs whether that restore found
        // a value.
        if (CardDiscussionViewModel.deckName == null) {
            CardDiscussionViewModel.deckName = this.savedStateHandle?.get<String>("deck")
            AnalyticsLogger.logViewModelRestore("commentview.deck", CardDiscussionViewModel.deckName != null)
        }
        this.deck = CardDiscussionViewModel.deckName ?: this.deck
        if (CardDiscussionViewModel.cardId2 == null) {
            CardDiscussionViewModel.cardId2 = this.savedStateHandle?.get<Long>("cardid")
            AnalyticsLogger.logViewModelRestore("commentview.cardid", CardDiscussionViewModel.cardId2 != null)
        }
        this.cardId = CardDiscussionViewModel.cardId2 ?: this.cardId

        // A blank deck or a negative card id (the default is -1) closes the screen. onBackPressed
        // must run on the main thread, so the code switches there unless it is already on it.
        if (deck.isBlank() || this.cardId < 0) {
            AnalyticsLogger.logException(Exception("Diskurzus megnyitása hiányos adatokkal! $deck $cardId"), false)
            // Run directly when already on the main thread, otherwise switch to it.
            if (Thread.currentThread().name == "main" && Dispatchers.Main.toString() == "Main") {
                (AppHelper.activityRef?.get() as? CardDiscussionActivity)?.onBackPressed()
            } else {
                withContext(Dispatchers.Main + NordeNoApplication.exceptionHandler) {
                    (AppHelper.activityRef?.get() as? CardDiscussionActivity)?.onBackPressed()
                }
            }
            return
        }

        // If the deck head marks discussions as disabled, the screen exits the same way without
        // registering any listeners.
        if (DeckHeadUsageCacheManager.getUsage(deck)?.head?.discussionsDisabled == true) {
            AnalyticsLogger.logException(Exception("Diskurzus megnyitása letiltott állapotban! $deck $cardId"), false)
            if (Thread.currentThread().name == "main" && Dispatchers.Main.toString() == "Main") {
                (AppHelper.activityRef?.get() as? CardDiscussionActivity)?.onBackPressed()
            } else {
                withContext(Dispatchers.Main + NordeNoApplication.exceptionHandler) {
                    (AppHelper.activityRef?.get() as? CardDiscussionActivity)?.onBackPressed()
                }
            }
            return
        }

        // Persists the resolved values so a recreated view model can restore them.
        this.savedStateHandle?.set("deck", deck)
        this.savedStateHandle?.set("cardid", this.cardId)
        // The Add row sits at index 0 and the Load row at the end. The insert positions in
        // loadNextCommentPage and reloadLastComments depend on this layout.
        comments.add(CardDiscussionCommentViewModel(
            this.asReference(), CommentType.Add, null, deck, this.cardId))
        comments.add(CardDiscussionCommentViewModel(
            this.asReference(), CommentType.Load, null, deck, this.cardId))
        // Removes any previous observer before attaching a new one.
        discussionObserver?.remove()

        // Watches the latest 3 comments, and each update goes to startReloadLastComments.
        discussionObserver = CardDiscussionDataManager.observeLastCardDiscussions(
            discussionKey, 3L, ::startReloadLastComments)
        notificationListener = CardDiscussionDataManager.observeDiscussionNotification(
            discussionKey, ::notificationStateUpdated)

        viewModelScope.launch(Dispatchers.Default + NordeNoApplication.exceptionHandler) {
            coroutineScope {
                try {
                    loadHeaderCards()
                } catch (e: Throwable) {
                    NordeNoApplication.log(e, "job-bg-untitled", false)
                }
            }
        }
    }

    /**
     * Built fresh on each read from the current deck, card id and signed-in uid.
     */
    val discussionKey: CardKey get() = CardKey(deck, cardId, Authentication.getUid() ?: "")

    private fun addCommentLoadPlaceholder(type: CommentType) {
        // Removes every Load row, then appends a row of the given type at the end.
        comments.filter { viewModel -> viewModel.type == CommentType.Load }
            .toList()
            .forEach { viewModel -> comments.remove(viewModel) }
        comments.add(comments.size, CardDiscussionCommentViewModel(
            this.asReference(), type, null, deck, cardId))
    }

    /**
     * The live subscription state wins. When it is unknown, the deck head's own-deck flag decides,
     * and null from both gives false.
     */
    fun isOwnDeck() = (isSubscribed
        ?: DeckHeadUsageCacheManager.getUsage(deck)?.head?.specifyIsItOwnDeck()) == true

    @Synchronized
    private fun notificationStateUpdated(isSubscribed: Boolean?) {
        this.isSubscribed = isSubscribed
        updateNotificationButton()
    }

    /**
     * Observer callback. It launches in the background so waiting for the comment mutex doesn't
     * block the listener.
     */
    private fun startReloadLastComments(lastComments: List<CardDiscussion>) {
        viewModelScope.launch(Dispatchers.Default + NordeNoApplication.exceptionHandler) {
            coroutineScope {
                try {
                    reloadLastComments(lastComments)
                } catch (e: Throwable) {
                    NordeNoApplication.log(e, "job-bg-untitled", false) }
            }
        }
    }
}
