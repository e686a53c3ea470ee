/*
 * Opens another user's deck, checks that its report menu item is visible and selects it through
 * the activity directly. The next activity started must be the abuse report screen.
 */
package app.nordeno.android;

import static app.nordeno.android.JobSteps.idleUntil;
import static app.nordeno.android.JobSteps.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import app.nordeno.android.basic.R;
import android.view.MenuItem;
import app.nordeno.android.view.DeckViewActivity;
import org.junit.Test;

public class DeckViewReportsADeckTest extends DeckViewScreen {
  /** Another user's deck can be reported from its menu. */
  @Test
  public void reportsADeck() throws Exception {
    DeckViewActivity deck = openFromMainList("deckG", "someoneElse");
    // Looked up in the options menu that Robolectric recorded for the activity.
    MenuItem report = menuItem(deck, R.id.deckview_appbar_report);
    assertTrue(report.isVisible());
    // Drains the intents started while the deck was opening.
    while (nextStarted() != null) { }
    deck.onOptionsItemSelected(report);
    Intent[] started = {null};
    idleUntil(() -> (started[0] = nextStarted()) != null);
    assertEquals(app.nordeno.android.view.ReportAbuseActivity.class.getName(), started[0].getComponent().getClassName());
  }
}
