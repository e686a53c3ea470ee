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

public class DeckViewGetWithNoFreeSlotLeadsToSubscriptionsTest extends DeckViewScreen {
  /** J18 with no free slot (3 slots below rank 2): the dialog leads to subscriptions and nothing is added. */
  @Test
  public void getWithNoFreeSlotLeadsToSubscriptions() throws Exception {
    Activity main = AppStart.startSignedIn("slots@example.com");
    for (String id : new String[] {"deckL", "deckM", "deckN", "deckO"}) {
      putDeck(id, "someoneElse");
      putUsage(id);
    }
    DeckViewActivity deck = shown(tapRow(main, "deckL"));
    String deckId = "deckL";
    binding(deck, DeckViewBinding.class).mboundView9.performClick();
    answer(AlertDialog.BUTTON_POSITIVE);
    DeckViewBinding4 icons = binding(deck, DeckViewBinding4.class);
    waitUntil(() -> icons.secondaryButton.getVisibility() == View.VISIBLE);
    while (nextStarted() != null) { }
    icons.secondaryButton.performClick();
    answer(AlertDialog.BUTTON_POSITIVE);
    Intent[] started = {null};
    waitUntil(() -> (started[0] = nextStarted()) != null);
    assertEquals(app.nordeno.android.view.SubscriptionsActivity.class.getName(), started[0].getComponent().getClassName());
    assertEquals(null, fields(usageDoc(deckId)));
  }
}
