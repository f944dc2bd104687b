package com.velvano.huawei;

import static org.junit.Assert.assertEquals;

import com.velvano.example.UnityHostExample.Calls;
import com.velvano.example.UnityHostExample.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HuaWeiSDKManagerTest {

    @Test
    public void onInitReportsEmptySuccess() {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        Calls init = new Calls();
        HuaWeiSDKManager.OnInit(activity, false, init);
        assertEquals("[OnSuccess ]", init.seen.toString());
    }
}
