package app.nordeno.android;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import app.nordeno.android.basic.R;
import app.nordeno.android.business.DeckSlotCalculator;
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
    Context app = RuntimeEnvironment.getApplication();
    // what the previous run stored (DeckSlotCalculator and the usage cache write them encrypted)
    app.getSharedPreferences("stuff", Context.MODE_PRIVATE).edit()
        .putInt(app.getString(R.string.settings_availabledeckslotscount_key), 5)
        .putInt(app.getString(R.string.settings_lastuseddeckslotscount_key), 2)
        .commit();
    AppStart.startFromLauncher();
    assertEquals(5, DeckSlotCalculator.INSTANCE.getAvailableSlotCount());
  }
}
