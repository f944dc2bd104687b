package com.huawei.hms.jos;

/** Stand-in for the HMS game anti-addiction callback. */
public interface AntiAddictionCallback {
    void onExit();
}
