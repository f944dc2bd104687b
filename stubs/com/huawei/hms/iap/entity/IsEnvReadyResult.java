package com.huawei.hms.iap.entity;

/** Stand-in for a billing environment check's result. */
public class IsEnvReadyResult {

    public String getCarrierId() {
        return "";
    }
}
