package com.huawei.hms.jos.games;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Stand-in for HMS Core's player (HMS Core is not here): its id, level and sign time, and a
 * signature made from them.
 */
public class Player {
    private final String playerId;
    private final int level;
    private final String signTs;

    public Player(String playerId, int level, String signTs) {
        this.playerId = playerId;
        this.level = level;
        this.signTs = signTs;
    }

    public String getPlayerId() {
        return playerId;
    }

    public int getLevel() {
        return level;
    }

    public String getSignTs() {
        return signTs;
    }

    /**
     * A keyless hash, not HMS Core's server signature.
     */
    public String getPlayerSign() {
        String signed = playerId + level + signTs;
        return UUID.nameUUIDFromBytes(signed.getBytes(StandardCharsets.UTF_8)).toString();
    }
}
