/*
 * Shows one deck through data binding to DeckViewViewModel, and runs the background icon inflation
 * job once two separate signals have arrived. The practice signal comes from deckLoaded, which the
 * view model sets through refreshHeader. The side signal comes from the end of the enter
 * transition on API 23 and up, or from onResume below that. The options menu hides the report item
 * for the user's own deck and is refreshed on every deckLoaded change. The first options-menu pass
 * also saves the app bar elevation, sets the bar flat and attaches the scroll listener.
 */
package app.nordeno.android.view

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.ViewStub
import android.view.animation.AnimationUtils
import androidx.core.widget.NestedScrollView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.SavedStateViewModelFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.nordeno.android.basic.R
import app.adapter.AppHelper
import app.nordeno.android.infrastructure.io.AnalyticsLogger
import app.nordeno.android.databinding.InfoBinding
import app.nordeno.android.infrastructure.NordeNoApplication
import app.nordeno.android.ui.callback.DeckViewScrollListener
import app.nordeno.android.ui.callback.InflateIconsCoroutine
import app.nordeno.android.ui.callback.NordeNoActivity
import app.nordeno.android.viewmodels.deckview.DeckViewSpecialBackgroundJob
import app.nordeno.android.viewmodels.deckview.DeckViewViewModel
import app.reportabuse.jobs.StartReportActivityJob
import com.google.android.material.appbar.AppBarLayout
import com.google.firebase.perf.FirebasePerformance
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class DeckViewActivity : NordeNoActivity<DeckViewViewModel>() {
    /**
     * Set true by onEnterAnimationComplete on API 23 and up, or by onResume on older versions.
     */
    private var sideReady = false
    /**
     * Mirrors the latest deckLoaded value.
     */
    private var practiceReady = false
    private var isStarted = false
    /**
     * Becomes true when the icon job is launched and is never reset, so the job runs at most once
     * per activity instance.
     */
    private var animationStarted = false
    /**
     * The app bar's layout elevation, saved before the bar is set flat. A value of 0 means it has
     * not been saved yet.
     */
    var appBarElevation = 0f
    /**
     * Stays null until onCreateOptionsMenu, so any earlier updateReportMenuItem call does nothing.
     */
    private var menu: Menu? = null
    /** Whether the three help overlays are shown (HelpLayoutToggle flips it). */
    var helpShown = false
    /** Set once InflateIconsCoroutine has inflated the deferred stubs. */
    var inflationDone = false
    /** Whether the deck head has loaded; DeckViewViewModel reports it through refreshHeader. */
    val deckLoaded = androidx.lifecycle.MutableLiveData<Boolean>(false)

    /** Called by DeckViewViewModel once the deck head is loaded (from any thread). */
    fun refreshHeader(loaded: Boolean) {
        // postValue is safe to call off the main thread, and observers get the value on the main
        // thread. Several quick posts may merge into the last one.
        deckLoaded.postValue(loaded)
    }

    companion object {
        const val INITIAL_INDEX = 0
    }

    /**
     * A ViewStub can be inflated only once. A null stub gives a null view, so no animation runs.
     * The 200 ms duration overrides whatever the animation resource sets.
     */
    fun inflateStubWithFallAnimation(stub: ViewStub?) {
        val view = stub?.inflate()
        val animatorTranslate = AnimationUtils.loadAnimation(this, R.anim.deckview_animation_fall_down)
        animatorTranslate.duration = 200L
        view?.startAnimation(animatorTranslate)
    }

    // Starts the background icon job once both readiness flags are set
    private fun tryStartBackground(side: Boolean? = null, practice: Boolean? = null) {
        // A null argument leaves its flag as it is, so each caller updates only its own flag. For
        // example, tryStartBackground(true) changes sideReady only.
        if (side != null) { sideReady = side }
        if (practice != null) { practiceReady = practice }
        when {
            animationStarted -> { }
            // Example: the deck loads first (practiceReady true, sideReady false), so nothing
            // happens. When the transition ends, both flags are true and the job starts. A later
            // false-then-true from deckLoaded does not start it again.
            practiceReady && sideReady -> {
                animationStarted = true
                // Runs on the Default dispatcher, and failures go to the application's exception
                // handler.
                GlobalScope.launch(Dispatchers.Default + NordeNoApplication.exceptionHandler) { InflateIconsCoroutine("bg-global(100)-untitled", 100, this@DeckViewActivity)() }
            }
            else -> { }
        }
    }

    private fun updateReportMenuItem() {
        // The user's own deck can't be reported; an unset isOwnDeck counts as false.
        val reportVisible = getViewModel()?.isOwnDeck?.value ?: false
        // The item is shown only when the deck is not the user's own.
        menu?.findItem(R.id.deckview_appbar_report)?.setVisible(!reportVisible)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val setContentTrace = FirebasePerformance.startTrace("onCreate_DeckView")
        super.onCreate(savedInstanceState)
        // The saved-state factory lets the view model read a SavedStateHandle. The same instance
        // survives configuration changes.
        viewModel = ViewModelProvider(this, SavedStateViewModelFactory(this.application, this)).get(DeckViewViewModel::class.java)
        val binding: InfoBinding = DataBindingUtil.setContentView(this, R.layout.activity_deckview)
        binding.setInfo(getViewModel())
        // Without a lifecycle owner, LiveData used in the layout would not update the views.
        binding.lifecycleOwner = this
        setSupportActionBar(findViewById(R.id.deckview_toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Once the activity starts, LiveData delivers the initial false. Each later value
        // refreshes the report item and updates practiceReady.
        deckLoaded.observe(this) {
            updateReportMenuItem()
            tryStartBackground(practice = it)
        }
        setContentTrace.stop()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.deckview_appbarmenu, menu)
        val result = super.onCreateOptionsMenu(menu)
        // The menu is stored before updateReportMenuItem so that it can find the report item.
        this.menu = menu
        updateReportMenuItem()
        synchronized(this) {
            // The elevation is saved only the first time it is nonzero. If it is still 0 here,
            // nothing is saved and no scroll listener is attached until a later menu creation
            // finds it nonzero.
            if (this.appBarElevation == 0f && this.findViewById<AppBarLayout>(R.id.deckview_appBarLayout).elevation > 0) {
                this.appBarElevation = this.findViewById<AppBarLayout>(R.id.deckview_appBarLayout).elevation
                this.findViewById<AppBarLayout>(R.id.deckview_appBarLayout).elevation = 0f
                this.findViewById<NestedScrollView>(R.id.deckview_mainscrollview).setOnScrollChangeListener(DeckViewScrollListener(this))
            }
        }
        return result
    }

    override fun onDestroy() {
        val recyclerview = this.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.deckview_card_recyclerview)
        // The RecyclerView's scroll listeners are removed before the base class tears down.
        recyclerview?.clearOnScrollListeners()
        super.onDestroy()
    }

    override fun onEnterAnimationComplete() {
        super.onEnterAnimationComplete()
        // API 23 and up waits for the enter transition to finish. Older versions set the same flag
        // in onResume instead.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            this.tryStartBackground(true)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                AnalyticsLogger.logSelectContent("deckview_home", null)
                // Plays the shared-element return transition before closing, if one is set.
                supportFinishAfterTransition()
            }
            R.id.deckview_appbar_report -> {
                getViewModel()?.let { deckViewViewModel ->
                    try {
                        AnalyticsLogger.logSelectContent("deckview_report", null)
                        deckViewViewModel.reportRequested.value = true
                        val scope: CoroutineScope? = deckViewViewModel.viewModelScope
                        val deckId = deckViewViewModel.deck?.deckID
                        // The report job is launched only when the current activity reference is
                        // not already a ReportAbuseActivity. deckId is null while the deck is not
                        // loaded.
                        if (null == AppHelper.activityRef?.get() as? ReportAbuseActivity && scope != null) {
                            scope.launch(Dispatchers.Default + NordeNoApplication.exceptionHandler) { StartReportActivityJob("bg-untitled", deckId, null, null)() }
                        }
                    } catch (t: Throwable) {
                        // Any error is logged and not rethrown, so tapping the item cannot crash
                        // the activity.
                        NordeNoApplication.log(t, "onClickReport_DeckViewViewModel", false)
                    }
                }
            }
            R.id.deckview_appbar_share -> {
                getViewModel()?.let { deckViewViewModel ->
                    try {
                        AnalyticsLogger.logSelectContent("deckview_share", null)
                        deckViewViewModel.reportRequested.value = true
                        val scope = deckViewViewModel.viewModelScope
                        // The share job gets the whole view model instead of just a deck id.
                        scope.launch(Dispatchers.Default + NordeNoApplication.exceptionHandler) { DeckViewSpecialBackgroundJob("bg-untitled", deckViewViewModel).execute() }
                    } catch (t: Throwable) {
                        NordeNoApplication.log(t, "onClickShare_DeckViewViewModel", false)
                    }
                }
            }
        }
        // Every item, including unknown ones, counts as handled.
        return true
    }

    override fun onResume() {
        super.onResume()
        if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            this.tryStartBackground(true)
        }
    }
}
