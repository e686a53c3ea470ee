/*
 * Runs three ways into the app through the launch screen: a practice shortcut while signed out, a
 * tapped discussion notification, and a deck link. Each step reads the started-activity queue and
 * the static state the view models expose. The order matters: the sign-in answered after the
 * shortcut provides the user id and device token that the push message needs, since the message is
 * addressed to that id.
 */
package app.nordeno.android;

import static app.nordeno.android.JobSteps.awaitRequestCode;
import static app.nordeno.android.JobSteps.idleUntil;
import static app.nordeno.android.JobSteps.nextStartedClass;
import static app.nordeno.android.JobSteps.startWith;
import static app.nordeno.android.JobSteps.tokenOfThisDevice;
import static app.nordeno.android.JobSteps.uidOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import app.nordeno.android.infrastructure.services.MessagingService;
import app.nordeno.android.view.CardDiscussionActivity;
import app.nordeno.android.view.DeckViewActivity;
import app.nordeno.android.view.LaunchActivity;
import app.nordeno.android.viewmodels.carddiscussion.CardDiscussionViewModel;
import app.nordeno.android.viewmodels.deckview.DeckViewViewModel;
import com.google.firebase.messaging.RemoteMessage;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartParamsTest {
  /**
   * A practice shortcut (400 + deck id) signed out asks to sign in and then opens the deck; a
   * discussion push message for the signed-in user shows a notification that opens the
   * discussion (500); a link https://<app_host>/deck/<id> opens that deck.
   */
  @Test
  public void shortcutPushNotificationAndLinkOpenWhatTheyName() throws Exception {
    Intent shortcut = new Intent(RuntimeEnvironment.getApplication(), LaunchActivity.class)
        .setAction("DECK_PRACTICE")
        .putExtra("app.nordeno.android.INTENT_EXTRA_REQUESTCODE", 400)
        .putExtra("app.nordeno.android.INTENT_EXTRA_PRACTICE_DECKID", "deck9");
    Activity main = startWith(shortcut);
    // Signed out, the launch screen asks for sign-in with request code 100 rather than going to
    // practice.
    assertEquals(100, awaitRequestCode(main));
    // the practice block asked once; the deck, not in the list, opens in its view
    assertEquals(com.firebase.ui.auth.SignInStandInActivity.class, nextStartedClass());
    assertEquals(DeckViewActivity.class, nextStartedClass());
    assertEquals("deck9", DeckViewViewModel.openedDeckId);
    AppStart.answerSignIn(main, "talk@example.org");

    String uid = uidOf("talk@example.org");
    // The device token is stored only after sign-in, so the message is sent once it exists.
    idleUntil(() -> tokenOfThisDevice(uid) != null);
    RemoteMessage message = new RemoteMessage.Builder("app")
        .addData("TYPE", "CARD_DISCUSSION").addData("ADDRESSEE", uid).addData("SENDER", "other-device")
        .addData("DECKID", "deck1").addData("CARDID", "7").addData("COMMENTID", "c1")
        .addData("MESSAGECONTENT", "Nice card").addData("SENDERNAME", "Bob")
        .addData("TIMESTAMP", "1700000000000").build();
    // setupService creates the service, and the message is delivered to it directly. Its ADDRESSEE
    // matches the signed-in user.
    Robolectric.setupService(MessagingService.class).onMessageReceived(message);
    AppStart.idle();
    // the message was for this user: the device keeps its token
    assertNotNull(tokenOfThisDevice(uid));
    NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
    List<Notification> shown = shadowOf(manager).getAllNotifications();
    assertEquals(1, shown.size());
    // Recovers the intent held by the notification's pending intent, as a tap would send it.
    Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
    // Clears earlier starts, so nextStartedClass sees only what the tap starts.
    shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    startWith(tap);
    assertEquals(CardDiscussionActivity.class, nextStartedClass());
    // The deck id "deck1" reaches the deck name, and the CARDID string "7" arrives as the Long 7.
    assertEquals("deck1", CardDiscussionViewModel.Companion.getDeckName());
    assertEquals(Long.valueOf(7), CardDiscussionViewModel.Companion.getCardId2());

    // setClass sends the link to the launch screen. The path segment after /deck/ becomes the
    // pending sharing id checked below.
    Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://nordeno.example.com/deck/shared42"))
        .setClass(RuntimeEnvironment.getApplication(), LaunchActivity.class);
    shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    startWith(link);
    assertEquals(DeckViewActivity.class, nextStartedClass());
    assertEquals("shared42", DeckViewViewModel.pendingSharingId);
  }
}
