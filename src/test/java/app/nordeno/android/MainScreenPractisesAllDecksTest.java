package app.nordeno.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import androidx.appcompat.app.AlertDialog;
import app.nordeno.android.basic.R;
import app.nordeno.android.view.CardViewActivity;
import app.nordeno.android.view.EvleRelActivity;
import app.nordeno.android.view.GalleriesActivity;
import org.junit.Test;

public class MainScreenPractisesAllDecksTest extends DeckViewScreen {
  /** J4: with no deck the main screen's Practise offers the gallery or a new deck; with a downloaded deck it practises. */
  @Test
  public void practiseAllOffersADeckFirstThenPractises() throws Exception {
    Activity main = AppStart.startSignedIn("practiseall@example.com");
    View practise = main.findViewById(R.id.main_fab);
    while (nextStarted() != null) { }
    idleUntil(practise::isShown);
    assertTrue(practise.isShown());

    practise.performClick();
    assertTrue(dialogMessage(), dialogMessage().contains("Add a deck to start practising."));
    answer(AlertDialog.BUTTON_POSITIVE);
    assertEquals(GalleriesActivity.class, JobSteps.nextStartedClass());
    practise.performClick();
    answer(AlertDialog.BUTTON_NEGATIVE);
    assertEquals(EvleRelActivity.class, JobSteps.nextStartedClass());

    putDeck("deckP", "someoneElse");
    putUsage("deckP");
    downloadFromRow(main, "deckP");
    while (nextStarted() != null) { }
    practise.performClick();
    assertEquals(CardViewActivity.class, JobSteps.nextStartedClass());
  }
}
