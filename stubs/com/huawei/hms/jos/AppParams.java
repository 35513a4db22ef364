package com.huawei.hms.jos;

import com.huawei.hms.support.account.request.AccountAuthParams;

/**
 * Stand-in for HMS Core's game init parameters (HMS Core is not here): the auth parameters and the
 * callback HMS calls when it makes the game exit.
 */
public class AppParams {
    public interface ExitCallback {
        void onExit();
    }

    public final AccountAuthParams authParams;
    public final ExitCallback exitCallback;

    public AppParams(AccountAuthParams authParams, ExitCallback exitCallback) {
        this.authParams = authParams;
        this.exitCallback = exitCallback;
    }
}
