package app.nordeno.android;

import static app.nordeno.android.JobSteps.idleUntil;
import static app.nordeno.android.JobSteps.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import app.nordeno.android.basic.R;
import java.util.List;
import app.nordeno.android.databinding.DeckViewBinding4;
import app.nordeno.android.view.DeckViewActivity;
import org.junit.Test;

public class DeckViewOpensADeckFromTheMainListTest extends DeckViewScreen {
  /** The deck of the user's list shows its head, counts, card preview and Practice. */
  @Test
  public void opensADeckFromTheMainList() throws Exception {
    Activity main = AppStart.startSignedIn("deckA@example.com");
    // Two listed decks (the second added once the first shows) are laid out as two rows,
    // one under the other, inside the list
    RecyclerView heads = main.findViewById(R.id.main_recyclerView_heads);
    putDeck("deckB", "someoneElse");
    putUsage("deckB");
    idleUntil(() -> heads.getChildCount() == 1);
    putDeck("deckA", "someoneElse");
    putUsage("deckA");
    idleUntil(() -> heads.getChildCount() == 2);
    View first = heads.getChildAt(0), second = heads.getChildAt(1);
    assertTrue(first.getHeight() > 0 && first.getBottom() <= second.getTop());
    assertTrue(second.getBottom() <= heads.getHeight());
    tapRow(main, "deckA");
    DeckViewActivity deck = shown();
    List<String> texts = texts(deck);
    assertTrue(texts.toString(), texts.containsAll(List.of("Capitals deckA", "Countries and their capitals", "5", "12", "34")));
    assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.matches("France|Spain|Italy")));
    DeckViewBinding4 icons = binding(deck, DeckViewBinding4.class);
    assertEquals(View.VISIBLE, icons.primaryButton.getVisibility());
    assertTrue(icons.secondaryButton.getVisibility() != View.VISIBLE);
  }
}
