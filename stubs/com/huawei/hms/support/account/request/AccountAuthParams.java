package com.huawei.hms.support.account.request;

/** Stand-in for HMS Core's account auth parameters (HMS Core is not here). */
public class AccountAuthParams {
    public static final AccountAuthParams DEFAULT_AUTH_REQUEST_PARAM_GAME = new AccountAuthParams();
}
