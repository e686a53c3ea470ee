/*
 * Likes another user's deck and then unlikes it, checking that the Realtime Database entry for the
 * user under the deck's likes goes to true and back.
 */
package app.nordeno.android;

import static app.nordeno.android.JobSteps.idleUntil;
import static org.junit.Assert.assertEquals;

import app.nordeno.android.databinding.DeckViewBindingImpl;
import app.nordeno.android.view.DeckViewActivity;
import org.junit.Test;

public class DeckViewLikesAndUnlikesADeckTest extends DeckViewScreen {
  /** A like is written under the user's id and taken back. */
  @Test
  public void likesAndUnlikesADeck() throws Exception {
    DeckViewActivity deck = openFromMainList("deckC", "someoneElse");
    DeckViewBindingImpl info = binding(deck, DeckViewBindingImpl.class);
    info.actionButton.performClick();
    // A failed read counts as not yet, so the wait keeps polling.
    idleUntil(() -> { try { return Boolean.TRUE.equals(rtdb("likes/deckC/" + uid())); } catch (Exception e) { return false; } });
    assertEquals(true, rtdb("likes/deckC/" + uid()));
    info.actionButton.performClick();
    idleUntil(() -> { try { return !Boolean.TRUE.equals(rtdb("likes/deckC/" + uid())); } catch (Exception e) { return false; } });
    // The wait also ends on a missing value, but this assertion needs an explicit false to be
    // stored.
    assertEquals(false, rtdb("likes/deckC/" + uid()));
  }
}
