package app.nordeno.android

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/** An editor job in a process of its own: the editor's steps come from [DeckEditorJobsTest]. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DeckEditorAddsAndDeletesASideTest {

    /** A third side added after two cards are typed gets a field on both; the Delete button, on its row alone, removes it again. */
    @Test
    fun anAddedSideShowsOnTheCardsAndItsDeleteButtonRemovesIt() = with(DeckEditorJobsTest()) {
        val main = AppStart.startSignedIn("ann@example.org")
        val a = openEditorFromPlay(main).get()
        typeInto(sideEdit(a, 1, 0), "cat")
        typeInto(sideEdit(a, 1, 1), "macska")
        clickAddCard(a)
        waitFor("a second card") { a.getViewModel()!!.cards.size == 3 }
        typeInto(sideEdit(a, 1, 0), "dog")
        JobSteps.all(sideRowInTab(a, 5), View::class.java).first { it is TextView && it.text.toString() == "Add side" }.performClick()
        waitFor("side C") { a.getViewModel()!!.useCase.visibleCount == 3 }
        assertEquals(listOf(listOf("dog", "", ""), listOf("cat", "macska", "")), listOf(fields(a, 1), fields(a, 2)))
        typeInto(sideEdit(a, 2, 2), "kot")

        // Only the last side's row shows a Delete button.
        val deletes = (0..2).map { i -> JobSteps.all(sideRowInTab(a, i), View::class.java).firstOrNull { it.contentDescription == "Delete" && it.isShown } }
        assertEquals(listOf(true, true, false), deletes.map { it == null })
        deletes[2]!!.performClick()
        waitFor("the delete dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        // One card holds side C.
        assertEquals("Delete this side? Cards with content on it: 1", ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString())
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("side C gone") { a.getViewModel()!!.useCase.visibleCount == 2 }
        assertEquals(listOf("cat", "macska"), fields(a, 2))
    }

    /** The texts of a card's side fields that show. */
    private fun DeckEditorJobsTest.fields(a: Activity, card: Int) =
        JobSteps.all(cardRow(a, card), View::class.java).filter { it is EditText && it.isShown }.map { (it as EditText).text.toString() }

    /** The row of a side (or of the add entry, after the five sides) in the sides tab. */
    private fun DeckEditorJobsTest.sideRowInTab(a: Activity, position: Int): View {
        tab(a, 1)
        sidesList(a).scrollToPosition(position)
        AppStart.idle()
        return sidesList(a).findViewHolderForAdapterPosition(position)!!.itemView
    }
}
