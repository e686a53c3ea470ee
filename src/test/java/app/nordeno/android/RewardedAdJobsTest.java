/*
 * Checks that watching the rewarded video turns the reward on, with an expiry the configured
 * number of minutes ahead. openSettings writes a config with adRewardMin 7. The consent form is
 * answered before the subscriptions screen is opened.
 */
package app.nordeno.android;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import app.nordeno.android.basic.R;
import app.nordeno.android.view.settings.SettingsFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RewardedAdJobsTest {
  /** The reward button plays the video; ads stay off for the configured minutes. */
  @Test
  public void aWatchedVideoHidesTheAdsForTheConfiguredMinutes() throws Exception {
    SettingsFragment settings = SettingsScreens.openSettings("viewer@example.com");
    // the user answers the ad consent form first (Settings, Ad preferences)
    settings.findPreferenceSafely(R.string.settings_ads_setpref_key).performClick();
    AppStart.idle();
    settings.findPreferenceSafely(R.string.settings_ads_hide_key).performClick();
    Activity subscriptions = JobSteps.startNext(Activity.class).get();
    AppStart.idle();
    // The reward must be off before the tap, so turning it on below is caused by the video.
    assertFalse(app.nordeno.android.business.PreferenceHelper.INSTANCE.isRewardAdActive());
    long before = System.currentTimeMillis();
    SettingsScreens.view(subscriptions, "Watch video").performClick();
    JobSteps.idleUntil(() -> app.nordeno.android.business.PreferenceHelper.INSTANCE.isRewardAdActive());
    long expire = app.nordeno.android.business.PreferenceHelper.INSTANCE.getRewardAdExpire().getTime();
    // The expiry must lie between the tap time plus 7 minutes and now plus 7 minutes. For example,
    // a tap at t gives an expiry of at least t + 420000 ms.
    assertTrue("expiry " + (expire - before), expire >= before + 7 * 60_000L && expire <= System.currentTimeMillis() + 7 * 60_000L);
    assertTrue(app.nordeno.android.business.PreferenceHelper.INSTANCE.isRewardAdActive());
  }
}
