package app.nordeno.android

import android.view.View
import app.nordeno.android.basic.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/** An editor job in a process of its own: the editor's steps come from [DeckEditorJobsTest]. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DeckEditorBackDialogTest {

    /** Leaving a new deck that has a title but no card asks first. */
    @Test
    fun leavingWithATitleButNoCardShowsTheBackDialog() = with(DeckEditorJobsTest()) {
        val main = AppStart.startSignedIn("ann@example.org")
        val editor = openEditorFromPlay(main)
        val a = editor.get()
        typeInto(infoFields(a)[0], "Birds")
        JobSteps.find(a.window.decorView, View::class.java, "Back").performClick()
        waitFor("the back dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val texts = AppStart.visibleTexts(ShadowDialog.getLatestDialog().window!!.decorView)
        assertTrue(texts.toString(), texts.contains(a.getString(R.string.dialog_editnocards_message)))
        assertTrue(!a.isFinishing)
        // The negative button leaves without saving, as its label says.
        val discard = (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_NEGATIVE)
        assertTrue(discard.text.toString(), discard.text.toString() == "Discard")
        discard.performClick()
        waitFor("the editor to leave") { a.isFinishing }
    }
}
