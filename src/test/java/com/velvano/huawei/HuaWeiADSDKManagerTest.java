/*
 * Drives HuaWeiADSDKManager's reward ad through load, show and close, and Calls records the ad
 * callbacks in order. Each test gets a fresh manager and recorder. A shown ad is spent, so a
 * second show fails until a new load.
 */
package com.velvano.huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velvano.example.UnityHostExample.Calls;
import com.velvano.example.UnityHostExample.GameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HuaWeiADSDKManagerTest {
    private GameActivity activity;
    private final Calls game = new Calls();
    private final HuaWeiADSDKManager ads = new HuaWeiADSDKManager();

    @Before
    public void startGame() {
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        ads.OnInit(activity, game);
    }

    @Test
    public void loadedAdShownReportsRewardOnClose() {
        ads.LoadRewardAds(activity, "reward-1");
        ads.OnRewardShow(activity);
        assertEquals("[OnLoadSuccess, OnAdsShow, OnAdsClose true]", game.seen.toString());
        assertTrue(ads.IsRewardPlayComplete());

        // A second show without a new load fails with "not rewardAd" and turns
        // IsRewardPlayComplete false.
        ads.OnRewardShow(activity);
        assertEquals("OnPlayFail not rewardAd", game.seen.get(3));
        assertFalse(ads.IsRewardPlayComplete());
    }

    @Test
    public void emptyAdIdFailsToLoad() {
        // An empty id fails to load with code 3, and the following show then fails as for an
        // unloaded ad.
        ads.LoadRewardAds(activity, "");
        ads.OnRewardShow(activity);
        assertEquals("[OnLoadFail 3, OnPlayFail not rewardAd]", game.seen.toString());
    }
}
