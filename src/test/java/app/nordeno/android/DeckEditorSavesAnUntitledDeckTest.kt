package app.nordeno.android

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.nordeno.android.basic.R
import com.google.firebase.database.FirebaseDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** An editor job in a process of its own: the editor's steps come from [DeckEditorJobsTest]. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DeckEditorSavesAnUntitledDeckTest {

    /** A public deck saved with no title stays out of the gallery, and its details show the validator's message. */
    @Test
    fun anUntitledPublicDeckIsNotSearchableAndItsDetailsAskForATitle() = with(DeckEditorJobsTest()) {
        // One card is enough for the gallery, so only the missing title keeps the deck out.
        FirebaseDatabase.getInstance().getReference("config").child("minCardsCountForSearch").setValue(1)
        val main = AppStart.startSignedIn("ann@example.org")
        val editor = openEditorFromPlay(main)
        val a = editor.get()
        val deckId = a.getViewModel()!!.editorIdentity.deckId
        a.findViewById<View>(R.id.evlerel_info_visibility_public).performClick()
        typeInto(sideEdit(a, 1, 0), "cat")
        typeInto(sideEdit(a, 1, 1), "macska")
        saveAndReturnToMain(main, editor, deckId)
        assertEquals(1, fsHead(deckId).cardsCount)
        assertEquals(false, fsHead(deckId).searchable)

        val heads = main.findViewById<RecyclerView>(R.id.main_recyclerView_heads)
        waitFor("the deck in the main list") { heads.childCount > 0 && AppStart.visibleTexts(heads.getChildAt(0)).contains("Untitled") }
        assertTrue(AppStart.visibleTexts(heads.getChildAt(0)).contains("1 card · Own deck · Not listed"))
        heads.getChildAt(0).performClick()
        val deck = DeckViewScreen.shown()
        waitFor("the validator's message") { JobSteps.texts(deck).contains("The deck needs a title.") }
    }
}
