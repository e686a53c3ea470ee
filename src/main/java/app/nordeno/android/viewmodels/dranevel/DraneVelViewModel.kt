/*
 * A view model that resolves a deck id, looks up that deck's usage in the cache and, if it has
 * asking sides, fills its chart and list helpers in a background coroutine. openDraneVel sets the
 * companion deckId before the activity is started, and the constructor reads it. The saved "id" is
 * used only when that deckId is null, which lets a recreated instance find the deck again. With no
 * usage or no asking sides, the current activity backs out instead. onCleared detaches the
 * performance listener and releases every side's image.
 */
package app.nordeno.android.viewmodels.dranevel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.nordeno.android.business.DateFormatter
import app.firebase.database.FirebaseRefs
import app.nordeno.android.data.manager.cache.DeckHeadUsageCacheManager
import app.deck.model.DeckHeadUsage
import app.adapter.AppHelper
import app.nordeno.android.infrastructure.NordeNoApplication
import app.nordeno.android.infrastructure.asReference
import app.nordeno.android.infrastructure.io.AnalyticsLogger
import app.nordeno.android.infrastructure.io.Authentication
import app.nordeno.android.view.DraneVelActivity
import app.viewmodel.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DraneVelViewModel : BaseViewModel {
	private val savedStateHandle: SavedStateHandle?
	@JvmField
	val statsRepository = DraneVelViewModelCharts(asReference(this))
	@JvmField
	val cardCache = DraneVelViewModelLists(asReference(this))
	lateinit var sourceUsage: DeckHeadUsage
	lateinit var learningSides: List<Int>
	var cardLabels: Map<Int, String> = emptyMap()

	@Suppress("UNUSED") //viewmodel factory
	constructor() : this(null)

	constructor(savedStateHandle: SavedStateHandle?) : super() {
		this.savedStateHandle = savedStateHandle
		// The companion deckId set by openDraneVel takes priority; the saved "id" is read only
		// when it is null.
		if (deckId == null) {
			deckId = savedStateHandle?.get<String>("id")
			AnalyticsLogger.logViewModelRestore("dranevel", deckId != null)
		}
		// The local copy shadows the companion field, so the lookup and the log messages below use
		// one fixed value.
		val deckId = deckId
		val source = DeckHeadUsageCacheManager.getUsage(deckId)

		if (source == null) {
			AnalyticsLogger.logException(Exception("Statisztika megnyitása pakli használat nélkül! ($deckId)"), false)
			AppHelper.currentActivity().onBackPressed()
		} else {
			sourceUsage = source
			learningSides = source.askingSideIDsNum()
			val cards = learningSides.map { sourceUsage.key(it) }

			if (learningSides.isEmpty()) {
				AnalyticsLogger.logException(Exception("Statisztika megnyitása tanulandó oldal nélkül! ($deckId)"), false)
				AppHelper.currentActivity().onBackPressed()
			} else {

				// Init runs on Dispatchers.Default, and any failure from doInitAsync is logged
				// under "job-bg-untitled" instead of reaching the caller.
				viewModelScope.launch(Dispatchers.Default + NordeNoApplication.exceptionHandler) {
					coroutineScope {
						val jobName = "job-bg-untitled"
						try {
							doInitAsync()
						} catch (e: Throwable) {
							NordeNoApplication.log(e, jobName, false)
						}
					}
				}
			}
		}
	}

	suspend fun doInitAsync() {
		// Storing the id here lets the saved-state branch in the constructor restore this deck.
		savedStateHandle?.set("id", sourceUsage.deckID)
		statsRepository.doInit()
		val lists = cardCache
		// The progress item is only shown when there is data to load; the loaded sides replace it
		if (lists.summaryData() != null) {
			lists.sides.add(DraneVelSideViewModel(lists.viewModelRef, isLast = true))
		}
		// Usage loading runs on the IO dispatcher, after the progress side has been added.
		withContext(Dispatchers.IO + NordeNoApplication.exceptionHandler) {
			lists.loadUsages()
		}
	}

	fun applyCardFilter(c: Char) {
		try {
			// The event name ends with the filter character, so 'a' gives "dranevel_filter_a".
			AnalyticsLogger.logSelectContent("dranevel_filter_$c", null)
			(AppHelper.activityRef?.get() as? DraneVelActivity)?.applyCardFilter()
		} catch (e: Throwable) {
			NordeNoApplication.log(e, "filterCardsides", false)
		}
	}

	companion object {
		@JvmField
		var deckId: String? = null

		@JvmStatic
		fun openDraneVel(deckid: String) {
			this.deckId = deckid
			// The activity is started only when the current one is not already a DraneVelActivity.
			// Otherwise only the new deckId is stored.
			if (AppHelper.activityRef?.get() as? DraneVelActivity == null) {
				AppHelper.startActivity(DraneVelActivity::class.java, null, true)
			}
		}
	}

	override fun onCleared() {
		val listener = statsRepository.performanceMonitor
		if (listener != null) {
			try {
				val userId = Authentication.getUid()
				if (userId != null) {
					// The query is rebuilt from the current user id and the day 30 days back.
					// Nothing is removed when no user id is available.
					FirebaseRefs.getUserDetailsQuery(userId, DateFormatter.formatDay(dayOffset = -30)).removeEventListener(listener)
				}
			} catch (e: Throwable) {
				NordeNoApplication.log(e, "PracticeStatsDataManager.removeEventListener", false)
			}
		}
		statsRepository.performanceMonitor = null
		// Each side is marked as not seen and its image is recycled before the list is emptied.
		cardCache.sides.forEach { side ->
			side.isUserSeeing = false
			side.image.get()?.recycle()
		}
		cardCache.sides.clear()
		super.onCleared()
	}
}
