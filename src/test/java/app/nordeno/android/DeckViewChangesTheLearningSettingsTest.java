/*
 * Opens someone else's deck "deckE", downloads it, changes the daily limit and the asked sides,
 * and checks each change in the usage document. It then turns off every side and checks that
 * Practice is disabled with an explanation, and turning one side back on enables it again.
 */
package app.nordeno.android;

import static app.nordeno.android.JobSteps.idleUntil;
import static app.nordeno.android.JobSteps.settle;
import static app.nordeno.android.JobSteps.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Map;
import app.nordeno.android.databinding.DeckViewBinding;
import app.nordeno.android.databinding.DeckViewBinding4;
import app.nordeno.android.view.DeckViewActivity;
import org.junit.Test;

public class DeckViewChangesTheLearningSettingsTest extends DeckViewScreen {
  /** Daily limit and asked sides are saved; the usage keeps its other fields. */
  @Test
  public void changesTheLearningSettings() throws Exception {
    DeckViewActivity deck = openFromMainList("deckE", "someoneElse");
    DeckViewBinding learning = download(deck);
    android.widget.SeekBar seekBar = learning.seekBar;
    seekBar.setProgress(1);
    // setProgress alone doesn't end a drag, so the listener's onStopTrackingTouch is called
    // directly, and the test then waits for the saved limit.
    shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
    // The expected limit is the view model's value at index 1, the position the bar was set to.
    int limit = deck.getViewModel(false).dailyLimits()[1];
    idleUntil(() -> { try { return Integer.valueOf(limit).equals(((Number) fields(usageDoc("deckE")).get("dailyLimit")).intValue()); } catch (Exception e) { return false; } });
    // The first chip stands for side 0; clicking it saves sideAsk "0" as false.
    learning.mboundView2.getChildAt(0).performClick();
    settle();
    Map<String, Object> usage = fields(usageDoc("deckE"));
    assertEquals(limit, ((Number) usage.get("dailyLimit")).intValue());
    assertEquals(false, ((Map<?, ?>) usage.get("sideAsk")).get("0"));
    assertEquals("deckE", usage.get("deckID"));
    assertEquals(-1L, ((Number) usage.get("installID")).longValue());
    // with no side asked, the panel stays, with its chips, and the screen says why Practice is off
    android.widget.CompoundButton country = (android.widget.CompoundButton) learning.mboundView2.getChildAt(0);
    // Clicking the second chip as well leaves no side asked.
    learning.mboundView2.getChildAt(1).performClick();
    settle();
    DeckViewBinding4 icons = binding(deck, DeckViewBinding4.class);
    assertTrue(texts(deck).toString(), learning.mboundView0.isShown() && !icons.primaryButton.isEnabled() && !country.isChecked()
        && texts(deck).contains("Choose at least one side to be asked."));
    // Turning side 0 back on enables Practice again and saves sideAsk "0" as true.
    country.performClick();
    idleUntil(() -> icons.primaryButton.isEnabled());
    assertTrue(country.isChecked() && icons.primaryButton.isEnabled());
    assertEquals(true, ((Map<?, ?>) fields(usageDoc("deckE")).get("sideAsk")).get("0"));
  }
}
