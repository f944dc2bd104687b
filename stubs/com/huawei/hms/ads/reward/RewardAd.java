package com.huawei.hms.ads.reward;

import android.app.Activity;
import android.content.Context;

import com.huawei.hms.ads.AdParam;

/**
 * Stand-in for an HMS reward ad, no ad service behind it: an empty ad id fails to load with 3 (no
 * ad), any other loads; a shown ad is opened, rewarded and closed at once.
 */
public class RewardAd {
    private final String adId;
    private boolean loaded;

    public RewardAd(Context context, String adId) {
        this.adId = adId;
    }

    /**
     * adParam is ignored and the listener is called before loadAd returns; HMS fetches the ad from
     * its service and reports later.
     */
    public void loadAd(AdParam adParam, RewardAdLoadListener listener) {
        loaded = adId != null && !adId.isEmpty();
        if (loaded) {
            listener.onRewardedLoaded();
        } else {
            listener.onRewardAdFailedToLoad(3);
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show(Activity activity, RewardAdStatusListener listener) {
        if (!loaded) {
            listener.onRewardAdFailedToShow(3);
            return;
        }
        loaded = false;
        listener.onRewardAdOpened();
        listener.onRewarded(new Reward());
        listener.onRewardAdClosed();
    }

    public void destroy() {
        loaded = false;
    }
}
