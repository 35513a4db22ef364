package com.huawei.hms.jos.games;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;

/**
 * Stand-in for HMS Core's players client (HMS Core is not here): the current player is the one
 * signed in, at level 1, signed now.
 */
public class PlayersClient {
    public Task<Player> getCurrentPlayer() {
        String playerId = HuaweiIdAuthManager.signedInPlayer;
        if (playerId == null) {
            return Task.failure(new ApiException(7013, "not signed in"));
        }
        return Task.success(new Player(playerId, 1, String.valueOf(System.currentTimeMillis())));
    }
}
