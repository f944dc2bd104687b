package com.huawei.hms.iap.entity;

/** Stand-in for the result of a consumed purchase. */
public class ConsumeOwnedPurchaseResult {
}
