package com.huawei.hms.support.hwid.request;

/** Stand-in for HMS Core's sign-in parameters builder (HMS Core is not here). */
public class HuaweiIdAuthParamsHelper {
    private final HuaweiIdAuthParams params;

    public HuaweiIdAuthParamsHelper(HuaweiIdAuthParams params) {
        this.params = params;
    }

    public HuaweiIdAuthParams createParams() {
        return params;
    }
}
