package app.nordeno.android;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import app.nordeno.android.view.DeckViewActivity;
import com.google.firebase.firestore.FirebaseFirestore;
import java.util.List;
import org.junit.Test;

public class DeckViewShowsAnUntitledOwnDecksErrorTest extends DeckViewScreen {
  /** J42: the owner of a public deck with no title meets the validator's message on its details. */
  @Test
  public void showsAnUntitledOwnDecksError() throws Exception {
    Activity main = AppStart.startSignedIn("deckT@example.com");
    putDeck("deckT", "@self");
    FirebaseFirestore.getInstance().collection("decks").document("deckT").update("title", "");
    putUsage("deckT");
    DeckViewActivity deck = shown(tapRow(main, "deckT"));
    waitUntil(() -> texts(deck).contains("The deck needs a title."));
    List<String> texts = texts(deck);
    assertTrue(texts.toString(), texts.contains("The deck needs a title."));
  }
}
