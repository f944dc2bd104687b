package com.huawei.hms.ads;

/** Stand-in for HMS ad request parameters. */
public class AdParam {

    public static class Builder {
        public AdParam build() {
            return new AdParam();
        }
    }
}
