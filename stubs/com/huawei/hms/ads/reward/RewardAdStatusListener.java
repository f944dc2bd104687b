package com.huawei.hms.ads.reward;

/** Stand-in for the reward ad status listener. */
public interface RewardAdStatusListener {
    void onRewardAdOpened();

    void onRewardAdFailedToShow(int errorCode);

    void onRewarded(Reward reward);

    void onRewardAdClosed();
}
