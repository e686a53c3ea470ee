/*
 * Tallies a practice session's answers per deck in shared companion state, then builds a bindable
 * summary model and shows it in a dialog. startPractice clears the state and, when the
 * practice-summary preference is on, creates one register per deck holding its percent before
 * practice. registerAnswer updates the counts and score fields as each answer arrives.
 * openIfNeeded runs only if something was answered and the current activity is MainActivity or
 * DeckViewActivity; it computes each deck's percent after, fills a new SummaryViewModel, shows it
 * and resets the state. startPractice and openIfNeeded lock the same named mutex, while
 * registerAnswer takes no lock.
 */
package app.nordeno.android.viewmodels.main

import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt

import app.nordeno.android.basic.R
import app.nordeno.android.business.AlertDialogHelper2
import app.nordeno.android.business.AnswerModel.AnswerDecision
import app.nordeno.android.business.PreferenceHelper
import app.nordeno.android.business.MutexStats
import app.nordeno.android.business.RankHelper
import app.nordeno.android.business.StartAppReviewRequest
import app.deck.key.DeckSideKey
import app.nordeno.android.data.manager.cache.DeckHeadUsageCacheManager
import app.nordeno.android.data.manager.firestore.AdManager
import app.adapter.AppHelper
import app.nordeno.android.infrastructure.NordeNoApplication
import app.nordeno.android.infrastructure.io.Authentication
import app.nordeno.android.infrastructure.io.AnalyticsLogger
import app.nordeno.android.infrastructure.launchTask
import app.nordeno.android.view.DeckViewActivity
import app.nordeno.android.view.MainActivity
import app.viewmodel.BaseViewModel
import app.viewmodel.RootViewModelRef
import app.nordeno.android.viewmodels.dranevel.DraneVelViewModelCharts

import com.google.firebase.perf.metrics.AddTrace

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

import java.lang.ref.WeakReference

import kotlin.math.max

/**
 * Instances only hold observable fields that createViewModel fills once before the dialog binds to
 * them; the two overrides from the base class throw on any call.
 */
class SummaryViewModel(rootVM: WeakReference<BaseViewModel>) : RootViewModelRef<BaseViewModel>(rootVM) {

    /**
     * Section visibility, decided in createViewModel by combining the show-scores or show-rank
     * preference with the companion flags.
     */
    val bonusVisible = ObservableBoolean()
    val correctVisible = ObservableBoolean()
    val practiceVisible = ObservableBoolean()
    /**
     * Counts are paired with string copies so the layout can bind either the number or the text.
     */
    val totalAnswers = ObservableInt()
    val totalAnswersText = ObservableField<String>()
    val answerNoCount = ObservableInt()
    val answerNoText = ObservableField<String>()
    val answerMaybeText = ObservableField<String>()
    val scoreTotal = ObservableInt()
    val answerYesText = ObservableField<String>()
    val scorePercent = ObservableInt()
    val scoreGainedLabel = ObservableField<String>()
    val detailsExpanded = ObservableBoolean()
    /**
     * Starts at the lowest level icon until createViewModel maps the computed rank.
     */
    val levelIcon = ObservableInt(R.drawable.ic_level_0)
    val scoreHint = ObservableField<String>()
    /**
     * One item per registered deck, added in title order.
     */
    val deckSummaries = ObservableArrayList<SummaryItemViewModel>()

    /**
     * error() throws IllegalStateException, so nothing may call this on a summary model.
     */
    override fun getIndex(): Int {
        error("Ezt itt nem használjuk.")
    }

    /**
     * Logs the tap as analytics content selection, then flips the expanded state the layout binds
     * to.
     */
    fun toggleDetails() {
        AnalyticsLogger.logSelectContent("sum_beta", null)
        detailsExpanded.set(detailsExpanded.get().not())
    }

    override fun generateUniqueID(): String {
        error("Ezt itt nem használjuk.")
    }

    /**
     * Running tally for one deck during a practice; percentBefore is set at start and percentAfter
     * when the summary is built.
     */
    private data class DeckSumRegister internal constructor(
        val title: String,
        val sideFilters: List<DeckSideKey>,
        var percentBefore: Int = 0,
        var percentAfter: Int = 0,
        var answerNo: Int = 0,
        var answerMaybe: Int = 0,
        var answerYes: Int = 0,
        var lastDecisionForUndo: AnswerDecision? = null
    ) {

        /**
         * Supports one step of undo: after YES then UNDO, answerYes goes 1 to 0, and a second UNDO
         * finds UNDO stored as the last decision and changes nothing.
         */
        fun recordDecision(decision: AnswerDecision) {
            when (decision) {
                AnswerDecision.NO -> answerNo++
                AnswerDecision.YES -> answerYes++
                AnswerDecision.MAYBE -> answerMaybe++
                AnswerDecision.UNDO -> {
                    when (lastDecisionForUndo) {
                        AnswerDecision.NO -> answerNo--
                        AnswerDecision.YES -> answerYes--
                        AnswerDecision.MAYBE -> answerMaybe--
                        else -> Unit
                    }
                }
                else -> Unit
            }
            // Stored after the switch, so UNDO only reverts the answer immediately before it, and
            // any decision value, including unhandled ones, replaces what an undo would revert.
            lastDecisionForUndo = decision
        }
    }

    public companion object {

        /**
         * Keyed by deck id; it lives in the companion, so it is shared by every caller for the
         * whole process.
         */
        private val deckRegisters = mutableMapOf<String, DeckSumRegister>()
        private var answered = false
        private var scoreGained = 0
        private var scoreLost = 0
        private var level = 0
        private var hasCorrectAnswer = false
        private var hasBonus = false

        /**
         * Returns every collected value to its start state; startPractice calls it first, and
         * openIfNeeded calls it after showing the dialog.
         */
        private fun resetState() {
            deckRegisters.clear()
            answered = false
            scoreGained = 0
            level = 0
            scoreLost = 0
            hasCorrectAnswer = false
            hasBonus = false
        }

        @AddTrace(name = "registerAnswer_SummaryViewModel")
        fun registerAnswer(
            deckid: String,
            decision: AnswerDecision,
            calculatedScore: Int,
            lostScore: Int,
            correctAnswer: Boolean,
            hasBonus: Boolean
        ) {
            // Any failure is logged and swallowed, so answering never fails because of the
            // summary.
            try {
                if (PreferenceHelper.isShowPracticeSummary()) {
                    // An answer for a deck without a register is not counted, but it still marks
                    // the session answered and updates the scores.
                    deckRegisters[deckid]?.recordDecision(decision)
                    this.answered = true
                    // Both scores are overwritten rather than summed, so the summary shows the
                    // values passed by the last call.
                    this.scoreGained = calculatedScore
                    this.scoreLost = lostScore
                    if (hasBonus) {
                        this.hasBonus = true
                    }
                    if (correctAnswer) {
                        hasCorrectAnswer = true
                        // level counts correct answers and is then raised to at least the user's
                        // rank score: with level 3 and a rank score of 50 it becomes 50, and the
                        // next correct answer makes it 51.
                        level++
                    }
                    level = max(level, AdManager.userConfig?.rank?.score ?: 0)
                }
            } catch (ex: Throwable) {
                NordeNoApplication.log(ex, "summary registerAnswer", false)
            }
        }

        @AddTrace(name = "startPractice_SummaryViewModel")
        suspend fun startPractice(deckIds: List<String>) {
            // Start time lets logMutexWait record how long the lock took to acquire.
            val start = System.currentTimeMillis()
            // shares the open summary mutex, so a practice start and an open never overlap
            val mutex = synchronized(MutexStats.mutexes) {
                MutexStats.mutexes.getOrPut("open summary") { Mutex(false) }
            }
            mutex.withLock {
                MutexStats.logMutexWait(start, "summary startPractice")
                @Suppress("TooGenericExceptionCaught")
                try {
                    // Resetting before the preference check leaves the state empty when the
                    // summary is turned off.
                    resetState()
                    if (!PreferenceHelper.isShowPracticeSummary()) {
                        return@withLock
                    }
                    deckIds.forEach { deckId ->
                        val usage = DeckHeadUsageCacheManager.getUsage(deckId) ?: return@forEach
                        val sideFilters = usage.askingSideFilters() ?: return@forEach
                        // Falls back to the app's unknown-name text when the title is missing or
                        // blank.
                        val title = DeckHeadUsageCacheManager.getUsage(deckId)?.head?.title?.takeUnless { it.isBlank() }
                            ?: AppHelper.unknownName.value
                        // The starting percent is read now so createViewModel can compare it with
                        // the percent after the practice.
                        deckRegisters[deckId] = DeckSumRegister(title, sideFilters, getDeckPercent(sideFilters))
                    }
                } catch (ex: Throwable) {
                    NordeNoApplication.log(ex, "summary startPractice", false)
                }
            }
        }

        @AddTrace(name = "openIfNeeded_SummaryViewModel")
        suspend fun openIfNeeded(rootVM: WeakReference<BaseViewModel>) {
            val start = System.currentTimeMillis()
            // one shared mutex per operation name
            val mutex = synchronized(MutexStats.mutexes) {
                MutexStats.mutexes.getOrPut("open summary") { Mutex(false) }
            }
            mutex.withLock {
                MutexStats.logMutexWait(start, "open summary")
                @Suppress("TooGenericExceptionCaught")
                try {
                    // Only registerAnswer sets this, so a practice with no registered answer shows
                    // nothing.
                    if (!answered) {
                        return@withLock
                    }
                    val activity = AppHelper.activityRef?.get()
                    // On any other screen it returns without resetting, so the collected state
                    // waits for a later call.
                    if (activity !is MainActivity && activity !is DeckViewActivity) {
                        return@withLock
                    }
                    if (!PreferenceHelper.isShowPracticeSummary()) {
                        return@withLock
                    }
                    AnalyticsLogger.logEventValue("fd_flag_practice_summary", null)
                    // Builds the model inside the lock so registers and flags are read
                    // consistently with startPractice.
                    val vm = createViewModel(rootVM)
                    // The callback starts an app review request in a background task.
                    AlertDialogHelper2.showSummaryDialog(vm) {
                        launchTask("reqAppRev") { StartAppReviewRequest.startRequestAppReview() }
                    }
                    // If building or showing throws, this is skipped and the catch logs the
                    // failure, leaving the state in place.
                    resetState()
                } catch (ex: Throwable) {
                    NordeNoApplication.log(ex, "open summary", false)
                }
            }
        }

        private suspend fun createViewModel(rootVM: WeakReference<BaseViewModel>): SummaryViewModel {
            // Every deck's percent is read again after the practice; the values are copied to a
            // list first, before the suspending calls.
            deckRegisters.values.toList().forEach {
                it.percentAfter = getDeckPercent(it.sideFilters)
            }
            val isShowScores = PreferenceHelper.isShowMainScores()
            val isShowRank = PreferenceHelper.isShowMainRank()
            val res = SummaryViewModel(rootVM)
            // Counts MAYBE and NO answers, which the layout shows as the practice total.
            val practiceScore = deckRegisters.values.sumOf { it.answerMaybe + it.answerNo }
            val totalAnswers = deckRegisters.values.sumOf {
                it.answerYes + it.answerMaybe + it.answerNo
            }
            val answerNo = deckRegisters.values.sumOf { it.answerNo }
            val answerMaybe = deckRegisters.values.sumOf { it.answerMaybe }
            val answerYes = deckRegisters.values.sumOf { it.answerYes }
            res.bonusVisible.set(isShowRank && hasBonus)
            res.correctVisible.set(isShowScores && hasCorrectAnswer)
            res.practiceVisible.set(isShowScores && scoreLost > 0)
            res.totalAnswers.set(totalAnswers)
            res.totalAnswersText.set(totalAnswers.toString())
            res.answerMaybeText.set(answerMaybe.toString())
            res.scoreTotal.set(practiceScore)
            res.answerNoCount.set(answerNo)
            res.answerNoText.set(answerNo.toString())
            res.answerYesText.set(answerYes.toString())
            // Maps rank n in 1..13 to icon level n-1; any other rank falls back to the lowest
            // icon.
            val rank = RankHelper.levelForScore(level)
            res.levelIcon.set(
                when (rank) {
                    1 -> R.drawable.ic_level_0
                    2 -> R.drawable.ic_level_1
                    3 -> R.drawable.ic_level_2
                    4 -> R.drawable.ic_level_3
                    5 -> R.drawable.ic_level_4
                    6 -> R.drawable.ic_level_5
                    7 -> R.drawable.ic_level_6
                    8 -> R.drawable.ic_level_7
                    9 -> R.drawable.ic_level_8
                    10 -> R.drawable.ic_level_9
                    11 -> R.drawable.ic_level_10
                    12 -> R.drawable.ic_level_11
                    13 -> R.drawable.ic_level_12
                    else -> R.drawable.ic_level_0
                }
            )
            // Integer percentage of score kept, truncated. For example, 30 gained and 10 lost
            // gives 30 * 100 / 40 = 75; with nothing gained or lost it is 0.
            res.scorePercent.set(scoreGained * 100 / max(1, scoreGained + scoreLost))
            // Fixed label text, read from string resources when the model is built.
            res.scoreGainedLabel.set(AppHelper.getString(R.string.summary_scoregained))
            // scoreLost picks the singular or plural string and is also its format argument.
            res.scoreHint.set(
                AppHelper.getStringPlural(
                    R.string.summary_scorehint_one,
                    R.string.summary_scorehint_more,
                    scoreLost,
                    scoreLost
                )
            )
            // Sorted by deck title; the pair's first element is the deck id passed on to each
            // item.
            deckRegisters.toList().sortedBy { it.second.title }.forEach {
                res.deckSummaries.add(SummaryItemViewModel(rootVM, it.first, it.second.title, it.second.percentBefore, it.second.percentAfter))
            }
            return res
        }

        @AddTrace(name = "getDeckPercent_SummaryViewModel")
        private suspend fun getDeckPercent(sides: List<DeckSideKey>): Int {
            // With no signed-in user the percent is 0 instead of a database lookup.
            val uid = Authentication.getUid() ?: return 0
            return DraneVelViewModelCharts.retrieveBoxStatsFromDatabase(uid, sides).percent
        }
    }

    /** Closes the summary dialog this model is shown in (its close and dismiss buttons call it). */
    fun dismiss() {
        // Safe call, so nothing happens when no summary dialog is open.
        AlertDialogHelper2.summaryDialog?.dismiss()
    }
}
