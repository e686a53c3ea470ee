/*
 * Drives one account through its whole life on the real screens under Robolectric: sign-in from
 * the main screen's help dialog, a rename in the settings, a refused rename, sign-out and sign-in
 * again, and finally deleting the account. AppStart and JobSteps supply the taps and waits, and
 * storedName and tokenOfThisDevice read back what the app stored, so each step is checked by its
 * effect and not only by the screen. The steps depend on one another: the uid is looked up only
 * after the first sign-in, the same main and settings activities stay open across sign-out and
 * sign-in, and each dialog is found as the one shown after the previous one.
 */
package app.nordeno.android;

import static app.nordeno.android.JobSteps.awaitRequestCode;
import static app.nordeno.android.JobSteps.clickText;
import static app.nordeno.android.JobSteps.idleUntil;
import static app.nordeno.android.JobSteps.latestDialog;
import static app.nordeno.android.JobSteps.nextStarted;
import static app.nordeno.android.JobSteps.storedName;
import static app.nordeno.android.JobSteps.tokenOfThisDevice;
import static app.nordeno.android.JobSteps.uidOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import app.nordeno.android.view.SettingsActivity;
import com.google.firebase.auth.FirebaseAuth;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountJobsTest {
  /**
   * "Why sign in" explains, and its positive button signs in (request 100, name synced).
   * The user-name entry shows the name and renames, and the account keeps it; delete
   * confirms, re-authenticates (request 110), removes this device's token, then deletes the account.
   */
  @Test
  public void whyLoginSignInRenameAndDelete() throws Exception {
    // The main activity returned here is kept for the whole test, because the later sign-in
    // results are delivered back to it.
    Activity main = AppStart.startFromLauncher();
    ArrayList<View> help = new ArrayList<>();
    // The help entry is matched by its content description, not by visible text, so the
    // content-description flag is needed; get(0) throws if nothing matches.
    main.getWindow().getDecorView().findViewsWithText(help, "Why sign in?", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
    help.get(0).performClick();
    AlertDialog why = latestDialog();
    assertTrue(((TextView) why.findViewById(android.R.id.message)).getText().toString()
        .startsWith("Your decks, practice progress and scores are kept with your account"));
    why.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // awaitRequestCode reports the request code of the activity the positive button started for a
    // result, so 100 here means the dialog led into sign-in.
    assertEquals(100, awaitRequestCode(main));
    AppStart.answerSignIn(main, "acc@example.org");
    String uid = uidOf("acc@example.org");
    // The name and the device token are written in the background; polling until both exist keeps
    // the assertion below from running too early. The expected name is the e-mail's part before
    // the at sign.
    idleUntil(() -> "acc".equals(storedName(uid)) && tokenOfThisDevice(uid) != null);
    assertEquals("acc", storedName(uid));

    // Clearing the queue of started activities makes nextStarted return the intent from the
    // Settings tap, not an earlier start such as the sign-in screen.
    shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    clickText(main.getWindow().getDecorView(), "Settings");
    Intent open = nextStarted();
    assertEquals(SettingsActivity.class.getName(), open.getComponent().getClassName());
    // Robolectric only records the intent, so the settings activity is built from that intent and
    // brought to the visible state by hand.
    Activity settings = Robolectric.buildActivity(SettingsActivity.class, open).setup().visible().get();
    AppStart.idle();
    assertTrue(AppStart.visibleTexts(settings.getWindow().getDecorView()).contains("acc"));

    clickText(settings.getWindow().getDecorView(), "User name");
    AlertDialog rename = latestDialog();
    // The rename dialog's field is found under android.R.id.edit and must already hold the current
    // stored name.
    EditText edit = rename.findViewById(android.R.id.edit);
    assertEquals("acc", edit.getText().toString());
    edit.setText("Ann Other");
    rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // The rename is stored asynchronously, so the test waits for the stored value before asserting
    // it.
    idleUntil(() -> "Ann Other".equals(storedName(uid)));
    assertEquals("Ann Other", storedName(uid));
    // The app's own name is refused, and the message says why; a new user's scores stay shown.
    clickText(settings.getWindow().getDecorView(), "User name");
    AlertDialog appName = latestDialog();
    ((EditText) appName.findViewById(android.R.id.edit)).setText("NordeNo");
    appName.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // dialogAfter waits for a dialog newer than the rename dialog; latestDialog alone could still
    // return the rename dialog just after the click.
    AlertDialog refused = dialogAfter(appName);
    assertTrue(AppStart.visibleTexts(refused.getWindow().getDecorView()).contains("The app's name can't be your user name."));
    refused.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    clickText(settings.getWindow().getDecorView(), "Show scores");
    AlertDialog scores = dialogAfter(refused);
    assertTrue(AppStart.visibleTexts(scores.getWindow().getDecorView()).contains("Scores stay shown until you have earned some."));
    scores.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // Even after the refusal, the app's name must not have reached the stored user name.
    assertTrue(!"NordeNo".equals(storedName(uid)));
    // the new name stays with the account: signed out and in again, it is still the stored one
    clickText(settings.getWindow().getDecorView(), "Sign out");
    // Sign-out finishes in the background; the test waits until no user is signed in before
    // signing in again.
    idleUntil(() -> FirebaseAuth.getInstance().getCurrentUser() == null);
    // Signing in again goes through the main screen's login view, which is still alive behind the
    // settings screen.
    main.findViewById(app.nordeno.android.basic.R.id.main_login).performClick();
    AppStart.answerSignIn(main, "acc@example.org");
    // answerSignIn idles after delivering the result, so the stored name read here is the one kept
    // across sign-out and sign-in.
    assertEquals("Ann Other", storedName(uid));

    // the settings take the new sign-in in the background: their account entries show again
    assertTrue(idleUntil(() -> AppStart.visibleTexts(settings.getWindow().getDecorView()).contains("Delete account")));
    clickText(settings.getWindow().getDecorView(), "Delete account");
    // The delete confirmation is the first dialog newer than the scores dialog, the last dialog
    // shown before it.
    AlertDialog confirm = dialogAfter(scores);
    // Tapping the entry alone must not sign the user out; only confirming goes on.
    assertNotNull(FirebaseAuth.getInstance().getCurrentUser());
    confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // Confirming starts a new sign-in from the settings screen with request code 110, and the same
    // account answers it to re-authenticate.
    assertEquals(110, awaitRequestCode(settings));
    AppStart.answerSignIn(settings, "acc@example.org");
    idleUntil(() -> FirebaseAuth.getInstance().getCurrentUser() == null);
    assertNull(FirebaseAuth.getInstance().getCurrentUser());
    // The token of this device must be gone once the account is deleted and the user is signed
    // out.
    assertNull(tokenOfThisDevice(uid));
  }

  /** The dialog shown next after the given one. */
  private static AlertDialog dialogAfter(AlertDialog previous) throws InterruptedException {
    idleUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != previous && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    return latestDialog();
  }
}
