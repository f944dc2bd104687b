package com.huawei.hms.ads;

import android.content.Context;
import android.util.Log;

/** Stand-in for the HMS ads SDK's setup: it logs. */
public class HwAds {

    public static void init(Context context) {
        Log.i("HwAds", "init");
    }
}
