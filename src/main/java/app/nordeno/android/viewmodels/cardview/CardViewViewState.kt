/*
 * Holds the observable state that the card screen binds to: the main side shown, parallel
 * per-pending-card lists, TTS speaking flags, skip/ad countdown state and deck-dependent button
 * visibility. setSide fills the side fields and rebuilds every pending list through clearCards,
 * while setCard sets the end-of-cards and skip state and may start the delayed skip timer. Both
 * call updateDeckInfo to refresh the own-deck, discussions and three-option buttons from the
 * cached deck head and scheduler. Speaking flags go to false in speakText and are reset to idle
 * for all sides when a TtsSpeakStateChanged event arrives on the bus. The view model is held
 * weakly, so every use of it tolerates its absence.
 */
package app.nordeno.android.viewmodels.cardview

import android.graphics.Bitmap
import androidx.annotation.DrawableRes
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.lifecycle.viewModelScope
import app.nordeno.android.basic.R
import app.deck.key.CardSideUsageKey
import app.nordeno.android.data.manager.cache.ConfigCache
import app.nordeno.android.data.manager.cache.DeckHeadUsageCacheManager
import app.deck.model.Configs
import app.deck.local.SideUsageEntity
import app.adapter.AppHelper
import app.nordeno.android.infrastructure.NordeNoApplication
import app.common.base.EventBus
import app.common.base.TtsSpeakStateChanged
import app.nordeno.android.infrastructure.io.AnalyticsLogger
import app.scheduler.SchedulerAlgorithm.OptionMode
import app.scheduler.SchedulerRegistry
import app.nordeno.android.viewmodels.subscriptions.SubscriptionsViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import java.lang.ref.WeakReference
import java.util.Locale

/**
 * The view model is only reached through vm.get(), so this state never keeps it alive, and every
 * call that needs it silently does nothing once it has been collected.
 */
class CardViewViewState internal constructor(private val vm: WeakReference<CardViewViewModel>) {

    val cardCount = ObservableField<Int>()
    val frontText = ObservableField<String>()
    val textContent = ObservableField<String>()
    val highlightedText = ObservableField<String>()
    val frontImage = ObservableField<Bitmap>()
    val missingMedia = ObservableField<Boolean>()
    val loadFailed = ObservableField<Boolean>()

    // Per pending card lists, all parallel to each other:
    //  - frontLabels/backLabels: side name and text content of each pending card.
    //  - ttsTexts:      text content of the highlighted sides, null otherwise.
    //  - images:        bitmap of each pending card (null = no image).
    //  - missingFlags:  whether the side misses media content.
    //  - locales:       TTS locale of each side (null = no TTS for that side).
    //  - ttsEnabledFlags/ttsStateFlags: TTS availability and idle state of each side.
    val frontLabels = ObservableArrayList<String?>()
    val backLabels = ObservableArrayList<String?>()
    val ttsTexts = ObservableArrayList<String?>()
    val images = ObservableArrayList<Bitmap?>()
    val missingFlags = ObservableArrayList<Boolean?>()

    // Main side TTS availability
    val hasLocale = ObservableField<Boolean>()

    // Main side TTS state: true = idle, false = speaking
    val frontSpeakable = ObservableField<Boolean>()
    /**
     * Kept parallel to backLabels so speakText can pick the locale and text of the same pending
     * side by one index; not observable because only speakText reads it.
     */
    private val locales = ArrayList<Locale?>()
    /**
     * An entry is true only when the side has a locale and non-blank text; the matching
     * ttsStateFlags entry is true while that side is idle.
     */
    val ttsEnabledFlags = ObservableArrayList<Boolean?>()
    val ttsStateFlags = ObservableArrayList<Boolean?>()

    /**
     * Unlike the side flags, these two are only reset in resetData.
     */
    val isFrontSpeaking = ObservableBoolean(false)
    val isBackSpeaking = ObservableBoolean(false)
    private var currentLocale: Locale? = null

    val frontIconRes = ObservableField<Int?>(R.drawable.ic_forum_black_24dp)
    val backIconRes = ObservableField<Int?>(R.drawable.ic_arrow_back_black_24dp)

    val actionIconRes = ObservableField<Int>(R.drawable.ic_kartya_forgatas_5)
    val undoVisible = ObservableField<Boolean?>(false)

    val isSpeaking: ObservableBoolean = ObservableBoolean(false)

    /** The tutorial arrows of steps one to three. */
    val isTutorialOne = ObservableBoolean(false)
    val isTutorialTwo = ObservableBoolean(false)
    val isTutorialThree = ObservableBoolean(false)

    /** True while the screen is changing cards. */
    val isBusy = ObservableBoolean(false)

    fun setBusy(busy: Boolean) = isBusy.set(busy)

    // first-asked / updated sign
    val sideSign = ObservableField<String?>()

    val hasCard = ObservableField<Boolean?>()
    val skipEnabled = ObservableField<Boolean?>()
    val isLoaded = ObservableField<Boolean?>()
    val skipAvailable = ObservableField<Boolean?>()
    val adCountdownMs = ObservableField<Long?>()
    val showOwnDeck = ObservableField<Boolean?>()
    val showDiscussions = ObservableField<Boolean?>()
    val showAdFree = ObservableField<Boolean?>()
    val showSkipButton = ObservableField<Boolean?>()
    val skipButtonText = ObservableField<String?>()
    val skipButtonIcon = ObservableField<Int?>()
    val infoText = ObservableField<String?>()

    /**
     * Formatted with the reward minutes current at first access; later changes to rewardMinutes
     * are not reflected.
     */
    private val hideAdsText: String by lazy {
        AppHelper.getString(R.string.cardview_hideads_videoreward, SubscriptionsViewModel.rewardMinutes.value)
    }

    init {
        // Registered before resetData so that any speak event resets the front flag and all
        // entries of ttsStateFlags to idle through speakStateChanged.
        EventBus.registerToBus(this, TtsSpeakStateChanged::class.java, false, { speakStateChanged() })
        resetData()
    }

    /**
     * Set by updateDeckInfo from the deck's scheduler and mirrored into maybeVisible.
     */
    var hasThreeOptions = false
        private set

    /** Reset card container to initial state. */
    fun clearCards() {
        // Every parallel list, including latexTexts and sizes, is emptied together so that indices
        // keep matching across them when setSide refills them.
        cardCount.set(null)
        frontLabels.clear()
        backLabels.clear()
        ttsTexts.clear()
        images.clear()
        missingFlags.clear()
        locales.clear()
        ttsEnabledFlags.clear()
        ttsStateFlags.clear()
        latexTexts.clear()
        sizes.clear()
    }

    /** Reset side data to initial state. */
    fun clearSideData() {
        frontText.set(null)
        textContent.set(null)
        latexText.set(null)
        highlightedText.set(null)
        frontImage.set(null)
        // Cleared to null here, whereas resetData sets it to false.
        missingMedia.set(null)
        loadFailed.set(null)
        sideSign.set(null)
        currentLocale = null
        hasLocale.set(null)
        frontSpeakable.set(null)
    }

    /** Initial view state: clear cards, side data, info texts, flags. */
    private fun resetData() {
        // Runs from init, so any failure is logged instead of aborting construction of the state.
        try {
            cardCount.set(null)
            frontText.set(null)
            textContent.set(null)
            highlightedText.set(null)
            frontImage.set(null)
            missingMedia.set(false)
            loadFailed.set(false)
            frontLabels.clear()
            backLabels.clear()
            ttsTexts.clear()
            images.clear()
            missingFlags.clear()
            sideSign.set(null)

            // Info view — startup state, all hidden and reset
            hasCard.set(false)
            skipEnabled.set(false)
            isLoaded.set(false)
            skipAvailable.set(false)
            adCountdownMs.set(null)
            showOwnDeck.set(false)
            showDiscussions.set(false)
            showAdFree.set(false)
            // The skip button starts visible with the end-of-cards text and icon until setCard
            // supplies real values.
            showSkipButton.set(true)            // base: show skip button
            skipButtonText.set(AppHelper.getString(R.string.cardview_endofcards_button))
            skipButtonIcon.set(R.drawable.ic_forward_black_24dp)
            infoText.set(AppHelper.getString(R.string.cardview_endofcards_message))
            actionIconRes.set(R.drawable.ic_kartya_forgatas_5)

            isFrontSpeaking.set(false)
            isBackSpeaking.set(false)
            isSpeaking.set(false)
            hasThreeOptions = false
            currentLocale = null
            hasLocale.set(null)
            frontSpeakable.set(null)
            locales.clear()
            ttsEnabledFlags.clear()
            ttsStateFlags.clear()
        } catch (e: Throwable) {
            NordeNoApplication.log(e, "CardViewViewState.resetData", false)
        }
    }

    // Cached step indices, computed once from the animator's offsets
    private var cachedIndices: List<Int>? = null
    private var cachedIndex: Int? = null
    /**
     * Shows a countdown of the configured ad display time minus 200 ms, waits the full time, then
     * turns skipping off and clears the countdown; with adCardShowMs 5000 the countdown is 4800
     * and the reset comes after 5000 ms. Falls back to a default Configs when none is cached. The
     * returned job is stored as the view model's timerView when the view model is still present.
     */
    fun enableSkipDelayed() {
        GlobalScope.launch(Dispatchers.Default + NordeNoApplication.exceptionHandler) {
            coroutineScope {
                val jobName = "job-" + "bg-global(10)-adskip"
                try {
                    // The whole wait is bounded to 10 s: with adCardShowMs of 10000 or more the
                    // timeout fires during delay, the exception is caught and logged, and the
                    // reset step is not reached.
                    withTimeout(10 * 1000L) {
                        val duration = (ConfigCache.config ?: Configs()).adCardShowMs
                        // Show ad countdown
                        val countdown = duration - 200
                        // Set directly when already on the main thread, else switch to it
                        if (Thread.currentThread().name == "main" && Dispatchers.Main.toString() == "Main") {
                            this@CardViewViewState.adCountdownMs.set(countdown)
                        } else {
                            withContext(Dispatchers.Main + NordeNoApplication.exceptionHandler) {
                                this@CardViewViewState.adCountdownMs.set(countdown)
                            }
                        }
                        delay(duration)
                        // Stop ad countdown
                        if (Thread.currentThread().name == "main" && Dispatchers.Main.toString() == "Main") {
                            skipAvailable.set(false)
                            adCountdownMs.set(null)
                        } else {
                            withContext(Dispatchers.Main + NordeNoApplication.exceptionHandler) {
                                skipAvailable.set(false)
                                adCountdownMs.set(null)
                            }
                        }
                    }
                } catch (e: Throwable) {
                    NordeNoApplication.log(e, jobName, false)
                }
            }
        }.also { job -> vm.get()?.timerView = job }
    }

    /**
     * Maps the animator offsets after the first to Ints by truncation, e.g. offsets [0.0, 120.5,
     * 240.0] give [120, 240]. The result is cached after the first non-null computation; while the
     * view model or animator is missing it returns an empty list and tries again on the next call.
     */
    fun getStepIndices(): List<Int> {
        if (cachedIndices == null) {
            val animator = vm.get()?.animatorRef?.get()
            cachedIndices = animator?.offsets
                ?.filterIndexed { index, _ -> index != 0 }  // skip index 0
                ?.map { it.toInt() }

            if (cachedIndices == null) {
                return emptyList()
            }
        }
        return cachedIndices!!
    }

    /**
     * Speaks either the main side (its locale and textContent) or pending side finalIndex (its
     * locales and backLabels entries), returning early when either value is null. The side's idle
     * flag goes to false before the speech is launched, and stays false until speakStateChanged
     * runs. An index outside the lists throws and is caught by the outer handler.
     */
    fun speakText(isFrontClick: Boolean, finalIndex: Int) {
        AnalyticsLogger.logSelectContent("cardview_side_tts", null)
        try {
            val locale = (if (isFrontClick) currentLocale else locales[finalIndex]) ?: return
            val text = (if (isFrontClick) textContent.get() else backLabels[finalIndex]) ?: return

            if (isFrontClick) {
                frontSpeakable.set(false)
            } else {
                ttsStateFlags[finalIndex] = false
            }

            // Speech runs on Dispatchers.Default in the view model's scope, so it is skipped when
            // the view model or its cardFetchJob is gone.
            vm.get()?.viewModelScope?.launch(Dispatchers.Default + NordeNoApplication.exceptionHandler) {
                coroutineScope {
                    val jobName = "job-" + "bg-untitled"
                    try {
                        vm.get()?.cardFetchJob?.speak(locale, text)
                    } catch (e: Throwable) {
                        NordeNoApplication.log(e, jobName, false)
                    }
                }
            }
        } catch (e: Throwable) {
            NordeNoApplication.log(e, "onClickTTS_CardViewViewState", false)
        }
    }

    // region Set SIDE-related properties
    fun setCard(
        usageKey: CardSideUsageKey?,
        hasCard: Boolean,
        showAdFree: Boolean,
        showSkipButton: Boolean,
        skipAvailable: Boolean,
        loadingState: LoadingState?,
        infoText: String?,
        skipButtonText: String?,
        @DrawableRes skipButtonIcon: Int?
    ) {
        try {
            // Applies every end-state value in one step; skipEnabled copies skipAvailable and the
            // action icon switches to fast-forward when skipping is allowed.
            fun setEndState() {
                this.skipAvailable.set(skipAvailable)
                this.hasCard.set(hasCard)
                this.showAdFree.set(showAdFree)
                this.showSkipButton.set(showSkipButton)
                this.skipEnabled.set(skipAvailable)
                // NONE and LOADING leave both isLoaded and loadFailed false.
                this.isLoaded.set(loadingState == LoadingState.LOADED)
                this.loadFailed.set(loadingState == LoadingState.FAILED)
                this.infoText.set(infoText)
                this.skipButtonText.set(skipButtonText)
                this.skipButtonIcon.set(skipButtonIcon)
                updateDeckInfo(usageKey)
                actionIconRes.set(
                    if (skipAvailable) R.drawable.ic_fast_forward_black_24dp 
                    else R.drawable.ic_kartya_forgatas_5
                )
            }
            setEndState()

            // The countdown is reset to 0 on every skippable card, but the timer only starts once
            // loading has finished, either LOADED or FAILED.
            if (skipAvailable) {
                adCountdownMs.set(0);  // Start (normal)
                if (loadingState == LoadingState.LOADED || loadingState == LoadingState.FAILED) {
                    enableSkipDelayed()
                }
            }

        } catch (e: Throwable) {
            NordeNoApplication.log(e, "CardViewViewState.setCard", false)
        }
    }


    // Sets the main side and the pending sides of the card.
    fun setSide(
        oldSide: CardSideContent?,
        pendingCards: List<CardSideContent>?,
        oldSideSet: SideUsageEntity?,
        isUpdated: Boolean?,
        isFirstAsked: Boolean?
    ) {
        try {
            val vm = this.vm.get()
            // A null oldSide clears the main side text, content and image, and missingMedia
            // becomes false.
            frontText.set(oldSide?.sideName)
            textContent.set(oldSide?.textContent)
            // The text is copied only when the cached deck head lists this side id, as a string,
            // among its LaTeX sides; otherwise latexText becomes null.
            latexText.set(oldSide?.textContent?.takeIf { DeckHeadUsageCacheManager.getUsage(oldSide.cardSide.deckid)?.head?.latexSideList()?.contains(oldSide.cardSide.sideid.toString()) == true })
            frontImage.set(oldSide?.bitmap)
            missingMedia.set(oldSide?.cardSide?.missingMediaContent() == true)

            val thisDeckside = oldSide?.cardSide?.deckside
            currentLocale = thisDeckside?.let { vm?.cardFetchJob?.getLocaleFor(it) }
            // TTS is offered for the main side only when a locale was found and its text is not
            // blank; the side starts idle.
            hasLocale.set(currentLocale != null && oldSide?.textContent?.isNotBlank() == true)
            frontSpeakable.set(true)

            if (vm != null) {
                vm.pendingCards?.let {
                    // highlightedText is set only when the main side's deckside is among the view
                    // model's pending cards; otherwise it keeps its previous value.
                    if (oldSide?.cardSide?.deckside in it) {
                        highlightedText.set(oldSide?.textContent)
                    }
                }
            }

            // Lists are rebuilt from scratch so each index refers to the same pending card in all
            // of them; cardCount becomes null when pendingCards is null.
            clearCards()
            cardCount.set(pendingCards?.size)
            pendingCards?.forEach { cc ->
                frontLabels.add(cc.sideName)
                backLabels.add(cc.textContent)
                // LaTeX sides (the deck's latex side list) also get their text and a size for the latex view.
                val isLatex = DeckHeadUsageCacheManager.getUsage(cc.cardSide.deckid)?.head?.latexSideList()?.contains(cc.cardSide.sideid.toString()) == true
                latexTexts.add(if (isLatex) cc.textContent else null)
                // Every LaTeX side gets the animator's first size, truncated to Int; non-LaTeX
                // sides and a missing animator give null.
                sizes.add(if (isLatex) vm?.animatorRef?.get()?.sizes?.firstOrNull()?.toInt() else null)
                images.add(cc.bitmap)
                missingFlags.add(cc.cardSide.missingMediaContent())
                // A missing view model leaves the locale null, which also disables TTS for that
                // side.
                val locale = vm?.let { vm.cardFetchJob?.getLocaleFor(cc.cardSide.deckside) }
                locales.add(locale)
                ttsEnabledFlags.add(locale != null && cc.textContent?.isNotBlank() == true)
                ttsStateFlags.add(true)
                // Highlighted sides are the ones listed in the view model's pending cards
                val isHighlighted = vm?.pendingCards?.contains(cc.cardSide.deckside) == true
                ttsTexts.add(if (isHighlighted) cc.textContent else null)
            }


            when {
                // First-asked takes precedence when both flags are true; neither flag clears the
                // sign.
                isFirstAsked == true -> this.sideSign.set(AppHelper.getString(R.string.cardview_firstasked_sign))
                isUpdated == true -> this.sideSign.set(AppHelper.getString(R.string.cardview_updated_sign))
                else -> this.sideSign.set(null)
            }
            // Deck buttons are refreshed only when a side usage was passed in.
            oldSideSet?.let { updateDeckInfo(it.usageKey()) }
        } catch (e: Throwable) {
            NordeNoApplication.log(e, "CardViewViewState.setSide", false)
        }
    }

    // reused by setCard and setSide
    fun updateDeckInfo(usageKey: CardSideUsageKey?, silent: Boolean? = null) {
        // A null usage key leads to a null deck id, which hides both the own-deck and discussions
        // buttons.
        val deckID = usageKey?.usage?.deckID
        val isOwn = DeckHeadUsageCacheManager.getUsage(deckID)?.head?.specifyIsItOwnDeck() == true
        // Discussions count as enabled unless the head says disabled, so a deck missing from the
        // cache still counts as enabled.
        val discussionsEnabled = DeckHeadUsageCacheManager.getUsage(deckID)?.head?.discussionsDisabled != true
        showOwnDeck.set(usageKey != null && !isOwn)
        showDiscussions.set(usageKey != null && discussionsEnabled)
        // A missing deck id looks up the scheduler registered for an empty id.
        hasThreeOptions = SchedulerRegistry.forScheduler(deckID ?: "").optionMode == OptionMode.WITH_3_OPTIONS
        maybeVisible.set(hasThreeOptions)
        // Only an explicit true for silent selects the comment icon; null and false both give the
        // outline bubble.
        frontIconRes.set(if (silent == true) R.drawable.ic_comment_black_24dp else R.drawable.ic_chat_bubble_outline_black_24dp)
    }

    /**
     * Failures while setting the flag are logged rather than thrown to the caller.
     */
    fun setUndoVisible(isVisible: Boolean) {
        try {
            undoVisible.set(isVisible)
        } catch (e: Throwable) {
            NordeNoApplication.log(e, "CardViewViewState.setUndoVisible", false)
        }
    }
    // endregion

    suspend fun speakStateChanged() {
        // Front side
        if (Thread.currentThread().name == "main" && Dispatchers.Main.toString() == "Main") {
            // Every side is marked idle at once, since the event does not say which side finished.
            frontSpeakable.set(true)
            for (i in ttsStateFlags.indices) ttsStateFlags[i] = true    // Back sides
        } else {
            withContext(Dispatchers.Main + NordeNoApplication.exceptionHandler) {
                frontSpeakable.set(true)
                for (i in ttsStateFlags.indices) ttsStateFlags[i] = true    // Back sides
            }
        }
    }

    // region read by the card bindings
    /** The maybe button is shown for decks whose scheduler offers three answers. */
    val maybeVisible = ObservableField<Boolean>(false)

    /** The rotate button is disabled while the card is turned; fastRotate shortens its lock. */
    val rotated = ObservableField<Boolean>(false)
    val fastRotate = ObservableField<Boolean>(false)

    /** Latex size cached by the card template binding (taken once from the animator). */
    var latexSize: Int? = null

    /** Text size of the pending sides and their latex sizes, one per pending side. */
    val fontSize = ObservableField<Int>()
    /**
     * Filled by setSide in step with the other pending lists, one entry per pending side.
     */
    val sizes = ObservableArrayList<Int?>()
    val latexTexts = ObservableArrayList<String?>()

    /** The main side's text when its deck shows that side as LaTeX, else null. */
    val latexText = ObservableField<String>()

    val viewModelRef: WeakReference<CardViewViewModel> get() = vm

    /** The reward button's text, read lazily like hideAdsText. */
    val secondaryText: Lazy<String> = lazy { hideAdsText }
    // endregion

    enum class LoadingState {
        NONE,
        LOADING,
        LOADED,
        FAILED
    }

}
