package app.nordeno.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import androidx.recyclerview.widget.RecyclerView;
import app.nordeno.android.basic.R;
import app.nordeno.android.business.PreferenceHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeckSlotCountTest {

  /** After a restart, before the rank arrives, the main screen shows the slots stored last time. */
  @Test
  public void theMainScreenShowsTheStoredSlotsAfterARestart() throws Exception {
    // what the previous run stored, through the app's own store (a rank of 2 gave five slots)
    PreferenceHelper.INSTANCE.setAvailableDeckSlotsCount(5);
    Activity main = AppStart.startFromLauncher();
    RecyclerView slots = main.findViewById(R.id.main_recyclerView_slots);
    JobSteps.idleUntil(() -> slots.getAdapter() != null && slots.getAdapter().getItemCount() == 6);
    // five free slots, then the row that offers more
    assertEquals(6, slots.getAdapter().getItemCount());
    assertTrue(AppStart.visibleTexts(main.getWindow().getDecorView()).toString(),
        AppStart.visibleTexts(main.getWindow().getDecorView()).contains("[button] 0 / 5"));
  }
}
