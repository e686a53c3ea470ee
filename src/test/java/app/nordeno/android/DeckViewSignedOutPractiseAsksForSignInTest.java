/*
 * Gets a deck so that Practice is enabled, signs out, then taps Practice. The screen must ask for
 * sign-in with request code 100, and signing in there must store the user's name for the new
 * account.
 */
package app.nordeno.android;

import static app.nordeno.android.JobSteps.awaitRequestCode;
import static app.nordeno.android.JobSteps.idleUntil;
import static app.nordeno.android.JobSteps.settle;
import static app.nordeno.android.JobSteps.storedName;
import static app.nordeno.android.JobSteps.uidOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import androidx.appcompat.app.AlertDialog;
import app.nordeno.android.databinding.DeckViewBinding;
import app.nordeno.android.databinding.DeckViewBinding4;
import app.nordeno.android.view.DeckViewActivity;
import com.google.firebase.auth.FirebaseAuth;
import org.junit.Test;

public class DeckViewSignedOutPractiseAsksForSignInTest extends DeckViewScreen {
  /** Practise while signed out asks for sign-in (request 100); the answer syncs the name. */
  @Test
  public void signedOutPractiseAsksForSignInAndSyncsTheName() throws Exception {
    DeckViewActivity deck = openFromMainList("deckS", "someoneElse");
    // The deck is removed and got again (downloaded), so that Practise is enabled.
    binding(deck, DeckViewBinding.class).mboundView9.performClick();
    answer(AlertDialog.BUTTON_POSITIVE);
    DeckViewBinding4 icons = binding(deck, DeckViewBinding4.class);
    idleUntil(() -> icons.secondaryButton.getVisibility() == View.VISIBLE);
    // Get again; with a free slot, no dialog needs answering.
    icons.secondaryButton.performClick();
    idleUntil(() -> icons.primaryButton.getVisibility() == View.VISIBLE && icons.primaryButton.isEnabled());
    assertTrue(icons.primaryButton.isEnabled());
    FirebaseAuth.getInstance().signOut();
    // Lets the sign-out reach the app before the tap.
    settle();
    icons.primaryButton.performClick();
    assertEquals(100, awaitRequestCode(deck));
    // Answers the pending sign-in request with an account other than the one the test started
    // with.
    AppStart.answerSignIn(deck, "practiser@example.org");
    // The expected stored name is the part of that account before the @.
    idleUntil(() -> "practiser".equals(storedName(uidOf("practiser@example.org"))));
    assertEquals("practiser", storedName(uidOf("practiser@example.org")));
  }
}
