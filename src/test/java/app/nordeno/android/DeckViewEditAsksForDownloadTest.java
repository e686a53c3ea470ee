/*
 * Opens the user's own deck "deckJ" without downloading it, clicks Edit, and checks that the
 * download-first dialog shows and that no activity starts.
 */
package app.nordeno.android;

import static app.nordeno.android.JobSteps.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.nordeno.android.basic.R;
import app.nordeno.android.databinding.DeckViewBinding2;
import app.nordeno.android.view.DeckViewActivity;
import org.junit.Test;

public class DeckViewEditAsksForDownloadTest extends DeckViewScreen {
  /** The user's own deck that is not downloaded yet is not edited: the code's message shows. */
  @Test
  public void editAsksForDownloadFirst() throws Exception {
    DeckViewActivity deck = openFromMainList("deckJ", "@self");
    // Drains every queued start so the final check sees only what Edit starts.
    while (nextStarted() != null) { }
    binding(deck, DeckViewBinding2.class).editButton.performClick();
    String dialog = dialogMessage();
    assertTrue(dialog, dialog.contains(deck.getString(R.string.dialog_downloadbeforeediting)));
    // null means the click started nothing.
    assertEquals(null, nextStarted());
  }
}
