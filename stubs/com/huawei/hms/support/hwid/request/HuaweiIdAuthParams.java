package com.huawei.hms.support.hwid.request;

/** Stand-in for HMS Core's sign-in parameters (HMS Core is not here). */
public class HuaweiIdAuthParams {
    public static final HuaweiIdAuthParams DEFAULT_AUTH_REQUEST_PARAM_GAME = new HuaweiIdAuthParams();
}
