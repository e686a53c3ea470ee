package app.nordeno.android.viewmodels.deckview

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.view.View
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import app.nordeno.android.basic.R
import app.nordeno.android.data.manager.storage.DeckContentStorageDownloadManager
import app.deck.local.Side
import app.adapter.AppHelper
import app.nordeno.android.infrastructure.NordeNoApplication
import app.nordeno.android.infrastructure.isIn
import app.nordeno.android.infrastructure.io.AnalyticsLogger
import app.nordeno.android.ui.callback.DeckViewCardMenu
import app.nordeno.android.view.DeckViewActivity
import app.viewmodel.RootViewModelRef
import com.google.firebase.perf.FirebasePerformance
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

/**
 * ViewModel class displaying card content in DeckViewActivity.*/
class DeckViewCardViewModel(deckviewViewModel: WeakReference<DeckViewViewModel>,
                       source: Side,
                       sideNameValue: String,
                       isFrontCardSide: Boolean, isBackCardSide: Boolean
): RootViewModelRef<DeckViewViewModel>(deckviewViewModel) {
	private val card: Side = source
	// view UI field bindings
	val sideName = ObservableField<String>(sideNameValue)
	val isMissingMedia = ObservableBoolean(source.missingMediaContent()) // tell user this side of this card lost its media content
	val hasMediaError = ObservableBoolean(false) // tell user the actual media cannot be loaded due to some error
	val isMenuEnabled = ObservableBoolean(true) // disable/enable PopupMenu from being opened
	val textContent = ObservableField<String>(source.textContent)
	/**
	 * Example: "a b-c/d" has three separators, giving 4. Null text gives 1.
	 */
	val textLength = ObservableField<Int>((source.textContent?.count { it.isWhitespace() || it.isIn(listOf('-', '/')) } ?: 0) + 1) // number of separators (whitespace, '-', '/') plus one
	val answerText = ObservableField<String>()
	val image = ObservableField<Bitmap>()
	val imageUri = ObservableField<Uri>()
	val isFrontVisible = ObservableBoolean(isFrontCardSide)
	val loading = ObservableBoolean(false) // placeholder shown while the cards load
	val isBackVisible = ObservableBoolean(isBackCardSide)

	/** Whether this is a loading or "more" placeholder, built on a dummy side with card id -1. */
	fun isPlaceholder(): Boolean = card.cardid == -1L

	/** Returns whether this element has a media error or a non-blank answer text. */
	fun isEmpty(): Boolean = hasMediaError.get() || !answerText.get().isNullOrBlank()

	private var isSeeing = false // whether user currently sees the card side
	private var isLoadingMedia = false // synchronize media loading
	private var isMediaLoaded = false  // whether media content has been loaded
	/** Loads media content for the card side: decodes stored bytes into a bitmap, else fetches a download uri. */
	private suspend fun loadMediaContent() {
		val trace = FirebasePerformance.startTrace("getAndLoadCardContent_DeckViewCardViewModel")
		try {
			// Checked again after the delay, so a side scrolled away in the meantime loads
			// nothing.
			if (isSeeing) {
				val mediaContent = card.content
				if (mediaContent != null) {
					// decodeByteArray returns null for bytes it cannot decode. The non-null Bitmap
					// type then throws and the catch logs it. isMediaLoaded stays false, so the
					// side is tried again when next seen.
					val bitmap: Bitmap = BitmapFactory.decodeByteArray(mediaContent, 0, mediaContent.size)
					image.set(bitmap)
				} else {
					// no stored bytes: fetch the media uri
					DeckContentStorageDownloadManager.getMediaDownloadUrl(card)
						?.let { imageUri.set(it) }
						?: run { hasMediaError.set(true) } // indicates error if the media content cannot be downloaded
				}
				// Also reached when the uri lookup failed. A side with hasMediaError is therefore
				// marked loaded and not fetched again.
				isMissingMedia.set(false)
				isMediaLoaded = true
			}
		} catch (e: Throwable) {
			NordeNoApplication.log(e, "getAndLoadCardContent_DeckViewCardViewModel", false)
		}
		trace.stop()
	}
	private suspend fun loadMediaContentIfNeeded() {
		// check and set fields and decide whether to load image or not (boolean constraints)
		if (!card.specifyIsMediaContent()) return
		synchronized(isLoadingMedia) { if (isMediaLoaded || isLoadingMedia || !isSeeing) return else isLoadingMedia = true } // skip if already loaded, loading or not seen
		// isLoadingMedia is already set, so calls arriving during this wait return early instead
		// of starting a second load.
		delay(500) // short delay before loading
		loadMediaContent()
		// Cleared whether or not anything loaded. If the side was no longer seen, a later
		// setUserSeeingThisItem(true) can start loading again.
		isLoadingMedia = false
	}

	/** Opens a popup menu toolbar when a user taps on the displayed card side.
	 *
	 * @param view the ui element that has been clicked, from which popup should be anchored */
	fun openPopupMenu(view: View) {
		AnalyticsLogger.logSelectContent("deckviewcard_click", null)
		// notify the parent view model
		if (isEmpty())
			// The parent is notified before the menu check, so this happens even when the menu is
			// disabled.
			viewModelRef.get()?.let { vm -> vm.deck?.let { vm.applyDeckHead(it) } }
		if (!isMenuEnabled.get()) return
		// show menu as a popup
		(AppHelper.activityRef?.get() as? DeckViewActivity)?.let { activity ->
			activity.runRouted(
				"DeckViewActivity.openPopupMenu",
				DeckViewCardMenu(activity = activity, anchor = view, cardInfo = card)
			)
		}
	}

	/** Handles user seeing this card side and triggers loading of media content for images/videos.
	 *
	 * - tries to achieve minimal media content loading by setting a constraint to user seeing the side and not having media content downloaded yet
	 * */
	fun setUserSeeingThisItem(seeing: Boolean) {
		isSeeing = seeing
		// isSeeing is stored first, so a false value also stops a pending load at its re-check
		// after the delay.
		if (!seeing || !card.specifyIsMediaContent()) return // only load in background if user sees this card side and the side contains media content
		val jobName = "bg-untitled"
		flow()?.launch(Dispatchers.Default + NordeNoApplication.exceptionHandler) {
			coroutineScope {
				val errorTag = "job-$jobName"
				try {
					loadMediaContentIfNeeded()
				} catch (e: Throwable) {
					NordeNoApplication.log(e, errorTag, false)
				}
			}
		}
	}

	/** Returns a unique identifier string for the current view model, i.e., the content of the card section as unique identifier. */
	override fun generateUniqueID(): String = card.uniqueID()
	/** Returns the layout resource id for current view model. */
	override fun getIndex(): Int = R.layout.item_deckview_side
}
