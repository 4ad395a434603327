package com.app.nightmall.util.weight;

public class onKeyDownUtil {

    private static final long MIN_INTERVAL = 1000;
    private static long lastTime;

    /**
     * True when the action may run: at least a second has passed since the last action let
     * through. A repeat within the second answers false.
     */
    public static boolean isNotFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastTime < MIN_INTERVAL) {
            return false;
        }
        lastTime = now;
        return true;
    }
}
