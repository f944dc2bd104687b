package com.huawei.openalliance.ad.inter;

import android.content.Context;
import android.util.Log;

/** Stand-in for the HMS ads engine's settings: they log. */
public class HiAd {
    private static final HiAd INSTANCE = new HiAd();

    public static HiAd getInstance(Context context) {
        return INSTANCE;
    }

    public void enableUserInfo(boolean enable) {
        Log.i("HiAd", "enableUserInfo " + enable);
    }

    public void initLog(boolean enable, int level) {
        Log.i("HiAd", "initLog " + enable + " " + level);
    }
}
