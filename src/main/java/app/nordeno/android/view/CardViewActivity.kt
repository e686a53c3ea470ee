/*
 * Hosts the flash-card practice screen: it builds a CardAnimator over the front card container,
 * the four back containers and their card, overlay, button and text views, and hands that animator
 * to the CardViewViewModel. The lifecycle callbacks log practice analytics, start stats commits on
 * pause, and on resume either reload the current card or refresh the deck. The view model and the
 * animator call back into rotateCard, showAnswerSides, hideAndStep, showNativeAd and
 * playEarnAnimation. Each earned point plays an overlay animation from an inflated ViewStub,
 * chained through animator listeners so that each phase starts when the one before it ends.
 */
package app.nordeno.android.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.View
import android.view.ViewStub
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.SavedStateViewModelFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import app.nordeno.android.basic.R
import app.nordeno.android.business.AdErrorHolder
import app.nordeno.android.business.CardAnimator
import app.nordeno.android.business.PreferenceHelper
import app.nordeno.android.business.RankHelper
import app.nordeno.android.data.manager.cache.PracticeStatsCacheManager
import app.nordeno.android.data.manager.firestore.AdManager
import app.nordeno.android.databinding.StubsBinding
import app.nordeno.android.infrastructure.NordeNoApplication
import app.nordeno.billing.spec.wrapper.NativeAdWrapper
import app.nordeno.android.infrastructure.asReference
import app.nordeno.android.infrastructure.billingspec.view.TemplateView
import app.nordeno.android.infrastructure.io.AnalyticsLogger
import app.nordeno.android.ui.callback.CardViewTutorial
import app.nordeno.android.ui.callback.NordeNoActivity
import app.nordeno.android.viewmodels.cardview.ActivityResumedJob
import app.nordeno.android.viewmodels.cardview.CardViewViewState
import app.nordeno.android.viewmodels.cardview.CardViewViewModel
import app.nordeno.android.viewmodels.cardview.DeckRefreshJob

import com.google.firebase.perf.FirebasePerformance

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Practice activity; getViewModel() is nullable, so every lifecycle step that needs the view model
 * checks it first and skips that work when it is absent.
 */
class CardViewActivity : NordeNoActivity<CardViewViewModel>() {

    /**
     * Set once in onCreate; onDestroy, showAnswerSides, rotateCard and hideAndStep read it, so
     * none of them may run before onCreate has assigned it.
     */
    lateinit var animator: CardAnimator

    public override fun onCreate(savedInstanceState: Bundle?) {
        // The performance trace is started before super.onCreate and stopped at the end, so its
        // time covers view model creation, layout inflation and building the animator.
        val trace = FirebasePerformance.startTrace("onCreate_CardView")

        super.onCreate(savedInstanceState)
        AdErrorHolder.startSession()

        // SavedStateViewModelFactory gives the view model access to saved state, and
        // ViewModelProvider returns the same instance after a configuration change.
        val viewModelFactory = SavedStateViewModelFactory(application, this)
        val vm = ViewModelProvider(this, viewModelFactory)[CardViewViewModel::class.java]
        // Assigned before the binding and the animator read getViewModel(); if this line ran
        // later, both would receive null.
        viewModel = vm
        // The cast expects activity_cardview to generate StubsBinding; any other layout binding
        // would throw ClassCastException here.
        val binding = DataBindingUtil.setContentView<ViewDataBinding>(
            this, R.layout.activity_cardview
        ) as StubsBinding

        binding.viewModel = getViewModel()
        binding.lifecycleOwner = this
        val dms = baseContext.resources.displayMetrics
        // The first list holds five containers: the front, then back containers one to four; the
        // second list holds the CardViews inside each, and back container n holds n cards.
        animator = CardAnimator(
            dms,
            listOf(
                findViewById(R.id.cardview_card_container_front),
                findViewById(R.id.cardview_card_container_back_one),
                findViewById(R.id.cardview_card_container_back_two),
                findViewById(R.id.cardview_card_container_back_three),
                findViewById(R.id.cardview_card_container_back_four)
            ),
            listOf(
                listOf(findViewById<CardView>(R.id.cardview_card_front)),
                listOf(findViewById<CardView>(R.id.cardview_card_back_one)),
                listOf(
                    findViewById(R.id.cardview_card_back_two_1),
                    findViewById(R.id.cardview_card_back_two_2)
                ),
                listOf(
                    findViewById(R.id.cardview_card_back_three_1),
                    findViewById(R.id.cardview_card_back_three_2),
                    findViewById(R.id.cardview_card_back_three_3)
                ),
                listOf(
                    findViewById(R.id.cardview_card_back_four_1),
                    findViewById(R.id.cardview_card_back_four_2),
                    findViewById(R.id.cardview_card_back_four_3),
                    findViewById(R.id.cardview_card_back_four_4)
                )
            ),
            findViewById(R.id.cardview_placeholdercontainer),
            findViewById(R.id.cardview_placeholder_textview),
            findViewById(R.id.cardview_placeholder_button),
            findViewById(R.id.cardview_layer_no),
            findViewById(R.id.cardview_layer_hide),
            findViewById(R.id.cardview_layer_yes),
            findViewById(R.id.cardview_layer_maybe),
            findViewById(R.id.cardview_button_rotate),
            findViewById(R.id.cardview_button_no),
            findViewById(R.id.cardview_button_hide),
            findViewById(R.id.cardview_button_yes),
            findViewById(R.id.cardview_button_maybe),
            findViewById(R.id.cardview_text_no),
            findViewById(R.id.cardview_text_hide),
            findViewById(R.id.cardview_text_yes),
            findViewById(R.id.cardview_text_maybe),
            getViewModel()?.asReference()
        )
        // Hands the view model a reference to the animator. This must follow the animator's
        // construction, since the animator is built with a reference to the view model.
        getViewModel()?.setAnimator(animator.asReference())
        // Starts with every back container hidden and rotated set to false; this needs the
        // animator's container list, so it can only run after the animator is built.
        showAnswerSides(false)

        // load the cardview tutorial if required
        if (getViewModel() != null) {
            // When no user config is loaded the tutorial is skipped, and only a config with
            // tutorialIsDone false loads it.
            val userConfig = AdManager.userConfig
            if (userConfig != null && !userConfig.tutorialIsDone) {
                runRouted("loadTutorialStub", CardViewTutorial(this))
            }
        }

        // Stopped only at the end of onCreate, so an exception thrown above leaves the trace
        // unstopped.
        trace.stop()
    }

    public override fun onDestroy() {
        super.onDestroy()
        // Clears the touch listener on every container the animator holds, so no touch handler
        // remains attached to these views after the activity is destroyed.
        for (container in animator.containers) {
            container.setOnTouchListener(null)
        }
    }

    public override fun onPause() {
        super.onPause()
        if (getViewModel() != null) {
            // Logs a pause and starts committing the practice stats, so stats collected so far are
            // handed on each time the screen leaves the foreground.
            AnalyticsLogger.logEventValue("fd_flag_pause_practice", null)
            PracticeStatsCacheManager.startCommitPracticeStats()
        }
    }

    public override fun onResume() {
        super.onResume()
        val vm = getViewModel()
        if (vm != null) {
            // The check compares against false, so a null isLoading value is treated like loading
            // and the current card is left untouched.
            if (vm.isLoading.value == false) {
                val card = vm.currentCard
                if (card != null) {
                    if (card.isAdvertisement()) {
                        // While a reward keeps ads off, an advertisement card triggers a full
                        // refresh instead of reloading just that card.
                        if (PreferenceHelper.isRewardAdActive()) {
                            vm.refresh(false)
                        } else {                // if the advertisement card was not already loaded
                            // Only an advertisement card that has not reached LOADED gets a
                            // DeckRefreshJob; an ad card that is already loaded stays as it is.
                            if (card.loadState != CardViewViewState.LoadingState.LOADED) {
                                // The refresh runs on Dispatchers.Default in the view model's
                                // scope, so it is cancelled when the view model is cleared; its
                                // failures go to the application's exception handler.
                                vm.viewModelScope.launch(Dispatchers.Default + NordeNoApplication.exceptionHandler) {
                                    DeckRefreshJob("bg-untitled", card).execute()
                                }
                            }
                        }
                    } else {
                        // reload the current card
                        card.loadToUIContent()
                    }
                }
            }

            // run the pending UI refresh once
            if (vm.needsUiRefresh) {
                // The flag is cleared before the job is launched, so a second onResume arriving
                // before the job runs does not start it again.
                vm.needsUiRefresh = false
                vm.viewModelScope.launch(Dispatchers.Main + NordeNoApplication.exceptionHandler) {
                    ActivityResumedJob("ui-untitled").run()
                }
            }
        }
    }

    public override fun onStop() {
        super.onStop()
        if (getViewModel() != null) {
            // Elapsed time is counted from AdErrorHolder.startTime in milliseconds; for example
            // 90000 ms over 30 session cards gives 90000 / 1000 / 30 = 3.0 avg_sec_per_card.
            val ellapsedMS = System.currentTimeMillis() - AdErrorHolder.startTime
            // avg_sec_per_card is float division by sessionCount, so a count of 0 yields Infinity,
            // or NaN when the elapsed time is also 0, rather than throwing.
            AnalyticsLogger.logAnalyticsEvent(
                "fd_practice_session", arrayOf<Pair<String, Any?>>(
                    "card_count_session" to AdErrorHolder.sessionCount,
                    "card_count_app" to AdErrorHolder.appCount,
                    "ellapsed_ms" to ellapsedMS,
                    "avg_sec_per_card" to ellapsedMS.toFloat() / 1000f / AdErrorHolder.sessionCount
                ), false
            )
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            // Reapplies full-screen immersive flags each time the window regains focus. The system
            // can restore the status and navigation bars while focus is elsewhere.
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LOW_PROFILE)
        }
    }

    // ---- MODALS & POPUPS -----------------------------------------------------------------

    /** Turns the front card over (animated); middle runs at once, as the turn starts. */
    fun rotateCard(middle: () -> Unit) {
        // The flip is started first; the back side is then shown and middle runs, without waiting
        // for the flip to finish.
        animator.flip()
        showAnswerSides(true)
        middle()
    }

    /**
     * Shows (or hides) the answer sides: the back container that holds as many cards as the card
     * on screen has pending sides (setSide fills them); the others stay hidden.
     */
    fun showAnswerSides(shown: Boolean) {
        // A missing view model or card count gives 0; with 0 (or any count above 4) no back
        // container matches, so every back container is hidden.
        val count = getViewModel()?.details?.cardCount?.get() ?: 0
        // drop(1) skips the front container, so index i is back container i + 1. Example: count 3
        // makes only i = 2 (the three-card container) visible while shown is true; the front
        // container's visibility is never changed here.
        animator.containers.drop(1).forEachIndexed { i, container ->
            container.visibility = if (shown && i + 1 == count) View.VISIBLE else View.GONE
        }
        // Sets rotated to the same value as shown, so the bound view state follows whether the
        // answer side is visible.
        getViewModel()?.details?.rotated?.set(shown)
    }

    /** Hides the front card (faded out when animated), then runs afterHidden. */
    fun hideAndStep(animated: Boolean, afterHidden: () -> Unit) {
        // Both the hiding and the call to afterHidden are delegated to CardAnimator.runAnimated
        // with the same animated flag.
        animator.runAnimated(animated, afterHidden)
    }

    fun showNativeAd(ad: NativeAdWrapper) {
        AnalyticsLogger.logEventValue("fd_ad_unifiedad_settoview", null)
        // The view is looked up inside the routed block; if the layout has no cardview_card_adView
        // at that time, the safe call skips setting the ad.
        runRouted("loadAd", { findViewById<TemplateView>(R.id.cardview_card_adView)?.setNativeAd(ad) })
    }

    /**
     * Returns true when one more point moves the user to a new level. The user config itself is
     * not changed here; it is only read.
     */
    fun playEarnAnimation(): Boolean {
        val userConfig = AdManager.userConfig
        // Without a user config the score starts from 0 and the level from 1. Example: score 9 at
        // level 1 gives newScore 10, and rankUp is true only if levelForScore(10) is not 1.
        val oldScore = userConfig?.rank?.score ?: 0
        val newScore = oldScore + 1
        val oldRank = userConfig?.rank?.level ?: 1
        val newRank = RankHelper.levelForScore(newScore)
        val rankUp = newRank != oldRank

        AnalyticsLogger.logEventValue(if (rankUp) "fd_animation_rank" else "fd_animation_score", null)
        runRouted("earnAnim", LevelUpRunnable(rankUp, oldScore, newScore, oldRank, newRank))
        // Same value as rankUp, so the returned flag always matches the animation variant that was
        // chosen.
        return newRank != oldRank
    }

    /**
     * Carries the scores and levels into the overlay animation; the inner listener classes read
     * these values when they run.
     */
    inner class LevelUpRunnable(
        private val rankUp: Boolean, private val oldScore: Int,
        private val newScore: Int, private val oldLevel: Int, private val newLevel: Int
    ) : Runnable {
        override fun run() {

            // FIRST: inflate the stub
            findViewById<ViewStub>(R.id.cardview_stub_levelup)?.apply {
                // The listener must be set before inflate() so that onInflate fires. A ViewStub
                // inflates only once and then leaves the layout, so later runs find no stub and
                // replay the animations on the views already inflated.
                setOnInflateListener(LevelUpStubListener())
            }
            // On the first run inflate() fires the listener set above; once the stub has been
            // replaced, the lookup returns null and the listener is called directly with nulls,
            // which is safe because onInflate never reads its parameters.
            findViewById<ViewStub>(R.id.cardview_stub_levelup)?.inflate()
                ?: LevelUpStubListener().onInflate(null, null)

        }

        inner class LevelUpStubListener : ViewStub.OnInflateListener {
            /**
             * Builds the overlay animation from fixed view ids. The views it needs are looked up
             * again each time, so every run finds the views that inflation already created.
             */
            override fun onInflate(viewStub: ViewStub?, inflatedView: View?) {

                // INITIALIZE ALL VIEW OPACITIES
                findViewById<AppCompatTextView>(R.id.cardview_levelup_textranktitle)?.alpha = 0f
                // Every overlay view is reset to transparent, so a replay starts from the same
                // state whatever a cut-short earlier run left behind.
                findViewById<AppCompatTextView>(R.id.cardview_levelup_textscore)?.alpha = 0f
                findViewById<AppCompatTextView>(R.id.cardview_levelup_textscore_large)?.alpha = 0f
                findViewById<ImageView>(R.id.cardview_levelup_iconplus)?.alpha = 0f
                findViewById<ImageView>(R.id.cardview_levelup_iconfirst)?.alpha = 0f
                findViewById<ImageView>(R.id.cardview_levelup_iconsecond)?.alpha = 0f
                findViewById<ConstraintLayout>(R.id.cardview_levelup_allcontainer)?.alpha = 0f

                // MAKE THE CONTAINER VISIBLE
                findViewById<ConstraintLayout>(R.id.cardview_levelup_allcontainer)?.visibility = View.VISIBLE

                // CONTAINER FADE-IN AND DELAYED FADE-OUT
                val containerFadeIn = AnimatorSet()
                containerFadeIn.apply {
                    // The set's 200 ms duration applies to both child animators: the container
                    // fades in during 0–200 ms and, because of the 4000 ms start delay, fades out
                    // during 4000–4200 ms.
                    duration = 200
                    interpolator = AccelerateInterpolator()
                    playTogether(
                        ObjectAnimator.ofFloat(findViewById<ConstraintLayout>(R.id.cardview_levelup_allcontainer), View.ALPHA, 0f, 1f),
                        ObjectAnimator.ofFloat(findViewById<ConstraintLayout>(R.id.cardview_levelup_allcontainer), View.ALPHA, 1f, 0f).apply {
                            startDelay = 4000
                            // This listener is attached to the fade-out alone, so the container is
                            // set to GONE only after the fade-out, not after the fade-in.
                            addListener(LevelUpFadeOutListener())
                        })
                }.start()

                // SCORE ANIMATION
                if (!rankUp) {

                    // The small text shows the old score while it animates in;
                    // ScoreAnimationListener changes it to the new score afterwards.
                    findViewById<AppCompatTextView>(R.id.cardview_levelup_textscore)?.text = "${oldScore}"
                    findViewById<AppCompatTextView>(R.id.cardview_levelup_textscore_large)?.text = "${newScore}"
                    findViewById<ImageView>(R.id.cardview_levelup_iconplus)?.alpha = 1f
                    // Animates the plus icon from 0 to 1 over 200 ms; this overrides the alpha of
                    // 1 set just above.
                    ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.cardview_levelup_iconplus), View.ALPHA, 0f, 1f).apply {
                        duration = 200; interpolator = DecelerateInterpolator()
                    }.start()

                    // play the score increase animation
                    AnimatorSet().apply {
                        duration = 1500
                        // AccelerateInterpolator(5f) keeps most of the change near the end, so the
                        // text stays faint and small for most of the 1500 ms, then jumps to full
                        // size.
                        interpolator = AccelerateInterpolator(5f)
                        playTogether(
                            ObjectAnimator.ofFloat(findViewById<AppCompatTextView>(R.id.cardview_levelup_textscore), View.ALPHA, 0f, 1f),
                            ObjectAnimator.ofFloat(findViewById<AppCompatTextView>(R.id.cardview_levelup_textscore), View.SCALE_X, 0.5f, 1f),
                            ObjectAnimator.ofFloat(findViewById<AppCompatTextView>(R.id.cardview_levelup_textscore), View.SCALE_Y, 0.5f, 1f)
                        )
                        // The follow-up step is chained here, so the new score and the large-score
                        // burst appear only after the old score has finished appearing.
                        addListener(ScoreAnimationListener())
                    }.start()

                }

                // RANK UP ANIMATION
                if (rankUp) {

                    // The rank-up path shows only the title text and the two icons; the score
                    // texts and the plus icon stay transparent.
                    findViewById<AppCompatTextView>(R.id.cardview_levelup_textranktitle)?.alpha = 1f

                    findViewById<ImageView>(R.id.cardview_levelup_iconfirst)?.apply {
                        setImageResource(
                            when (oldLevel) {
                                // Maps level n to ic_level_(n − 1) for levels 2 through 13. Any
                                // other level, such as 1 or 14, falls back to ic_level_0; so the
                                // default old level of 1 shows ic_level_0.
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
                    }

                    // The second icon starts out showing the new level, at alpha 0;
                    // IconAnimationListener later fades it from 0.6 to 0.
                    findViewById<ImageView>(R.id.cardview_levelup_iconsecond)?.apply {
                        setImageResource(
                            when (newLevel) {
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
                    }

                    // play the rank-up animation
                    AnimatorSet().apply {
                        duration = 1500
                        interpolator = AccelerateInterpolator(5f)
                        playTogether(
                            ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.cardview_levelup_iconfirst), View.ALPHA, 0f, 1f),
                            ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.cardview_levelup_iconfirst), View.SCALE_X, 0.5f, 1f),
                            ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.cardview_levelup_iconfirst), View.SCALE_Y, 0.5f, 1f)
                        )
                        // The cross-fade is chained to run once the old-level icon has finished
                        // appearing.
                        addListener(IconAnimationListener())
                    }.start()

                }

            }
        }

        /**
         * Hides the overlay after the fade-out. On Android a cancelled animator also calls
         * onAnimationEnd, so the container is hidden on cancel as well.
         */
        inner class LevelUpFadeOutListener : Animator.AnimatorListener {
            override fun onAnimationEnd(animator: Animator) {
                findViewById<ConstraintLayout>(R.id.cardview_levelup_allcontainer)?.visibility = View.GONE
            }

            override fun onAnimationCancel(animator: Animator) {}
            override fun onAnimationRepeat(animator: Animator) {}
            override fun onAnimationStart(animator: Animator) {}
        }

        inner class ScoreAnimationListener : Animator.AnimatorListener {
            override fun onAnimationEnd(animator: Animator) {
                // show the new score and fade out the large score
                findViewById<AppCompatTextView>(R.id.cardview_levelup_textscore).text = "${newScore}"
                // The large new-score text starts at 0.6 alpha, then grows to 3x while fading to 0
                // over 3000 ms; DecelerateInterpolator(6f) puts most of that change at the start.
                AnimatorSet().apply {
                    duration = 3000
                    interpolator = DecelerateInterpolator(6f)
                    playTogether(
                        ObjectAnimator.ofFloat(findViewById<AppCompatTextView>(R.id.cardview_levelup_textscore_large), View.ALPHA, 0.6f, 0f),
                        ObjectAnimator.ofFloat(findViewById<AppCompatTextView>(R.id.cardview_levelup_textscore_large), View.SCALE_X, 1f, 3f),
                        ObjectAnimator.ofFloat(findViewById<AppCompatTextView>(R.id.cardview_levelup_textscore_large), View.SCALE_Y, 1f, 3f)
                    )
                }.start()
            }

            override fun onAnimationCancel(animator: Animator) {}
            override fun onAnimationRepeat(animator: Animator) {}
            override fun onAnimationStart(animator: Animator) {}
        }

        inner class IconAnimationListener : Animator.AnimatorListener {
            override fun onAnimationEnd(animator: Animator) {

                // set the new icon
                findViewById<ImageView>(R.id.cardview_levelup_iconfirst)?.apply {
                    // The first icon switches to the new level with the same level-to-drawable
                    // mapping used above, so it stays on screen while the second icon bursts away.
                    setImageResource(
                        when (newLevel) {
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
                }

                // run the cross-fade animation
                AnimatorSet().apply {
                    // The second icon, also showing the new level, starts at 0.6 alpha and grows
                    // to 3x while fading to 0 over 3000 ms, so the two icons appear to cross-fade.
                    duration = 3000
                    interpolator = DecelerateInterpolator(6f)
                    playTogether(
                        ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.cardview_levelup_iconsecond), View.ALPHA, 0.6f, 0f),
                        ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.cardview_levelup_iconsecond), View.SCALE_X, 1f, 3f),
                        ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.cardview_levelup_iconsecond), View.SCALE_Y, 1f, 3f)
                    )
                }.start()
            }

            override fun onAnimationCancel(animator: Animator) {}
            override fun onAnimationRepeat(animator: Animator) {}
            override fun onAnimationStart(animator: Animator) {}
        }

    }

}
