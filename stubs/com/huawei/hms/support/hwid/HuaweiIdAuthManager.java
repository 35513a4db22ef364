package com.huawei.hms.support.hwid;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;

/**
 * Stand-in for HMS Core's sign-in (HMS Core is not here). The sign-in screen's answer carries the
 * player id, which becomes the signed-in player, or a failure status code.
 */
public class HuaweiIdAuthManager {
    public static final String EXTRA_PLAYER_ID = "playerId";
    public static final String EXTRA_STATUS_CODE = "statusCode";

    /** The player signed in on this device, or null. */
    public static String signedInPlayer;

    public static HuaweiIdAuthService getService(Activity activity, HuaweiIdAuthParams params) {
        return new HuaweiIdAuthService();
    }

    /**
     * Yields the player id, not the AuthHuaweiId that HMS Core returns.
     */
    public static Task<String> parseAuthResultFromIntent(Intent data) {
        String playerId = data.getStringExtra(EXTRA_PLAYER_ID);
        if (playerId == null) {
            return Task.failure(new ApiException(data.getIntExtra(EXTRA_STATUS_CODE, -1), "sign-in failed"));
        }
        signedInPlayer = playerId;
        return Task.success(playerId);
    }
}
