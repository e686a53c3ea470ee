/*
 * Checks that an image side of the deck's preview is drawn from its stored file. The preview that
 * putDeck writes is replaced by one with a single image side, and the screen's side views are then
 * searched for a loaded thumbnail with that file's URI.
 */
package app.nordeno.android;

import static app.nordeno.android.JobSteps.idleUntil;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import app.nordeno.android.basic.R;
import app.nordeno.android.databinding.DeckViewSideBinding;
import app.nordeno.android.view.DeckViewActivity;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageMetadata;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.zip.GZIPOutputStream;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class DeckViewShowsAnImageSideTest extends DeckViewScreen {
  /** A deck's image side shows its picture in the preview, loaded from the stored file. */
  @Test
  public void showsAnImageSideInThePreview() throws Exception {
    Activity main = AppStart.startSignedIn("deckI@example.com");
    // putDeck writes a text preview, which the upload below overwrites at the same path.
    putDeck("deckI", "someoneElse");
    // The preview's one card is a picture: the preview names its side, its bytes (a one-pixel PNG) lie beside it.
    String json = "{\"deckid\":\"deckI\",\"cardsCount\":3,\"version\":1,\"sides\":["
        + "{\"cardid\":1,\"sideid\":0,\"lastModifiedDate\":1,\"contentType\":\"IMAGE\"}]}";
    ByteArrayOutputStream preview = new ByteArrayOutputStream();
    try (GZIPOutputStream gz = new GZIPOutputStream(preview)) {
      gz.write(json.getBytes(StandardCharsets.UTF_8));
    }
    FirebaseStorage storage = FirebaseStorage.getInstance(
        RuntimeEnvironment.getApplication().getString(R.string.storage_deckscontent_bucket));
    // The image is stored under the path that the final assertion expects the shown URI to end
    // with.
    storage.getReference("decks/deckI/1-0.webp").putBytes(Base64.getDecoder().decode(
        "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg=="));
    storage.getReference("decks/deckI/0-deckI-preview.json.gz").putBytes(preview.toByteArray(),
        new StorageMetadata.Builder().setCustomMetadata("deck-version", "1").build());
    // The usage is put last, so the deck enters the main list only after its files have been put.
    putUsage("deckI");
    tapRow(main, "deckI");
    DeckViewActivity deck = shown();
    List<String> images = new ArrayList<>();
    // The same list collects entries across polls, so repeats do no harm to the anyMatch below.
    idleUntil(() -> !shownImages(deck.getWindow().getDecorView(), images).isEmpty());
    assertTrue(images.toString(), images.stream().anyMatch(uri -> uri.endsWith("/decks/deckI/1-0.webp")));
  }

  /** The stored images (their URIs) that the preview's sides show. */
  private static List<String> shownImages(View view, List<String> out) {
    // A view bound to a side counts when its thumbnail is shown and already has a drawable, that
    // is, when the image has loaded.
    if (DataBindingUtil.getBinding(view) instanceof DeckViewSideBinding) {
      DeckViewSideBinding side = (DeckViewSideBinding) DataBindingUtil.getBinding(view);
      if (side.titleThumbnail.isShown() && side.titleThumbnail.getDrawable() != null) out.add(String.valueOf(side.mViewModel.getImageUri().get()));
    }
    // A depth-first walk; for views that are not groups, the loop condition fails at once.
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) shownImages(((ViewGroup) view).getChildAt(i), out);
    return out;
  }
}
