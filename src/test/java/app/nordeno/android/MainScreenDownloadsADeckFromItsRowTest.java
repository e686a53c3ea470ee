/*
 * Signs a user in, then stores another user's deck and this user's usage of it. It waits until the
 * deck's row on the main screen offers Download while Room holds none of its sides. It then
 * downloads from the row and checks the toast, six sides in Room, and that the row now offers
 * Practice instead.
 */
package app.nordeno.android;

import static app.nordeno.android.JobSteps.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import java.util.List;
import org.junit.Test;

public class MainScreenDownloadsADeckFromItsRowTest extends DeckViewScreen {
  /** A deck of the list that isn't on the device is downloaded from its row's button, then offers Practice. */
  @Test
  public void aDeckIsDownloadedFromItsRow() throws Exception {
    Activity main = AppStart.startSignedIn("rowdownload@example.com");
    putDeck("deckR", "someoneElse");
    putUsage("deckR");
    // The row lookup may throw before the row exists; a throw counts as not yet.
    idleUntil(() -> { try { return AppStart.visibleTexts(row(main, "deckR")).contains("[button] Download"); } catch (Exception e) { return false; } });
    assertEquals(0, sidesInRoom("deckR"));

    downloadFromRow(main, "deckR");
    assertTrue(org.robolectric.shadows.ShadowToast.showedToast("Deck content downloaded."));
    assertEquals(6, sidesInRoom("deckR"));
    List<String> row = AppStart.visibleTexts(row(main, "deckR"));
    assertTrue(row.toString(), row.contains("[button] Practice"));
    assertFalse(row.toString(), row.contains("[button] Download"));
  }
}
