/*
 * Fills the user's list with four decks of another owner, removes one and tries to get it back.
 * With no free slot, the confirmed Get must start the subscriptions screen and write no usage.
 */
package app.nordeno.android;

import static app.nordeno.android.JobSteps.idleUntil;
import static app.nordeno.android.JobSteps.nextStarted;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import androidx.appcompat.app.AlertDialog;
import app.nordeno.android.databinding.DeckViewBinding;
import app.nordeno.android.databinding.DeckViewBinding4;
import app.nordeno.android.view.DeckViewActivity;
import org.junit.Test;

public class DeckViewGetWithNoFreeSlotLeadsToSubscriptionsTest extends DeckViewScreen {
  /** Getting a deck with no free slot (3 slots below rank 2): the dialog leads to subscriptions and nothing is added. */
  @Test
  public void getWithNoFreeSlotLeadsToSubscriptions() throws Exception {
    Activity main = AppStart.startSignedIn("slots@example.com");
    // Four usages; once deckL is removed, three remain.
    for (String id : new String[] {"deckL", "deckM", "deckN", "deckO"}) {
      putDeck(id, "someoneElse");
      putUsage(id);
    }
    tapRow(main, "deckL");
    DeckViewActivity deck = shown();
    String deckId = "deckL";
    // Remove; its confirming dialog is answered yes on the next line.
    binding(deck, DeckViewBinding.class).mboundView9.performClick();
    answer(AlertDialog.BUTTON_POSITIVE);
    DeckViewBinding4 icons = binding(deck, DeckViewBinding4.class);
    idleUntil(() -> icons.secondaryButton.getVisibility() == View.VISIBLE);
    // Drains earlier intents so that only the one that follows Get is seen.
    while (nextStarted() != null) { }
    icons.secondaryButton.performClick();
    // This Get raises a dialog, and its positive button leads on to subscriptions.
    answer(AlertDialog.BUTTON_POSITIVE);
    Intent[] started = {null};
    idleUntil(() -> (started[0] = nextStarted()) != null);
    assertEquals(app.nordeno.android.view.SubscriptionsActivity.class.getName(), started[0].getComponent().getClassName());
    assertEquals(null, fields(usageDoc(deckId)));
  }
}
