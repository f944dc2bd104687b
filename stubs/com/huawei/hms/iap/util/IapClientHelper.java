package com.huawei.hms.iap.util;

import android.content.Intent;

/** Stand-in for the HMS billing helper. */
public class IapClientHelper {

    /** The page's "returnCode"; an answer without one is 60000, cancelled. */
    public static int parseRespCodeFromIntent(Intent data) {
        return data == null ? 60000 : data.getIntExtra("returnCode", 60000);
    }
}
