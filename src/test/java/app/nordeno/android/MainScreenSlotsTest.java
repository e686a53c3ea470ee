package app.nordeno.android;

import static app.nordeno.android.JobSteps.clickText;
import static app.nordeno.android.JobSteps.idleUntil;
import static app.nordeno.android.JobSteps.nextStarted;
import static app.nordeno.android.JobSteps.nextStartedClass;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import androidx.recyclerview.widget.RecyclerView;
import app.nordeno.android.basic.R;
import app.nordeno.android.view.EvleRelActivity;
import app.nordeno.android.view.GalleriesActivity;
import app.nordeno.android.view.SubscriptionsActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenSlotsTest {
  /** A new user's free slots offer create and gallery, the last row more slots. */
  @Test
  public void emptySlotRowsCreateBrowseAndAskForMoreSlots() throws Exception {
    Activity main = AppStart.startSignedIn("new@example.org");
    nextStarted();
    RecyclerView slots = main.findViewById(R.id.main_recyclerView_slots);
    idleUntil(() -> slots.getAdapter().getItemCount() == 4);
    // rank 1 gives three free slots, then the row that offers more
    assertEquals(4, slots.getAdapter().getItemCount());
    assertTrue(AppStart.visibleTexts(main.getWindow().getDecorView()).contains("[button] 0 / 3"));

    clickText(slots.getChildAt(0), "Create deck");
    assertEquals(EvleRelActivity.class, nextStartedClass());
    // The app gives the slot list new rows at each change, so the row is read again from the list.
    clickText(slots.getChildAt(0), "Browse decks");
    assertEquals(GalleriesActivity.class, nextStartedClass());
    slots.getChildAt(3).performClick();
    AppStart.idle();
    assertEquals(SubscriptionsActivity.class, nextStartedClass());
  }
}
