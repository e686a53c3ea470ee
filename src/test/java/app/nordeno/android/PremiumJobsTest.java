package app.nordeno.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.nordeno.android.basic.R;
import app.nordeno.android.business.DeckSlotCalculator;
import app.nordeno.android.view.settings.SettingsFragment;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** §4: with the store stand-in set to paid (here, by the test only), premium lifts the limits. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PremiumJobsTest.PaidStore.class, instrumentedPackages = "com.android.billingclient.api")
public class PremiumJobsTest {

  /** The store stand-in set to paid: it holds a bought monthly subscription. */
  @Implements(value = BillingClient.class, isInAndroidSdk = false)
  public static class PaidStore {
    @Implementation
    protected Purchase.PurchasesResult queryPurchases(String skuType) throws Exception {
      Purchase bought = new Purchase("{\"productId\":\"premium_monthly\",\"purchaseState\":0,"
          + "\"purchaseToken\":\"paid-token\",\"acknowledged\":true,\"autoRenewing\":true}", "");
      return new Purchase.PurchasesResult(
          BillingResult.newBuilder().setResponseCode(0).build(), Collections.singletonList(bought));
    }
  }

  @Test
  public void aPaidUserHasUnlimitedSlotsAndNoAds() throws Exception {
    SettingsScreens.putConfig();
    SettingsFragment settings = SettingsScreens.openSettings("premium@example.com");
    AppStart.idle();
    // the slot count as the main screen reads it (its first read starts the calculator)
    DeckSlotCalculator.INSTANCE.getAvailableSlotCount();
    JobSteps.idleUntil(() -> DeckSlotCalculator.INSTANCE.getAvailableSlotCount() == Integer.MAX_VALUE);
    assertEquals(Integer.MAX_VALUE, DeckSlotCalculator.INSTANCE.getAvailableSlotCount());
    // no ads: the settings hide the ads section, and no rewarded video or consent is asked for
    assertFalse(settings.findPreferenceSafely(R.string.settings_category_ads_key).isVisible());
    assertFalse(app.nordeno.android.infrastructure.admob.AdMobConsent.INSTANCE.shouldAskConsent());
    assertTrue(app.nordeno.android.infrastructure.admob.PurchaseCacheManager.INSTANCE.hasPremiumSubscription());

    // A premium user can still upgrade: the store's purchase flow starts, with no refusal
    settings.findPreferenceSafely(R.string.settings_ads_hide_key).performClick();
    android.app.Activity subscriptions = JobSteps.startNext(android.app.Activity.class).get();
    SettingsScreens.view(subscriptions, "Subscribe yearly").performClick();
    JobSteps.idleUntil(() -> app.nordeno.android.viewmodels.subscriptions.SubscriptionsViewModel.Companion.getInitialized());
    assertTrue(app.nordeno.android.viewmodels.subscriptions.SubscriptionsViewModel.Companion.getInitialized());
  }
}
