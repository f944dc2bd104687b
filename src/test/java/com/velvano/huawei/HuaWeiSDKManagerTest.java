/*
 * Exercises the HuaWeiSDKManager bridge end to end. It covers init and its install tip, sign-in
 * and silent sign-in, sign-out and player info. It also covers the PMS and non-PMS pay flows,
 * product info, missing orders and the update dialog. nextPage picks up a page the bridge opened
 * for result and checks its request code. answer routes the player's reply through
 * GameActivity.onActivityResult back into the bridge.
 */
package com.velvano.huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.huawei.hms.iap.IapClient;
import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.velvano.example.UnityHostExample.Calls;
import com.velvano.example.UnityHostExample.GameActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HuaWeiSDKManagerTest {
    /**
     * One owned product with purchaseState 0, as purchase-data JSON. It serves both as a paid
     * answer and as a held order.
     */
    private static final String OWNED = "{\"productId\":\"gem\",\"purchaseToken\":\"t1\",\"purchaseState\":0}";

    private ActivityController<GameActivity> controller;
    private GameActivity activity;
    private final Calls game = new Calls();
    private final Calls pay = new Calls();

    /** The bridge and the stand-ins keep static state: each test starts from a fresh game. */
    @Before
    public void startGame() throws Exception {
        // Resets every static, non-final field of the bridge by reflection: booleans to false,
        // everything else to null.
        for (Field field : HuaWeiSDKManager.class.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            // Static int fields keep their values across tests. A static non-final field of
            // another primitive type, such as long, would make set(null, null) throw.
            if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers) && field.getType() != int.class) {
                field.setAccessible(true);
                field.set(null, field.getType() == boolean.class ? false : null);
            }
        }
        // Resets the HMS-side static switches: init succeeds, no one is signed in, catalogue and
        // owned list are empty, and no update is available.
        JosAppsClient.initFailCode = 0;
        JosAppsClient.initialized = false;
        AccountAuthManager.signedIn = null;
        IapClient.catalogue.clear();
        IapClient.owned.clear();
        AppUpdateClient.available = null;
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        activity = controller.get();
    }

    /**
     * Pops the next page started for result and fails unless it carries the expected request code;
     * with no page started, page is null and reading requestCode throws.
     */
    private IntentForResult nextPage(int requestCode) {
        IntentForResult page = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, page.requestCode);
        return page;
    }

    /** The player answers the page; the game's activity forwards the result. */
    private void answer(IntentForResult page, Intent data) {
        // The result is always RESULT_OK, so the outcome rests on the intent's extras, such as
        // returnCode, or on a null intent.
        shadowOf(activity).receiveResult(page.intent, GameActivity.RESULT_OK, data);
    }

    /**
     * A full sign-in whose answer carries authorization code auth-1 and display name Ann, which
     * later login and player calls report.
     */
    private void signIn() {
        HuaWeiSDKManager.OnLogin(activity, game);
        answer(nextPage(HuaWeiSDKManager.REQUEST_CODE_SIGN_IN),
                new Intent().putExtra("authorizationCode", "auth-1").putExtra("displayName", "Ann"));
    }

    private static Intent paid(String data) {
        // A successful pay answer: returnCode 0 plus purchase data and its signature under
        // inAppDataSignature.
        return new Intent().putExtra("returnCode", 0).putExtra("inAppPurchaseData", data).putExtra("inAppDataSignature", "sig");
    }

    private static String lastLog(String tag) {
        // Message of the newest log line for the tag; throws if the tag logged nothing.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void onInitShowsBuoyAndReportsEmptySuccess() {
        // Success carries an empty message, and the floating window is shown.
        HuaWeiSDKManager.OnInit(activity, false, game);
        assertEquals("[OnSuccess ]", game.seen.toString());
        assertEquals("showFloatWindow", lastLog("BuoyClient"));
    }

    @Test
    public void installTipRetriesInitWhenAnswered() {
        // With this failure code, init shows a non-cancelable tip and reports nothing, unlike code
        // 5 in the next test.
        JosAppsClient.initFailCode = 907135003;
        HuaWeiSDKManager.OnInit(activity, false, game);
        AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(shadowOf(tip).isCancelable());
        assertTrue(game.seen.isEmpty());

        // Clearing the code before OK is pressed lets the retried init succeed. Idling the main
        // looper runs the posted UI work so the callback lands.
        JosAppsClient.initFailCode = 0;
        tip.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[OnSuccess ]", game.seen.toString());
    }

    @Test
    public void failedInitIsReportedAndRerunOnResume() {
        JosAppsClient.initFailCode = 5;
        HuaWeiSDKManager.OnInit(activity, false, game);
        // Other init failures reach the game as "init fail" with the code.
        assertEquals("[OnFailure init fail 5]", game.seen.toString());

        JosAppsClient.initFailCode = 0;
        // A resume after a failed init re-runs it, now with success. The later pause and resume
        // toggle the floating window, read back from BuoyClient's log.
        controller.pause().resume();
        assertEquals("OnSuccess ", game.seen.get(1));
        controller.pause();
        assertEquals("hideFloatWindow", lastLog("BuoyClient"));
        controller.resume();
        assertEquals("showFloatWindow", lastLog("BuoyClient"));
    }

    @Test
    public void loginGivesAuthorizationCodeThenSignsInSilently() {
        signIn();
        HuaWeiSDKManager.OnLogin(activity, game);
        // A second OnLogin opens no page: the signed-in account is reused and the same code auth-1
        // is reported again.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals("[OnSuccess auth-1, OnSuccess auth-1]", game.seen.toString());
    }

    @Test
    public void failedSignInPageReportsLoginFail() {
        HuaWeiSDKManager.OnLogin(activity, game);
        answer(nextPage(HuaWeiSDKManager.REQUEST_CODE_SIGN_IN), new Intent().putExtra("returnCode", 2001));
        // A failed page gives an empty message with the page's returnCode, 2001.
        assertEquals("[OnFailure  2001]", game.seen.toString());
    }

    @Test
    public void signOutAndCancelAuthorizationForgetTheAccount() {
        signIn();
        // After signOut, login must open the sign-in page again, or nextPage fails;
        // cancelAuthorization below must do the same.
        HuaWeiSDKManager.signOut();
        HuaWeiSDKManager.OnLogin(activity, game);
        nextPage(HuaWeiSDKManager.REQUEST_CODE_SIGN_IN);

        signIn();
        HuaWeiSDKManager.cancelAuthorization();
        HuaWeiSDKManager.OnLogin(activity, game);
        nextPage(HuaWeiSDKManager.REQUEST_CODE_SIGN_IN);
    }

    @Test
    public void gamePlayerRerunsInitFirstThenGivesDisplayName() {
        // getGamePlayer re-runs the failed init first, and that init reports to the callback given
        // to OnInit. The first player call gives player nothing.
        JosAppsClient.initFailCode = 5;
        HuaWeiSDKManager.OnInit(activity, false, game);
        JosAppsClient.initFailCode = 0;
        Calls player = new Calls();
        HuaWeiSDKManager.getGamePlayer(activity, player);
        assertEquals("[OnFailure init fail 5, OnSuccess ]", game.seen.toString());

        // Before sign-in the player call fails with 2002 and message "rtnCode:2002"; after sign-in
        // it returns the display name Ann.
        HuaWeiSDKManager.getGamePlayer(activity, player);
        signIn();
        HuaWeiSDKManager.getGamePlayer(activity, player);
        assertEquals("[OnFailure rtnCode:2002 2002, OnSuccess Ann]", player.seen.toString());
    }

    @Test
    public void payCheckOpensSignInPageUnderPayCode() {
        // Without sign-in, PayCheck opens the sign-in page under the pay request code. Answering
        // it with a null intent reports nothing.
        HuaWeiSDKManager.PayCheck(activity, pay);
        answer(nextPage(HuaWeiSDKManager.REQUEST_CODE_PAY), null);
        assertTrue(pay.seen.isEmpty());

        signIn();
        // Once signed in, PayCheck succeeds at once with an empty message.
        HuaWeiSDKManager.PayCheck(activity, pay);
        assertEquals("[OnSuccess ]", pay.seen.toString());
    }

    @Test
    public void payPmsReportsPaidAndCancelledAnswers() throws Exception {
        IapClient.catalogue.put("gem", "¥6.00");
        signIn();
        // A paid answer gives success whose message is JSON with the purchase data. The signature
        // moves from extra inAppDataSignature to key inAppPurchaseDataSignature.
        HuaWeiSDKManager.PayPMS(activity, "load", 0, "gem", pay);
        answer(nextPage(HuaWeiSDKManager.REQUEST_CODE_PAY), paid(OWNED));
        JSONObject receipt = new JSONObject(pay.seen.get(0).substring("OnSuccess ".length()));
        assertEquals(OWNED, receipt.getString("inAppPurchaseData"));
        assertEquals("sig", receipt.getString("inAppPurchaseDataSignature"));

        HuaWeiSDKManager.PayPMS(activity, "load", 0, "gem", pay);
        // An answer without returnCode counts as cancelled, with code 60000.
        answer(nextPage(HuaWeiSDKManager.REQUEST_CODE_PAY), new Intent());
        assertEquals("OnFailure ORDER_STATE_CANCEL 60000", pay.seen.get(1));
    }

    @Test
    public void payPmsRefusesOwnedProductAndAsksToResetAfterSignIn() {
        IapClient.catalogue.put("gem", "¥6.00");
        // The sign-in page is taken but left unanswered, so PayPMS opens a login page under
        // REQUEST_CODE_NOT_PAY_LOGIN. Its answer reports needResetPay with code 0 on the pay
        // callback and nothing on the login callback.
        HuaWeiSDKManager.OnLogin(activity, game);
        shadowOf(activity).getNextStartedActivityForResult();
        HuaWeiSDKManager.PayPMS(activity, "load", 0, "gem", pay);
        answer(nextPage(HuaWeiSDKManager.REQUEST_CODE_NOT_PAY_LOGIN), new Intent().putExtra("returnCode", 0));
        assertEquals("[OnFailure needResetPay 0]", pay.seen.toString());
        assertTrue(game.seen.isEmpty());

        signIn();
        // Once the product is held, a new purchase fails at createPurchaseIntent with
        // ORDER_PRODUCT_OWNED, 60051.
        IapClient.owned.add(OWNED);
        HuaWeiSDKManager.PayPMS(activity, "load", 0, "gem", pay);
        assertEquals("OnFailure createPurchaseIntent ORDER_PRODUCT_OWNED 60051", pay.seen.get(1));
    }

    @Test
    public void payNotPmsGivesPaymentDataThenStep2OpensPayPage() throws Exception {
        signIn();
        // Non-PMS pay first returns JSON whose paymentData is itself a JSON string, so it is
        // parsed twice to read the amount "6".
        HuaWeiSDKManager.PayNotPMS(activity, "CNY", "load", 0, "1", "Gem", "6", "gem", "X", "CN", pay);
        JSONObject payment = new JSONObject(pay.seen.get(0).substring("OnSuccess ".length()));
        assertEquals("6", new JSONObject(payment.getString("paymentData")).getString("amount"));

        Calls step2 = new Calls();
        // Step 2 opens the pay page. An empty answer is a cancel, here with code 4 rather than the
        // 60000 of PMS.
        HuaWeiSDKManager.PayNotPMSStep2(activity, step2);
        answer(nextPage(HuaWeiSDKManager.REQUEST_CODE_PAY_STEP_2), new Intent());
        assertEquals("[OnFailure ORDER_STATE_CANCEL 4]", step2.seen.toString());

        // TestPay opens the same step-2 page.
        HuaWeiSDKManager.TestPay();
        nextPage(HuaWeiSDKManager.REQUEST_CODE_PAY_STEP_2);
    }

    @Test
    public void productInfoGivesJsonForHeldIdsAndFailsForNone() throws Exception {
        IapClient.catalogue.put("a", "¥1.00");
        IapClient.catalogue.put("b", "¥2.00");
        // The ids are split on "|", and the result is {"data":[...]} with one object per held id,
        // id and price; b comes second.
        HuaWeiSDKManager.GetProductIdInfo(activity, "a|b", game);
        JSONArray data = new JSONObject(game.seen.get(0).substring("OnSuccess ".length())).getJSONArray("data");
        assertEquals(2, data.length());
        assertEquals("b", data.getJSONObject(1).getString("productId"));
        assertEquals("¥2.00", data.getJSONObject(1).getString("price"));

        // When none of the ids is held, the call fails with 60003.
        HuaWeiSDKManager.GetProductIdInfo(activity, "x|y", game);
        assertEquals("OnFailure no such product 60003", game.seen.get(1));
    }

    @Test
    public void missingOrderIsListedThenConsumed() throws Exception {
        // A held order is listed as a JSON array of objects carrying the raw purchase data and its
        // purchaseState.
        IapClient.owned.add(OWNED);
        HuaWeiSDKManager.QueryMissingOrders(activity, game);
        JSONObject order = new JSONArray(game.seen.get(0).substring("OnSuccess ".length())).getJSONObject(0);
        assertEquals(OWNED, order.getString("inAppPurchaseData"));
        assertEquals(0, order.getInt("purchaseState"));

        // Completing the order removes it. The call succeeds with an empty message, and a new
        // query lists [].
        HuaWeiSDKManager.CompleteMissingOrder(activity, order.getString("inAppPurchaseData"), game);
        HuaWeiSDKManager.QueryMissingOrders(activity, game);
        assertEquals("[OnSuccess , OnSuccess []]", game.seen.subList(1, 3).toString());
    }

    @Test
    public void badPurchaseDataFailsWithCodeZero() {
        // Unparseable purchase data fails with code 0, both when completing an order and when
        // listing held orders.
        HuaWeiSDKManager.CompleteMissingOrder(activity, "not json", game);
        assertTrue(game.seen.get(0).endsWith(" 0"));

        IapClient.owned.add("not json");
        HuaWeiSDKManager.QueryMissingOrders(activity, pay);
        assertTrue(pay.seen.get(0).endsWith(" 0"));
    }

    @Test
    public void updateDialogShowsOnlyWhenAnUpdateIsThere() {
        // With no update available, no dialog is shown.
        HuaWeiSDKManager.CheckUpdate(activity, true);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // With 12.1.0 available, a non-cancelable dialog names that version.
        AppUpdateClient.available = new ApkUpgradeInfo("12.1.0");
        HuaWeiSDKManager.CheckUpdate(activity, true);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("12.1.0"));
        assertFalse(shadowOf(dialog).isCancelable());
    }
}
