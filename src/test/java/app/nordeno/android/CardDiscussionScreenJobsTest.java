/*
 * Tests the card discussion screen as a discussion notification reaches it: posting comments,
 * ignoring a blank one, showing a comment written straight into the store, and following and
 * unfollowing with the bell. Each test signs in, opens the screen through openDiscussion, and then
 * checks both what the screen shows and what is stored. Comments are read from Firestore under
 * decks/DECK/discussions, and the follow flag from the Realtime Database under
 * notifications/DECK/CARD/uid, so DECK and CARD tie the intent extras to the paths that are read
 * back.
 */
package app.nordeno.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import app.nordeno.android.basic.R;
import app.nordeno.android.view.CardDiscussionActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.firestore.FirebaseFirestore;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CardDiscussionScreenJobsTest {
  /**
   * Used both as the intent extra and in the store paths, so the checks read where the screen
   * writes.
   */
  static final String DECK = "deck1";
  /**
   * The card id goes into the intent as a string but into a Firestore document as a long.
   */
  static final long CARD = 3L;

  /**
   * Signs in from the main screen, then opens the app as a discussion notification does (the
   * launcher intent with request code 500, the deck and the card), following each hand-off.
   */
  static CardDiscussionActivity openDiscussion() throws Exception {
    // Sign-in comes first because posting and the follow flag are tied to the current user's uid.
    AppStart.startSignedIn("reader@example.com");
    Application app = RuntimeEnvironment.getApplication();
    // The launcher intent carries request code 500 and the deck and card ids as extras, as a
    // discussion notification's intent would.
    Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
        .putExtra("app.nordeno.android.INTENT_EXTRA_REQUESTCODE", 500)
        .putExtra("app.nordeno.android.INTENT_EXTRA_DISCUSSION_DECKID", DECK)
        .putExtra("app.nordeno.android.INTENT_EXTRA_DISCUSSION_CARDID", String.valueOf(CARD));
    // follow takes at most 5 hand-offs towards CardDiscussionActivity; the assertion message names
    // whatever screen was reached instead.
    Activity started = JobSteps.follow(intent, 5, CardDiscussionActivity.class);
    assertTrue(String.valueOf(started), started instanceof CardDiscussionActivity);
    return (CardDiscussionActivity) started;
  }

  static View comments(Activity discussion) {
    return discussion.findViewById(R.id.carddiscussion_comment_recyclerview);
  }

  /** Types a comment into the add row and taps its send button. */
  static void send(Activity discussion, String text) throws InterruptedException {
    View list = comments(discussion);
    // The comment input sits inside the comments RecyclerView, and the first EditText found in it
    // is taken as the input.
    EditText input = JobSteps.all(list, EditText.class).get(0);
    input.setText(text);
    List<ImageButton> buttons = JobSteps.all((View) input.getParent(), ImageButton.class);
    // The send button is taken as the last ImageButton in the input's parent row.
    buttons.get(buttons.size() - 1).performClick();
    // Idling lets the write and the list refresh run before the next comment is sent.
    AppStart.idle();
  }

  @Test
  public void twoPostedCommentsComeBackNewestFirst() throws Exception {
    CardDiscussionActivity discussion = openDiscussion();
    send(discussion, "first words");
    send(discussion, "second words");
    // Only the second comment is waited for; the order check below then also requires the first.
    JobSteps.idleUntil(() -> AppStart.visibleTexts(comments(discussion)).contains("second words"));
    List<String> texts = AppStart.visibleTexts(comments(discussion));
    // indexOf returns -1 for a missing text, so the check fails if "first words" is absent. For
    // example, with "second words" at 2 and "first words" at 3, 2 >= 0 and 2 < 3 hold.
    assertTrue(texts.toString(), texts.indexOf("second words") >= 0
        && texts.indexOf("second words") < texts.indexOf("first words"));
  }

  static int storedComments() {
    com.google.android.gms.tasks.Task<com.google.firebase.firestore.QuerySnapshot> task = FirebaseFirestore.getInstance()
        .collection("decks").document(DECK).collection("discussions").get();
    AppStart.idle();
    // The count covers every comment of the deck, on all cards; the idle above lets the query task
    // finish before getResult is called.
    return task.getResult().size();
  }

  @Test
  public void anEmptyCommentIsNotSent() throws Exception {
    CardDiscussionActivity discussion = openDiscussion();
    // Text made only of spaces counts as empty, so no comment document may be stored.
    send(discussion, "   ");
    AppStart.idle();
    assertEquals(0, storedComments());
  }

  @Test
  public void aCommentWrittenIntoTheStoreAppearsLive() throws Exception {
    CardDiscussionActivity discussion = openDiscussion();
    // The fields follow the layout of a stored comment; cardID is put as a long, matching CARD.
    Map<String, Object> comment = new HashMap<>();
    comment.put("commentID", "c1");
    comment.put("deckID", DECK);
    comment.put("cardID", CARD);
    comment.put("userID", "someone-else");
    comment.put("createDate", com.google.firebase.Timestamp.now());
    comment.put("content", "hello from elsewhere");
    // The comment is written directly with another user's id, bypassing the screen, so it can only
    // appear through the screen's live listener.
    FirebaseFirestore.getInstance().collection("decks").document(DECK).collection("discussions").document("c1").set(comment);
    JobSteps.idleUntil(() -> AppStart.visibleTexts(comments(discussion)).contains("hello from elsewhere"));
    assertTrue(AppStart.visibleTexts(comments(discussion)).contains("hello from elsewhere"));
  }

  static Object storedFollow() {
    String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
    com.google.android.gms.tasks.Task<com.google.firebase.database.DataSnapshot> task = FirebaseDatabase.getInstance()
        .getReference("notifications/" + DECK + "/" + CARD + "/" + uid).get();
    AppStart.idle();
    return task.getResult().getValue();
  }

  static int bellIcon(CardDiscussionActivity discussion) {
    // getCreatedFromResId gives the drawable resource the bell icon was created from, so the icon
    // is compared by its resource id.
    return shadowOf(discussion.getMenu().findItem(R.id.carddiscussion_appbar_notification).getIcon()).getCreatedFromResId();
  }

  @Test
  public void theBellFollowsAndUnfollowsTheDiscussion() throws Exception {
    CardDiscussionActivity discussion = openDiscussion();
    assertNotNull(discussion.getMenu());
    MenuItem bell = discussion.getMenu().findItem(R.id.carddiscussion_appbar_notification);

    assertTrue(bell.isEnabled());
    // The handler is called directly with the menu item instead of a tap on the toolbar.
    discussion.onOptionsItemSelected(bell);
    // The test treats the bell becoming enabled again as the end of the toggle before it reads the
    // stored flag.
    JobSteps.idleUntil(() -> bell.isEnabled());
    assertEquals(true, storedFollow());
    assertEquals(R.drawable.ic_notifications_active_black_24dp, bellIcon(discussion));

    assertTrue("the bell can be tapped again", bell.isEnabled());
    discussion.onOptionsItemSelected(bell);
    JobSteps.idleUntil(() -> bell.isEnabled());
    // Unfollowing leaves false at the path rather than no value.
    assertEquals(false, storedFollow());
    assertEquals(R.drawable.ic_notifications_off_black_24dp, bellIcon(discussion));
  }
}
