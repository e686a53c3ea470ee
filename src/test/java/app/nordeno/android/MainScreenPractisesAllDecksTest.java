package app.nordeno.android;

import static app.nordeno.android.JobSteps.idleUntil;
import static app.nordeno.android.JobSteps.nextStarted;
import static app.nordeno.android.JobSteps.settle;
import static app.nordeno.android.JobSteps.startNext;
import static app.nordeno.android.JobSteps.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import androidx.appcompat.app.AlertDialog;
import app.deck.local.LocalUsage;
import app.deck.local.SideUsageEntity;
import app.nordeno.android.basic.R;
import app.nordeno.android.data.manager.cache.DeckHeadUsageCacheManager;
import app.nordeno.android.view.CardViewActivity;
import app.nordeno.android.view.EvleRelActivity;
import app.nordeno.android.view.GalleriesActivity;
import app.nordeno.android.viewmodels.cardview.CardViewViewModel;
import org.junit.Test;

public class MainScreenPractisesAllDecksTest extends DeckViewScreen {
  /** With no deck the main screen's Practise offers the gallery or a new deck; with downloaded decks it practises them all. */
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
    // deckM is at its daily limit of new cards and has 40000 new sides, so a first batch of 20 holds one of deckP's
    // six only about once in 330 starts: practising all gives deckP's six asked sides all the same, then tells of the limit.
    putDeck("deckM", "someoneElse", 20000);
    putUsage("deckM");
    downloadFromRow(main, "deckM");
    assertTrue("deckM's 40000 sides in Room", idleUntil(() -> sidesInRoom("deckM") == 40000));
    usageDoc("deckM").update("dailyLimit", 1, "dailyProgress", LocalUsage.Companion.todayProgressString(1));
    idleUntil(() -> DeckHeadUsageCacheManager.INSTANCE.getUsage("deckM").getDailyLimit() == 1);
    while (nextStarted() != null) { }
    practise.performClick();
    settle();
    CardViewActivity practice = startNext(CardViewActivity.class).get();
    CardViewViewModel model = (CardViewViewModel) practice.getViewModel(true);
    idleUntil(() -> model.getCurrentCard() != null);
    for (int i = 0; i < 6; i++) {
      SideUsageEntity shown = model.getCurrentCard().getSource().getFirst().getUsage();
      assertEquals(texts(practice).toString(), "deckP", shown == null ? null : shown.getDeckid());
      practice.findViewById(R.id.cardview_button_yes).performClick();
      settle();
    }
    assertTrue(texts(practice).toString(), texts(practice).contains(practice.getString(R.string.cardview_dailylimitreached_message)));
  }
}
