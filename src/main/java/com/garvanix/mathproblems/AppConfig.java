package com.garvanix.mathproblems;

/**
 * Build-wide switches.
 */
public final class AppConfig {

    private AppConfig() {
    }

    /**
     * The app's log switch, on in this build.
     */
    public static boolean isLogEnable() {
        return true;
    }
}
