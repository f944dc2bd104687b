package com.huawei.hms.support.account;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.huawei.hms.support.api.client.Status;

/**
 * Stand-in for HMS sign-in. It remembers the account that the sign-in page's answer signed in;
 * billing and game services read it too.
 */
public class AccountAuthManager {
    public static AuthAccount signedIn;

    public static AccountAuthService getService(Activity activity, AccountAuthParams params) {
        return new AccountAuthService();
    }

    /**
     * An answer with an "authorizationCode" extra signs in that account, named by "displayName".
     * Any other answer fails with its "returnCode", 2012 (cancelled) when it has none.
     */
    public static Task<AuthAccount> parseAuthResultFromIntent(Intent data) {
        String code = data == null ? null : data.getStringExtra("authorizationCode");
        if (code == null) {
            int returnCode = data == null ? 2012 : data.getIntExtra("returnCode", 2012);
            return Task.failure(new ApiException(new Status(returnCode, "sign in failed", null)));
        }
        signedIn = new AuthAccount(code, data.getStringExtra("displayName"));
        return Task.success(signedIn);
    }
}
