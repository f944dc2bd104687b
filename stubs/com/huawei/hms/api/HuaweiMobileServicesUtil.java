package com.huawei.hms.api;

import android.app.Application;

/** Stand-in for HMS Core's setup helper: it keeps the application. */
public class HuaweiMobileServicesUtil {
    private static Application application;

    public static void setApplication(Application app) {
        application = app;
    }
}
