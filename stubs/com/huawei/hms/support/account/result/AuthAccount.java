package com.huawei.hms.support.account.result;

/** Stand-in for a signed-in HUAWEI ID. */
public class AuthAccount {
    private final String authorizationCode;
    private final String displayName;

    public AuthAccount(String authorizationCode, String displayName) {
        this.authorizationCode = authorizationCode;
        this.displayName = displayName;
    }

    public String getAuthorizationCode() {
        return authorizationCode;
    }

    public String getDisplayName() {
        return displayName;
    }
}
