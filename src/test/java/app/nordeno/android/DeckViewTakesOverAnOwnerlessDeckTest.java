/*
 * Opens a deck whose owner field is null, taps the view bound as likeCountText and confirms the
 * dialog. It then waits until the deck's head document names the user as owner.
 */
package app.nordeno.android;

import static app.nordeno.android.JobSteps.idleUntil;
import static org.junit.Assert.assertEquals;

import com.google.firebase.firestore.FirebaseFirestore;
import androidx.appcompat.app.AlertDialog;
import app.nordeno.android.databinding.DeckViewBindingImpl;
import app.nordeno.android.view.DeckViewActivity;
import org.junit.Test;

public class DeckViewTakesOverAnOwnerlessDeckTest extends DeckViewScreen {
  /** An ownerless deck is taken over by the user. */
  @Test
  public void takesOverAnOwnerlessDeck() throws Exception {
    // A null owner makes putDeck store a null ownerUserID.
    DeckViewActivity deck = openFromMainList("deckH", null);
    binding(deck, DeckViewBindingImpl.class).likeCountText.performClick();
    answer(AlertDialog.BUTTON_POSITIVE);
    com.google.firebase.firestore.DocumentReference head = FirebaseFirestore.getInstance().collection("decks").document("deckH");
    // Exceptions while reading count as not yet.
    idleUntil(() -> { try { return uid().equals(fields(head).get("ownerUserID")); } catch (Exception e) { return false; } });
    assertEquals(uid(), fields(head).get("ownerUserID"));
  }
}
