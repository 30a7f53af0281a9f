/*
 * Typed getters and setters over ConfigStore.preferences, one key each, with a default returned
 * until the key is first written.
 */
package com.pelnerex.assistant.settings;

/**
 * The SDK's settings, stored through ConfigStore.
 */
public final class AppSettings {

    // Level 1 is normal speed.
    public static int getSpeedLevel() {
        return ConfigStore.preferences.getInt("speed_level", 1);
    }

    public static void setSpeedLevel(int level) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new level.
        ConfigStore.preferences.edit().putInt("speed_level", level).apply();
    }

    public static boolean isDefaultReset() {
        // JzaSpeedTest shows that when this is true, init starts at level 1 and stores 1.
        return ConfigStore.preferences.getBoolean("default_reset", false);
    }

    public static void setDefaultReset(boolean defaultReset) {
        ConfigStore.preferences.edit().putBoolean("default_reset", defaultReset).apply();
    }

    public static boolean isQuickMode() {
        // Off until set, so the icon opens the panel on a tap.
        return ConfigStore.preferences.getBoolean("quick_mode", false);
    }

    public static void setQuickMode(boolean quickMode) {
        ConfigStore.preferences.edit().putBoolean("quick_mode", quickMode).apply();
    }

    // The quick-mode tip is due until it has been shown once.
    public static boolean shouldShowQuickTip() {
        return ConfigStore.preferences.getBoolean("show_quick_tip", true);
    }

    public static void setShowQuickTip(boolean showQuickTip) {
        ConfigStore.preferences.edit().putBoolean("show_quick_tip", showQuickTip).apply();
    }
}
