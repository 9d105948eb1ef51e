/*
 * Plain stand-in for Meta Audience Network's settings, which can't be had here. Only the members
 * this app calls; the values are kept and have no other effect.
 * Test hooks: isTestMode(), getIntegrationErrorMode().
 */
package com.facebook.ads;

public final class AdSettings {

    public enum IntegrationErrorMode {
        INTEGRATION_ERROR_CRASH_DEBUG_MODE
    }

    private static volatile boolean testMode;
    private static volatile IntegrationErrorMode integrationErrorMode;

    private AdSettings() {}

    public static void setTestMode(boolean enabled) {
        testMode = enabled;
    }

    public static void setIntegrationErrorMode(IntegrationErrorMode mode) {
        integrationErrorMode = mode;
    }

    /** Test hook. */
    public static boolean isTestMode() {
        return testMode;
    }

    /** Test hook. */
    public static IntegrationErrorMode getIntegrationErrorMode() {
        return integrationErrorMode;
    }
}
