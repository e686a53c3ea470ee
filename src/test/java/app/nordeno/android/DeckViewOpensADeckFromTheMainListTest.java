package app.nordeno.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import app.nordeno.android.basic.R;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageMetadata;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import app.nordeno.android.databinding.DeckViewBinding;
import app.nordeno.android.databinding.DeckViewBinding2;
import app.nordeno.android.databinding.DeckViewBinding4;
import app.nordeno.android.databinding.DeckViewBindingImpl;
import app.nordeno.android.view.DeckViewActivity;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

public class DeckViewOpensADeckFromTheMainListTest extends DeckViewScreen {
  /** J3, J7, J17: the deck of the user's list shows its head, counts, card preview and Practice. */
  @Test
  public void opensADeckFromTheMainList() throws Exception {
    Activity main = AppStart.startSignedIn("deckA@example.com");
    // J3: two listed decks (the second added once the first shows) are laid out as two rows,
    // one under the other, inside the list
    RecyclerView heads = main.findViewById(R.id.main_recyclerView_heads);
    putDeck("deckB", "someoneElse");
    putUsage("deckB");
    waitUntil(() -> heads.getChildCount() == 1);
    putDeck("deckA", "someoneElse");
    putUsage("deckA");
    waitUntil(() -> heads.getChildCount() == 2);
    View first = heads.getChildAt(0), second = heads.getChildAt(1);
    assertTrue(first.getHeight() > 0 && first.getBottom() <= second.getTop());
    assertTrue(second.getBottom() <= heads.getHeight());
    DeckViewActivity deck = shown(tapRow(main, "deckA"));
    List<String> texts = texts(deck);
    assertTrue(texts.toString(), texts.containsAll(List.of("Capitals deckA", "Countries and their capitals", "5", "12", "34")));
    assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.matches("France|Spain|Italy")));
    DeckViewBinding4 icons = binding(deck, DeckViewBinding4.class);
    assertEquals(View.VISIBLE, icons.primaryButton.getVisibility());
    assertTrue(icons.secondaryButton.getVisibility() != View.VISIBLE);
  }
}
