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

public class DeckViewASignedOutLikeWritesNothingTest extends DeckViewScreen {
  /** J20's sign-in check: a like of a signed-out user asks for sign-in and writes nothing. */
  @Test
  public void aSignedOutLikeWritesNothing() throws Exception {
    DeckViewActivity deck = openFromMainList("deckD", "someoneElse");
    FirebaseAuth.getInstance().signOut();
    settle();
    binding(deck, DeckViewBindingImpl.class).actionButton.performClick();
    settle();
    assertEquals(null, rtdb("likes/deckD"));
  }
}
