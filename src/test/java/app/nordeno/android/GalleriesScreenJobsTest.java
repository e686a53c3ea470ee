/*
 * Drives the galleries screen end to end under Robolectric: each test writes deck heads straight
 * to Firestore "decks", starts the main screen signed in, and reaches the galleries through the
 * Play button's dialog. openGalleries, search, tapRow and assertDeckDetailsOpen are the shared
 * steps. Each of them waits, with JobSteps.idleUntil or AppStart.idle, so that Firestore writes,
 * screen starts and the SearchBox's hits have landed before anything is asserted. Results are read
 * as the visible texts of the Hits view. A tap is judged by the next started intent naming
 * DeckViewActivity and by DeckViewViewModel.openedDeckId.
 */
package app.nordeno.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import app.nordeno.android.basic.R;
import app.nordeno.android.view.DeckViewActivity;
import app.nordeno.android.view.GalleriesActivity;
import app.nordeno.android.viewmodels.deckview.DeckViewViewModel;
import com.algolia.instantsearch.ui.views.Hits;
import com.algolia.instantsearch.ui.views.SearchBox;
import com.google.firebase.firestore.FirebaseFirestore;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GalleriesScreenJobsTest {

  /** A deck head as the app stores it in Firestore "decks". */
  static void putDeck(String id, String title, String visibility, String owner) {
    Map<String, Object> head = new HashMap<>();
    head.put("deckID", id);
    head.put("title", title);
    head.put("visibility", visibility);
    // Only the exact string "Public" gives true; the literal is the receiver, so a null visibility
    // gives false rather than throwing.
    head.put("searchable", "Public".equals(visibility));
    head.put("ownerUserID", owner);
    head.put("cardsCount", 12);
    // The write is not awaited here; the tests rely on the waits in openGalleries or search for it
    // to be seen.
    FirebaseFirestore.getInstance().collection("decks").document(id).set(head);
  }

  /** Main screen: Play with no deck asks what to do; "Browse decks" opens the galleries. */
  static org.robolectric.android.controller.ActivityController<GalleriesActivity> openGalleries(Activity main)
      throws InterruptedException {
    main.findViewById(R.id.main_fab).performClick();
    // The dialog may appear only after a later looper turn, so a plain check right after the click
    // could find no dialog.
    JobSteps.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
    Dialog dialog = ShadowDialog.getLatestDialog();
    // button1 is the dialog's positive button, the one that leads to the galleries.
    dialog.findViewById(android.R.id.button1).performClick();
    Intent[] started = new Intent[1]; // the start may wait for the main screen's background work
    // nextStarted pops the intent, so it is kept in the one-element array; a lambda may not assign
    // a plain local.
    JobSteps.idleUntil(() -> (started[0] = JobSteps.nextStarted()) != null);
    Intent intent = started[0];
    assertEquals(GalleriesActivity.class.getName(), intent.getComponent().getClassName());
    // Taking the screen to resumed and visible attaches its window, and AppStart.visibleTexts
    // needs views that are shown.
    org.robolectric.android.controller.ActivityController<GalleriesActivity> galleries =
        Robolectric.buildActivity(GalleriesActivity.class, intent).setup().visible();
    AppStart.idle();
    return galleries;
  }

  static void search(Activity galleries, String text) {
    // The query is set without submitting, so the hits follow from the text change alone.
    JobSteps.find(galleries.getWindow().getDecorView(), SearchBox.class, null).setQuery(text, false);
    AppStart.idle();
  }

  @Test
  public void aSearchListsThePublicDecksWithTheWordAndAnEmptyQueryListsAllPublicOnes() throws Exception {
    Activity main = AppStart.startSignedIn("searcher@example.com");
    putDeck("d1", "Spanish verbs", "Public", "someone");
    putDeck("d2", "French nouns", "Public", "someone");
    putDeck("d3", "Spanish secrets", "Private", "someone");
    Activity galleries = openGalleries(main).get();

    // Lower-case "spanish" finds "Spanish verbs" but not the private "Spanish secrets" nor "French
    // nouns".
    search(galleries, "spanish");
    List<String> texts = AppStart.visibleTexts(JobSteps.find(galleries.getWindow().getDecorView(), Hits.class, null));
    assertTrue(texts.toString(), texts.contains("Spanish verbs"));
    assertFalse(texts.toString(), texts.contains("French nouns") || texts.contains("Spanish secrets"));

    search(galleries, "french"); // the row of the last search shows the new hit
    texts = AppStart.visibleTexts(JobSteps.find(galleries.getWindow().getDecorView(), Hits.class, null));
    assertTrue(texts.toString(), texts.contains("French nouns") && !texts.contains("Spanish verbs"));

    // An empty query lists both public decks, d1 and d2, and never the private d3.
    search(galleries, "");
    texts = AppStart.visibleTexts(JobSteps.find(galleries.getWindow().getDecorView(), Hits.class, null));
    assertTrue(texts.toString(), texts.contains("Spanish verbs") && texts.contains("French nouns"));
    assertFalse(texts.toString(), texts.contains("Spanish secrets"));
  }

  /** The first row of a list whose title reads {@code title}: a tap on the card's content. */
  static void tapRow(View list, String title) {
    for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++) {
      // Only direct children of the list are checked, and a child counts only if it holds a head
      // title view.
      View titleView = ((ViewGroup) list).getChildAt(i).findViewById(R.id.galleries_head_title);
      if (titleView != null && AppStart.visibleTexts(((ViewGroup) list).getChildAt(i)).contains(title)) {
        ((View) titleView.getParent()).performClick();
        return;
      }
    }
    // On failure the message lists what the list showed, so a mismatched title is easy to spot.
    throw new AssertionError("no row " + title + " in " + AppStart.visibleTexts(list));
  }

  static void assertDeckDetailsOpen(String deckId) throws InterruptedException {
    Intent[] next = new Intent[1];
    // This takes the pending start off the queue, so the next caller waits for a new one.
    JobSteps.idleUntil(() -> (next[0] = JobSteps.nextStarted()) != null);
    assertEquals(DeckViewActivity.class.getName(), next[0].getComponent().getClassName());
    assertEquals(deckId, DeckViewViewModel.openedDeckId);
    Activity details = Robolectric.buildActivity(DeckViewActivity.class, next[0]).setup().visible().get();
    AppStart.idle();
    // A details screen that is not finishing after idling has accepted the deck it was given.
    assertFalse(details.isFinishing());
  }

  @Test
  public void aTapOnASearchResultOrAnOwnDeckOpensItsDetails() throws Exception {
    Activity main = AppStart.startSignedIn("owner@example.com");
    // The uid of the signed-in user, so own1 belongs to them while pub1 belongs to another user.
    String uid = com.google.firebase.auth.FirebaseAuth.getInstance().getCurrentUser().getUid();
    putDeck("pub1", "Spanish verbs", "Public", "someone");
    putDeck("own1", "My own deck", "Private", uid);
    org.robolectric.android.controller.ActivityController<GalleriesActivity> controller = openGalleries(main);
    Activity galleries = controller.get();

    search(galleries, "spanish");
    tapRow(JobSteps.find(galleries.getWindow().getDecorView(), Hits.class, null), "Spanish verbs");
    assertDeckDetailsOpen("pub1");
    controller.pause().resume(); // back from the details

    com.google.android.material.tabs.TabLayout tabs = galleries.findViewById(R.id.galleries_tablayout);
    // The second tab; the own decks list is read right after it.
    tabs.getTabAt(1).view.performClick();
    AppStart.idle();
    tapRow(galleries.findViewById(R.id.galleries_own_recyclerView), "My own deck");
    assertDeckDetailsOpen("own1");
  }
}
