/*
 * A signed-in user's own downloaded deck has its row's long-press menu tried entry by entry. Share
 * must start a chooser that wraps a send intent whose text names the deck. Statistics and Edit
 * must start their screens. Remove, once confirmed, must leave the deck's usage document without
 * fields.
 */
package app.nordeno.android;

import static app.nordeno.android.JobSteps.idleUntil;
import static app.nordeno.android.JobSteps.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import androidx.appcompat.app.AlertDialog;
import app.nordeno.android.view.DraneVelActivity;
import app.nordeno.android.view.EvleRelActivity;
import org.junit.Test;

public class MainScreenRowMenuTest extends DeckViewScreen {
  /** Long-presses the deck's row and taps the menu entry that reads {@code title}. */
  static void menu(Activity main, String title) throws Exception {
    // Drains intents started earlier so that the next nextStarted call sees only what this menu
    // tap starts; without it a check could read a stale intent.
    while (nextStarted() != null) { }
    row(main, "deckM").performLongClick();
    AppStart.idle();
    JobSteps.tapPopupItem(title);
  }

  /** The row's menu of an own downloaded deck shares it, opens its statistics and editor, and removes it. */
  @Test
  public void theRowMenuSharesShowsStatisticsEditsAndRemoves() throws Exception {
    Activity main = AppStart.startSignedIn("rowmenu@example.com");
    putDeck("deckM", "@self");
    putUsage("deckM");
    downloadFromRow(main, "deckM");

    menu(main, "Share");
    Intent[] chooser = {null};
    idleUntil(() -> (chooser[0] = nextStarted()) != null);
    Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    assertTrue(send.getStringExtra(Intent.EXTRA_TEXT), send.getStringExtra(Intent.EXTRA_TEXT).contains("share-deckM"));

    menu(main, "Statistics");
    assertEquals(DraneVelActivity.class, JobSteps.nextStartedClass());

    menu(main, "Edit");
    assertEquals(EvleRelActivity.class, JobSteps.nextStartedClass());

    menu(main, "Remove");
    answer(AlertDialog.BUTTON_POSITIVE);
    // Removal completes asynchronously, so the check is polled, and a read that throws meanwhile
    // counts as not yet removed.
    idleUntil(() -> { try { return fields(usageDoc("deckM")) == null; } catch (Exception e) { return false; } });
    assertEquals(null, fields(usageDoc("deckM")));
  }
}
