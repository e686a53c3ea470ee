/*
 * Checks that editing works on a downloaded deck the user owns: once the download has filled Room,
 * the edit tap must start the editor activity.
 */
package app.nordeno.android;

import static app.nordeno.android.JobSteps.idleUntil;
import static app.nordeno.android.JobSteps.nextStarted;
import static app.nordeno.android.JobSteps.settle;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import app.nordeno.android.databinding.DeckViewBinding2;
import app.nordeno.android.databinding.DeckViewBinding4;
import app.nordeno.android.view.DeckViewActivity;
import org.junit.Test;

public class DeckViewEditsAnOwnDownloadedDeckTest extends DeckViewScreen {
  /** The user's own deck, once downloaded, opens in the editor. */
  @Test
  public void editsAnOwnDownloadedDeck() throws Exception {
    DeckViewActivity deck = openFromMainList("deckK", "@self");
    binding(deck, DeckViewBinding4.class).mboundView11.performClick();
    // Six sides, because putDeck writes three cards of two sides each.
    idleUntil(() -> sidesInRoom("deckK") == 6);
    settle();
    // Drains the intents started so far, so the wait below sees only the one from the edit tap.
    while (nextStarted() != null) { }
    binding(deck, DeckViewBinding2.class).editButton.performClick();
    Intent[] started = {null};
    idleUntil(() -> (started[0] = nextStarted()) != null);
    assertEquals(app.nordeno.android.view.EvleRelActivity.class.getName(), started[0].getComponent().getClassName());
  }
}
