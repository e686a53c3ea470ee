/*
 * Holds the state of one side of a deck card for data binding, either text or an image, and
 * reports edits to the parent EvleRelViewModel through viewModelRef. Initial text comes from the
 * given Side or from textToLoad, and loadContentToField then fills the fields by content type.
 * setBitmap, removeImageContent and clearSideContent change the content later. setImage keeps the
 * raw bytes and the decoded bitmap in step, while switchToText and switchToImage flip the
 * visibility flags. Field writes in the suspend methods go through setOnMain, so callers on any
 * thread update bindings on the main dispatcher.
 */
package app.nordeno.android.viewmodels.evlerel

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.LocaleList
import android.view.View
import android.widget.EditText
import androidx.annotation.WorkerThread
import androidx.databinding.ObservableField
import app.nordeno.android.basic.R
import app.nordeno.android.business.PickedImageHandler
import app.nordeno.android.infrastructure.asReference
import app.common.base.EventBus
import app.nordeno.android.common.truncateToMaxLength
import app.deck.local.Side
import app.nordeno.android.infrastructure.NordeNoApplication
import app.viewmodel.RootViewModelRef
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.lang.ref.WeakReference

class DeckCardSideViewModel(evleRelViewModel: WeakReference<EvleRelViewModel>,
                            private val deckCardViewModel: WeakReference<DeckCardViewModel>,
                            val sideIndex: Int,
                            val content: Side?,
                            textToLoad: String)
    : RootViewModelRef<EvleRelViewModel>(evleRelViewModel) {

    /**
     * Encoded bytes of the current image, or null when the side holds text; only setImage assigns
     * it.
     */
    var imageBytes: ByteArray? = null
    /**
     * True when built without a Side; loadContentToField also sets it after loading, so
     * isContentEmpty then reads the live fields instead of the original content.
     */
    var isNewCard = false
    val evleRelRef = evleRelViewModel

    /**
     * A side has no layout index of its own, so asking for one always throws.
     */
    override fun getIndex(): Int {
        throw IllegalStateException("Nincs saját layout.")
    }

    val text = ObservableField(content?.textContent ?: textToLoad)
    val bitmap = ObservableField<Bitmap>()
    val imageLoading = ObservableField(false)
    val textVisible = ObservableField(true)
    val imageVisible = ObservableField(false)
    val speakEnabled = ObservableField(true)
    val iconResId = ObservableField(R.drawable.ic_baseline_visibility_24)
    var lastText: String? = null
    val isDirty = ObservableField(false)
    /**
     * The id is just the side index, so side 1 gets "1"; ids are unique only within one card.
     */
    override fun generateUniqueID() = sideIndex.toString()

    init {
        isNewCard = content == null
    }

    /**
     * On focus gain this side becomes the parent's lastSide and the keyboard gets the card's
     * selected locale. On focus loss lastSide is cleared only if it still points here, and "change
     * text" is reported when the trimmed text differs from lastText. Example: focus gained on
     * "abc", then "abc " typed: trimmed text is still "abc", so nothing is reported.
     */
    val focusListener = object : View.OnFocusChangeListener {
        override fun onFocusChange(view: View?, hasFocus: Boolean) {
            try {
                viewModelRef.get()?.let { evleRelFragment ->
                    if (hasFocus)
                        evleRelFragment.lastSide = this@DeckCardSideViewModel.asReference()
                    else {
                        if (evleRelFragment.lastSide?.get() == this@DeckCardSideViewModel)
                            evleRelFragment.lastSide = null

                        if (lastText != trimmedText)
                            evleRelFragment.sideModified("change text", this@DeckCardSideViewModel, skipStateSave = false)
                    }
                }

                // Recorded on every focus change, so the next loss of focus compares against the
                // text as it was at the latest change.
                lastText = trimmedText

                if (hasFocus) {
                    val deckCard = findDeckCard()
                    val localeName = deckCard?.getSelectedLocale()

                    // EditText.imeHintLocales exists only from API 24 (N).
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        val editText = view as? EditText

                        if (editText != null && localeName != null) {
                            try {
                                editText.imeHintLocales = LocaleList(localeName)
                            } catch (ex: Throwable) {
                                NordeNoApplication.log(ex, "setImeHintLocale", false)
                            }
                        }
                    }
                }
            } catch (ex: Throwable) {
                NordeNoApplication.log(ex, "side.TWfocusChanged", false)
            }
        }
    }

    /**
     * Null when the card has been collected or has no side info with this sideIndex.
     */
    fun findDeckCard(): DeckSideViewModel? {
        return deckCardViewModel.get()?.let { card ->
            card.sideInfos?.firstOrNull { it.sideIndex == sideIndex }
        }
    }

    val trimmedText: String
        get() = text.get()?.trim().orEmpty()

    /**
     * A new side is empty when its trimmed text is blank and it has no image bytes; an existing
     * side relies only on content.hasContent and ignores edits.
     */
    val isContentEmpty
        get() = if (isNewCard)
            trimmedText.isBlank() && imageBytes == null
        else
            !(content?.hasContent() ?: false)

    suspend fun clearSideContent() {
        setImage(null)
        text.setOnMain("")
        switchToText()
    }

    suspend fun loadContentToField() {
        try {
            val side = content
            val type = side?.specifyContentType()

            if (side != null && type != null)
                when (type) {
                    Side.ContentType.TEXT -> loadTextContent(side.textContent)
                    Side.ContentType.IMAGE -> loadImageContent(side.content)
                }

            // From here on, emptiness is judged from the fields as loaded.
            isNewCard = true
            imageLoading.setOnMain(false)
        } catch (ex: Throwable) {
            NordeNoApplication.log(ex, "loadContent_DeckCardSideViewModel", false)
        }
    }

    @WorkerThread
    suspend fun loadImageContent(content: ByteArray?) {
        try {
            switchToImage()
            imageLoading.setOnMain(true)
            setImage(content)
            text.setOnMain(null)
            imageLoading.setOnMain(false)
        } catch (ex: Throwable) {
            NordeNoApplication.log(ex, "loadImageContent_DeckCardSideViewModel", false)
        }
    }

    suspend fun loadTextContent(content: String?) {
        // Text longer than the limit given by the resource, with 500 as the other argument, is cut
        // before display.
        text.setOnMain(content.orEmpty().truncateToMaxLength(R.integer.maximum_side_content_length, 500))
        switchToText()
    }

    suspend fun removeImage() {
        try {
            removeImageContent()
            deckCardViewModel.get()
        } catch (ex: Throwable) {
            NordeNoApplication.log(ex, "removeImage_DeckCardSideViewModel", false)
        }
    }

    suspend fun removeImageContent() {
        try {
            switchToText()
            setImage(null)
            viewModelRef.get()?.sideModified("delete img", this@DeckCardSideViewModel, skipStateSave = false)
        } catch (ex: Throwable) {
            NordeNoApplication.log(ex, "removeImageContent_DeckCardSideViewModel", false)
        }
    }

    suspend fun setBitmap(bmp: Bitmap?) {
        try {
            // The bitmap is compressed to WebP and those bytes are decoded again by setImage; a
            // null bitmap clears the image.
            setImage(bmp?.let { PickedImageHandler.compressToWebp(it) })
            text.setOnMain(null)
            switchToImage()
            viewModelRef.get()?.sideModified("add img", this@DeckCardSideViewModel, skipStateSave = false)
        } catch (ex: Throwable) {
            NordeNoApplication.log(ex, "setBitmap_DeckCardSideViewModel", false)
        }
    }

    /**
     * The old bitmap is removed from the field before it is recycled, so bound views never draw a
     * recycled bitmap. If decoding fails, BitmapFactory returns null and imageBytes still holds
     * the bytes.
     */
    suspend fun setImage(content: ByteArray?) {
        imageBytes = null
        bitmap.get()?.let {
            bitmap.setOnMain(null)
            it.recycle()
        }

        content?.let {
            imageBytes = it
            bitmap.setOnMain(BitmapFactory.decodeByteArray(it, 0, it.size))
        }
    }

    suspend fun speakStateChanged() {
        speakEnabled.setOnMain(true)
        // Re-enables speaking and unregisters this object from EventBus.
        EventBus.unregister(this)
    }

    suspend fun switchToImage() {
        textVisible.setOnMain(false)
        imageVisible.setOnMain(true)
    }

    suspend fun switchToText() {
        textVisible.setOnMain(true)
        imageVisible.setOnMain(false)
    }

    /** The card this side belongs to, as the room managers reach it. */
    val deckViewModelRef: WeakReference<DeckCardViewModel> get() = deckCardViewModel
}

// Sets the value directly on the main thread, otherwise switches to the main dispatcher first.
private suspend fun <T> ObservableField<T>.setOnMain(value: T?) {
    val main = Dispatchers.Main
    // Sets directly only when the thread is named "main" and the dispatcher prints as "Main";
    // otherwise it switches to Dispatchers.Main with the application's exception handler.
    if (Thread.currentThread().name == "main" && main.toString() == "Main")
        set(value)
    else
        withContext(main + NordeNoApplication.exceptionHandler) { set(value) }
}
