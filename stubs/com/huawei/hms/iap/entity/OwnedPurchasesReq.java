package com.huawei.hms.iap.entity;

/** Stand-in for a request that lists owned purchases. */
public class OwnedPurchasesReq {
    private int priceType;

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }
}
