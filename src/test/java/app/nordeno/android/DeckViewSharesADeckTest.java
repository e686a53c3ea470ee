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

public class DeckViewSharesADeckTest extends DeckViewScreen {
  /** J24: Share sends the deck's link through the system's chooser. */
  @Test
  public void sharesADeck() throws Exception {
    DeckViewActivity deck = openFromMainList("deckF", "someoneElse");
    while (nextStarted() != null) { }
    deck.onOptionsItemSelected(menuItem(deck, R.id.deckview_appbar_share));
    Intent[] chooser = {null};
    waitUntil(() -> (chooser[0] = nextStarted()) != null);
    assertEquals(Intent.ACTION_CHOOSER, chooser[0].getAction());
    Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    assertTrue(send.getStringExtra(Intent.EXTRA_TEXT), send.getStringExtra(Intent.EXTRA_TEXT).contains("share-deckF"));
  }
}
