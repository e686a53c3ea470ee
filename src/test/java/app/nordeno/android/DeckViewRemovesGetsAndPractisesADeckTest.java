/*
 * Walks one deck through the details screen. While it is not downloaded it can't be practised.
 * Once downloaded, it is removed with a confirmation and then got again, which writes a new usage
 * and refills Room. Finally Practice starts the card activity.
 */
package app.nordeno.android;

import static app.nordeno.android.JobSteps.idleUntil;
import static app.nordeno.android.JobSteps.nextStarted;
import static app.nordeno.android.JobSteps.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import androidx.appcompat.app.AlertDialog;
import app.nordeno.android.databinding.DeckViewBinding;
import app.nordeno.android.databinding.DeckViewBinding4;
import app.nordeno.android.view.DeckViewActivity;
import org.junit.Test;

public class DeckViewRemovesGetsAndPractisesADeckTest extends DeckViewScreen {
  /** Removed from the list, got back (usage written, content in Room), then practised. */
  @Test
  public void removesGetsAndPractisesADeck() throws Exception {
    DeckViewActivity deck = openFromMainList("deckB", "someoneElse");
    // Not downloaded, it can't be practised: Practice is off, and the details say why.
    DeckViewBinding4 icons = binding(deck, DeckViewBinding4.class);
    assertTrue(texts(deck).contains("Download the deck to see its cards.") && !icons.primaryButton.isEnabled());
    // download() waits for the learning panel, after which Practice and the panel's control are
    // enabled.
    DeckViewBinding learning = download(deck);
    assertTrue(icons.primaryButton.isEnabled() && learning.mboundView8.isEnabled());
    learning.mboundView9.performClick();
    assertTrue(dialogMessage().contains("Remove this deck?"));
    answer(AlertDialog.BUTTON_POSITIVE);
    // Waits until the usage that putUsage wrote, named for install -1, is deleted; a failed read
    // keeps the wait going.
    idleUntil(() -> { try { return fields(usageDoc("deckB")) == null; } catch (Exception e) { return false; } });
    assertEquals(null, fields(usageDoc("deckB")));
    // After removal the screen swaps its buttons: Get shows and Practice hides.
    idleUntil(() -> icons.secondaryButton.getVisibility() == View.VISIBLE);
    assertTrue(icons.primaryButton.getVisibility() != View.VISIBLE);

    // No dialog is answered here, unlike the Get with no free slot.
    icons.secondaryButton.performClick();
    // The new usage is keyed by its install id.
    com.google.firebase.firestore.Query usages = usages().whereEqualTo("deckID", "deckB");
    idleUntil(() -> { try { return usageCount(usages) == 1; } catch (Exception e) { return false; } });
    assertEquals(1, usageCount(usages));
    // Six sides, from putDeck's three two-sided cards, show that the content reached Room.
    idleUntil(() -> sidesInRoom("deckB") == 6);
    assertEquals(6, sidesInRoom("deckB"));
    idleUntil(() -> icons.primaryButton.getVisibility() == View.VISIBLE && icons.primaryButton.isEnabled());
    assertTrue(icons.primaryButton.isEnabled());
    // The download's end clears inProgress: the hidden Get button keeps its place (INVISIBLE, not GONE).
    idleUntil(() -> icons.secondaryButton.getVisibility() == View.INVISIBLE);
    assertEquals(View.INVISIBLE, icons.secondaryButton.getVisibility());
    // Drains earlier intents first.
    while (nextStarted() != null) { }
    icons.primaryButton.performClick();
    Intent[] practice = {null};
    idleUntil(() -> (practice[0] = nextStarted()) != null);
    assertEquals(app.nordeno.android.view.CardViewActivity.class.getName(), practice[0].getComponent().getClassName());
  }

  /**
   * Runs the query once, idles until the task ends and returns its document count. A failed task
   * makes getResult throw, and the callers' waits treat that as not yet.
   */
  static int usageCount(com.google.firebase.firestore.Query query) throws Exception {
    com.google.android.gms.tasks.Task<com.google.firebase.firestore.QuerySnapshot> task = query.get();
    idleUntil(task::isComplete);
    return task.getResult().size();
  }
}
