/*
 * Checks that a practice shortcut for a deck already in the signed-in user's list goes straight to
 * the card practice screen. The test stores a deck owned by another user and a usage record for
 * it, and waits until the main screen lists the deck. It then sends the shortcut intent through
 * the launch screen and scans the started activities for the card view.
 */
package app.nordeno.android;

import static app.nordeno.android.JobSteps.idleUntil;
import static app.nordeno.android.JobSteps.nextStarted;
import static app.nordeno.android.JobSteps.startWith;
import static app.nordeno.android.JobSteps.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import app.nordeno.android.view.CardViewActivity;
import app.nordeno.android.view.LaunchActivity;
import app.nordeno.android.viewmodels.cardview.CardViewViewModel;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;

public class PracticeShortcutOfAListedDeckTest extends DeckViewScreen {
  /** A practice shortcut (400 + deck id) of a deck in the signed-in user's list starts its practice. */
  @Test
  public void shortcutOfAListedDeckStartsItsPractice() throws Exception {
    Activity main = AppStart.startSignedIn("shortcut@example.org");
    putDeck("deckK", "someoneElse");
    putUsage("deckK");
    idleUntil(() -> texts(main).contains("Capitals deckK"));
    // Empties the queue of started activities, so the scan below sees only starts caused by the
    // shortcut.
    shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    startWith(new Intent(RuntimeEnvironment.getApplication(), LaunchActivity.class)
        .setAction("DECK_PRACTICE")
        .putExtra("app.nordeno.android.INTENT_EXTRA_REQUESTCODE", 400)
        .putExtra("app.nordeno.android.INTENT_EXTRA_PRACTICE_DECKID", "deckK"));
    // A one-element array, because the lambda below may only write through an effectively final
    // holder.
    Intent[] practice = {null};
    idleUntil(() -> {
      // Drains started intents until a card view start turns up, skipping any others. When the
      // queue runs dry the lambda returns false, and idleUntil runs the looper and tries again.
      for (Intent next = nextStarted(); next != null && practice[0] == null; next = nextStarted()) {
        if (CardViewActivity.class.getName().equals(next.getComponent().getClassName())) practice[0] = next;
      }
      return practice[0] != null;
    });
    assertEquals(CardViewActivity.class.getName(), practice[0].getComponent().getClassName());
    // The deck id from the shortcut's extra must reach the card view's companion as its pending
    // deck.
    assertEquals("deckK", CardViewViewModel.Companion.getPendingDeckId());
  }
}
