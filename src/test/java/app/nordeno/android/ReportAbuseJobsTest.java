/*
 * Drives the report-abuse flow end to end for a deck and for a comment, and reads back what lands
 * in the Firestore "reports" collection. The deck report is opened by running its job directly.
 * The test checks that sending with no reason is refused and stores nothing, then that a second
 * send with a reason stores one document. The comment report is reached from a tapped discussion
 * notification, a long path through the service, the launch screen, the discussion screen and its
 * popup menu.
 */
package app.nordeno.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import app.nordeno.android.infrastructure.services.MessagingService;
import app.nordeno.android.view.LaunchActivity;
import com.google.firebase.messaging.RemoteMessage;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import android.widget.EditText;
import android.widget.Spinner;
import app.reportabuse.jobs.StartReportActivityJob;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.android.gms.tasks.Task;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReportAbuseJobsTest {

  /**
   * Queries every report document. The idle call lets the pending task finish, so getResult can be
   * read at once; the list is empty when no report exists.
   */
  static List<DocumentSnapshot> reports() {
    Task<QuerySnapshot> task = FirebaseFirestore.getInstance().collection("reports").get();
    AppStart.idle();
    return task.getResult().getDocuments();
  }

  /**
   * A deck's report (the screen opened as the deck screen's report job opens it) is
   * refused without a reason, and stored with the chosen reason and the text.
   */
  @Test
  public void aDeckReportNeedsAReasonAndIsStoredWithItsText() throws Exception {
    AppStart.startSignedIn("reporter@example.com");
    // Runs the job's suspend invoke on a blocking coroutine, so the report screen's start is
    // already queued when startNext reads it.
    kotlinx.coroutines.BuildersKt.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
        (scope, c) -> new StartReportActivityJob("deckview-report", "deck-1", null, null).invoke(c));
    Activity report = JobSteps.startNext(Activity.class).get();
    FloatingActionButton send = JobSteps.find(report.getWindow().getDecorView(), FloatingActionButton.class, null);

    // The first send goes out with no reason chosen.
    send.performClick();
    // the warning is toasted from a background job
    assertTrue("the warning shows", JobSteps.idleUntil(() -> "Please choose a reason.".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
    // The refused send must not have written anything.
    assertTrue(reports().isEmpty());

    Spinner reasons = JobSteps.find(report.getWindow().getDecorView(), Spinner.class, null);
    // Index 4 of the reasons list is the one stored as "Spam", as the asserts below expect.
    reasons.setSelection(4);
    AppStart.idle();
    JobSteps.find(report.getWindow().getDecorView(), EditText.class, null).setText("Copied from a book");
    send.performClick();
    // The send completes in the background, so this polls until a document appears.
    JobSteps.idleUntil(() -> !reports().isEmpty());
    List<DocumentSnapshot> stored = reports();
    // Exactly one document also shows that the first, refused send added nothing.
    assertEquals(1, stored.size());
    assertEquals("deck-1", stored.get(0).getString("deckID"));
    assertEquals("Spam", stored.get(0).getString("reason"));
    assertEquals("Copied from a book", stored.get(0).getString("description"));
    // then the app says the report was sent
    JobSteps.idleUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
    // Checks the confirmation dialog's visible text once the write has been made.
    assertTrue(AppStart.visibleTexts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView())
        .contains("The report was sent. Thank you."));
  }

  /** A comment's report, from the discussion a notification opened, keeps the comment. */
  @Test
  public void aCommentReportIsStoredWithTheComment() throws Exception {
    AppStart.startSignedIn("reader@example.com");
    // the app records the signed-in user in a task of its own; the message is addressed to that user
    assertTrue("the signed-in user recorded", JobSteps.idleUntil(() -> JobSteps.uidOf("reader@example.com").equals(app.nordeno.android.business.PreferenceHelper.INSTANCE.getLoggedInUserId())));
    // The comment's fields are written as a map. cardID is the Long 5, matching the message's
    // CARDID "5" and the check at the end.
    java.util.Map<String, Object> comment = new java.util.HashMap<>();
    comment.put("commentID", "c1");
    comment.put("deckID", "deck-2");
    comment.put("cardID", 5L);
    comment.put("userID", "someone-else");
    comment.put("createDate", com.google.firebase.Timestamp.now());
    comment.put("content", "Nice card");
    // Stored under the deck's discussions, where the discussion screen reads it, so the row can
    // show "Nice card".
    FirebaseFirestore.getInstance().collection("decks").document("deck-2").collection("discussions")
        .document("c1").set(comment);
    // a followed discussion's new comment arrives and its notification is tapped
    RemoteMessage message = new RemoteMessage.Builder("device")
        .addData("TYPE", "CARD_DISCUSSION").addData("SENDER", "another-device")
        .addData("ADDRESSEE", app.nordeno.android.business.PreferenceHelper.INSTANCE.getLoggedInUserId())
        .addData("DECKID", "deck-2").addData("CARDID", "5").addData("COMMENTID", "c1")
        .addData("MESSAGECONTENT", "Nice card").addData("SENDERNAME", "Someone").build();
    // Delivers the message straight to the service. Its ADDRESSEE is the recorded user id, which
    // is why the earlier wait for that id matters.
    Robolectric.buildService(MessagingService.class).create().get().onMessageReceived(message);
    AppStart.idle();
    NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
    // Takes the first notification posted and recovers the intent its tap would send.
    Notification notification = shadowOf(manager).getAllNotifications().get(0);
    Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();
    Robolectric.buildActivity(LaunchActivity.class, tapped).setup().get();
    // The launch screen starts one activity before the discussion; this startNext skips past it.
    JobSteps.startNext(Activity.class);
    Activity discussion = JobSteps.startNext(Activity.class).get();

    View text = SettingsScreens.view(discussion, "Nice card");
    while (!text.hasOnClickListeners()) text = (View) text.getParent();
    text.performClick();
    AppStart.idle();
    JobSteps.tapPopupItem("Report");
    Activity report = JobSteps.startNext(Activity.class).get();
    // Index 1 of the reasons list is stored as "Offensive content".
    JobSteps.find(report.getWindow().getDecorView(), Spinner.class, null).setSelection(1);
    AppStart.idle();
    JobSteps.find(report.getWindow().getDecorView(), FloatingActionButton.class, null).performClick();
    JobSteps.idleUntil(() -> !reports().isEmpty());
    DocumentSnapshot stored = reports().get(0);
    assertEquals("deck-2", stored.getString("deckID"));
    assertEquals("c1", stored.getString("commentID"));
    // cardID is read as a Number and converted, so the check does not depend on which boxed type
    // comes back.
    assertEquals(5L, ((Number) stored.get("cardID")).longValue());
    assertEquals("Offensive content", stored.getString("reason"));
  }
}
