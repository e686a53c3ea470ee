/*
 * Opens someone else's deck "deckG" from the main list, downloads it, picks Short-term Leitner in
 * the algorithm chooser and reads back the deck's usage document. The helpers for opening the
 * deck, downloading it, finding bindings and reading Firestore fields come from DeckViewScreen.
 */
package app.nordeno.android;

import static app.nordeno.android.JobSteps.find;
import static app.nordeno.android.JobSteps.idleUntil;
import static app.nordeno.android.JobSteps.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import app.nordeno.android.databinding.ClickableItemBinding;
import app.nordeno.android.databinding.DeckViewBinding;
import app.nordeno.android.view.DeckViewActivity;
import java.util.Map;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class DeckViewChangesTheAlgorithmTest extends DeckViewScreen {
  /** A row of the algorithm chooser is saved as the usage's algorithm; the usage keeps its other fields. */
  @Test
  public void changesTheAlgorithm() throws Exception {
    DeckViewActivity deck = openFromMainList("deckG", "someoneElse");
    download(deck);
    assertTrue(texts(deck).toString(), texts(deck).contains("[button] Algorithm: Default Leitner"));
    // Clicking mboundView7 opens the algorithm chooser dialog awaited next.
    binding(deck, DeckViewBinding.class).mboundView7.performClick();
    idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
    // A null label makes find take the dialog's RecyclerView without matching text.
    RecyclerView rows = find(dialog, RecyclerView.class, null);
    // The short-term Leitner row (the usage has the default, Leitner): each row fills the list, so it is scrolled to.
    rows.scrollToPosition(1);
    // A one-element array lets the polling lambda hand back the row it found.
    ClickableItemBinding[] row = {null};
    idleUntil(() -> {
      // Each poll measures and lays out the dialog, so the scroll to row 1 gets bound before the
      // rows are searched.
      dialog.measure(0, 0);
      dialog.layout(0, 0, 1000, 2000);
      for (int i = 0; i < rows.getChildCount(); i++) {
        ViewDataBinding b = DataBindingUtil.getBinding(rows.getChildAt(i));
        if (b instanceof ClickableItemBinding && AppStart.visibleTexts(b.getRoot()).contains("Short-term Leitner")) row[0] = (ClickableItemBinding) b;
      }
      return row[0] != null;
    });
    row[0].rootLayout.performClick();
    // The expected id comes from the scheduler class itself, not from a literal.
    String id = new app.scheduler.ShortTermLeitnerScheduler().getId();
    // A read that throws before the document is written counts as not yet saved.
    idleUntil(() -> { try { return id.equals(fields(usageDoc("deckG")).get("algorithm")); } catch (Exception e) { return false; } });
    Map<String, Object> usage = fields(usageDoc("deckG"));
    assertEquals(id, usage.get("algorithm"));
    assertEquals("deckG", usage.get("deckID"));
    assertEquals(uid(), usage.get("userID"));
    // installID stays -1, so the other fields of the usage survive the algorithm change.
    assertEquals(-1L, ((Number) usage.get("installID")).longValue());
    // The short-term algorithm's only daily limit is none.
    idleUntil(() -> texts(deck).contains("New cards a day: no limit"));
    assertTrue(texts(deck).toString(), texts(deck).contains("New cards a day: no limit"));
  }
}
