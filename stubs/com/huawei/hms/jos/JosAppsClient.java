package com.huawei.hms.jos;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;

/** Stand-in for the HMS game init client. */
public class JosAppsClient {
    /** When not 0, init fails with this code; a test or the example sets it. */
    public static int initFailCode;
    /** Whether an init has succeeded; game services need it. */
    public static boolean initialized;

    public Task<Void> init(AppParams appParams) {
        if (initFailCode != 0) {
            return Task.failure(new ApiException(new Status(initFailCode, "init failed", null)));
        }
        initialized = true;
        return Task.success(null);
    }
}
