package com.huawei.hms.support.hwid.service;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;

/**
 * Stand-in for HMS Core's sign-in service (HMS Core is not here). Its sign-in intent is for the
 * HMS sign-in screen, which is not here either: whoever answers in its place returns, as the
 * result data, the player id (EXTRA_PLAYER_ID) or a failure status code (EXTRA_STATUS_CODE).
 */
public class HuaweiIdAuthService {
    public Intent getSignInIntent() {
        return new Intent("com.huawei.hms.account.SIGN_IN");
    }

    public Task<Void> signOut() {
        HuaweiIdAuthManager.signedInPlayer = null;
        return Task.success(null);
    }
}
