/*
 * Wraps the Huawei Mobile Services SDK for a Unity game: game-service initialization with
 * anti-addiction handling and a floating buoy, HUAWEI ID sign-in, in-app payment, product price
 * lookup, recovery and consumption of owned orders, and app update checks. All state is static, so
 * the callbacks, auth service, buoy client and pending purchase intent are shared and overwritten
 * by each new call; only the latest payment or login caller receives later results. Asynchronous
 * Task listeners report to a CommonPluginCallback, and any flow that opens a Huawei page finishes
 * only when the host activity forwards its onActivityResult to OnHuaWeiSDKRequest with the
 * matching REQUEST_CODE_* value. OnInit runs first, OnLogin must precede signOut and
 * cancelAuthorization, PayNotPMS must succeed before PayNotPMSStep2, and OnPause/OnResume hide and
 * show the buoy and retry initialization.
 */
package com.velvano.huawei;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.util.Log;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.api.HuaweiMobileServicesUtil;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.ResolvableApiException;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfo;
import com.huawei.hms.iap.entity.ProductInfoReq;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseIntentWithPriceReq;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.iap.util.IapClientHelper;
import com.huawei.hms.jos.AntiAddictionCallback;
import com.huawei.hms.jos.AppParams;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.buoy.BuoyClient;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.request.AccountAuthParamsHelper;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.utils.ResourceLoaderUtil;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
import com.velvano.devices.CommonPluginCallback;
import com.velvano.devices.Utils;
import com.unity3d.player.UnityPlayer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has only static members and no instance state, so every caller in the process shares the same
 * callbacks and SDK clients.
 */
public class HuaWeiSDKManager {

    /**
     * Log tag for every message in this class, including payment, order and update logs.
     */
    private static final String TAG = "HMSSDK Account";

    /**
     * True while the install-or-update prompt is on screen; it blocks a second prompt and stops
     * OnResume from calling OnInit until the player answers.
     */
    private static boolean waitUserInit = false;

    /**
     * Re-entry guard for OnInit: set on entry, cleared on success, on an unhandled status code,
     * after the prompt is answered, and by OnPause.
     */
    private static boolean initIng = false;

    /**
     * Kept so that re-initialization from the prompt, getGamePlayer and OnResume passes the same
     * flag; it is assigned only at the end of OnInit.
     */
    private static boolean isDebug = false;

    /**
     * Becomes true only when initialization succeeds and is never reset; it gates buoy show/hide
     * and stops OnResume from initializing again.
     */
    private static boolean hasInit = false;

    /**
     * Authorization login authentication object, used to call related APIs.
     */
    private static AccountAuthService mAuthService;

    /**
     * Parameters required for login authorization.
     */
    private static AccountAuthParams mAuthParam;

    /**
     * Request code for the sign-in page.
     */
    public static final int REQUEST_CODE_SIGN_IN = 1000;

    /**
     * Request code for the payment page.
     */
    public static final int REQUEST_CODE_PAY = 1002;

    /**
     * Request code for the sign-in or agreement page shown before paying.
     */
    public static final int REQUEST_CODE_NOT_PAY_LOGIN = 1003;
    /**
     * Request code for the payment page opened by PayNotPMSStep2; OnHuaWeiSDKRequest routes its
     * result to OnPayRequestStep2.
     */
    public static final int REQUEST_CODE_PAY_STEP_2 = 1004;

    /**
     * Set by a successful PayNotPMS and read by PayNotPMSStep2; a later PayNotPMS replaces it, so
     * Step2 always uses the most recent intent.
     */
    private static PurchaseIntentResult purchaseIntentResult;

    /**
     * Null until initialization succeeds; OnPause and OnResume check for null before using it.
     */
    private static BuoyClient buoyClient;

    /**
     * Used only when PayCheck resolves a ResolvableApiException; OnHuaWeiSDKRequest has no branch
     * for this value, and its own requestCode parameter shadows this field.
     */
    private static int requestCode = 1001;

    /**
     * Shared by every payment path and overwritten by each pay entry point, so results from
     * REQUEST_CODE_PAY, REQUEST_CODE_PAY_STEP_2 and REQUEST_CODE_NOT_PAY_LOGIN go to whichever
     * callback was set last.
     */
    private static CommonPluginCallback payCallback;

    /**
     * Login callback set by OnLogin and used by dealWithResultOfSignIn and LoginFail, so OnLogin
     * must run before either of them.
     */
    private static CommonPluginCallback commonPluginCallback;

    /**
     * Stored so that every re-initialization reports to the same caller; being non-null also tells
     * OnResume that initialization was requested at some point.
     */
    private static CommonPluginCallback initPluginCallback;


    /**
     * Starts JOS game initialization with the default game auth parameters. On success it shows
     * the buoy and reports an empty string; on failure it exits, prompts for HMS Core, or reports
     * the status code. Calls made while a request is pending return at once.
     */
    public static void OnInit(Activity activity, boolean _isDebug, CommonPluginCallback _commonPluginCallback) {
        if (initIng) {
            return;
        }
        // Set before the asynchronous request so that repeated calls made while it is pending are
        // ignored by the guard above.
        initIng = true;
        initPluginCallback = _commonPluginCallback;
        // Gives HMS the application context before the JOS client is created and initialized.
        HuaweiMobileServicesUtil.setApplication(activity.getApplication());
        AccountAuthParams authParams = AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME;
        JosAppsClient client = JosApps.getJosAppsClient(activity);
        ResourceLoaderUtil.setmContext(activity);

        // When the SDK invokes onExit on the anti-addiction callback, the whole process ends with
        // status 0.
        client.init(new AppParams(authParams, new AntiAddictionCallback() {
            @Override
            public void onExit() {
                System.exit(0);
            }
        })).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Log.d(TAG, "init success");
                // The flags are updated before the buoy is shown and success is reported, so a
                // callback that calls back into this class sees initialization as finished.
                initIng = false;
                hasInit = true;
                showFloatWindowNewWay(activity);
                initPluginCallback.OnSuccess("");
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Only ApiException failures are examined; for any other exception initIng stays
                // set until OnPause clears it, after which OnResume can try again.
                if (e instanceof ApiException) {
                    int rtnCode = ((ApiException) e).getStatusCode();
                    // 7401: the user did not agree to the protocol.
                    if (rtnCode == 7401) {
                        Log.d(TAG, "has reject the protocol");
                        // Ends the process with status 1, so no failure callback runs in this
                        // case.
                        System.exit(1);
                    } else if(rtnCode == 907135003) {
                        //提示安装
                        if (waitUserInit) {
                            return;
                        }
                        // Setting both flags keeps a second failure callback and OnResume from
                        // opening another prompt or starting another initialization while the
                        // dialog is open.
                        waitUserInit = true;
                        initIng = true;
                        // The dialog tells the player that HMS Core must be installed or updated
                        // to enter the game; only OnCallback acts, and it ignores which option was
                        // chosen.
                        Utils.CommonTips(activity,"提示","必须安装华为移动服务(HMS Core)或更新才可进入游戏", new CommonPluginCallback() {
                            @Override
                            public void OnSuccess(String resultMsg) {

                            }

                            @Override
                            public void OnFailure(String resultMsg, int resultCode) {

                            }

                            @Override
                            public void OnCallback(String isSelect) {
                                // Both flags are cleared first so the guard in the recursive
                                // OnInit passes; if HMS Core is still unusable, the same status
                                // code shows the prompt again.
                                initIng = false;
                                waitUserInit = false;
                                HuaWeiSDKManager.OnInit(activity,isDebug,initPluginCallback);
                            }
                        });
                    } else {
                        // For any other status code, clearing initIng lets OnResume retry, and the
                        // raw code is passed to the init callback.
                        initIng = false;
                        Log.d(TAG, "huaWei init fail" + rtnCode);
                        initPluginCallback.OnFailure("init fail", rtnCode);
                    }
                }
            }
        });

        // Recorded for later re-initialization; the flag itself is not part of the init request.
        isDebug = _isDebug;
    }

    /**
     * Obtains a new buoy client from the activity on each call and replaces the stored reference
     * before showing the floating window.
     */
    static public void showFloatWindowNewWay(Activity activity) {
        buoyClient = Games.getBuoyClient(activity);
        buoyClient.showFloatWindow();
    }

    /**
     * Signs in with a request for an authorization code: a silent sign-in first, then the sign-in
     * page if that fails. Results arrive through dealWithResultOfSignIn or, for the page, through
     * OnHuaWeiSDKRequest under REQUEST_CODE_SIGN_IN.
     */
    public static void OnLogin(Activity activity, CommonPluginCallback _commonPluginCallback) {
        commonPluginCallback = _commonPluginCallback;
        // setAuthorizationCode makes the returned AuthAccount carry an authorization code, which
        // is the value dealWithResultOfSignIn passes to the caller.
        mAuthParam = new AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM).setAuthorizationCode().createParams();
        // Stored in a static field because signOut and cancelAuthorization use this service later.
        mAuthService = AccountAuthManager.getService(activity, mAuthParam);
        // Try a silent sign-in first; fall back to the sign-in page on failure.
        Task<AuthAccount> task = mAuthService.silentSignIn();
        task.addOnSuccessListener(new OnSuccessListener<AuthAccount>() {
            @Override
            public void onSuccess(AuthAccount authAccount) {
                HuaWeiSDKManager.dealWithResultOfSignIn(authAccount);
            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Only an ApiException opens the page; any other failure ends without a login
                // callback.
                if (e instanceof ApiException) {
                    Intent signInIntent = mAuthService.getSignInIntent();
                    // Show the sign-in page in full screen.
                    signInIntent.putExtra("intent.extra.isfullscreen", true);
                    // The result comes back through the activity's onActivityResult, and the host
                    // must forward it to OnHuaWeiSDKRequest to reach dealWithResultOfSignIn or
                    // LoginFail.
                    activity.startActivityForResult(signInIntent, REQUEST_CODE_SIGN_IN);
                }
            }
        });
    }

    /**
     * Shared by the silent and page sign-in paths; it passes only the authorization code string to
     * the login callback stored by OnLogin.
     */
    public static void dealWithResultOfSignIn(AuthAccount authAccount) {
        // Process the authorization result.
        Log.i(TAG, "login onActivitResult of sigInInIntent");
        commonPluginCallback.OnSuccess(authAccount.getAuthorizationCode());
    }
    /**
     * Fetches the current game player and reports the display name to the given callback.
     */
    public static void getGamePlayer(final Activity activity,final CommonPluginCallback callback) {
        Games.getPlayersClient(activity).getGamePlayer().addOnSuccessListener(new OnSuccessListener<Player>() {
            @Override
            public void onSuccess(Player player) {
                String displayName = player.getDisplayName();
                callback.OnSuccess(displayName);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    String result = "rtnCode:" + apiException.getStatusCode();
                    // For status 7400 or 7018 it runs OnInit again with the stored init callback
                    // instead of reporting to this callback; this callback then gets no result,
                    // and OnInit does nothing if an initialization is already in progress.
                    if (7400 == apiException.getStatusCode() || 7018 == apiException.getStatusCode()) {
                        HuaWeiSDKManager.OnInit(activity,isDebug,initPluginCallback);
                    } else {
                        Log.d(TAG, "init fail " + result);
                        callback.OnFailure(result, apiException.getStatusCode());
                    }
                }
            }
        });
    }

    /**
     * Reports a sign-in failure to the login callback with an empty message and the SDK status
     * code.
     */
    public static void LoginFail(int code){
        Log.e(TAG,"login sign in failed : " + code);
        commonPluginCallback.OnFailure("",code);
    }

    /**
     * Uses the service created by OnLogin, so it needs a prior OnLogin; the outcome is only logged
     * and no callback is invoked.
     */
    public static void signOut() {
        Task<Void> signOutTask = mAuthService.signOut();
        signOutTask.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Log.i(TAG, "signOut Success");
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Log.i(TAG, "signOut fail");
            }
        });
    }

    /**
     * Also needs the service from OnLogin; success and failure are only logged, and the failure
     * log gives just the exception's class name.
     */
    public static void cancelAuthorization() {
        Task<Void> task = mAuthService.cancelAuthorization();
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Log.i(TAG, "cancelAuthorization success");
            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Log.i(TAG, "cancelAuthorization failure:"+e.getClass().getSimpleName());
            }
        });
    }

    /**
     * Checks whether in-app payment can be used and stores the callback as payCallback, replacing
     * any pending payment callback.
     */
    public static void PayCheck(final Activity activity, CommonPluginCallback callback) {
        payCallback = callback;
        Iap.getIapClient(activity).isEnvReady()
                // Called when the API call is successful.
                .addOnSuccessListener(new OnSuccessListener<IsEnvReadyResult>() {
                    @Override
                    public void onSuccess(IsEnvReadyResult result) {
                        // The carrier ID is only logged; the caller receives an empty string.
                        Log.d(TAG, "pay success " + result.getCarrierId());
                        payCallback.OnSuccess("");
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        // For an IapApiException only 60050 and 60054 lead to an action, and any
                        // other code ends without a callback.
                        if (e instanceof IapApiException) {
                            IapApiException apiException = (IapApiException) e;
                            // Obtain the error message.
                            Status status = apiException.getStatus();
                            // 60050: not signed in to a HUAWEI ID; show the sign-in page.
                            if (status.getStatusCode() == 60050) {
                                // Without a resolution no page opens and no callback is made.
                                if (status.hasResolution()) {
                                    try {
                                        // The page result returns under REQUEST_CODE_PAY, so
                                        // OnHuaWeiSDKRequest handles it in the same branch as a
                                        // payment page result.
                                        status.startResolutionForResult(activity, REQUEST_CODE_PAY);
                                    } catch (IntentSender.SendIntentException exp) {
                                        payCallback.OnFailure(exp.getMessage(), 0);
                                    }
                                }
                            } else if (status.getStatusCode() == 60054) {
                                // The user is in an unsupported country/region.
                                payCallback.OnFailure("ORDER_ACCOUNT_AREA_NOT_SUPPORTED", 60054);
                            }
                        } else if (e instanceof ResolvableApiException) {
                            ResolvableApiException resolvable = (ResolvableApiException) e;
                            try {
                                // Uses the static requestCode, whose result OnHuaWeiSDKRequest
                                // does not dispatch.
                                resolvable.startResolutionForResult(activity, requestCode);
                            } catch (IntentSender.SendIntentException e1) {
                                e1.printStackTrace();
                                // Failure codes here are internal: 0 when the sign-in page cannot
                                // start, 2 when the resolution cannot start, and 3 for errors of
                                // any other type.
                                payCallback.OnFailure(e1.getMessage(), 2);
                            }
                        } else {
                            // Other external errors
                            payCallback.OnFailure("other error", 3);
                        }
                    }
                });
    }

    /**
     * Runs a fixed purchase through PayNotPMS on the current Unity activity. The values are, in
     * order, currency "CNY", payload "test", price type 0, channel "1", product name "test",
     * amount "1", the product ID, service catalog "XXX" and country "CN". On success it goes
     * straight to Step2.
     */
    public static void TestPay(){
        HuaWeiSDKManager.PayNotPMS(UnityPlayer.currentActivity,
                "CNY",
                "test",
                0,
                "1",
                "test",
                "1",
                "com.example.game.gift_powerup3",
                "XXX",
                "CN",
                new CommonPluginCallback() {
                    @Override
                    public void OnSuccess(String resultMsg) {
                        Log.d(TAG,"支付成功 "+resultMsg);
                        // Step2 replaces payCallback with this empty callback, so the final
                        // payment result is handled by nothing here.
                        HuaWeiSDKManager.PayNotPMSStep2(UnityPlayer.currentActivity, new CommonPluginCallback() {
                            @Override
                            public void OnSuccess(String resultMsg) {

                            }

                            @Override
                            public void OnFailure(String resultMsg, int resultCode) {

                            }

                            @Override
                            public void OnCallback(String isSelect) {

                            }
                        });
                    }

                    @Override
                    public void OnFailure(String resultMsg, int resultCode) {
                        Log.d(TAG,"支付失败 "+resultMsg+" "+resultCode);
                    }

                    @Override
                    public void OnCallback(String isSelect) {

                    }
                });
    }

    /**
     * Step 1 of a purchase whose price is supplied by the caller. On success the intent is stored
     * in purchaseIntentResult, and paymentData and paymentSignature are passed on as JSON; the
     * caller must then call PayNotPMSStep2 to open the payment page. For 60050 and 60055 a page
     * opens under REQUEST_CODE_NOT_PAY_LOGIN.
     */
    public static void PayNotPMS(
            final Activity activity,
            String currency,
            String payLoad,
            int priceType,
            String channel,
            String productName,
            String amount,
            String productId,
            String serverCatalog,
            String country,
            CommonPluginCallback callBack) {

        // Replaced before the request is built, so any earlier pending payment callback is
        // dropped.
        payCallback = callBack;
        PurchaseIntentWithPriceReq req = new PurchaseIntentWithPriceReq();
        req.setCurrency(currency);
        req.setDeveloperPayload(payLoad);
        // The value 0 indicates a consumable product,
        // and the value 1 indicates a non-consumable product.
        req.setPriceType(priceType);
        req.setSdkChannel(channel);
        req.setProductName(productName);
        req.setAmount(amount);
        req.setProductId(productId);
        req.setServiceCatalog(serverCatalog);
        req.setCountry(country);
        // The price comes from the amount and currency in the request rather than from a product
        // lookup.
        Task<PurchaseIntentResult> task = Iap.getIapClient(activity).createPurchaseIntentWithPrice(req);
        task.addOnSuccessListener(new OnSuccessListener<PurchaseIntentResult>() {
            @Override
            public void onSuccess(PurchaseIntentResult result) {
                // Stored before the callback fires, so a caller can call PayNotPMSStep2 from
                // inside OnSuccess, as TestPay does.
                purchaseIntentResult = result;

                String paymentData = purchaseIntentResult.getPaymentData();
                String paymentSignature = purchaseIntentResult.getPaymentSignature();
                // org.json's put removes the key when the value is null, so a missing payment
                // field is left out of the JSON rather than written as null.
                try{
                    JSONObject msg = new JSONObject();
                    msg.put("paymentData", paymentData);
                    msg.put("paymentSignature",paymentSignature);
                    payCallback.OnSuccess(msg.toString());
                }catch (Exception e){
                    payCallback.OnFailure(e.getMessage(), 0);
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    int errCode = apiException.getStatusCode();
                    // 60050 and 60055 open a resolution page whose result returns as
                    // REQUEST_CODE_NOT_PAY_LOGIN; without a resolution nothing is reported, and a
                    // non-IAP exception also ends without a callback.
                    switch (errCode) {
                        case 60050:
                        case 60055:
                            // Use the getStatus() method to parse errCode and obtain the Status object that stores resolution.
                            Status status = apiException.getStatus();
                            if (status != null && status.hasResolution()) {
                                try {
                                    status.startResolutionForResult(activity, REQUEST_CODE_NOT_PAY_LOGIN);
                                } catch (IntentSender.SendIntentException exp) {
                                    payCallback.OnFailure(exp.getMessage(), errCode);
                                }
                            }
                            break;
                        case 60051:
                            // The product may have been purchased by the user.
                            payCallback.OnFailure("ORDER_PRODUCT_OWNED", errCode);
                            break;
                        default:
                            // The raw status code is passed through so the caller can tell other
                            // errors apart.
                            payCallback.OnFailure("other error", errCode);
                            break;
                    }
                }
            }
        });
    }

    /**
     * Opens the payment page for the intent saved by PayNotPMS; its result returns under
     * REQUEST_CODE_PAY_STEP_2 and reaches OnPayRequestStep2. It requires an earlier successful
     * PayNotPMS, and if the status has no resolution nothing is reported.
     */
    public static void PayNotPMSStep2(final Activity activity,CommonPluginCallback callback){
        payCallback = callback;
        //extract resolution data from the purchaseIntentResult object
        Status status = purchaseIntentResult.getStatus();
        if(status.hasResolution()){
            try{
                status.startResolutionForResult(activity,REQUEST_CODE_PAY_STEP_2);
            }catch (IntentSender.SendIntentException exp){
                payCallback.OnFailure(exp.getMessage(), 3);
            }
        }
    }

    /**
     * Dispatches activity results for the sign-in and payment pages; the host must call it from
     * onActivityResult. The outcome is read only from the data Intent, and request codes without a
     * branch, including 1001, are ignored.
     */
    public static void OnHuaWeiSDKRequest(Activity activity, int requestCode, Intent data) {
        if (requestCode == REQUEST_CODE_SIGN_IN) {
            // Any failure is cast to ApiException to extract the status code passed to LoginFail.
            Task<AuthAccount> authAccountTask = AccountAuthManager.parseAuthResultFromIntent(data);
            if (authAccountTask.isSuccessful()) {
                dealWithResultOfSignIn(authAccountTask.getResult());
            } else {
                LoginFail(((ApiException) authAccountTask.getException()).getStatusCode());
            }
        }else if(requestCode == REQUEST_CODE_PAY) {
            // If data is null, abnormal payment occurs.
            if (data == null) {
                // Returns without any callback here, whereas OnPayRequestStep2 reports null data
                // with code 4.
                Log.e("onActivityResult", "data is null");
                return;
            }
            // Use the parsePurchaseResultInfoFromIntent method of the iapClient object to parse the payment result information and obtain the InAppPurchaseData object.
            PurchaseResultInfo purchaseResultInfo = Iap.getIapClient(activity).parsePurchaseResultInfoFromIntent(data);
            // Check the value of Returncode.
            switch (purchaseResultInfo.getReturnCode()) {
                // Success passes the purchase data and its signature as JSON through the null-safe
                // helpers, which only log when no payment callback is set.
                case 0:
                    // The payment is successful.
                    String inAppPurchaseData = purchaseResultInfo.getInAppPurchaseData();
                    String inAppPurchaseDataSignature = purchaseResultInfo.getInAppDataSignature();
                    JSONObject purchaseResultData = new JSONObject();
                    try {
                        purchaseResultData.put("inAppPurchaseData", inAppPurchaseData);
                        purchaseResultData.put("inAppPurchaseDataSignature", inAppPurchaseDataSignature);
                        invokePayCallbackSuccess(purchaseResultData.toString());
                    } catch (JSONException e) {
                        invokePayCallbackFailure("json fail", 1);
                    }
                    break;
                case 60000:
                    // The user cancels the payment.
                    invokePayCallbackFailure("ORDER_STATE_CANCEL", purchaseResultInfo.getReturnCode());
                    break;
                // -1, 1 and 60051 share one message, and the caller uses the code to tell them
                // apart.
                case -1:
                case 1:
                case 60051:
                    // The order may exist already; check for products that were not delivered.
                    invokePayCallbackFailure("intent back 检查是否存在未发货商品",
                            purchaseResultInfo.getReturnCode());
                    break;
                default:
                    //Other status
                    invokePayCallbackFailure("intent back other error", purchaseResultInfo.getReturnCode());
                    break;
            }
        }else if(requestCode == REQUEST_CODE_PAY_STEP_2){
            // The step-two payment page has its own result handling with fixed failure codes.
            OnPayRequestStep2(activity, data);
        }else if(requestCode == REQUEST_CODE_NOT_PAY_LOGIN){
            //检查是否成功登陆
            final int errCode = IapClientHelper.parseRespCodeFromIntent(data);
            if (errCode == 0) {
                //登陆成功
                payCallback.OnFailure("needResetPay",errCode);
            }
        }
    }

    /**
     * Handles the result of the page opened by PayNotPMSStep2. It calls payCallback directly
     * rather than through the null-safe helpers, and it uses the fixed code 4 for null data and
     * for every non-success result, so the caller tells these apart only by the message.
     */
    private static void OnPayRequestStep2(final Activity activity, Intent data){
        //if data is null,that means that the payment is abnormal
        if(data == null)
        {
            Log.e(TAG,"data is null");
            payCallback.OnFailure("data is null",4);
            return;
        }
        //Use the parsePurchaseResultInfoFromIntent method of the iapClient object to parse the payment result information and obtain the InAppPurchaseData object.
        PurchaseResultInfo purchaseResultInfo= Iap.getIapClient(activity).parsePurchaseResultInfoFromIntent(data);
        //Check the value of Returncode.
        switch (purchaseResultInfo.getReturnCode()){
            // On success the caller gets JSON with the purchase data and its signature; a failure
            // to build the JSON reports the exception message with code 0.
            case 0:
                //The payment is successful.
                String inAppPurchaseData = purchaseResultInfo.getInAppPurchaseData();
                String inAppPurchaseDataSignature = purchaseResultInfo.getInAppDataSignature();
                try{
                    JSONObject msg = new JSONObject();
                    msg.put("inAppPurchaseData", inAppPurchaseData);
                    msg.put("inAppPurchaseDataSignature",inAppPurchaseDataSignature);
                    payCallback.OnSuccess(msg.toString());
                }catch (Exception e){
                    payCallback.OnFailure(e.getMessage(), 0);
                }
                break;
            case 60000:
                // The user cancels the payment.
                payCallback.OnFailure("ORDER_STATE_CANCEL", 4);
                break;
            // -1, 1 and 60051 are all reported as ORDER_PRODUCT_OWNED with code 4, so these three
            // cases look the same to the caller.
            case -1:
            case 1:
            case 60051:
                payCallback.OnFailure("ORDER_PRODUCT_OWNED", 4);
                break;
            default:
                payCallback.OnFailure("other error", 4);
                break;
        }
    }

    /**
     * productId holds IDs separated by '|', so "a|b|c" queries three products, all as price type
     * 0. On success the callback gets {"data":[{"productId":...,"price":...},...]}.
     */
    public static void GetProductIdInfo(Activity activity, String productId, final CommonPluginCallback callback) {

        // The pipe is escaped because split takes a regex where | means alternation; trailing
        // empty strings are dropped, so "a|b|" gives two IDs, while an empty string gives one
        // empty ID.
        String[] ids = productId.split("\\|");
        List<String> productIds = new ArrayList<>();
        for (int i = 0; i < ids.length; i++){
            productIds.add(ids[i]);
        }

        ProductInfoReq req = new ProductInfoReq();
        // Every ID is queried with the fixed price type 0.
        req.setPriceType(0);
        req.setProductIds(productIds);
        Iap.getIapClient(activity)
                .obtainProductInfo(req)
                .addOnSuccessListener(new OnSuccessListener<ProductInfoResult>() {
                    @Override
                    public void onSuccess(ProductInfoResult result) {
                        // Entries are added in the order the SDK returns them, not necessarily the
                        // order of the input IDs.
                        List<ProductInfo> productList = result.getProductInfoList();
                        List<Object> productDataList = new ArrayList<>();
                        // Obtain related product information.
                        //The price is a string that contains the currency.
                        for (int i = 0; i < productList.size(); i++){
                            // Each entry is a map with productId and price; the JSONArray
                            // constructor wraps each map as a JSON object.
                            Map<String,String> data = new HashMap<>();
                            data.put("productId",productList.get(i).getProductId());
                            data.put("price",productList.get(i).getPrice());
                            productDataList.add(data);
                        }
                        try{
                            JSONObject msg = new JSONObject();
                            msg.put("data", new JSONArray(productDataList));
                            Log.d(TAG,"GetProductIdInfo success" + msg);
                            callback.OnSuccess(msg.toString());
                        }catch (Exception e){
                            Log.d(TAG,"GetProductIdInfo fail" + e.getMessage());
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        if (e instanceof IapApiException) {
                            IapApiException apiException = (IapApiException) e;
                            int returnCode = apiException.getStatusCode();
                            // IapApiException passes its own message and status code; any other
                            // exception reports "other error" with code 0.
                            callback.OnFailure(apiException.getMessage(),returnCode);
                        } else {
                            callback.OnFailure("other error", 0);
                        }
                    }
                });

    }


    /**
     * Lists owned purchases of price type 0 and reports a JSON array string whose items hold the
     * purchase data, its signature and the parsed purchaseState. A null result or a null data list
     * yields "[]".
     */
    public static void QueryMissingOrders(final Activity activity, final CommonPluginCallback callback) {
        final IapClient mClient = Iap.getIapClient(activity);
        OwnedPurchasesReq ownedPurchasesReq = new OwnedPurchasesReq();
        ownedPurchasesReq.setPriceType(0);
        Task<OwnedPurchasesResult> task = mClient.obtainOwnedPurchases(ownedPurchasesReq);
        task.addOnSuccessListener(new OnSuccessListener<OwnedPurchasesResult>() {
            // Processing logic when the API call is successful.
            @Override
            public void onSuccess(OwnedPurchasesResult result) {
                try{
                    // Obtain the execution result.
                    JSONArray missOrderList = new JSONArray();
                    if (result != null && result.getInAppPurchaseDataList() != null) {
                        for (int i = 0; i < result.getInAppPurchaseDataList().size(); i++) {
                            JSONObject itemOrder = new JSONObject();

                            // Obtain the original string containing the payment details in JSON format.
                            String inAppPurchaseData = result.getInAppPurchaseDataList().get(i);
                            // obtain the signature string
                            String inAppSignature = result.getInAppSignature().get(i);
                            itemOrder.put("inAppPurchaseData",inAppPurchaseData);
                            itemOrder.put("inAppSignature",inAppSignature);
                            // Parsing the data can throw, and the outer catch then fails the whole
                            // call with code 0, even if earlier items were already added.
                            InAppPurchaseData inAppPurchaseDataBean = new InAppPurchaseData(inAppPurchaseData);
                            int purchaseState = inAppPurchaseDataBean.getPurchaseState();
                            itemOrder.put("purchaseState",purchaseState);
                            missOrderList.put(itemOrder);
                            Log.d(TAG,"Missing Order: " + i + " purchaseState:"+purchaseState);
                        }
                    }
                    callback.OnSuccess(missOrderList.toString());
                }catch (Exception e){
                    callback.OnFailure(e.getMessage(), 0);
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            // Called when the API call fails.
            @Override
            public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    Status status = apiException.getStatus();
                    int returnCode = apiException.getStatusCode();
                    // The status error string becomes the message, together with the status code.
                    callback.OnFailure(status.getErrorString(), returnCode);
                } else {
                    callback.OnFailure("other error", 0);
                }
            }
        });
    }

    /**
     * Consumes the owned purchase identified by the purchase token inside an inAppPurchaseData
     * JSON string, such as an item returned by QueryMissingOrders. The callback may be null, and
     * every use of it is guarded.
     */
    public static void CompleteMissingOrder(final Activity activity, String inAppPurchaseData, final CommonPluginCallback callback) {
        ConsumeOwnedPurchaseReq req = new ConsumeOwnedPurchaseReq();
        String purchaseToken = "";
        try {
            InAppPurchaseData inAppPurchaseDataBean = new InAppPurchaseData(inAppPurchaseData);
            purchaseToken = inAppPurchaseDataBean.getPurchaseToken();
        }catch (JSONException e){
            if(callback != null){
                callback.OnFailure(e.getMessage(), 0);
            }
        }
        // Holds the token parsed above; it stays an empty string if parsing threw.
        req.setPurchaseToken(purchaseToken);
        Task<ConsumeOwnedPurchaseResult> task = Iap.getIapClient(activity).consumeOwnedPurchase(req);
        task.addOnSuccessListener(new OnSuccessListener<ConsumeOwnedPurchaseResult>() {
            @Override
            public void onSuccess(ConsumeOwnedPurchaseResult result) {
                // Consume success
                if(callback != null){
                    // Success reports an empty string.
                    callback.OnSuccess("");
                }
                Log.d(TAG,"CompleteMissingOrder success");
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    Status status = apiException.getStatus();
                    int returnCode = apiException.getStatusCode();
                    Log.d(TAG,"CompleteMissingOrder onFailure"+returnCode);
                    if(callback != null){
                        callback.OnFailure(status.getErrorString(), returnCode);
                    }
                } else {
                    //Other external errors
                    Log.d(TAG,"CompleteMissingOrder other error");
                    if(callback != null){
                        callback.OnFailure("other error", 0);
                    }
                }
            }
        });
    }

    /**
     * Asks the JOS update client for an app update and, when upgrade info is returned, shows the
     * update dialog with forceUpdate passed through. The other callbacks only log, and the caller
     * receives no result.
     */
    public static void CheckUpdate(final Activity activity,final boolean forceUpdate) {
        JosApps.getAppUpdateClient(activity).checkAppUpdate(activity, new CheckUpdateCallBack() {

            @Override
            public void onUpdateInfo(Intent intent) {
                Log.d(TAG, "onUpdateInfo:");
                // get apk upgrade info
                Serializable info = intent.getSerializableExtra("updatesdk_update_info");
                if (info instanceof ApkUpgradeInfo) {
                    // show update dialog
                    JosApps.getAppUpdateClient(activity).showUpdateDialog(activity, (ApkUpgradeInfo) info, forceUpdate);
                }
            }

            @Override
            public void onMarketInstallInfo(Intent intent) {
                Log.d(TAG, "onMarketInstallInfo:");
            }

            @Override
            public void onMarketStoreError(int i) {
                Log.d(TAG, "onMarketStoreError:" + i);
            }

            @Override
            public void onUpdateStoreError(int i) {
                Log.d(TAG, "onUpdateStoreError: " + i);
            }
        });
    }

    /**
     * Hides the buoy only after a successful initialization. It clears initIng unconditionally, so
     * the next OnResume may call OnInit again even if an earlier request has not reported yet.
     */
    public static void OnPause() {
        if (hasInit) {
            if (buoyClient != null) {
                buoyClient.hideFloatWindow();
            }
        }
        initIng = false;
    }

    /**
     * Shows the buoy again after initialization, then retries initialization when it was requested
     * before, has not succeeded, no prompt is pending and none is running. For example, after an
     * unhandled status code clears initIng, the next resume calls OnInit again.
     */
    public static void OnResume(Activity activity) {
        if (hasInit) {
            if (buoyClient != null) {
                buoyClient.showFloatWindow();
            }
        }
        if (initPluginCallback != null && !hasInit && !waitUserInit && !initIng) {
            OnInit(activity, isDebug, initPluginCallback);
        }
    }

    /**
     * Null-safe success report for the REQUEST_CODE_PAY result and PayPMS; with no payment
     * callback set, the message is only logged and dropped.
     */
    private static void invokePayCallbackSuccess(String resultMsg) {
        if (payCallback == null) {
            Log.e(TAG, "payCallback success but callback is null:" + resultMsg);
            return;
        }
        payCallback.OnSuccess(resultMsg);
    }

    /**
     * Null-safe failure report for the same paths; with no payment callback set, the message and
     * code are only logged.
     */
    private static void invokePayCallbackFailure(String resultMsg, int resultCode) {
        if (payCallback == null) {
            Log.e(TAG, "payCallback success and callback is null:" + resultMsg + " code:" + resultCode);
            return;
        }
        payCallback.OnFailure(resultMsg, resultCode);
    }

    /**
     * Looks up the single productId with the given price type, then creates a purchase intent from
     * the catalog and opens the payment page under REQUEST_CODE_PAY. The final result therefore
     * reaches the REQUEST_CODE_PAY branch of OnHuaWeiSDKRequest.
     */
    public static void PayPMS(final Activity activity, String payLoad, int priceType, String productId, CommonPluginCallback callBack) {
        payCallback = callBack;
        final List<String> productIdList = new ArrayList<>();
        // The lookup list holds exactly one product ID.
        productIdList.add(productId);
        ProductInfoReq productInfoReq = new ProductInfoReq();
        // priceType: 0: consumable; 1: non-consumable; 2: subscription
        productInfoReq.setPriceType(priceType);
        productInfoReq.setProductIds(productIdList);
        IapClient mClient = Iap.getIapClient(activity);
        // The product info returned is not read; a successful lookup only allows the purchase
        // intent to be created.
        mClient.obtainProductInfo(productInfoReq)
                .addOnSuccessListener(productInfoResult -> {
                    // Create a purchase request.
                    PurchaseIntentReq purchaseIntentReq = new PurchaseIntentReq();
                    // productId: the unique product ID of the product configured in PMS.
                    purchaseIntentReq.setProductId(productId);
                    purchaseIntentReq.setPriceType(priceType);
                    purchaseIntentReq.setDeveloperPayload(payLoad);
                    Task<PurchaseIntentResult> task = Iap.getIapClient(activity).createPurchaseIntent(purchaseIntentReq);
                    task.addOnSuccessListener(purchaseIntentResult -> {
                        Status status = purchaseIntentResult.getStatus();
                        // Without a resolution no page opens and no callback is made.
                        if (status.hasResolution()) {//if true, start payment page
                            try {
                                // open the page for users to pay.
                                status.startResolutionForResult(activity, REQUEST_CODE_PAY);
                            } catch (IntentSender.SendIntentException exp) {
                                invokePayCallbackFailure("SendIntentException:"+exp,1);
                            }
                        }
                    }).addOnFailureListener(e -> {
                        if (e instanceof IapApiException) {
                            IapApiException apiException = (IapApiException) e;
                            Status status = apiException.getStatus();
                            int returnCode = apiException.getStatusCode();
                            switch (returnCode) {
                                case 60050:
                                case 60055:
                                    // 60050 and 60055 open the sign-in or agreement page, whose
                                    // result returns as REQUEST_CODE_NOT_PAY_LOGIN; if there is no
                                    // resolution, code 1 is reported.
                                    if (status != null && status.hasResolution()) {
                                        try {
                                            status.startResolutionForResult(activity, REQUEST_CODE_NOT_PAY_LOGIN);
                                        } catch (IntentSender.SendIntentException exp) {
                                            invokePayCallbackFailure(exp.getMessage(),returnCode);
                                        }
                                    } else {
                                        invokePayCallbackFailure("createPurchaseIntent ORDER_NOT_ACCEPT_AGREEMENT uncaught",1);
                                    }
                                    break;
                                case 60051:
                                    // The product may have been purchased by the user.
                                    invokePayCallbackFailure("createPurchaseIntent ORDER_PRODUCT_OWNED", returnCode);
                                    break;
                                default:
                                    invokePayCallbackFailure("createPurchaseIntent other error", returnCode);
                                    break;
                            }
                        } else {
                            // other external errors
                            invokePayCallbackFailure("createPurchaseIntent other error"+String.valueOf(e),1);
                        }
                    });
                }).addOnFailureListener(e ->{
                    // Called when the API call fails.
                    if (e instanceof IapApiException) {
                        IapApiException apiException = (IapApiException) e;
                        int returnCode = apiException.getStatusCode();
                        // A failed product lookup reports the IAP status code, so no purchase
                        // intent is created.
                        invokePayCallbackFailure("obtainProductInfo failed",returnCode);
                    } else {
                        // other external errors
                        invokePayCallbackFailure("obtainProductInfo other error"+String.valueOf(e),1);
                    }
                });
    }
}
