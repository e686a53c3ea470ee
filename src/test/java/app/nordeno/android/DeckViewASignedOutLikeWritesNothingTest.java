package app.nordeno.android;

import static app.nordeno.android.JobSteps.settle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.app.AlertDialog;
import app.nordeno.android.databinding.DeckViewBindingImpl;
import app.nordeno.android.view.DeckViewActivity;
import com.firebase.ui.auth.SignInStandInActivity;
import com.google.firebase.auth.FirebaseAuth;
import org.junit.Test;

public class DeckViewASignedOutLikeWritesNothingTest extends DeckViewScreen {
  /** The like's sign-in check: a like of a signed-out user asks for sign-in and writes nothing. */
  @Test
  public void aSignedOutLikeWritesNothing() throws Exception {
    DeckViewActivity deck = openFromMainList("deckD", "someoneElse");
    FirebaseAuth.getInstance().signOut();
    settle();
    binding(deck, DeckViewBindingImpl.class).actionButton.performClick();
    // the "why sign in" dialog; its button starts the sign-in screen (request 100)
    answer(AlertDialog.BUTTON_POSITIVE);
    assertEquals(100, JobSteps.awaitRequestCode(deck));
    assertEquals(SignInStandInActivity.class.getName(),
        shadowOf(deck).peekNextStartedActivityForResult().intent.getComponent().getClassName());
    assertEquals(null, rtdb("likes/deckD"));
  }
}
