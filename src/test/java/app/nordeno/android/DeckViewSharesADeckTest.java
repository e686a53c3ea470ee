/*
 * Selects Share from the deck screen's menu and checks the intent it starts: a chooser that wraps
 * a send intent whose text carries the deck's sharing id.
 */
package app.nordeno.android;

import static app.nordeno.android.JobSteps.idleUntil;
import static app.nordeno.android.JobSteps.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import app.nordeno.android.basic.R;
import app.nordeno.android.view.DeckViewActivity;
import org.junit.Test;

public class DeckViewSharesADeckTest extends DeckViewScreen {
  /** Share sends the deck's link through the system's chooser. */
  @Test
  public void sharesADeck() throws Exception {
    DeckViewActivity deck = openFromMainList("deckF", "someoneElse");
    // Drains earlier intents so that the chooser is the next one.
    while (nextStarted() != null) { }
    deck.onOptionsItemSelected(menuItem(deck, R.id.deckview_appbar_share));
    Intent[] chooser = {null};
    idleUntil(() -> (chooser[0] = nextStarted()) != null);
    assertEquals(Intent.ACTION_CHOOSER, chooser[0].getAction());
    Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    // putDeck set sharingID to "share-" plus the deck id. The text itself serves as the failure
    // message.
    assertTrue(send.getStringExtra(Intent.EXTRA_TEXT), send.getStringExtra(Intent.EXTRA_TEXT).contains("share-deckF"));
  }
}
