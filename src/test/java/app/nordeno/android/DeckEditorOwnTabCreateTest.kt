package app.nordeno.android

import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.nordeno.android.basic.R
import app.nordeno.android.view.EvleRelActivity
import app.nordeno.android.view.GalleriesActivity
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/** An editor job in a process of its own: the editor's steps come from [DeckEditorJobsTest]. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DeckEditorOwnTabCreateTest {

    /** The Own tab's create button opens the editor, whose new deck has two sides and the add-side entry. */
    @Test
    fun theOwnTabCreatesADeckWithTwoSides() = with(DeckEditorJobsTest()) {
        val main = AppStart.startSignedIn("ann@example.org")
        main.findViewById<View>(R.id.main_fab).performClick()
        waitFor("the no-deck dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val shown = JobSteps.startNext(GalleriesActivity::class.java)
        val galleries = shown.get()
        galleries.findViewById<TabLayout>(R.id.galleries_tablayout).getTabAt(1)!!.select()
        AppStart.idle()
        JobSteps.all(galleries.window.decorView, View::class.java).first { it is TextView && it.text.toString() == "Create deck" && it.isShown }.performClick()
        val editor = JobSteps.startNext(EvleRelActivity::class.java)
        val a = editor.get()
        shown.pause().stop() // the galleries go to the background under the editor
        val vm = a.getViewModel()!!
        waitFor("the new deck") { vm.loading.value == false }

        assertEquals(listOf(0, 1), vm.useCase.visibleSides.map { it.sideIndex })
        assertEquals(true, vm.useCase.sideStates.last().isLoading.get())
        assertEquals(listOf("Side A", "Side B"), JobSteps.all(cardRow(a, 1), View::class.java).filter { it is TextView && it !is EditText && it.isShown }
            .map { (it as TextView).text.toString() }.filter { it.startsWith("Side") })

        // Saved and left, the deck shows in the Own tab's list.
        typeInto(infoFields(a)[0], "Birds")
        typeInto(sideEdit(a, 1, 0), "owl")
        typeInto(sideEdit(a, 1, 1), "bagoly")
        clickSave(a)
        leave(editor)
        shown.restart().resume()
        val own = galleries.findViewById<View>(R.id.galleries_own_recyclerView)
        waitFor("the deck in the Own tab") { AppStart.visibleTexts(own).contains("Birds") }
    }
}
