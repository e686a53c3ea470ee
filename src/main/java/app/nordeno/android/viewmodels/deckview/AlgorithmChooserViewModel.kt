package app.nordeno.android.viewmodels.deckview

import androidx.databinding.ObservableField
import app.nordeno.android.basic.R
import app.nordeno.android.business.AlertDialogHelper2
import app.nordeno.android.business.MessageDisplay
import app.nordeno.android.data.manager.firestore.DeckHeadAlgorithmSaveJob
import app.adapter.AppHelper
import app.nordeno.android.infrastructure.NordeNoApplication
import app.nordeno.android.infrastructure.io.AnalyticsLogger
import app.scheduler.SchedulerAlgorithm
import app.viewmodel.RootViewModelRef
import com.google.firebase.perf.FirebasePerformance
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

/**
 * ViewModel class displaying item view for algorithm chooser list */
class AlgorithmChooserViewModel(deckviewViewModel: WeakReference<DeckViewViewModel>,
                                private val algorithm: SchedulerAlgorithm? = null,
                                isUserDeckDefaultAlgorithm: Boolean = false,
                                val addMode: Boolean = false):
	RootViewModelRef<DeckViewViewModel>(deckviewViewModel) {
	// view UI field bindings
	val name = ObservableField<String>(algorithm?.name) // name of algorithm
	/**
	 * Without an algorithm, as in the add item, the vendor falls back to an empty string, so the
	 * formatted author text never shows "null".
	 */
	val author = ObservableField<String>(AppHelper.getString(R.string.deckview_algorithm_chooser_author, algorithm?.vendor?:"")) // author of algorithm
	val description = ObservableField<String>(algorithm?.description) // description of algorithm
	val isDefault = ObservableField<Boolean>(isUserDeckDefaultAlgorithm) // whether algorithm is marked as default algorithm
	val isSelected = ObservableField<Boolean>(false) // whether algorithm is selected by user in UI

	/** Returns the layout resource id for current view model. */
	override fun getIndex(): Int =
		if (addMode) R.layout.item_algorithmchooser_add
		else R.layout.item_algorithmchooser

	/** Handles a click on the item: toggles the selection in add mode, else saves the algorithm as the current deck's algorithm. */
	fun saveNewAlgorithm() {
		AnalyticsLogger.logSelectContent("deckview_algorithm_item", null)
		if (addMode) {
			// Comparing with true treats a null value as unselected, so the first toggle from null
			// selects the item.
			isSelected.set(!(isSelected.get() == true)) // toggle 'isSelected' flag
			return
		}
		AlertDialogHelper2.warningDialog?.dismiss() // close any existing warning dialog

		// apply algorithm change to the deck usage
		val viewModel = viewModelRef.get()
		if (viewModel != null) {
			val algorithmID = algorithm?.id
			if (algorithmID != null) {
				val trace = FirebasePerformance.startTrace("saveNewAlgorithm_DeckViewViewModel")
				try {
					val deckUsage = viewModel.deckUsage
					// Picking the algorithm the deck already uses does nothing: no warning dialog,
					// no view update and no save.
					if (deckUsage != null && deckUsage.algorithm != algorithmID) {
						deckUsage.algorithm = algorithmID
						// warn user about the change of algorithm
						MessageDisplay.launchUntitledJob("viewalgochange", R.string.deckview_algorithm_changewarning, R.string.common_goodtoknow)

						// update view immediately
						viewModel.applyAlgorithm(deckUsage)

						// save change in background
						GlobalScope.launch(Dispatchers.IO + NordeNoApplication.exceptionHandler) {
							// The job receives the same deckUsage object changed above, after the
							// view has already been updated.
							DeckHeadAlgorithmSaveJob("saveAlgorithm ${deckUsage.deckID}", 30, deckUsage).save()
						}
					}
				} catch (e: Throwable) {
					NordeNoApplication.log(e, "saveNewAlgorithm_DeckViewViewModel", false)
				}
				// Stopped after the catch, so the trace also ends when a failure was logged.
				trace.stop()
			}
		}
	}

	/** Returns a unique identifier string for the current view model. */
	override fun generateUniqueID(): String {
		return algorithm?.id ?: ""
	}
}
