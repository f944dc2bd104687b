package com.huawei.hms.jos.games.buoy;

import android.util.Log;

/** Stand-in for the HMS game floating buoy: showing and hiding it log. */
public class BuoyClient {

    public void showFloatWindow() {
        Log.i("BuoyClient", "showFloatWindow");
    }

    public void hideFloatWindow() {
        Log.i("BuoyClient", "hideFloatWindow");
    }
}
