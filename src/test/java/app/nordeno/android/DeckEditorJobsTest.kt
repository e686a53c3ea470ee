/*
 * Drives the deck editor under Robolectric as a user would: it starts a signed-in app, opens the
 * editor from the main screen's button, types, picks files, saves and leaves. It then checks what
 * the save left in Firestore, in Cloud Storage metadata and in Room. The helpers in "the user's
 * hands" select a tab, scroll a RecyclerView and idle the looper before any row is read, because a
 * view holder only exists for a laid-out position. Other test classes reuse these internal helpers
 * by running inside with(DeckEditorJobsTest()). Every wait goes through waitFor, which turns a
 * JobSteps.idleUntil timeout into an AssertionError that names what was awaited. Files is a
 * ContentProvider that serves the picker's files, generating them in the cache directory on first
 * use.
 */
package app.nordeno.android

import android.app.Activity
import android.app.Dialog
import android.content.ContentProvider
import android.content.ContentValues
import android.content.DialogInterface
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.provider.OpenableColumns
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.deck.model.DeckHead
import app.nordeno.android.basic.R
import app.nordeno.android.data.manager.room.DeckStateRoomManager
import app.nordeno.android.data.manager.room.SideRoomManager
import app.nordeno.android.data.manager.storage.DeckContentStorageDownloadManager
import app.nordeno.android.data.manager.storage.DeckStoragePaths
import app.nordeno.android.view.EvleRelActivity
import com.google.android.gms.tasks.Task
import com.google.android.material.tabs.TabLayout
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.firestore.FirebaseFirestore
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import java.util.Locale

/** The deck editor: from the app's start to the deck's records. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DeckEditorJobsTest {

    /** A signed-in user creates a deck with two sides, three cards (typed, picked image, imported), saves and leaves. */
    @Test
    fun whatANewDeckSavesAgreesInFirestoreStorageAndRoom() {
        // A public deck is listed in the gallery from three cards on.
        FirebaseDatabase.getInstance().getReference("config").child("minCardsCountForSearch").setValue(3)
        val main = AppStart.startSignedIn("ann@example.org")
        // The controller is kept, not just its activity, so saveAndReturnToMain can drive the
        // editor's pause, stop and destroy.
        val editor = openEditorFromPlay(main)
        val a = editor.get()
        // Room state, the Firestore head and the Storage path are all looked up by this id, which
        // ties every later check to the deck the editor created.
        val deckId = a.getViewModel()!!.editorIdentity.deckId

        // The first TextInputEditText in the window is taken as the title field, whose text is
        // asserted later as the head's title.
        typeInto(infoFields(a)[0], "Animals")
        // Public visibility plus three cards meets the minimum of 3 set above, which the later
        // searchable == true check relies on.
        a.findViewById<View>(R.id.evlerel_info_visibility_public).performClick()
        // The sides tab's row 0 gets this language; it is asserted later as "en" in sideLanguages,
        // and Locale.US is the key used to find the speech engine below.
        chooseLanguage(a, 0, "English (United States)")
        // Side A is read aloud: the device's engine speaks its language.
        JobSteps.find(sidesList(a).findViewHolderForAdapterPosition(0)!!.itemView, TextView::class.java, "Read this side aloud").performClick()
        // Side 1 ends up as "hu" in the head's sideLanguages map.
        chooseLanguage(a, 1, "Hungarian")
        // Side B holds formulas: its settings show the box that makes it a LaTeX side.
        val sideB = sidesList(a).findViewHolderForAdapterPosition(1)!!.itemView
        // The settings are opened first, and the LaTeX box is then looked up in the same row.
        JobSteps.find(sideB, View::class.java, "Side settings").performClick()
        // With this box checked, head.latexSides is later expected to equal "1", the index of side
        // B.
        JobSteps.find(sideB, TextView::class.java, "This side holds formulas (LaTeX)").performClick()

        // Card 1: the blank card of a new deck, typed in.
        typeInto(sideEdit(a, 1, 0), "cat")
        // Cards-tab position 0 holds the add and import controls (see addButton and clickAddCard),
        // so sideEdit(a, 1, n) reaches the first card row's side n.
        typeInto(sideEdit(a, 1, 1), "macska")
        JobSteps.find(sideRow(a, 1, 0), View::class.java, "Read aloud").performClick()
        // The spoken text is read from the engine stored under Locale.US, so the check also
        // confirms which language side A was given.
        waitFor("side A read aloud") { a.getViewModel()!!.ttsState.speechEngines[Locale.US]?.let { shadowOf(it).lastSpokenText } == "cat" }
        // Card 2: added from the placeholder, an image picked for side A (request 200).
        clickAddCard(a)
        // Each new card takes row position 1 above the earlier ones, which is why the second card
        // is typed through sideEdit(a, 1, 1) without touching "cat"/"macska".
        waitFor("a second card") { a.getViewModel()!!.cards.size == 3 }
        typeInto(sideEdit(a, 1, 1), "kutya")
        JobSteps.find(sideRow(a, 1, 0), View::class.java, "Add image").performClick()
        // Files.uri hands back a generated 40x30 red PNG for any name ending in .png.
        answerPick(a, 200, Files.uri("dog.png"))
        // cards[1] is the card just added, and its side A must receive the decoded image bytes.
        waitFor("the picked image") { a.getViewModel()!!.cards[1].cardItems[0].imageBytes != null }
        // Card 3: imported from a text file (request 300).
        addButton(a, "Import options").performClick()
        // Import options must reveal both the import and the hide button before Import cards is
        // clicked.
        assertTrue(addButton(a, "Import cards").isShown && addButton(a, "Hide import options").isShown)
        addButton(a, "Import cards").performClick()
        // words.txt holds the single tab-separated line "dog\tkutya", so the wait ends once that
        // line becomes the third filled card.
        answerPick(a, 300, Files.uri("words.txt"))
        waitFor("the imported card") { a.getViewModel()!!.countFilledCards() == 3 }
        // Card 4: added, typed, stored in Room and deleted before the first save.
        val listed = a.getViewModel()!!.cards.size
        clickAddCard(a)
        waitFor("a fourth card") { a.getViewModel()!!.cards.size == listed + 1 }
        typeInto(sideEdit(a, 1, 0), "owl")
        // runBlocking calls the suspending Room query from the test thread; finding "owl" proves
        // the unsaved card was already written to Room.
        waitFor("the owl in Room") { runBlocking { SideRoomManager.getCardsOfDeck(deckId) }.values.flatten().any { it.textContent == "owl" } }
        // The delete control is matched by the editor's own content-description string, on row 1,
        // where the owl card now sits.
        JobSteps.all(cardRow(a, 1), View::class.java).first { it.contentDescription == a.getString(R.string.evlerel_delete_card_label) }.performClick()

        saveAndReturnToMain(main, editor, deckId)
        val heads = main.findViewById<RecyclerView>(R.id.main_recyclerView_heads)
        // The deck's title has to appear in one of the main list's bound rows.
        waitFor("the deck in the main list") { (0 until heads.childCount).any { AppStart.visibleTexts(heads.getChildAt(it)).contains("Animals") } }
        // The Room state's synced version must match both the Firestore head and the Storage
        // object's metadata.
        val version = state(deckId)!!.syncedVersion
        val head = fsHead(deckId)
        assertEquals("Animals", head.title)
        assertEquals(version, head.version)
        // Three cards, not four: the deleted owl card counts neither in Firestore nor in Room.
        assertEquals(3, head.cardsCount)
        assertEquals(true, head.searchable)
        assertEquals(mapOf("0" to "en", "1" to "hu"), head.sideLanguages)
        assertEquals("1", head.latexSides)
        assertEquals(3, runBlocking { SideRoomManager.getCardsCountOfDeck(deckId) })
        val storage = DeckContentStorageDownloadManager.getStorage()
        // Custom metadata values are strings, so the version is compared through toString().
        assertEquals(version.toString(), await(storage.getReference(DeckStoragePaths.getDeckContentPath(deckId)).metadata)
            .getCustomMetadata("deck-version"))
    }

    /** A picked file that is no image is not shown: the warning comes and the side's image stops loading. */
    @Test
    fun aPickedFileThatIsNoImageEndsTheSidesLoading() {
        val main = AppStart.startSignedIn("ann@example.org")
        val a = openEditorFromPlay(main).get()
        JobSteps.find(sideRow(a, 1, 0), View::class.java, "Add image").performClick()
        // A text file answers the image request; Files.getType reports it as text/plain.
        answerPick(a, 200, Files.uri("words.txt"))
        // The toast is compared with the app's string resource, not a literal.
        waitFor("the warning") { ShadowToast.getTextOfLatestToast()?.toString() == a.getString(R.string.toast_imageloaderror) }
        // none holds too when the row has no ProgressBar at all, so the check passes whether the
        // bar is hidden or removed.
        waitFor("the side's image no longer loading") { JobSteps.all(sideRow(a, 1, 0), ProgressBar::class.java).none { it.isShown } }
    }

    // ---- the user's hands ----

    internal fun openEditorFromPlay(main: Activity): ActivityController<EvleRelActivity> {
        // With no deck yet, the button first shows a dialog; its negative button leads to the
        // editor.
        main.findViewById<View>(R.id.main_fab).performClick()
        waitFor("the no-deck dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // JobSteps.startNext hands back the controller of the activity the click started.
        val editor = JobSteps.startNext(EvleRelActivity::class.java)
        // The main screen goes to the background under the editor.
        ReflectionHelpers.callInstanceMethod<Any>(main, "performPause")
        return editor
    }

    /** Saves, leaves the editor for the main screen and waits until the deck's content is uploaded. */
    internal fun saveAndReturnToMain(main: Activity, editor: ActivityController<EvleRelActivity>, deckId: String) {
        clickSave(editor.get())
        leave(editor)
        // As Android does, the main screen comes back to the front once the editor is gone.
        ReflectionHelpers.callInstanceMethod<Any>(main, "performResume",
            ReflectionHelpers.ClassParameter.from(Boolean::class.javaPrimitiveType, false),
            ReflectionHelpers.ClassParameter.from(String::class.java, "editor closed"))
        // Synced means syncedVersion is above 0 and equals version(); for example, version 2 with
        // syncedVersion 1 keeps waiting.
        waitFor("the synced deck") { state(deckId)?.let { it.syncedVersion > 0 && it.syncedVersion == it.version() } == true }
    }

    internal fun leave(editor: ActivityController<EvleRelActivity>) {
        // Back is looked up across the whole window, toolbar included.
        JobSteps.find(editor.get().window.decorView, View::class.java, "Back").performClick()
        waitFor("the editor to finish") { editor.get().isFinishing }
        // After finish, the controller drives the remaining lifecycle callbacks in order, and idle
        // then runs whatever they posted.
        editor.pause().stop().destroy()
        AppStart.idle()
    }

    internal fun clickSave(a: EvleRelActivity) {
        JobSteps.find(a.window.decorView, View::class.java, "Save").performClick()
        // A non-null deck in the view model is taken as the sign that the head was saved.
        waitFor("the saved head") { a.getViewModel()!!.deck != null }
    }

    internal fun infoFields(a: Activity): List<EditText> =
        JobSteps.all(a.window.decorView, com.google.android.material.textfield.TextInputEditText::class.java)

    internal fun typeInto(field: EditText, text: String) {
        // Placing setText between requestFocus and clearFocus gives the field the focus change
        // that typing brings, so handlers that act on losing focus also see the text.
        field.requestFocus()
        field.setText(text)
        field.clearFocus()
        AppStart.idle()
    }

    internal fun tab(a: Activity, index: Int) {
        // Index 1 is the sides tab and index 2 the cards tab, as chooseLanguage and cardRow use
        // them.
        a.findViewById<TabLayout>(R.id.evlerel_tablayout).getTabAt(index)!!.select()
        AppStart.idle()
    }

    internal fun sidesList(a: Activity) = a.findViewById<RecyclerView>(R.id.evlerel_sides_sidesrecyclerView)
    private fun cardsList(a: Activity) = a.findViewById<RecyclerView>(R.id.evlerel_cards_recyclerView)

    private fun chooseLanguage(a: Activity, side: Int, name: String) {
        tab(a, 1)
        val list = sidesList(a)
        // The row is scrolled to and the looper idled first, since
        // findViewHolderForAdapterPosition gives null for a position that is not laid out.
        list.scrollToPosition(side)
        AppStart.idle()
        val row = list.findViewHolderForAdapterPosition(side)!!.itemView
        // In a new deck the row's language field reads "-", and clicking it opens the chooser
        // dialog.
        JobSteps.find(row, TextView::class.java, "-").performClick()
        // A height above 0 means the list has been laid out, not merely attached.
        waitFor("the language list") { chooserList()?.let { it.isShown && it.height > 0 } == true }
        // The Close button sits under the list, not over its first rows.
        assertTrue(chooserList()!!.bottom <= ShadowDialog.getLatestDialog().findViewById<View>(R.id.language_dismiss_button).top)
        waitFor("the language chooser") { languageItem(name) != null }
        // The item is looked up again here because languageItem rescans the list on each call.
        languageItem(name)!!.performClick()
        // The wait ends once the latest dialog is gone or hidden.
        waitFor("the chooser to close") { ShadowDialog.getLatestDialog()?.isShowing != true }
    }

    private fun chooserList(): RecyclerView? {
        // Gives null while no dialog is showing, so callers keep polling.
        val dialog: Dialog = ShadowDialog.getLatestDialog() ?: return null
        if (!dialog.isShowing) return null
        return JobSteps.all(dialog.window!!.decorView, RecyclerView::class.java).firstOrNull()
    }

    private fun languageItem(name: String): View? {
        val list = chooserList() ?: return null
        // The dialog's list is not laid out by the looper alone, so each position is scrolled to
        // and the list is measured and laid out at 1000x2000 until its holder is bound.
        for (i in 0 until list.adapter!!.itemCount) {
            list.scrollToPosition(i)
            list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1000, 2000)
            val row = list.findViewHolderForAdapterPosition(i)?.itemView ?: continue
            // startsWith lets "English (United States)" match a row whose text goes on past the
            // name; the row's first clickable view is the one that gets clicked.
            if (JobSteps.all(row, View::class.java).any { it is TextView && it.text.startsWith(name) }) return JobSteps.all(row, View::class.java).first { it.isClickable }
        }
        // Gives null when no row matches, so waitFor polls again.
        return null
    }

    internal fun cardRow(a: Activity, position: Int): View {
        // Every call reselects the cards tab, so a row can be read even after chooseLanguage has
        // left the sides tab open.
        tab(a, 2)
        val list = cardsList(a)
        list.scrollToPosition(position)
        AppStart.idle()
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** The side row of a card in the cards tab (side rows are those with a text field). */
    private fun sideRow(a: Activity, card: Int, side: Int): View =
        JobSteps.all(cardRow(a, card), View::class.java).filter { v -> v is ViewGroup && (0 until v.childCount).any { v.getChildAt(it) is EditText } }[side]

    /**
     * A side row holds one text field; its first EditText is that field.
     */
    internal fun sideEdit(a: Activity, card: Int, side: Int): EditText =
        JobSteps.all(sideRow(a, card, side), EditText::class.java).first()

    /**
     * Buttons on the controls row are matched by exact text.
     */
    private fun addButton(a: Activity, text: String): View = JobSteps.all(cardRow(a, 0), View::class.java).first { it is TextView && it.text.toString() == text }

    internal fun clickAddCard(a: Activity) {
        // The placeholder's label starts a new card.
        JobSteps.all(cardRow(a, 0), View::class.java).first { it.javaClass.simpleName == "MaterialTextView" }.performClick()
    }

    /** Answers the picker the editor asked for (request [code]) with [uri], as the system does. */
    private fun answerPick(a: Activity, code: Int, uri: Uri) {
        var request: org.robolectric.shadows.ShadowActivity.IntentForResult? = null
        waitFor("a picker (request $code)") {
            // Each poll takes the next started-for-result request off the queue, so requests with
            // other codes are dropped while waiting.
            request = shadowOf(a).nextStartedActivityForResult
            request?.requestCode == code
        }
        // Answering with the same intent routes the result to the request's code, with RESULT_OK
        // and the URI as data.
        shadowOf(a).receiveResult(request!!.intent, Activity.RESULT_OK, Intent().setData(uri))
        AppStart.idle()
    }

    // ---- the records ----

    internal fun state(deckId: String) = runBlocking { DeckStateRoomManager.getState(deckId) }

    /**
     * The !! makes the test fail if the document is missing or can't be mapped to DeckHead.
     */
    internal fun fsHead(deckId: String): DeckHead =
        await(FirebaseFirestore.getInstance().collection("decks").document(deckId).get()).toObject(DeckHead::class.java)!!

    private fun <T> await(task: Task<T>): T {
        // task.result throws if the task failed, so a failed read fails the test here.
        waitFor("a task") { task.isComplete }
        return task.result
    }

    // ---- plumbing ----

    internal fun waitFor(what: String, condition: () -> Boolean) {
        // The condition is polled while the looper is idled; a false return means the wait ran
        // out.
        if (!JobSteps.idleUntil { condition() }) throw AssertionError("timed out waiting for $what")
    }

    /** Files the system's picker hands back: a PNG and a tab-separated text file (name and type from here). */
    class Files : ContentProvider() {
        override fun onCreate() = true
        /**
         * The MIME type depends only on the name's extension: .png is image/png and anything else
         * text/plain.
         */
        override fun getType(uri: Uri) = if (uri.lastPathSegment!!.endsWith(".png")) "image/png" else "text/plain"
        /**
         * One row with display name and byte size, the two OpenableColumns a reader of a picked
         * file can query.
         */
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor =
            MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE)).apply { addRow(arrayOf(uri.lastPathSegment, file(uri).length())) }
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun update(uri: Uri, values: ContentValues?, s: String?, a: Array<String>?) = 0
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0

        companion object {
            const val AUTHORITY = "app.nordeno.android.test.files"
            /**
             * setupContentProvider runs once; later uri calls only register new streams.
             */
            private var set = false

            fun uri(name: String): Uri {
                val resolver = RuntimeEnvironment.getApplication().contentResolver
                if (!set) Robolectric.setupContentProvider(Files::class.java, AUTHORITY)
                set = true
                val uri = Uri.parse("content://$AUTHORITY/$name")
                // The bytes as the content resolver streams them.
                shadowOf(resolver).registerInputStreamSupplier(uri) { file(uri).inputStream() }
                return uri
            }

            fun file(uri: Uri): File {
                // The file is named after the URI's last segment and created only if it isn't
                // there yet.
                val f = File(RuntimeEnvironment.getApplication().cacheDir, uri.lastPathSegment!!)
                if (!f.exists()) {
                    if (f.name.endsWith(".png")) f.outputStream().use {
                        // PNG is lossless, so the quality of 100 has no effect on the bytes.
                        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
                            .compress(Bitmap.CompressFormat.PNG, 100, it)
                    } else f.writeText("dog\tkutya\n")
                }
                return f
            }
        }
    }
}
