package com.huawei.hms.jos.games.player;

/** Stand-in for the HMS game player. */
public class Player {
    private final String displayName;

    public Player(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }
}
