/*
 * Checks that the subscriptions screen loads its plans and that tapping one reaches the store's
 * purchase flow without granting premium. Settings are opened for a signed-in user, and the
 * hide-ads preference starts the subscriptions activity. StoreFlows shadows only
 * BillingClient.launchBillingFlow: it records each flow's SKU in a static list and then hands the
 * call to the real method through the Store reflector interface, so the flow's own result is
 * returned. After the tap, the test expects exactly one recorded SKU, no cached premium
 * subscription and the plan button still shown.
 */
package app.nordeno.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import app.nordeno.android.basic.R;
import app.nordeno.android.view.settings.SettingsFragment;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * instrumentedPackages makes Robolectric instrument the billing library, so a shadow can replace a
 * method of BillingClient, a class outside the Android SDK.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SubscriptionsJobsTest.StoreFlows.class, instrumentedPackages = "com.android.billingclient.api")
public class SubscriptionsJobsTest {

  /** The store stand-in as it is, keeping the plan of each purchase flow that the app starts. */
  @Implements(value = BillingClient.class, isInAndroidSdk = false)
  public static class StoreFlows {
    /**
     * The list is static and never cleared, so any second launched flow would fail the exact-list
     * assertion below.
     */
    static final List<String> launched = new ArrayList<>();
    @RealObject BillingClient client;

    @Implementation
    protected BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
      launched.add(params.getSkuDetails().getSku());
      // The @Direct method of the reflector calls BillingClient's own launchBillingFlow instead of
      // re-entering this shadow, which would otherwise recurse forever.
      return reflector(Store.class, client).launchBillingFlow(activity, params);
    }
  }

  @ForType(BillingClient.class)
  interface Store {
    @Direct BillingResult launchBillingFlow(Activity activity, BillingFlowParams params);
  }

  /** The plans load; the plan tapped goes to the store's purchase flow, which leaves the user unpaid. */
  @Test
  public void theSubscriptionsScreenShowsThePlansAndAPurchaseLeavesTheUserUnpaid() throws Exception {
    SettingsFragment settings = SettingsScreens.openSettings("buyer@example.com");
    settings.findPreferenceSafely(R.string.settings_ads_hide_key).performClick();
    Activity subscriptions = JobSteps.startNext(Activity.class).get();
    AppStart.idle();
    assertTrue(AppStart.visibleTexts(subscriptions.getWindow().getDecorView()).contains("Best value"));

    SettingsScreens.view(subscriptions, "Subscribe monthly").performClick();
    // Runs pending work until the shadow has recorded a flow, because the click may reach the
    // billing client only after queued tasks run.
    JobSteps.idleUntil(() -> !StoreFlows.launched.isEmpty());
    assertEquals(List.of("premium_monthly"), StoreFlows.launched);
    AppStart.idle();
    // No purchase completes in the flow, so the purchase cache must still report no premium
    // subscription.
    assertFalse(app.nordeno.android.infrastructure.admob.PurchaseCacheManager.INSTANCE.hasPremiumSubscription());
    // The plan button still being shown means the screen did not close or switch on a purchase
    // that never finished.
    assertTrue(SettingsScreens.view(subscriptions, "Subscribe monthly").isShown());
  }
}
