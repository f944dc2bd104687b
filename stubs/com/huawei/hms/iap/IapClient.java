package com.huawei.hms.iap;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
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
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.api.client.Status;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for HMS billing. It answers unpaid: the pay page's answer decides, and only an answer
 * that a test gives carries returnCode 0. Codes: 60050 not signed in (the sign-in page resolves
 * it), 60051 already owned, 60003 no such product or purchase.
 */
public class IapClient {
    /** Product id to display price; the example or a test fills it. */
    public static final Map<String, String> catalogue = new LinkedHashMap<>();
    /** Owned purchases' JSON data; only a test fills it. */
    public static final List<String> owned = new ArrayList<>();

    public Task<IsEnvReadyResult> isEnvReady() {
        if (AccountAuthManager.signedIn == null) {
            return Task.failure(notSignedIn());
        }
        return Task.success(new IsEnvReadyResult());
    }

    public Task<ProductInfoResult> obtainProductInfo(ProductInfoReq req) {
        List<ProductInfo> found = new ArrayList<>();
        for (String id : req.getProductIds()) {
            if (catalogue.containsKey(id)) {
                found.add(new ProductInfo(id, catalogue.get(id)));
            }
        }
        if (found.isEmpty()) {
            return Task.failure(failure(60003, "no such product"));
        }
        return Task.success(new ProductInfoResult(found));
    }

    public Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq req) {
        String id = req.getProductId();
        if (AccountAuthManager.signedIn == null) {
            return Task.failure(notSignedIn());
        }
        if (!catalogue.containsKey(id)) {
            return Task.failure(failure(60003, "no such product"));
        }
        for (String data : owned) {
            if (id.equals(field(data, "productId"))) {
                return Task.failure(failure(60051, "product owned"));
            }
        }
        return Task.success(new PurchaseIntentResult(payPage(new Intent().putExtra("productId", id)), null, null));
    }

    public Task<PurchaseIntentResult> createPurchaseIntentWithPrice(PurchaseIntentWithPriceReq req) {
        if (AccountAuthManager.signedIn == null) {
            return Task.failure(notSignedIn());
        }
        String data = req.toJson();
        return Task.success(new PurchaseIntentResult(payPage(new Intent().putExtra("paymentData", data)), data, sign(data)));
    }

    /** Reads "returnCode", "inAppPurchaseData" and "inAppDataSignature" from the pay page's answer. */
    public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
        return new PurchaseResultInfo(IapClientHelper.parseRespCodeFromIntent(data),
                data.getStringExtra("inAppPurchaseData"), data.getStringExtra("inAppDataSignature"));
    }

    public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
        List<String> signatures = new ArrayList<>();
        for (String data : owned) {
            signatures.add(sign(data));
        }
        return Task.success(new OwnedPurchasesResult(new ArrayList<>(owned), signatures));
    }

    public Task<ConsumeOwnedPurchaseResult> consumeOwnedPurchase(ConsumeOwnedPurchaseReq req) {
        for (String data : owned) {
            if (req.getPurchaseToken().equals(field(data, "purchaseToken"))) {
                owned.remove(data);
                return Task.success(new ConsumeOwnedPurchaseResult());
            }
        }
        return Task.failure(failure(60003, "no such purchase"));
    }

    private static IapApiException notSignedIn() {
        Intent signInPage = AccountAuthManager.getService(null, null).getSignInIntent();
        return new IapApiException(new Status(60050, "not signed in", signInPage));
    }

    private static IapApiException failure(int code, String message) {
        return new IapApiException(new Status(code, message, null));
    }

    private static Status payPage(Intent request) {
        return new Status(0, "", request.setAction("com.huawei.hms.iap.PAY"));
    }

    private static String sign(String data) {
        return Integer.toHexString(data.hashCode());
    }

    /** A purchase's JSON field, null when it is missing or the data is not JSON. */
    private static String field(String data, String key) {
        try {
            return new JSONObject(data).optString(key, null);
        } catch (JSONException e) {
            return null;
        }
    }
}
