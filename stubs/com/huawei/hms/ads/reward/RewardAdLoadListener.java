package com.huawei.hms.ads.reward;

/** Stand-in for the reward ad load listener. */
public interface RewardAdLoadListener {
    void onRewardedLoaded();

    void onRewardAdFailedToLoad(int errorCode);
}
