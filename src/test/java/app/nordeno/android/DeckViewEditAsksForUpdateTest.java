/*
 * Opens the user's own deck "deckM", downloads it into Room, and then raises its Firestore
 * version. It checks that Edit shows the sync-first message and starts nothing.
 */
package app.nordeno.android;

import static app.nordeno.android.JobSteps.idleUntil;
import static app.nordeno.android.JobSteps.nextStarted;
import static app.nordeno.android.JobSteps.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.nordeno.android.basic.R;
import app.nordeno.android.databinding.DeckViewBinding2;
import app.nordeno.android.databinding.DeckViewBinding4;
import app.nordeno.android.view.DeckViewActivity;
import com.google.firebase.firestore.FirebaseFirestore;
import org.junit.Test;

public class DeckViewEditAsksForUpdateTest extends DeckViewScreen {
  /** The user's own downloaded deck with a newer version in the cloud is not edited: the code's sync-first message shows. */
  @Test
  public void editAsksForUpdateFirst() throws Exception {
    DeckViewActivity deck = openFromMainList("deckM", "@self");
    // Clicking mboundView11 downloads the deck; the wait below counts six sides stored in Room.
    binding(deck, DeckViewBinding4.class).mboundView11.performClick();
    idleUntil(() -> sidesInRoom("deckM") == 6);
    settle();
    // The cloud version is raised to 2 after the download, which leaves the local copy behind.
    FirebaseFirestore.getInstance().collection("decks").document("deckM").update("version", 2L);
    // The wait lasts until the view model has picked up the new version.
    idleUntil(() -> deck.getViewModel(false).getDeck().getVersion() == 2L);
    while (nextStarted() != null) { }
    binding(deck, DeckViewBinding2.class).editButton.performClick();
    String dialog = dialogMessage();
    assertTrue(dialog, dialog.contains(deck.getString(R.string.evlerel_error_syncneeded)));
    // No activity started, so the editor did not open.
    assertEquals(null, nextStarted());
  }
}
