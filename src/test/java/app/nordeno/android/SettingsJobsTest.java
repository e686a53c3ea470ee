package app.nordeno.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import app.nordeno.android.basic.R;
import app.nordeno.android.view.settings.SettingsFragment;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The jobs the settings screen leads to: feature vote, subscriptions, the rewarded video. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

  // ---- helpers (the host's part: next started screen, views by text, the stand-ins' data) ----

  /** Starts the screen the app asked for last, as the system does. */
  static Activity next() {
    AppStart.idle();
    Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertNotNull("no screen was started", intent);
    try {
      Activity a = Robolectric.buildActivity(
          Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
          .setup().visible().get();
      AppStart.idle();
      return a;
    } catch (ClassNotFoundException e) {
      throw new AssertionError(e);
    }
  }

  static <T extends View> T find(View root, Class<T> cls, String text) {
    if (cls.isInstance(root) && (text == null
        || (root instanceof TextView && text.contentEquals(((TextView) root).getText()))
        || text.contentEquals(String.valueOf(root.getContentDescription())))) {
      return cls.cast(root);
    }
    if (root instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
        T found = find(((ViewGroup) root).getChildAt(i), cls, text);
        if (found != null) return found;
      }
    }
    return null;
  }

  static View view(Activity a, String text) {
    View v = find(a.getWindow().getDecorView(), View.class, text);
    assertNotNull(text + " not on " + a.getClass().getSimpleName() + ": "
        + AppStart.visibleTexts(a.getWindow().getDecorView()), v);
    return v;
  }

  static void rtdbSet(String path, Object value) {
    FirebaseDatabase.getInstance().getReference(path).setValue(value);
    AppStart.idle();
  }

  static Object rtdb(String path) {
    Object[] out = new Object[1];
    FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
      @Override public void onDataChange(DataSnapshot snapshot) { out[0] = snapshot.getValue(); }
      @Override public void onCancelled(DatabaseError error) { }
    });
    AppStart.idle();
    return out[0];
  }

  /** The remote config a test needs (SKUs, ad unit id, reward minutes). */
  static void putConfig() {
    Map<String, Object> config = new HashMap<>();
    config.put("monthlySku", "premium_monthly");
    config.put("quarterlySku", "premium_quarterly");
    config.put("yearlySku", "premium_yearly");
    config.put("adAdFreeRewardedId", "rewarded-unit");
    config.put("adCardContentId", "native-unit");
    config.put("adRewardMin", 7);
    rtdbSet("config", config);
  }

  /** Signs in from the main screen and opens the settings from its button. */
  static SettingsFragment openSettings(String email) throws Exception {
    Activity main = AppStart.startSignedIn(email);
    putConfig();
    view(main, "Play").performClick();
    Activity settings = next();
    for (Fragment f : ((AppCompatActivity) settings).getSupportFragmentManager().getFragments()) {
      if (f instanceof SettingsFragment) return (SettingsFragment) f;
    }
    throw new AssertionError("no settings fragment");
  }

  // ---- jobs ----

  /** J55: a first vote is stored and counted; a changed vote moves the count to the new feature. */
  @Test
  public void aVoteIsStoredAndAChangedVoteMovesTheCounts() throws Exception {
    Map<String, Object> names = new HashMap<>();
    names.put("dark", "Dark mode");
    names.put("export", "Export decks");
    SettingsFragment settings = openSettings("voter@example.com");
    rtdbSet("featurerequests/names", names);
    settings.findPreferenceSafely(R.string.settings_featurerequest_key).performClick();
    Activity vote = next();

    find(vote.getWindow().getDecorView(), CheckBox.class, "Dark mode").performClick();
    find(vote.getWindow().getDecorView(), FloatingActionButton.class, null).performClick();
    AppStart.idle();
    assertEquals(1L, ((Number) rtdb("featurerequests/sum/dark")).longValue());

    vote.getWindow().getDecorView().postDelayed(() -> { }, 2500);
    AppStart.idle();
    find(vote.getWindow().getDecorView(), CheckBox.class, "Export decks").performClick();
    find(vote.getWindow().getDecorView(), FloatingActionButton.class, null).performClick();
    AppStart.idle();
    assertEquals(0L, ((Number) rtdb("featurerequests/sum/dark")).longValue());
    assertEquals(1L, ((Number) rtdb("featurerequests/sum/export")).longValue());
    Map<?, ?> votes = (Map<?, ?>) rtdb("featurerequests/votes");
    assertTrue(String.valueOf(votes), String.valueOf(votes).contains("export |||"));
  }

  /** J56: the plans load with the store's prices; a purchase attempt leaves the user unpaid. */
  @Test
  public void theSubscriptionsScreenShowsThePlansAndAPurchaseLeavesTheUserUnpaid() throws Exception {
    SettingsFragment settings = openSettings("buyer@example.com");
    settings.findPreferenceSafely(R.string.settings_ads_hide_key).performClick();
    Activity subscriptions = next();
    AppStart.idle();
    java.util.List<String> texts = AppStart.visibleTexts(subscriptions.getWindow().getDecorView());
    int prices = 0;
    for (String t : texts) if (t.contains("0,99 €")) prices++;
    assertEquals(texts.toString(), 3, prices);

    view(subscriptions, "Subscribe monthly").performClick();
    AppStart.idle();
    assertFalse(app.nordeno.android.infrastructure.admob.PurchaseCacheManager.INSTANCE.hasPremiumSubscription());
    assertTrue(view(subscriptions, "Subscribe monthly").isShown());
  }

  /** J57: the reward button plays the video; ads stay off for the configured minutes. */
  @Test
  public void aWatchedVideoHidesTheAdsForTheConfiguredMinutes() throws Exception {
    SettingsFragment settings = openSettings("viewer@example.com");
    settings.findPreferenceSafely(R.string.settings_ads_hide_key).performClick();
    Activity subscriptions = next();
    AppStart.idle();
    assertFalse(app.nordeno.android.business.PreferenceHelper.INSTANCE.isRewardAdActive());
    long before = System.currentTimeMillis();
    view(subscriptions, "Watch video").performClick();
    AppStart.idle();
    long expire = app.nordeno.android.business.PreferenceHelper.INSTANCE.getRewardAdExpire().getTime();
    assertTrue("expiry " + (expire - before), expire >= before + 7 * 60_000L && expire <= System.currentTimeMillis() + 7 * 60_000L);
    assertTrue(app.nordeno.android.business.PreferenceHelper.INSTANCE.isRewardAdActive());
  }
}
