package app.nordeno.android

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import app.nordeno.android.basic.R
import app.nordeno.android.data.manager.room.SideRoomManager
import app.nordeno.android.databinding.DeckViewBinding2
import app.nordeno.android.databinding.DeckViewBinding4
import app.nordeno.android.view.EvleRelActivity
import app.nordeno.android.view.LaunchActivity
import app.nordeno.android.view.SettingsActivity
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** An editor job in a process of its own: the editor's steps come from [DeckEditorJobsTest]. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DeckEditorEditsAgainTest {

    /** The owner edits her downloaded public deck again from its details (version up); another user, signed in after a log-out, gets it from a link. */
    @Test
    fun anEditedDeckReachesAnotherUserAfterALogOut() = with(DeckEditorJobsTest()) {
        val main = AppStart.startSignedIn("ann@example.org")
        DeckViewScreen.putDeck("deckE", "@self")
        DeckViewScreen.putUsage("deckE")
        DeckViewScreen.tapRow(main, "deckE")
        var deck = DeckViewScreen.shown()
        DeckViewScreen.binding(deck, DeckViewBinding4::class.java).mboundView11.performClick()
        waitFor("the download") { DeckViewScreen.sidesInRoom("deckE") == 6 }
        while (JobSteps.nextStarted() != null) { }
        DeckViewScreen.binding(deck, DeckViewBinding2::class.java).editButton.performClick()
        val editor = JobSteps.startNext(EvleRelActivity::class.java)
        waitFor("the deck in the editor") { editor.get().getViewModel()!!.loading.value == false }
        typeInto(infoFields(editor.get())[0], "Capitals of Europe")
        // The card's stored text shows once its row has been seen for a moment.
        waitFor("the card's text") { sideEdit(editor.get(), 1, 1).isShown }
        typeInto(sideEdit(editor.get(), 1, 1), "Lisbon")
        clickSave(editor.get())
        leave(editor)
        waitFor("a new version") { fsHead("deckE").version > 1 && state("deckE")?.syncedVersion == fsHead("deckE").version }
        val version = fsHead("deckE").version
        assertEquals("Capitals of Europe", fsHead("deckE").title)

        JobSteps.clickText(main.window.decorView, "Settings")
        val settings = JobSteps.startNext(SettingsActivity::class.java).get()
        JobSteps.clickText(settings.window.decorView, "Sign out")
        waitFor("the log-out") { FirebaseAuth.getInstance().currentUser == null }
        main.findViewById<View>(R.id.main_login).performClick()
        AppStart.answerSignIn(main, "bob@example.org")
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://nordeno.example.com/deck/share-deckE"))
        Robolectric.buildActivity(LaunchActivity::class.java, link).setup()
        AppStart.idle()
        // The launcher hands the link on to the main screen, which opens the deck's details.
        JobSteps.startNext(Activity::class.java)
        deck = DeckViewScreen.shown()
        val icons = DeckViewScreen.binding(deck, DeckViewBinding4::class.java)
        waitFor("Get") { icons.secondaryButton.visibility == View.VISIBLE }
        icons.secondaryButton.performClick()
        waitFor("the content in Room") { runBlocking { SideRoomManager.getCardsCountOfDeck("deckE") } == 3 }
        assertEquals(version, state("deckE")!!.syncedVersion)
    }
}
