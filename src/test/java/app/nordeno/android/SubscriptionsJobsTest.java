package app.nordeno.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import app.nordeno.android.basic.R;
import app.nordeno.android.view.settings.SettingsFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Runs in its own sandbox (a package of its own instrumented), so the app's singletons start fresh. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(instrumentedPackages = "app.nordeno.android.i15.subscriptions")
public class SubscriptionsJobsTest {
  /** J56: the plans load with the store's prices; a purchase attempt leaves the user unpaid. */
  @Test
  public void theSubscriptionsScreenShowsThePlansAndAPurchaseLeavesTheUserUnpaid() throws Exception {
    SettingsFragment settings = SettingsScreens.openSettings("buyer@example.com");
    settings.findPreferenceSafely(R.string.settings_ads_hide_key).performClick();
    Activity subscriptions = SettingsScreens.next();
    AppStart.idle();
    java.util.List<String> texts = AppStart.visibleTexts(subscriptions.getWindow().getDecorView());
    int prices = 0;
    for (String t : texts) if (t.contains("0,99 €")) prices++;
    assertEquals(texts.toString(), 3, prices);
    assertTrue(texts.toString(), texts.contains("Best value"));

    SettingsScreens.view(subscriptions, "Subscribe monthly").performClick();
    AppStart.idle();
    assertFalse(app.nordeno.android.infrastructure.admob.PurchaseCacheManager.INSTANCE.hasPremiumSubscription());
    assertTrue(SettingsScreens.view(subscriptions, "Subscribe monthly").isShown());
  }
}
