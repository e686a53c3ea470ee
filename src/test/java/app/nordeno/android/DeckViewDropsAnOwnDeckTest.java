package app.nordeno.android;

import static app.nordeno.android.JobSteps.idleUntil;
import static app.nordeno.android.JobSteps.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.nordeno.android.basic.R;
import com.google.firebase.firestore.FirebaseFirestore;
import androidx.appcompat.app.AlertDialog;
import app.nordeno.android.databinding.DeckViewBinding2;
import app.nordeno.android.view.DeckViewActivity;
import org.junit.Test;

public class DeckViewDropsAnOwnDeckTest extends DeckViewScreen {
  /** The user's own deck can't be reported, and is dropped (left ownerless). */
  @Test
  public void dropsAnOwnDeck() throws Exception {
    DeckViewActivity deck = openFromMainList("deckI", "@self");
    assertTrue(!menuItem(deck, R.id.deckview_appbar_report).isVisible());
    // Three cards are too few for the gallery (the configured minimum is ten).
    assertTrue(texts(deck).contains("The deck has too few cards to be listed."));
    // Remove asks first: declined, the usage stays.
    download(deck).mboundView9.performClick();
    answer(AlertDialog.BUTTON_NEGATIVE);
    assertEquals(uid(), fields(usageDoc("deckI")).get("userID"));
    binding(deck, DeckViewBinding2.class).dropButton.performClick();
    assertTrue(dialogMessage().contains("You will no longer own this deck, and another user can take it over."));
    answer(AlertDialog.BUTTON_POSITIVE);
    com.google.firebase.firestore.DocumentReference head = FirebaseFirestore.getInstance().collection("decks").document("deckI");
    idleUntil(() -> { try { return fields(head).get("ownerUserID") == null; } catch (Exception e) { return false; } });
    assertEquals(null, fields(head).get("ownerUserID"));
  }
}
