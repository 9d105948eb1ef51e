/*
 * Plain stand-in for Google Mobile Ads' rewarded interstitial ad, which can't be had here. Only
 * the members a rewarded-interstitial loader needs. Nothing is fetched or displayed:
 * - load(...) always succeeds: the callback's onAdLoaded follows on the main looper;
 * - show(...) reports, on the main looper, onAdShowedFullScreenContent, then the reward to the
 *   listener (REWARD_TYPE, amount 1: a marker of a watched ad, not coins; the app's backend gives
 *   the coins), then onAdDismissedFullScreenContent. An ad shows once; a second show() reports
 *   onAdFailedToShowFullScreenContent.
 */
package com.google.android.gms.ads.rewardedinterstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

public abstract class RewardedInterstitialAd {

    public static final String REWARD_TYPE = "stand-in reward";

    private FullScreenContentCallback fullScreenContentCallback;
    private boolean shown;

    RewardedInterstitialAd() {}

    /**
     * context, adUnitId and adRequest are ignored here, while the real load fetches an ad for the
     * unit over the network and may report onAdFailedToLoad instead.
     */
    public static void load(Context context, String adUnitId, AdRequest adRequest,
                            RewardedInterstitialAdLoadCallback loadCallback) {
        RewardedInterstitialAd ad = new RewardedInterstitialAd() {};
        post(() -> loadCallback.onAdLoaded(ad));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    /**
     * The activity is ignored and nothing is displayed. All three callbacks run in one main-looper
     * message, while a real ad reports the dismissal only after the user closes it.
     */
    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        final boolean again = shown;
        shown = true;
        post(() -> {
            FullScreenContentCallback callback = fullScreenContentCallback;
            if (again) {
                if (callback != null) callback.onAdFailedToShowFullScreenContent(new AdError(1, "The ad was already shown.", "stand-in"));
                return;
            }
            if (callback != null) callback.onAdShowedFullScreenContent();
            if (listener != null) {
                listener.onUserEarnedReward(new RewardItem() {
                    @Override
                    public String getType() {
                        return REWARD_TYPE;
                    }

                    @Override
                    public int getAmount() {
                        return 1;
                    }
                });
            }
            if (callback != null) callback.onAdDismissedFullScreenContent();
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
