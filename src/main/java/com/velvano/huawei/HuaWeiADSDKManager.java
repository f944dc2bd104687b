/*
 * Wraps the Huawei HMS rewarded-ad flow and forwards each ad event to a single
 * CommonAdsApiCallback. OnInit must run first, because it stores the callback that every listener
 * below calls. LoadRewardAds then replaces any earlier ad and reports whether loading succeeded,
 * and OnRewardShow plays the loaded ad. A shared isRewarded flag is cleared at each show, set when
 * the reward is granted, passed to OnAdsClose and read by IsRewardPlayComplete.
 */
package com.velvano.huawei;

import android.app.Activity;
import android.util.Log;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.HwAds;
import com.huawei.hms.ads.reward.Reward;
import com.huawei.hms.ads.reward.RewardAd;
import com.huawei.hms.ads.reward.RewardAdLoadListener;
import com.huawei.hms.ads.reward.RewardAdStatusListener;
import com.huawei.openalliance.ad.inter.HiAd;
import com.velvano.devices.CommonAdsApiCallback;

public class HuaWeiADSDKManager {

    private CommonAdsApiCallback commonAdsApiCallback;
    private RewardAd rewardAd;
    /**
     * Only onRewarded sets this flag, and OnRewardShow resets it at the start of every show.
     */
    private boolean isRewarded = false;
    private String TAG = "HMSSDK ads";

    public void OnInit(Activity activity, CommonAdsApiCallback commonAdsApiCallback) {
        this.commonAdsApiCallback = commonAdsApiCallback;
        HwAds.init(activity);

        //开启集成调试日志
        HiAd.getInstance(activity).enableUserInfo(true);
        HiAd.getInstance(activity).initLog(true, Log.INFO);

    }

    public void LoadRewardAds(Activity activity, String id) {
        // The previous ad is destroyed before it is replaced, so only one RewardAd instance is
        // kept at a time.
        if (rewardAd != null) {
            rewardAd.destroy();
        }
        rewardAd = new RewardAd(activity, id);
        RewardAdLoadListener adListener = new RewardAdLoadListener() {
            @Override
            public void onRewardedLoaded() {
                //广告认为加载成功
                //可以开始播放广告
                Log.d(TAG, "onRewardedLoaded");
                commonAdsApiCallback.OnLoadSuccess();
            }

            @Override
            public void onRewardAdFailedToLoad(int errorCode) {
                //广告加载失败
                Log.d(TAG, "onRewardAdFailedToLoad");
                // The numeric error code is passed on as a string, for example 3 becomes "3".
                commonAdsApiCallback.OnLoadFail(String.valueOf(errorCode));
            }
        };
        rewardAd.loadAd(new AdParam.Builder().build(), adListener);
    }

    public void OnRewardShow(Activity activity) {
        // Reset before showing, so a reward from an earlier ad is never reported for this one.
        isRewarded = false;
        // An ad that is missing or still loading is not shown, and the failure is reported at once
        // with "not rewardAd".
        if (rewardAd != null && rewardAd.isLoaded()) {
            rewardAd.show(activity, new RewardAdStatusListener() {
                @Override
                public void onRewardAdClosed() {
                    //广告关闭
                    Log.d(TAG, "onRewardAdClosed");
                    // Reports whether onRewarded has fired by the time the ad closes.
                    commonAdsApiCallback.OnAdsClose(isRewarded);
                }

                @Override
                public void onRewardAdFailedToShow(int errorCode) {
                    //广告显示失败
                    Log.d(TAG, "onRewardAdFailedToShow");
                    commonAdsApiCallback.OnPlayFail(String.valueOf(errorCode));
                }

                @Override
                public void onRewardAdOpened() {
                    //激励广告显示
                    //广告显示成功
                    Log.d(TAG, "onRewardAdOpened");
                    commonAdsApiCallback.OnAdsShow();
                }

                @Override
                public void onRewarded(Reward reward) {
                    //广告奖励
                    Log.d(TAG, "onRewarded");
                    isRewarded = true;
                }
            });
        } else {
            commonAdsApiCallback.OnPlayFail("not rewardAd");
        }
    }


    /**
     * Returns the reward state of the most recent show, which is false until a reward arrives.
     */
    public boolean IsRewardPlayComplete() {
        return isRewarded;
    }

}
