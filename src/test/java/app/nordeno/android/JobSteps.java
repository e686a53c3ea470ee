package app.nordeno.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.firestore.FirebaseFirestore;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Steps the job tests share: start the app from an intent, a user's and this device's ids, dialogs, waits, views and taps by text or menu title. */
final class JobSteps {

  private static boolean providersUp;

  /** Starts the app with intent as Android does (providers, then the activity and its hand-offs); returns the screen in front. */
  static Activity startWith(Intent intent) throws Exception {
    if (!providersUp) {
      providersUp = true;
      AppStart.startProviders();
    }
    return follow(intent, 2, null);
  }

  /**
   * Starts intent's screen as Android does, then each screen it hands on to, at most hops screens;
   * with until, each hand-off is waited for until a screen of that class starts. Returns the screen in front.
   */
  static Activity follow(Intent intent, int hops, Class<? extends Activity> until) throws Exception {
    Activity front = null;
    for (int hop = 0; intent != null && hop < hops; hop++) {
      Class<? extends Activity> cls =
          Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
      Activity started = Robolectric.buildActivity(cls, intent).setup().visible().get();
      AppStart.idle();
      if (front == null || !started.isFinishing()) front = started;
      if (until != null && until.isInstance(started)) break;
      if (until != null) idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
      intent = hop + 1 < hops ? nextStarted() : null;
    }
    return front;
  }

  static String uidOf(String email) {
    return UUID.nameUUIDFromBytes(email.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "").substring(0, 28);
  }

  static String installationId() {
    return app.nordeno.android.business.PreferenceHelper.INSTANCE.getInstanceId();
  }

  static Object tokenOfThisDevice(String uid) {
    if (installationId().isEmpty()) return null;
    return FirebaseDatabase.getInstance().getReference("tokens/" + uid + "/" + installationId())
        .get().getResult().getValue();
  }

  static String storedName(String uid) {
    return FirebaseFirestore.getInstance().collection("users").document(uid).get().getResult().getString("name");
  }

  /** Waits for the screen to ask another for a result (plain starts are skipped); returns its request code. */
  static int awaitRequestCode(Activity activity) throws InterruptedException {
    org.robolectric.shadows.ShadowActivity shadow = shadowOf(activity);
    idleUntil(() -> {
      while (shadow.peekNextStartedActivityForResult() != null
          && shadow.peekNextStartedActivityForResult().requestCode == -1) {
        shadow.getNextStartedActivityForResult();
      }
      return shadow.peekNextStartedActivityForResult() != null;
    });
    return shadow.peekNextStartedActivityForResult().requestCode;
  }

  static AlertDialog latestDialog() throws InterruptedException {
    idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
    return (AlertDialog) ShadowDialog.getLatestDialog();
  }

  static Intent nextStarted() {
    return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
  }

  /** Waits for the app to start a screen; returns the start's intent. */
  private static Intent awaitNextStarted() throws InterruptedException {
    idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
    Intent intent = nextStarted();
    assertNotNull("no screen was started", intent);
    return intent;
  }

  static Class<?> nextStartedClass() throws Exception {
    return Class.forName(awaitNextStarted().getComponent().getClassName());
  }

  /** Starts the screen the app asked for (of cls or a subclass), as the system does: shown, its enter animation done. */
  @SuppressWarnings("unchecked")
  static <T extends Activity> ActivityController<T> startNext(Class<T> cls) throws Exception {
    Intent intent = awaitNextStarted();
    ActivityController<T> screen = (ActivityController<T>) Robolectric.buildActivity(
        Class.forName(intent.getComponent().getClassName()).asSubclass(cls), intent).setup().visible();
    screen.get().onEnterAnimationComplete();
    AppStart.idle();
    return screen;
  }

  /** Lets the app run (main looper and its background work) until the condition holds, at most ~30 s; tells if it held. */
  static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
    for (int i = 0; i < 300; i++) {
      if (condition.getAsBoolean()) return true;
      Thread.sleep(100);
      ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
    }
    return false;
  }

  /**
   * Waits until the app holds the user's usage of the deck, so that answers another device gives
   * are put in after it: handling a deck list, the app deletes the answers of decks not in it.
   */
  static void awaitDeckUsage(String deckId) throws InterruptedException {
    org.junit.Assert.assertTrue("the usage of " + deckId + " arrived", idleUntil(
        () -> app.nordeno.android.data.manager.cache.DeckHeadUsageCacheManager.INSTANCE.getUsage(deckId) != null));
  }

  /** Lets the app's background work (real threads, real delays) and the main looper run for ms, 1.5 s when not given. */
  static void settle(long ms) throws InterruptedException {
    long end = System.currentTimeMillis() + ms;
    while (System.currentTimeMillis() < end) {
      Thread.sleep(10);
      ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
    }
  }

  static void settle() throws InterruptedException {
    settle(1500);
  }

  /** The first view of the tree (depth first) of the class that shows the text or is described by it (any, when text is null). */
  static <T extends View> T find(View root, Class<T> cls, String text) {
    return cls.cast(find(root, v -> cls.isInstance(v) && (text == null
        || (v instanceof TextView && text.contentEquals(((TextView) v).getText()))
        || text.contentEquals(String.valueOf(v.getContentDescription())))));
  }

  /** The first view of the tree (depth first) that passes the test, null when none does. */
  static View find(View root, Predicate<View> test) {
    if (test.test(root)) return root;
    if (root instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
        View found = find(((ViewGroup) root).getChildAt(i), test);
        if (found != null) return found;
      }
    }
    return null;
  }

  /** Every view of the tree (depth first, the root first) of the class. */
  static <T extends View> List<T> all(View root, Class<T> cls) {
    List<T> out = new ArrayList<>();
    if (cls.isInstance(root)) out.add(cls.cast(root));
    if (root instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(all(((ViewGroup) root).getChildAt(i), cls));
    }
    return out;
  }

  /** The visible texts and buttons of the screen. */
  static List<String> texts(Activity activity) {
    return AppStart.visibleTexts(activity.getWindow().getDecorView());
  }

  /** Every text of the view tree, shown or not (help texts are folded away). */
  static List<String> allTexts(View view) {
    List<String> out = new ArrayList<>();
    for (TextView text : all(view, TextView.class)) out.add(text.getText().toString());
    return out;
  }

  /** The number that the query (a SELECT COUNT) gives in the app's Room database. */
  static int roomCount(String sql, Object... args) {
    try (android.database.Cursor c = app.nordeno.android.data.room.RoomDB.Companion
        .getInstance(RuntimeEnvironment.getApplication()).getOpenHelper().getReadableDatabase().query(sql, args)) {
      c.moveToFirst();
      return c.getInt(0);
    }
  }

  /** Taps the one view showing text (or its clickable row). */
  static void clickText(View root, String text) {
    ArrayList<View> found = new ArrayList<>();
    root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
    found.removeIf(v -> !v.isShown() || !((android.widget.TextView) v).getText().toString().equals(text));
    assertEquals(text, 1, found.size());
    View target = found.get(0);
    while (!target.isClickable() && target.getParent() instanceof View) target = (View) target.getParent();
    target.performClick();
    AppStart.idle();
  }

  /** Taps the item of the popup menu in front that reads title. */
  static void tapPopupItem(String title) {
    android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    android.widget.ListView list = find(popup.getContentView(), android.widget.ListView.class, null);
    list.measure(0, 0);
    list.layout(0, 0, 1000, 2000);
    for (int i = 0; i < list.getCount(); i++) {
      if (title.equals(String.valueOf(((android.view.MenuItem) list.getItemAtPosition(i)).getTitle()))) {
        list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getItemIdAtPosition(i));
        AppStart.idle();
        return;
      }
    }
    throw new AssertionError("no menu item " + title);
  }
}
