package app.nordeno.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import app.nordeno.android.basic.R;
import app.nordeno.android.view.EvleRelActivity;
import app.nordeno.android.view.GalleriesActivity;
import app.nordeno.android.view.SubscriptionsActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Jobs of the main screen and the account (issue 10), run from the app's start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenJobsTest {

  private static Intent nextStarted() {
    return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
  }

  private static Class<?> nextStartedClass() throws Exception {
    idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
    Intent intent = nextStarted();
    assertNotNull("no screen was started", intent);
    return Class.forName(intent.getComponent().getClassName());
  }

  /** J9, J10, J12: a new user's free slots offer create and gallery, the last row more slots. */
  @Test
  public void emptySlotRowsCreateBrowseAndAskForMoreSlots() throws Exception {
    Activity main = AppStart.startSignedIn("new@example.org");
    nextStarted();
    RecyclerView slots = main.findViewById(R.id.main_recyclerView_slots);
    idleUntil(() -> slots.getAdapter().getItemCount() == 4);
    // rank 1 gives three free slots, then the row that offers more
    assertEquals(4, slots.getAdapter().getItemCount());
    assertTrue(AppStart.visibleTexts(main.getWindow().getDecorView()).contains("[button] 0 / 3"));

    View first = slots.getChildAt(0);
    clickText(first, "Create deck");
    assertEquals(EvleRelActivity.class, nextStartedClass());
    clickText(first, "Browse decks");
    assertEquals(GalleriesActivity.class, nextStartedClass());
    slots.getChildAt(3).performClick();
    AppStart.idle();
    assertEquals(SubscriptionsActivity.class, nextStartedClass());
  }

  /** Lets the app run (main looper and its background work) until the condition holds, at most ~30 s. */
  static void idleUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
    for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
      Thread.sleep(100);
      org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
    }
  }

  static void clickText(View root, String text) {
    java.util.ArrayList<View> found = new java.util.ArrayList<>();
    root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
    assertEquals(text, 1, found.size());
    found.get(0).performClick();
    AppStart.idle();
  }
}
