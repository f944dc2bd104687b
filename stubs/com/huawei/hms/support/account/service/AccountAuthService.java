package com.huawei.hms.support.account.service;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.api.client.Status;

/** Stand-in for the HMS sign-in service, over the account that AccountAuthManager remembers. */
public class AccountAuthService {

    /** Fails with 2002 (sign-in required) while nobody is signed in. */
    public Task<AuthAccount> silentSignIn() {
        if (AccountAuthManager.signedIn == null) {
            return Task.failure(new ApiException(new Status(2002, "sign in required", null)));
        }
        return Task.success(AccountAuthManager.signedIn);
    }

    /** The sign-in page; AccountAuthManager.parseAuthResultFromIntent reads its answer. */
    public Intent getSignInIntent() {
        return new Intent("com.huawei.hms.account.SIGN_IN");
    }

    public Task<Void> signOut() {
        AccountAuthManager.signedIn = null;
        return Task.success(null);
    }

    public Task<Void> cancelAuthorization() {
        return signOut();
    }
}
