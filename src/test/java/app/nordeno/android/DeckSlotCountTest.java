package app.nordeno.android;

import static org.junit.Assert.assertEquals;

import app.nordeno.android.business.DeckSlotCalculator;
import app.nordeno.android.business.PreferenceHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Runs in its own sandbox (a package of its own instrumented), so the calculator starts as after a restart. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "app.nordeno.android.i15.slots")
public class DeckSlotCountTest {

  /** Item 5: after a restart, before the rank arrives, the slot counts are the ones stored last time. */
  @Test
  public void theStoredSlotCountsAreReadAfterARestart() throws Exception {
    RuntimeEnvironment.getApplication();
    // what the previous run stored (DeckSlotCalculator and the usage cache write them encrypted)
    PreferenceHelper.INSTANCE.setAvailableDeckSlotsCount(5);
    PreferenceHelper.INSTANCE.setLastUsedDeckSlotsCount(2);
    AppStart.startFromLauncher();
    assertEquals(5, DeckSlotCalculator.INSTANCE.getAvailableSlotCount());
  }
}
