package com.huawei.hms.jos;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;

/**
 * Stand-in for HMS Core's game init (HMS Core is not here): init succeeds, unless a test has set
 * initFailure to a status code; then it fails with that code.
 */
public class JosAppsClient {
    public static int initFailure;

    public Task<Void> init(AppParams params) {
        if (initFailure != 0) {
            return Task.failure(new ApiException(initFailure, "init failed"));
        }
        return Task.success(null);
    }
}
