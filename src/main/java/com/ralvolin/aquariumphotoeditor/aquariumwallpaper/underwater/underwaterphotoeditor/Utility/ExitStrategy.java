package com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.Utility;

import android.os.SystemClock;

/**
 * Back-twice-to-exit window. After startExitDelay(ms), canExit() is true until ms have passed on
 * SystemClock.uptimeMillis(), then false again. Before any call it is false.
 */
public class ExitStrategy {

    private static long exitUntil = 0;

    public static void startExitDelay(long ms) {
        exitUntil = SystemClock.uptimeMillis() + ms;
    }

    public static boolean canExit() {
        return SystemClock.uptimeMillis() < exitUntil;
    }
}
