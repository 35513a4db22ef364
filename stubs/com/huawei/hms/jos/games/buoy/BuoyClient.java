package com.huawei.hms.jos.games.buoy;

/**
 * Stand-in for HMS Core's floating buoy (HMS Core is not here): showing and hiding set whether
 * its one window shows.
 */
public class BuoyClient {
    public static boolean windowShowing;

    public void showFloatWindow() {
        windowShowing = true;
    }

    public void hideFloatWindow() {
        windowShowing = false;
    }
}
