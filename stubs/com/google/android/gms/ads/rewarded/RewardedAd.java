// Stand-in for Mobile Ads' RewardedAd. No ad server is reached: a load serves a test ad on the
// main thread; showing it reports it shown, grants its reward, then reports it dismissed. An ad
// can be shown once.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.ResponseInfo;

/**
 * Here the request is not read, the reward is fixed at one Test reward instead of the ad unit's
 * setting, and show runs all its callbacks before returning, whereas Mobile Ads calls them as the
 * user watches and closes the ad.
 */
public abstract class RewardedAd {

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                callback.onAdFailedToLoad(new LoadAdError(1, "Invalid request: no ad unit id.", "com.google.android.gms.ads", null));
            } else {
                callback.onAdLoaded(new TestRewardedAd());
            }
        });
    }

    public abstract ResponseInfo getResponseInfo();

    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);

    public abstract void show(Activity activity, OnUserEarnedRewardListener listener);

    private static final class TestRewardedAd extends RewardedAd {
        private final RewardItem reward = new RewardItem() {
            @Override public int getAmount() { return 1; }

            @Override public String getType() { return "Test reward"; }
        };
        private FullScreenContentCallback callback;
        private boolean shown;

        @Override public ResponseInfo getResponseInfo() { return new ResponseInfo("com.google.android.gms.ads.StandInAdapter"); }

        @Override public void setFullScreenContentCallback(FullScreenContentCallback callback) { this.callback = callback; }

        @Override public void show(Activity activity, OnUserEarnedRewardListener listener) {
            FullScreenContentCallback cb = callback != null ? callback : new FullScreenContentCallback() { };
            if (activity == null) {
                cb.onAdFailedToShowFullScreenContent(new AdError(0, "The activity is null.", "com.google.android.gms.ads"));
                return;
            }
            if (shown) {
                cb.onAdFailedToShowFullScreenContent(new AdError(1, "The ad has already been shown.", "com.google.android.gms.ads"));
                return;
            }
            shown = true;
            cb.onAdShowedFullScreenContent();
            cb.onAdImpression();
            listener.onUserEarnedReward(reward);
            cb.onAdDismissedFullScreenContent();
        }
    }
}
