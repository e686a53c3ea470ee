/*
 * Builds the app's main screen: it binds MainViewModel to the layout, fits the content to the
 * system insets, sets up the two deck lists, wires the sign-in button and listens for login-state
 * events. onResume then starts the view model's background work, and onScrollChange extends or
 * shrinks the floating action button as the user scrolls. The companion flags live for the whole
 * process, so each startup analytics event is logged only by the first instance to reach that
 * stage.
 */
package app.nordeno.android.view

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.app.ActivityOptionsCompat
import androidx.core.util.Pair
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.nordeno.android.basic.R
import app.nordeno.android.business.MessageDisplay
import app.nordeno.android.data.manager.cache.PracticeStatsCacheManager
import app.nordeno.android.data.manager.storage.DeckContentStorageUploadManager
import app.nordeno.android.databinding.MainFragmentBaseBinding
import app.nordeno.android.infrastructure.NordeNoApplication
import app.adapter.AppHelper
import app.common.base.EventBus
import app.common.base.LoginStateEvent
import app.nordeno.android.infrastructure.io.AnalyticsLogger
import app.nordeno.android.infrastructure.io.Authentication
import app.nordeno.android.infrastructure.launchTask
import app.nordeno.ui.bindingadapter.BindingListAdapter
import app.common.base.IndexedUniqueIdGenerator
import app.nordeno.android.ui.callback.FabVisibilityTask
import app.nordeno.android.ui.callback.NordeNoActivity
import app.nordeno.android.viewmodels.evlerel.StartCommitEditResult
import app.nordeno.android.viewmodels.main.MainViewModel
import app.nordeno.android.viewmodels.main.StartParamsJob

import com.google.android.gms.common.SignInButton
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.firebase.perf.FirebasePerformance

import kotlinx.coroutines.Dispatchers

import kotlinx.coroutines.launch

/** Main activity. */
class MainActivity : NordeNoActivity<MainViewModel>(), NestedScrollView.OnScrollChangeListener {

    /**
     * Not read or written anywhere in the code here.
     */
    var isLoaded = false
    /**
     * Records whether the floating action button is extended, so that extend and shrink are only
     * called when the state changes.
     */
    private var fabExtended = true

    /** Perform initializations. */
    override fun onCreate(savedInstanceState: Bundle?) {
        // The trace is stopped at the end of onCreate on both the success and the failure path.
        val trace = FirebasePerformance.startTrace("onCreate_Main")
        // Only set to true once the whole setup has run; any exception leaves it false, and the
        // screen is then closed below.
        var noErrors = false
        try {
            if (firstCreate)
                // Logged before super.onCreate, so the event marks the very start of creation.
                AnalyticsLogger.logEventValue("app_start_01_oncreate_start", null)
            super.onCreate(savedInstanceState)
            viewModel = ViewModelProvider(this).get(MainViewModel::class.java)
            DataBindingUtil.setContentView<MainFragmentBaseBinding>(
                this,
                R.layout.activity_main
            ).apply {
                viewModel = this@MainActivity.getViewModel()
                lifecycleOwner = this@MainActivity
            }
            val coord = findViewById<CoordinatorLayout>(R.id.main_coordinatorLayout)!!
            // These flags let the layout draw behind the navigation bar, so the insets listener
            // below has to push the content back up.
            coord.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

            ViewCompat.setOnApplyWindowInsetsListener(findViewById<LinearLayout>(R.id.main_linearLayout)) { _, insets ->
                val mainLinearLayout = findViewById<LinearLayout>(R.id.main_linearLayout)!!
                (mainLinearLayout.layoutParams as ViewGroup.MarginLayoutParams).apply {
                    // For example, with a 48 px navigation bar the bottom margin becomes 48, so
                    // the last items are not covered by the bar.
                    bottomMargin = insets.systemWindowInsetBottom
                    mainLinearLayout.layoutParams = this
                }
                // The insets are returned unchanged, so other views still receive them.
                insets
            }

            findViewById<RecyclerView>(R.id.main_recyclerView_heads).adapter =
                BindingListAdapter<IndexedUniqueIdGenerator>()
            findViewById<RecyclerView>(R.id.main_recyclerView_heads).layoutManager =
                LinearLayoutManager(baseContext)
            findViewById<RecyclerView>(R.id.main_recyclerView_slots).adapter =
                BindingListAdapter<IndexedUniqueIdGenerator>()
            findViewById<RecyclerView>(R.id.main_recyclerView_slots).layoutManager =
                LinearLayoutManager(baseContext)
            // With no item animator, updates to the slot list are drawn without change animations.
            findViewById<RecyclerView>(R.id.main_recyclerView_slots).itemAnimator = null

            // The flag is cleared only after setup has succeeded, so a failed first creation logs
            // the start event but not the end event.
            if (firstCreate) {
                AnalyticsLogger.logEventValue("app_start_04_oncreate_end", null)
                firstCreate = false
            }
            findViewById<androidx.core.widget.NestedScrollView>(R.id.main_scrollview)?.setOnScrollChangeListener(
                this
            )
            findViewById<SignInButton>(R.id.main_login)?.setStyle(SignInButton.SIZE_STANDARD, SignInButton.COLOR_LIGHT)
            findViewById<SignInButton>(R.id.main_login)?.setOnClickListener {
                // Nothing happens on a click if the view model is missing.
                getViewModel()?.let { mainViewModel ->
                    try {
                        AppHelper.disableForAWhile(mainViewModel.viewModelScope, it, 2000L)
                        AnalyticsLogger.logSelectContent("main_login", null)
                        Authentication.startSignIn(100)
                    } catch (err: Throwable) {
                        NordeNoApplication.log(err, "onClickLogin_MainViewModel", false)
                    }
                }
            }
            // Each LoginStateEvent is turned into a FabVisibilityTask for this activity and handed
            // to runRouted.
            EventBus.registerToBus(this, LoginStateEvent::class.java, false) {
                runRouted("onLSC", FabVisibilityTask(this@MainActivity, it))
            }
            noErrors = true
        } catch (err: Throwable) {
            NordeNoApplication.log(err, "onCreate_Main", false)
        }
        if (!noErrors) {
            MessageDisplay.toastResource(R.string.common_tryagainlater, true)
            // On any setup error the user sees a try-again message and the activity leaves via
            // back navigation.
            onBackPressed()
        }
        trace.stop()
    }

    override fun onResume() {
        // Logged before super.onResume, and only the first time any instance resumes in this
        // process.
        if (firstResume) {
            AnalyticsLogger.logEventValue("app_start_06_onresume", null)
            firstResume = false
        }
        super.onResume()
        // All of the resume work is skipped when no view model is available.
        getViewModel()?.apply {
            launchTask("commitEditResultIfExists") { StartCommitEditResult(1).run() }
            // Runs in viewModelScope on a background thread, so it is cancelled when the view
            // model is cleared, and uncaught exceptions go to the application's exception handler.
            viewModelScope.launch(
                Dispatchers.Default + NordeNoApplication.exceptionHandler
            ) { StartParamsJob("bg-untitled", this@apply).invokeSuspend(this) }
            DeckContentStorageUploadManager.resumeUploads()
            PracticeStatsCacheManager.startCommitPracticeStats()
            loginStateHandler.startReloadUI()
            deckUsageHandler.startUpdateVisibilityOfMessages()
        }
    }

    override fun onScrollChange(
        v: androidx.core.widget.NestedScrollView,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) = synchronized(fabExtended) {
        // When the user reaches the top with the button shrunk, it is extended. In every other
        // case a call while it is extended shrinks it. For example, scrolling to 120 shrinks the
        // button, and coming back to 0 extends it again.
        when {
            scrollY == 0 && !fabExtended -> {
                (findViewById<ExtendedFloatingActionButton>(R.id.main_fab))?.extend()
                fabExtended = true
            }
            fabExtended -> {
                (findViewById<ExtendedFloatingActionButton>(R.id.main_fab))?.shrink()
                fabExtended = false
            }
        }
    }

    override fun onStart() {
        if (firstStart) {
            AnalyticsLogger.logEventValue("app_start_05_onstart", null)
            firstStart = false
        }
        super.onStart()
    }

    /** Navigate to the deck view for the given deck when deck is clicked. */
    fun startTransition(clickedView: View) = runRouted("startT") {
        // The clicked row's title view is paired with the name "deckviewtitle" for the
        // shared-element scene transition into DeckViewActivity.
        AppHelper.startActivity(
            DeckViewActivity::class.java,
            ActivityOptionsCompat.makeSceneTransitionAnimation(
                this@MainActivity,
                Pair.create<View, String>(
                    clickedView.findViewById(R.id.mainhead_title_text),
                    "deckviewtitle"
                )
            ).toBundle(),
            true
        )
    }

    /**
     * Process-wide flags that make each startup analytics event fire once, however many times the
     * activity is recreated.
     */
    companion object {
        private var firstCreate = true
        private var firstResume = true
        private var firstStart = true
    }
}
