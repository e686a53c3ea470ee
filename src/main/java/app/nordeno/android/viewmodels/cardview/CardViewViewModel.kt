package app.nordeno.android.viewmodels.cardview

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.adapter.AppHelper
import app.deck.key.CardKey
import app.deck.key.DeckSideKey
import app.nordeno.android.data.manager.cache.DeckHeadUsageCacheManager
import app.nordeno.android.business.AdErrorHolder
import app.nordeno.android.business.AnswerModel.AnswerDecision
import app.nordeno.android.business.CardAnimator
import app.nordeno.android.business.ShortcutHelper
import app.nordeno.android.data.manager.cache.DailyUsageCacheManager
import app.nordeno.android.data.manager.cache.PracticeStatsCacheManager
import app.nordeno.android.data.manager.firestore.AdManager
import app.nordeno.android.data.manager.realtime.SideUsageDataManager
import app.nordeno.android.data.manager.room.SideRoomManager
import app.deck.local.Side
import app.nordeno.android.data.room.RoomDB
import app.nordeno.android.infrastructure.NordeNoApplication
import app.nordeno.android.infrastructure.asReference
import app.nordeno.android.infrastructure.io.AnalyticsLogger
import app.nordeno.android.infrastructure.io.Authentication
import app.nordeno.android.view.CardViewActivity
import app.nordeno.android.viewmodels.carddiscussion.StartActivityJob
import app.reportabuse.jobs.ReportAbuseViewModel
import app.nordeno.android.viewmodels.subscriptions.SubscriptionsViewModel
import app.nordeno.android.viewmodels.main.SummaryViewModel
import kotlin.jvm.internal.Ref
import app.scheduler.SchedulerAlgorithm
import app.scheduler.SchedulerRegistry
import app.viewmodel.BaseViewModel
import java.lang.ref.WeakReference
import com.google.firebase.perf.FirebasePerformance
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CardViewViewModel(val savedState: SavedStateHandle) : BaseViewModel(), CardAnimator.CardViewListener {

    /** The shown state of the practice screen; the card view models draw into it. */
    val details = CardViewViewState(asReference(this))

    /** True until the first card of the session has been put on screen. */
    val isLoading = MutableLiveData(true)

    /** Set when the screen must redo its resume work on the next resume. */
    var needsUiRefresh = false

    var animatorRef: WeakReference<CardAnimator>? = null

    /** The practised deck; null practises every deck. */
    var deckId: String? = null

    var tutorialStep = 0

    /** The card on screen, and the card put back on screen by a step backward. */
    var currentCardStack: CardViewCardViewModel? = null
    var cardsToShowStack: CardViewCardViewModel? = null

    /** The next card, loaded ahead, and the card that was on screen before the current one. */
    var prefetchedCard: ScheduledCard? = null
    var prefetchedNextCardStack: ScheduledCard? = null

    /** The running ad countdown, which ReloadAdTask stops. */
    var timerView: Job? = null

    /** Speech for the practised sides; null while no side has a speech locale. */
    var cardFetchJob: TextToSpeechState? = null

    /** The asking sides of the deck on screen; the screen highlights these sides. */
    val pendingCards: List<DeckSideKey>?
        get() = currentCardStack?.source?.first?.usage?.deckid?.let { deck ->
            DeckHeadUsageCacheManager.getUsage(deck)?.askingSideIDsNum()?.map { DeckSideKey(deck, it) }
        }

    /** The practice screen, while it is the running activity. */
    val activityRef: WeakReference<CardViewActivity>?
        get() = (AppHelper.activityRef?.get() as? CardViewActivity)?.asReference()

    /** Only the card on screen may draw into the shared details. */
    val activeModel: CardViewCardViewModel?
        get() = currentCardStack

    val currentCard: CardViewCardViewModel?
        get() = currentCardStack

    init {
        // The session is loaded in the background as soon as the screen's view model exists.
        viewModelScope.launch(Dispatchers.Default + NordeNoApplication.exceptionHandler) {
            StartPracticeJob("bg-startpractice", this@CardViewViewModel).run()
        }
    }

    override fun onCleared() {
        cardFetchJob?.release()
        currentCardStack?.releaseBitmaps()
        super.onCleared()
    }

    /** A tap on the card turns it to its other sides. */
    override fun onTap() {
        val card = currentCardStack ?: return
        viewModelScope.launch(Dispatchers.Main + NordeNoApplication.exceptionHandler) {
            FlipCardJob("ui-flip", card, this@CardViewViewModel).run()
            stepTutorial(1)
        }
    }

    /** A card thrown off (by a button or a swipe) is decided: right yes, left no, up maybe; down hides it. */
    override fun onSwiped(swipe: CardAnimator.Swipe) {
        val card = currentCardStack ?: return
        viewModelScope.launch(Dispatchers.Default + NordeNoApplication.exceptionHandler) {
            if (swipe == CardAnimator.Swipe.DOWN) {
                HideAndStepForwardJob("ui-hide", this@CardViewViewModel, false).run()
            } else {
                val decision = AnswerDecision.values().first { it != AnswerDecision.UNDO && animationFor(it) == swipe }
                DecideJob("bg-decide", card, decision, System.currentTimeMillis(), this@CardViewViewModel, this@CardViewViewModel).run()
                if (tutorialStep >= 2) stepTutorial(tutorialStep)
            }
        }
    }

    /** Moves the tutorial on from step [from] (0 open, 1 flip, 2 and 3 answers); the last step marks it done. */
    private suspend fun stepTutorial(from: Int) {
        if (tutorialStep != from || (from == 0 && AdManager.userConfig?.tutorialIsDone != false)) return
        coroutineScope { BackgroundJobCoroutine2("bg-tutorial", this@CardViewViewModel, (from + 1) % 4).invokeSuspend(this) }
        if (from == 3) AdManager.setTutorialDone()
    }

    /**
     * Takes the last decision back: the answered side's previous usage is saved again, the
     * statistics and the daily usage count an undo, and the answered card comes back on screen.
     */
    fun undo() {
        val previous = cardsToShowStack ?: return
        details.setUndoVisible(false)
        viewModelScope.launch(Dispatchers.Default + NordeNoApplication.exceptionHandler) {
            previous.source.first.usage?.let { usage ->
                SideUsageDataManager.updateSideUsage(usage)
                DailyUsageCacheManager.practiceHappened(usage.deckid, true)
                PracticeStatsCacheManager.practiceHappened(usage.deckside, AnswerDecision.UNDO)
            }
            UiJobCoroutine("ui-stepback", this@CardViewViewModel).invokeSuspend(this)
        }
    }

    fun setAnimator(animator: WeakReference<CardAnimator>) {
        animatorRef = animator
    }

    /**
     * Takes the deck handed over by start (or kept in the saved state after a restart), then
     * loads the first card and puts it on screen.
     */
    suspend fun loadState() {
        val id = pendingDeckId ?: savedState.get<String>("deckid")
        pendingDeckId = null
        deckId = id
        AdErrorHolder.deckId = id
        SetDeckIdJob("bg-setdeckid", id, this).run()
        ShortcutHelper.onPracticeStarted(id)
        val decks = id?.let { listOf(it) } ?: DeckHeadUsageCacheManager.getUsages().map { it.deckID }
        DailyUsageCacheManager.loadDailyUsage(decks.mapNotNull { DeckHeadUsageCacheManager.getUsage(it) })
        SummaryViewModel.startPractice(decks)
        PracticeStatsCacheManager.startPractice()
        prefetchCard(pendingPractice)
        stepCardsForward()
        isLoading.postValue(false)
        stepTutorial(0)
    }

    /** Puts a freshly loaded card in place of the one on screen. */
    fun refresh(continueSession: Boolean) {
        viewModelScope.launch(Dispatchers.Default + NordeNoApplication.exceptionHandler) {
            try {
                prefetchCard(continueSession)
                stepCardsForward()
            } catch (t: Throwable) {
                NordeNoApplication.log(t, "job-bg-refresh", false)
            }
        }
    }

    /** Loads the next card ahead of time, off the main thread. */
    suspend fun prefetchCard(continueSession: Boolean) {
        prefetchedCard = PrefetchNextTask(continueSession).run()
    }

    /**
     * Puts the prefetched card (or a freshly loaded one) on screen and starts loading the card
     * after it. A missing card is shown as a card without usage, which draws the load error.
     */
    suspend fun stepCardsForward(keepForUndo: Boolean = false) {
        // A card prefetched while the one on screen was still unanswered may be that same card.
        val next = prefetchedCard?.takeIf { it.toKey() != currentCardStack?.source?.first?.toKey() }
            ?: PrefetchNextTask(true).run()
        prefetchedCard = null
        val sides = next?.usage?.let { SideRoomManager.getCard(CardKey(it.deckid, it.cardid, it.userid)) } ?: emptyList()
        // Speech is set up with the first card that has a side with a speech locale.
        if (cardFetchJob == null) cardFetchJob = TextToSpeechState.initIfNeeded(sides.map { it.deckside })
        withContext(Dispatchers.Main + NordeNoApplication.exceptionHandler) {
            val previous = currentCardStack
            currentCardStack = CardViewCardViewModel(asReference(this@CardViewViewModel), Pair(next ?: ScheduledCard(null, null), sides))
            AdErrorHolder.shownCard = next?.usage?.cardKey()
            activityRef?.get()?.showAnswerSides(false)
            // A decided card is kept for undo (UiJobCoroutine puts it back); the card after it is
            // the one to show again.
            cardsToShowStack?.takeIf { it != previous }?.releaseBitmaps()
            cardsToShowStack = previous?.takeIf { keepForUndo }
            details.setUndoVisible(keepForUndo && previous?.source?.first?.usage != null)
            prefetchedNextCardStack = next
            if (!keepForUndo) previous?.releaseBitmaps()
        }
        viewModelScope.launch(Dispatchers.Default + NordeNoApplication.exceptionHandler) {
            BackgroundJob7Coroutine("bg-prefetch", this@CardViewViewModel, true).invokeSuspend(this)
        }
    }

    /**
     * Schedules the answered side with the deck's algorithm (yes 100, maybe 50, no 0), saves the
     * new usage and the day's practice, then steps to the next card. Undo saves nothing.
     */
    suspend fun saveDecisionThenStepCardsForward(card: ScheduledCard, decision: AnswerDecision, timestamp: Long?) {
        val usage = card.usage
        if (usage != null && decision != AnswerDecision.UNDO) {
            val now = timestamp ?: System.currentTimeMillis()
            val value = when (decision) {
                AnswerDecision.YES -> 100
                AnswerDecision.MAYBE -> 50
                else -> 0
            }
            val output = SchedulerRegistry.forScheduler(usage.deckid).schedule(
                SchedulerAlgorithm.AlgorithmInput(now, value, usage.box, usage.next, usage.custom ?: emptyMap())
            )
            val saved = usage.copy(
                last = now,
                next = output.scheduledTime,
                box = output.box,
                answer = value,
                counter = (usage.counter ?: 0) + 1,
                custom = output.customFields
            )
            SideUsageDataManager.updateSideUsage(saved)
            DailyUsageCacheManager.practiceHappened(usage.deckid, false)
            PracticeStatsCacheManager.practiceHappened(usage.deckside, decision)
            AdErrorHolder.sessionCount++
            AdErrorHolder.appCount++
            AnalyticsLogger.logCardDecision(saved, now - (usage.last ?: now), false)
            // The answer changes what comes next (the counts, the daily limit, the ad card), so
            // the card after it is picked afresh.
            prefetchedCard = null
        }
        stepCardsForward(usage != null && decision != AnswerDecision.UNDO)
    }

    /** Shows the given tutorial step on the screen. */
    suspend fun triggerTutorialStep(step: Int) {
        tutorialStep = step
        withContext(Dispatchers.Main + NordeNoApplication.exceptionHandler) {
            UiTask4Coroutine(this@CardViewViewModel, step).invokeSuspend(this)
        }
    }

    /**
     * Plays a waiting rewarded video, which hides the ads once it has been watched. False when no
     * video was waiting or the reward was not earned.
     */
    suspend fun getReward(): Boolean {
        val ad = AdCache.getAndClearRewarded() ?: return false
        val rewarded = Ref.ObjectRef<Boolean?>()
        SubscriptionsViewModel.startGetReward(null, rewarded, ad)
        return rewarded.element == true
    }

    /** Opens the report screen for the card on screen. */
    fun showReport() {
        val usage = currentCardStack?.source?.first?.usage
        ReportAbuseViewModel.reportAbuse(viewModelScope, usage?.deckid, usage?.cardid, null)
    }

    /** Opens the discussion of the card on screen. */
    fun showDiscussion() {
        val usage = currentCardStack?.source?.first?.usage ?: return
        viewModelScope.launch(Dispatchers.Default + NordeNoApplication.exceptionHandler) {
            StartActivityJob("bg-discussion", usage.deckid, usage.cardid).run()
        }
    }

    /** A card that failed to load is dropped and the practice moves on. */
    fun onUsageChanged(changed: Boolean) {
        if (changed) {
            viewModelScope.launch(Dispatchers.Default + NordeNoApplication.exceptionHandler) {
                try {
                    stepCardsForward()
                } catch (t: Throwable) {
                    NordeNoApplication.log(t, "job-bg-usagechanged", false)
                }
            }
        }
    }

    /** Drops the card on screen and steps to the next one. */
    suspend fun deleteCurrent(keep: Boolean) {
        if (!keep) currentCardStack?.releaseBitmaps()
        stepCardsForward()
    }

    inner class UiBackPressTask1 {
        suspend operator fun invoke() {
            // The back press only happens when the current activity is a CardViewActivity.
            // Otherwise this does nothing.
            val cardViewActivity = AppHelper.activityRef?.get() as? CardViewActivity
            cardViewActivity?.onBackPressed()
        }
    }

    inner class UiBackPressTask2 {
        suspend operator fun invoke() {
            val cardViewActivity = AppHelper.activityRef?.get() as? CardViewActivity
            cardViewActivity?.onBackPressed()
        }
    }

    inner class StepForwardAfterAnimatorCoroutine {
        suspend operator fun invoke() {
            stepCardsForward()
        }
    }

    inner class BackgroundJobCoroutine(
        private val jobName: String,
        private val viewModel: CardViewViewModel
    ) {
        suspend operator fun invoke() {
            coroutineScope {
                // With jobName "sync", failures are logged under "job-sync".
                val jobKey = "job-$jobName"
                try {
                    // Give the screen a second before starting the background work.
                    delay(1_000)
                    viewModel.loadState()
                } catch (t: Throwable) {
                    NordeNoApplication.log(t, jobKey, false)
                }
            }
        }
    }

    inner class SpecifySidesQueryCoroutine(
        private val card: CardKey,
        private val sideIds: Set<Int>
    ) {
        suspend operator fun invoke(): List<Side> {
            val cardKey = card
            val sideIdsList = sideIds.toList()
            val trace = FirebasePerformance.startTrace("SideRoomManager.getSpecifySidesOfCard")
            val cards = RoomDB.getInstance().sideDao().getSidesByIds(
                cardKey.deckID,
                cardKey.cardID,
                sideIdsList
            )
            // The trace covers only the Room query, not the set-to-list conversion.
            trace.stop()
            return cards
        }
    }

    inner class IoTaskCoroutine {
        suspend operator fun invoke() {
            AdCache.preloadAdNativeIfNeeded()
        }
    }

    inner class IsActivityAliveCheck {
        suspend operator fun invoke(): Boolean {
            // True only while the weak reference still points to an activity.
            return activityRef?.get() != null
        }
    }

    inner class HideAndStepForwardJob(
        private val jobName: String,
        private val viewModel: CardViewViewModel
    ) {

        inner class HideAndStepCoroutine(private val animated: Boolean) {
            suspend operator fun invoke() {
                val jobKey = "job-$jobName"
                try {
                    // With no live activity nothing is hidden and the cards do not step forward.
                    val activity = viewModel.activityRef?.get()
                    activity?.let {
                        // Once hidden, step forward on the main thread.
                        it.hideAndStep(animated) {
                            // The outer try only covers the hideAndStep call, so the later step
                            // forward gets its own catch. Running it in viewModelScope on Main
                            // ends it when the view model is cleared.
                            viewModel.viewModelScope.launch(Dispatchers.Main + NordeNoApplication.exceptionHandler) {
                                // This key is fixed, so these failures are not tied to jobName in
                                // the log.
                                val untitledJobKey = "job-ui-untitled"
                                try {
                                    // A hidden side stays out of practice until it is shown again.
                                    viewModel.currentCardStack?.source?.first?.usage?.let { SideUsageDataManager.updateSideUsage(it.copy(visible = false)) }
                                    viewModel.stepCardsForward()
                                } catch (t: Throwable) {
                                    NordeNoApplication.log(t, untitledJobKey, false)
                                }
                            }
                        }
                    }
                } catch (t: Throwable) {
                    NordeNoApplication.log(t, jobKey, false)
                }
            }
        }
    }

    companion object {

        /** The side a decided card is thrown to: yes right, no left, maybe up, as its layers show. */
        fun animationFor(decision: AnswerDecision): CardAnimator.Swipe = when (decision) {
            AnswerDecision.YES -> CardAnimator.Swipe.RIGHT
            AnswerDecision.NO -> CardAnimator.Swipe.LEFT
            AnswerDecision.MAYBE -> CardAnimator.Swipe.UP
            AnswerDecision.UNDO -> error("Undo brings a card back; it is not thrown off.")
        }

        /** Deck the next practice screen opens with; null practises every deck. */
        var pendingDeckId: String? = null

        /** Handed to the first card load of the next practice screen. */
        var pendingPractice: Boolean = true

        /** Practice needs a signed-in user; otherwise the sign-in starts instead. */
        suspend fun start(deckId: String?, practice: Boolean) {
            if (!Authentication.isLoggedIn()) {
                Authentication.practiceBlock(100)
                return
            }
            pendingPractice = practice
            startCardViewActivityIfLoggedIn(deckId)
        }

        suspend fun openCardForPractice(deckId: String?) = start(deckId, true)

        /** Starts nothing while a practice screen is already in front. */
        suspend fun startCardViewActivityIfLoggedIn(deckId: String?) {
            if (AppHelper.activityRef?.get() !is CardViewActivity) {
                pendingDeckId = deckId
                withContext(Dispatchers.Main + NordeNoApplication.exceptionHandler) {
                    AppHelper.startActivity(CardViewActivity::class.java, null, true)
                }
            }
        }

        class StartCardViewActivityCoroutine(
            private val deckName: String,
            private val followLink: Boolean
        ) {
            suspend operator fun invoke() {
                openCardForPractice(deckName)
            }
        }
    }
}
