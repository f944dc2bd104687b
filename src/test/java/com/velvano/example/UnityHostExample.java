/*
 * A runnable walk-through of a Unity game driving the plug-in under Robolectric. GameActivity
 * plays the Unity activity and Calls records every callback as one line. playTheGame calls each
 * bridge in turn and prints what came back. The other tests build the same GameActivity and Calls.
 * Sign-in and pay pages answer only because the activity forwards onActivityResult to
 * HuaWeiSDKManager. IapClient.catalogue and AppUpdateClient.available are set before the calls
 * that read them.
 */
package com.velvano.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.hms.iap.IapClient;
import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.unity3d.player.UnityPlayer;
import com.velvano.devices.CommonAdsApiCallback;
import com.velvano.devices.CommonPluginCallback;
import com.velvano.devices.MarketStaring;
import com.velvano.devices.Notification;
import com.velvano.htprotect.HTProtectSDKManager;
import com.velvano.huawei.HuaWeiADSDKManager;
import com.velvano.huawei.HuaWeiSDKManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays the Unity game that hosts the plug-in, under Robolectric: its activity, its callbacks, and
 * the calls a game makes, each printed with what came back. Start: mvn -q test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    /** The game's activity, joined to the plug-in as a Unity game joins it. */
    public static class GameActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // UnityPlayer.currentActivity is a static field, so the most recently created
            // GameActivity becomes the current one for anything that reads it.
            UnityPlayer.currentActivity = this;
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Hands every activity result, with its request code, to HuaWeiSDKManager. The tests'
            // receiveResult calls arrive here, and without this forwarding the sign-in and pay
            // pages never report back.
            HuaWeiSDKManager.OnHuaWeiSDKRequest(this, requestCode, data);
        }

        @Override
        protected void onPause() {
            super.onPause();
            // Pause hides the HMS floating window, which HuaWeiSDKManagerTest checks through the
            // BuoyClient log.
            HuaWeiSDKManager.OnPause();
        }

        @Override
        protected void onResume() {
            super.onResume();
            // Resume shows the floating window again and re-runs an init that failed, as
            // failedInitIsReportedAndRerunOnResume shows.
            HuaWeiSDKManager.OnResume(this);
        }
    }

    /** The game's callbacks: each call that comes back is kept as one line. */
    public static class Calls implements CommonPluginCallback, CommonAdsApiCallback {
        /**
         * Lines are appended in call order and tests compare seen.toString(), so the format "Name
         * arg" with one space matters; an empty success message reads "OnSuccess ".
         */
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

    private static void print(String call, Object value) {
        System.out.println(call + " -> " + value);
    }

    @Test
    public void playTheGame() {
        // setup() runs onCreate, which makes this activity UnityPlayer's current one before any
        // plug-in call.
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();

        HTProtectSDKManager.OnInit(activity, "A001", "game-key", 1);
        print("HTProtectSDKManager.OnInit", "started");
        // CheckEmulator answers with a string that is empty when no emulator is seen, so quotes
        // make an empty answer visible.
        print("HTProtectSDKManager.CheckEmulator", "\"" + HTProtectSDKManager.CheckEmulator() + "\"");
        print("HTProtectSDKManager.CheckRoot", HTProtectSDKManager.CheckRoot());
        // SafeComm with false seals the text and with true opens it, so the second call prints
        // "gold=100" back.
        String sealed = HTProtectSDKManager.SafeComm("gold=100", 0, false);
        print("HTProtectSDKManager.SafeComm", sealed + " and back " + HTProtectSDKManager.SafeComm(sealed, 0, true));

        Calls init = new Calls();
        HuaWeiSDKManager.OnInit(activity, false, init);
        print("HuaWeiSDKManager.OnInit", init.seen);
        Calls login = new Calls();
        HuaWeiSDKManager.OnLogin(activity, login);
        // OnLogin opens a sign-in page for result. The player's answer travels through
        // GameActivity.onActivityResult, and its authorization code reaches login.
        IntentForResult signInPage = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(signInPage.intent, Activity.RESULT_OK,
                new Intent().putExtra("authorizationCode", "code-42").putExtra("displayName", "Ann"));
        print("HuaWeiSDKManager.OnLogin", login.seen);
        Calls player = new Calls();
        HuaWeiSDKManager.getGamePlayer(activity, player);
        print("HuaWeiSDKManager.getGamePlayer", player.seen);
        Calls check = new Calls();
        HuaWeiSDKManager.PayCheck(activity, check);
        print("HuaWeiSDKManager.PayCheck", check.seen);
        // Prices keyed by product id, read by GetProductIdInfo and PayPMS; the request joins ids
        // with "|".
        IapClient.catalogue.put("gem_small", "¥6.00");
        IapClient.catalogue.put("gem_large", "¥30.00");
        Calls products = new Calls();
        HuaWeiSDKManager.GetProductIdInfo(activity, "gem_small|gem_large", products);
        print("HuaWeiSDKManager.GetProductIdInfo", products.seen);
        Calls pay = new Calls();
        // The pay page is answered with an empty intent, which HuaWeiSDKManagerTest shows comes
        // back as a cancel.
        HuaWeiSDKManager.PayPMS(activity, "order-1", 0, "gem_small", pay);
        IntentForResult payPage = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(payPage.intent, Activity.RESULT_OK, new Intent());
        print("HuaWeiSDKManager.PayPMS", pay.seen);
        Calls orders = new Calls();
        HuaWeiSDKManager.QueryMissingOrders(activity, orders);
        print("HuaWeiSDKManager.QueryMissingOrders", orders.seen);
        // With an upgrade available, CheckUpdate shows a dialog naming version 12.1.0, and its
        // message is printed.
        AppUpdateClient.available = new ApkUpgradeInfo("12.1.0");
        HuaWeiSDKManager.CheckUpdate(activity, false);
        print("HuaWeiSDKManager.CheckUpdate", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        Calls ad = new Calls();
        // Unlike the static HuaWeiSDKManager bridges, the ad manager is an instance and keeps its
        // ad state per object.
        HuaWeiADSDKManager ads = new HuaWeiADSDKManager();
        ads.OnInit(activity, ad);
        print("HuaWeiADSDKManager.OnInit", "started");
        ads.LoadRewardAds(activity, "reward-1");
        print("HuaWeiADSDKManager.LoadRewardAds", ad.seen);
        // Cleared so the show step prints only its own callbacks.
        ad.seen.clear();
        ads.OnRewardShow(activity);
        print("HuaWeiADSDKManager.OnRewardShow", ad.seen);
        // True after the shown ad closed with a reward; HuaWeiADSDKManagerTest shows a failed show
        // turns it false.
        print("HuaWeiADSDKManager.IsRewardPlayComplete", ads.IsRewardPlayComplete());

        Notification.NotificationMessage(activity, "Energy is full");
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // get(0) is the first notification posted in this run.
        print("Notification.NotificationMessage", shadowOf(notifications).getAllNotifications().get(0).extras
                .getString(android.app.Notification.EXTRA_TEXT));
        MarketStaring.MarketStar();
        Intent store = shadowOf(activity).getNextStartedActivity();
        print("MarketStaring.MarketStar", store.getDataString() + " in " + store.getPackage());
    }
}
