package app.nordeno.android.view

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.MotionEvent
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.SavedStateViewModelFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.viewpager2.widget.ViewPager2
import app.nordeno.android.basic.R
import app.nordeno.android.business.MessageDisplay
import app.nordeno.android.databinding.PagerBinding
import app.nordeno.android.infrastructure.launchTask
import app.nordeno.android.infrastructure.NordeNoApplication
import app.common.base.EventBus
import app.nordeno.ui.autosize.attachTabs
import app.nordeno.android.ui.callback.EvleRelCardRefresher
import app.nordeno.android.ui.callback.NordeNoActivity
import app.evlerel.ui.EvleRelCardsFragment
import app.evlerel.ui.EvleRelInfoFragment
import app.evlerel.ui.EvleRelSidesFragment
import app.nordeno.android.viewmodels.evlerel.ActivityPausedJob
import app.nordeno.android.viewmodels.evlerel.EvleRelViewModel
import app.nordeno.android.viewmodels.evlerel.StartCommitEditResult
import app.nordeno.android.viewmodels.evlerel.StartSaveEditedDeckState
import app.nordeno.android.viewmodels.evlerel.TabSelectionChangedJob
import com.google.android.material.tabs.TabLayout
import com.google.firebase.perf.FirebasePerformance
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import app.common.base.CardContentEdited

/** Editor for a deck, with tabs for info, sides and cards.  */
class EvleRelActivity : NordeNoActivity<EvleRelViewModel>()
{
	/** Reference to the cards tab.  */
	val cardsTab = EvleRelCardsFragment()
	
	/** Shows the saved check mark and fades it out.  */
	fun startSavedCheckAnimation() = runRouted("startSCA", Runnable { synchronized (this) {
		// Resets the check to fully visible and full size on every call, so a save during a
		// running fade starts from the same state.
		findViewById<ImageView>(R.id.evlerel_saved_check).animation?.cancel()
		findViewById<ImageView>(R.id.evlerel_saved_check).alpha = 1f
		findViewById<ImageView>(R.id.evlerel_saved_check).scaleX = 1f
		findViewById<ImageView>(R.id.evlerel_saved_check).scaleY = 1f
		// Waits 500 ms, then fades to transparent and shrinks to 80% over 500 ms, so the mark is
		// gone about one second after the call.
		findViewById<ImageView>(R.id.evlerel_saved_check).animate().setStartDelay(500).setDuration(500).alpha(0f).scaleX(0.8f).scaleY(0.8f).start() }
	})
	
	/** Hide soft keyboard when touched somewhere non-edit-able elsewhere.  */
	override fun dispatchTouchEvent(ev: MotionEvent?): Boolean
	{
		try {
			// Acts only on ACTION_DOWN. Raw screen coordinates are compared with the focused
			// field's global visible rectangle, so a touch inside the field keeps the keyboard
			// open.
			ev?.let { if (it.action == MotionEvent.ACTION_DOWN) {
				val view = currentFocus
				if (view is EditText) {
					val viewRect = Rect()
					view.getGlobalVisibleRect(viewRect)
					if (!viewRect.contains(it.rawX.toInt(), it.rawY.toInt())) {
						view.clearFocus()
						(getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
					}
				}
			}}
		}
		catch (e: Throwable) { NordeNoApplication.log(e, "EvleRelActivity.dispatchTouchEvent", false) }
		// The event is always passed on, even after hiding the keyboard or an error, so the
		// touched view still receives it.
		return super.dispatchTouchEvent(ev)
	}
	
	/** Checks in the background whether the deck may be left, then goes back.  */
	override fun onBackPressed()
	{
		// Without a view model, the default back handling runs at once. Otherwise the activity
		// stays open when canBackContinue is false or throws; errors are reported, not rethrown.
		getViewModel()?.let { viewModel -> viewModel.viewModelScope.launch(Dispatchers.Default + NordeNoApplication.exceptionHandler) { coroutineScope {
			val tag = "job-bg-untitled"
			try { if (viewModel.canBackContinue())
			{
				if (viewModel.deck != null) MessageDisplay.toastResource(R.string.snackbar_evlerel_save, true)
				runRouted("onBP", Runnable { superOnBackPressed() })
			}}
			catch (e: Throwable) { NordeNoApplication.log(e, tag, false) }
		}}} ?: super.onBackPressed()
	}
	/**
	 * Gives the Runnable access to the default back handling.
	 */
	private fun superOnBackPressed() = super.onBackPressed()
	
	/** Handle creation of view with tabs for editing data set.  */
	override fun onCreate(savedInstanceState: Bundle?)
	{
		val trace = FirebasePerformance.startTrace("onCreate_EvleRel")
		super.onCreate(savedInstanceState)
		// Must be set before binding, which reads viewModelOrNull just below.
		viewModel = ViewModelProvider(this, SavedStateViewModelFactory(application, this)).get(EvleRelViewModel::class.java)
		with (DataBindingUtil.setContentView<ViewDataBinding>(this, R.layout.activity_evlerel) as PagerBinding) {
			viewModel = this@EvleRelActivity.getViewModel()
			lifecycleOwner = this@EvleRelActivity
		}
		attachTabs("evlerel", this,
			findViewById(R.id.evlerel_viewpager),
			findViewById(R.id.evlerel_tablayout),
			{ getViewModel()?.let { vm -> launchTask("editTabSelectionChanged") { TabSelectionChangedJob(vm).run() } } },
			Triple(R.string.deck_title_info, EvleRelInfoFragment(), R.drawable.ic_deck_info_b),
			Triple(R.string.deck_title_sides, EvleRelSidesFragment(), R.drawable.ic_sides_black_24dp),
			Triple(R.string.deck_title_cards, cardsTab, R.drawable.ic_deckcards)
		)
		// Three tabs with a limit of 2 keep every tab alive, whichever one is selected.
		findViewById<ViewPager2>(R.id.evlerel_viewpager)?.offscreenPageLimit = 2 // all tabs, less one
		trace.stop()
	}
	
	/** Shows the cards tab (the third page).  */
	fun goToCardPage()
	{
		findViewById<ViewPager2>(R.id.evlerel_viewpager)?.currentItem = 2
	}
	
	/** Detaches the tab layout and commits a pending edit result while actions are disabled.  */
	override fun onDestroy()
	{
		super.onDestroy()
		findViewById<TabLayout>(R.id.evlerel_tablayout)?.clearOnTabSelectedListeners()
		// The commit runs only when loading (the binding's actionsEnabled) is exactly false.
		getViewModel()?.let { if (it.loading.value == false)
			launchTask("commitEditResultIfExists") { StartCommitEditResult(1).run() } }
	}
	
	/** Runs the view model's pause job blocking.  */
	override fun onPause()
	{
		super.onPause()
		// Blocks this thread until the pause job finishes, so it completes before onPause returns;
		// failures are reported and swallowed.
		getViewModel()?.let { vm -> try { runBlocking { ActivityPausedJob(vm).run() } } catch (e: Throwable) { NordeNoApplication.log(e, "onActivityPaused_EvleRelViewModel", false) }}
	}
	
	/** Handle incoming edit events and refresh data bound tab view.  */
	override fun onStart()
	{
		super.onStart()
		// Paired with unregister in onStop, so edit events are handled only while the activity is
		// started.
		EventBus.registerToBus(this, CardContentEdited::class.java, false, ::onCardContentEdited)
	}
	
	/** Finds the edited card by index, view model or id and refreshes it.  */
	private fun onCardContentEdited(event: CardContentEdited)
	{
		try {
			// The index comes from the event's explicit index, then the card view model's
			// position, then a match on stableId. A missing match (-1) becomes null, and no card
			// is refreshed.
			getViewModel()?.let { vm ->
				val index = event.cardIndexInCollection ?: event.cardViewModel?.let { vm.cards.indexOf(it).takeIf { it > -1 }} ?:
				            event.cardUniqueID?.let { id -> vm.cards.indexOfFirst { it.stableId == id.toLong() }.takeIf { it > -1 }}
				index?.let { runRouted("onCCE", EvleRelCardRefresher(it, this, event)) }
			}
		} catch (e: Throwable) { NordeNoApplication.log(e, "EvleRelActivity.onCardContentEdited", false) }
	}
	
	/** Unregisters from the event bus.  */
	override fun onStop()
	{
		super.onStop()
		EventBus.unregister(this)
	}
	
	companion object { const val DEFAULT_TAB_INDEX = 0 }

	/** The save button: stores the edited deck now; the check mark shows once it is saved. */
	fun saveDeck() { getViewModel()?.let { viewModel -> launchTask("saveEditedDeckState") { StartSaveEditedDeckState(viewModel).run() } } }
}
