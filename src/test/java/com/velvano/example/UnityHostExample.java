package com.velvano.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;
import com.velvano.devices.CommonAdsApiCallback;
import com.velvano.devices.CommonPluginCallback;
import com.velvano.huawei.HuaWeiSDKManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays the Unity game that hosts the plug-in, under Robolectric: its activity and its callbacks.
 */
public class UnityHostExample {

    /** The game's activity, joined to the plug-in as a Unity game joins it. */
    public static class GameActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            UnityPlayer.currentActivity = this;
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            HuaWeiSDKManager.OnHuaWeiSDKRequest(this, requestCode, data);
        }

        @Override
        protected void onPause() {
            super.onPause();
            HuaWeiSDKManager.OnPause();
        }

        @Override
        protected void onResume() {
            super.onResume();
            HuaWeiSDKManager.OnResume(this);
        }
    }

    /** The game's callbacks: each call that comes back is kept as one line. */
    public static class Calls implements CommonPluginCallback, CommonAdsApiCallback {
        public final List<String> seen = new ArrayList<>();

        @Override public void OnSuccess(String resultMsg) { seen.add("OnSuccess " + resultMsg); }
        @Override public void OnFailure(String resultMsg, int resultCode) { seen.add("OnFailure " + resultMsg + " " + resultCode); }
        @Override public void OnCallback(String isSelect) { seen.add("OnCallback " + isSelect); }
        @Override public void OnLoadSuccess() { seen.add("OnLoadSuccess"); }
        @Override public void OnLoadFail(String error) { seen.add("OnLoadFail " + error); }
        @Override public void OnAdsShow() { seen.add("OnAdsShow"); }
        @Override public void OnPlayFail(String error) { seen.add("OnPlayFail " + error); }
        @Override public void OnAdsClose(boolean isReward) { seen.add("OnAdsClose " + isReward); }
    }
}
