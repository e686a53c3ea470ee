package app.nordeno.android;

import static app.nordeno.android.JobSteps.find;
import static app.nordeno.android.JobSteps.idleUntil;
import static app.nordeno.android.JobSteps.settle;
import static app.nordeno.android.JobSteps.startNext;
import static app.nordeno.android.JobSteps.texts;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import java.util.Map;
import java.util.zip.GZIPOutputStream;
import android.view.MenuItem;
import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import app.nordeno.android.databinding.DeckViewBinding;
import app.nordeno.android.databinding.DeckViewBinding4;
import app.nordeno.android.databinding.DeckViewBindingImpl;
import app.nordeno.android.view.DeckViewActivity;
import org.robolectric.shadows.ShadowDialog;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Helpers of the deck details screen's job tests, beside the shared JobSteps (one class each: the
 * app's singletons outlive a test's stand-ins, so each test runs in a process of its own).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class DeckViewScreen {

  /** A public two-sided deck of three cards in the Firestore and Storage stand-ins. */
  static void putDeck(String deckId, String owner) throws Exception {
    putDeck(deckId, owner, 3);
  }

  /** The same deck with the given number of cards: after the first three, "Country n" and "Capital n". */
  static void putDeck(String deckId, String owner, int cardsCount) throws Exception {
    Map<String, Object> head = new HashMap<>();
    head.put("deckID", deckId);
    head.put("title", "Capitals " + deckId);
    head.put("description", "Countries and their capitals");
    head.put("ownerUserID", "@self".equals(owner) ? uid() : owner);
    head.put("visibility", "Public");
    head.put("cardsCount", cardsCount);
    head.put("cardsCountEditor", cardsCount);
    head.put("sideNames", Map.of("0", "Country", "1", "Capital"));
    head.put("sharingID", "share-" + deckId);
    head.put("version", 1L);
    head.put("dcountCurrI", "12");
    head.put("dcountCumuI", "34");
    head.put("likecountI", "5");
    FirebaseFirestore.getInstance().collection("decks").document(deckId).set(head);
    StringBuilder sides = new StringBuilder();
    String[][] cards = {{"France", "Paris"}, {"Spain", "Madrid"}, {"Italy", "Rome"}};
    for (int c = 0; c < cardsCount; c++) {
      for (int s = 0; s < 2; s++) {
        if (sides.length() > 0) sides.append(',');
        sides.append("{\"cardid\":").append(c + 1).append(",\"sideid\":").append(s)
            .append(",\"lastModifiedDate\":1,\"contentType\":\"TEXT\",\"textContent\":\"")
            .append(c < cards.length ? cards[c][s] : (s == 0 ? "Country " : "Capital ") + (c + 1)).append("\"}");
      }
    }
    String json = "{\"deckid\":\"" + deckId + "\",\"cardsCount\":" + cardsCount + ",\"version\":1,\"sides\":[" + sides + "]}";
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try (GZIPOutputStream gz = new GZIPOutputStream(bytes)) {
      gz.write(json.getBytes(StandardCharsets.UTF_8));
    }
    FirebaseStorage storage = FirebaseStorage.getInstance(
        RuntimeEnvironment.getApplication().getString(R.string.storage_deckscontent_bucket));
    StorageMetadata meta = new StorageMetadata.Builder().setCustomMetadata("deck-version", "1").build();
    storage.getReference("decks/" + deckId + "/0-" + deckId + ".json.gz").putBytes(bytes.toByteArray(), meta);
    storage.getReference("decks/" + deckId + "/0-" + deckId + "-preview.json.gz").putBytes(bytes.toByteArray(), meta);
    AppStart.idle();
  }

  static String uid() {
    return FirebaseAuth.getInstance().getUid();
  }

  /** The user's own usage of the deck, as the app keeps it, so that the deck is in the main list. */
  static void putUsage(String deckId) {
    Map<String, Object> usage = new HashMap<>();
    usage.put("userID", uid());
    usage.put("deckID", deckId);
    usage.put("installID", -1L);
    usage.put("head", Map.of("title", "Capitals " + deckId, "sideNames", Map.of("0", "Country", "1", "Capital")));
    usageDoc(deckId).set(usage);
  }

  /** The user's deck usages in the Firestore stand-in. */
  static com.google.firebase.firestore.CollectionReference usages() {
    return FirebaseFirestore.getInstance().collection("users").document(uid()).collection("deckusages");
  }

  static com.google.firebase.firestore.DocumentReference usageDoc(String deckId) {
    return usages().document(deckId + "_-1");
  }

  /** The stand-in document's fields, read as the app reads them (null when there is none). */
  static Map<String, Object> fields(com.google.firebase.firestore.DocumentReference doc) throws Exception {
    com.google.android.gms.tasks.Task<com.google.firebase.firestore.DocumentSnapshot> task = doc.get();
    idleUntil(task::isComplete);
    return task.getResult().getData();
  }

  /** Signs in, puts the deck in the stand-ins and the user's list, and opens it from the main list. */
  static DeckViewActivity openFromMainList(String deckId, String owner) throws Exception {
    // A user of its own for each test: the app's caches outlive a test's stand-ins.
    Activity main = AppStart.startSignedIn(deckId + "@example.com");
    putDeck(deckId, owner);
    putUsage(deckId);
    tapRow(main, deckId);
    return shown();
  }

  /** Taps the deck's row in the main list. */
  static void tapRow(Activity main, String deckId) throws Exception {
    row(main, deckId).performClick();
  }

  /** The deck's row in the main list, once it shows. */
  static View row(Activity main, String deckId) throws Exception {
    RecyclerView heads = main.findViewById(R.id.main_recyclerView_heads);
    View[] row = {null};
    idleUntil(() -> {
      for (int i = 0; i < heads.getChildCount(); i++) {
        if (AppStart.visibleTexts(heads.getChildAt(i)).contains("Capitals " + deckId)) row[0] = heads.getChildAt(i);
      }
      return row[0] != null;
    });
    return row[0];
  }

  /** Taps Download on the deck's row; waits until the download's end is told, and the row offers Practice. */
  static void downloadFromRow(Activity main, String deckId) throws Exception {
    idleUntil(() -> { try { return AppStart.visibleTexts(row(main, deckId)).contains("[button] Download"); } catch (Exception e) { return false; } });
    JobSteps.clickText(row(main, deckId), "Download");
    idleUntil(() -> org.robolectric.shadows.ShadowToast.showedToast("Deck content downloaded."));
    // the row takes the new state after its debounced update
    idleUntil(() -> { try { return AppStart.visibleTexts(row(main, deckId)).contains("[button] Practice"); } catch (Exception e) { return false; } });
    settle();
  }

  /** Starts the deck view the app asked for and waits until its panels show the loaded deck. */
  static DeckViewActivity shown() throws Exception {
    DeckViewActivity deck = startNext(DeckViewActivity.class).get();
    idleUntil(() -> binding(deck, DeckViewBinding4.class) != null && deck.getViewModel(false).getDeck() != null
        && binding(deck, DeckViewBindingImpl.class) != null);
    idleUntil(() -> false == deck.getViewModel(false).getLoadingCards().getValue());
    return deck;
  }

  /** Taps Download and waits until the deck can be practised: its learning settings panel shows. */
  static DeckViewBinding download(DeckViewActivity deck) throws Exception {
    binding(deck, DeckViewBinding4.class).mboundView11.performClick();
    DeckViewBinding learning = binding(deck, DeckViewBinding.class);
    idleUntil(() -> learning.mboundView0.isShown());
    assertTrue(texts(deck).toString(), learning.mboundView0.isShown());
    return learning;
  }

  /** The binding of a panel of the screen. */
  static <T extends ViewDataBinding> T binding(Activity activity, Class<T> type) {
    View root = find(activity.getWindow().getDecorView(), v -> type.isInstance(DataBindingUtil.getBinding(v)));
    return root == null ? null : type.cast(DataBindingUtil.getBinding(root));
  }

  /** Answers the dialog in front with the given button (DialogInterface.BUTTON_*). */
  static void answer(int which) throws Exception {
    idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
    settle();
  }

  static String dialogMessage() throws Exception {
    idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    return String.join("\n", AppStart.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
  }

  static MenuItem menuItem(Activity activity, int id) {
    return shadowOf(activity).getOptionsMenu().findItem(id);
  }

  /** The value at a path of the Realtime Database stand-in (null when there is none). */
  static Object rtdb(String path) throws Exception {
    Object[] value = {null};
    boolean[] done = {false};
    com.google.firebase.database.FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(
        new com.google.firebase.database.ValueEventListener() {
          @Override public void onDataChange(com.google.firebase.database.DataSnapshot snapshot) {
            value[0] = snapshot.getValue();
            done[0] = true;
          }
          @Override public void onCancelled(com.google.firebase.database.DatabaseError error) {
            done[0] = true;
          }
        });
    idleUntil(() -> done[0]);
    return value[0];
  }

  /** How many card sides of the deck the app keeps in its Room database. */
  static int sidesInRoom(String deckId) {
    return JobSteps.roomCount("SELECT COUNT(*) FROM Side WHERE deckid = ?", deckId);
  }
}
