/*
 * Applies a speed multiplier, either through native calls or, in JS hook mode, by broadcasting the
 * speed as an Intent. init sets up the native side, restores the saved level (or resets to 1.0
 * when default reset is on) and starts the effect. startSpeed and stopSpeed flip the active flag
 * and send a GAME_SPEED_QUICK broadcast only when the state actually changes. The state lives in
 * static fields, and the entry provider sets jsHookMode before init runs.
 */
package com.pelnerex.assistant.speed;

import android.content.Context;
import android.content.Intent;

import com.pelnerex.assistant.settings.AppSettings;
import com.pelnerex.assistant.provider.JzaEntryProvider;

public class JzaSpeed {
    static {
        // Runs on first use of the class, so the library must load even in JS hook mode, or class
        // initialization fails.
        System.loadLibrary("curlpp");
    }

    private static native void nativeInit(
            Context context, String path, String engineName, String systemHook);

    private static native void nativeSetSpeed(float s);

    private static native void nativeStartSpeed();

    private static native void nativeStopSpeed();

    public static float speed;
    public static boolean speedActive = false;
    public static boolean jsHookMode = false;
    public static boolean isSystemSpeed = false;

    // 传递路径到so库中
    public static void init(
            Context context, String path, String engineName, String systemHook) {
        if (!jsHookMode) {
            nativeInit(context, path, engineName, systemHook);
        }
        // 依据默认重置
        if (AppSettings.isDefaultReset()) {
            // Reset forces 1.0 and stores level 1, which speedForLevel maps back to 1.0.
            setSpeed(1.0f);
            AppSettings.setSpeedLevel(1);
        } else {
            setSpeed(speedForLevel(AppSettings.getSpeedLevel()));
        }
        if (!jsHookMode) {
            // In JS hook mode the effect stays inactive after init, so the setSpeed call above
            // broadcast nothing.
            startSpeed();
        }
    }

    public static void setSpeed(float s) {
        speed = s;
        if (!jsHookMode) {
            nativeSetSpeed(s);
        } else if (isSpeedActive()) {
            broadcastSpeed(s);
        }
    }

    public static void stopSpeed() {
        if (isSpeedActive()) {
            speedActive = false; // 关
            if (jsHookMode) {
                // Stopping in JS hook mode broadcasts 1.0 and leaves the stored speed field
                // unchanged.
                broadcastSpeed(1f);
            } else {
                nativeStopSpeed();
            }
            JzaEntryProvider.sApplication.sendBroadcast(new Intent("com.jzsy.assistant.GAME_SPEED_QUICK"));
        }
    }

    public static void startSpeed() {
        if (!isSpeedActive()) {
            // The flag is set before setSpeed so that setSpeed's isSpeedActive check passes and
            // the level's speed is broadcast.
            speedActive = true; // 开
            if (jsHookMode) {
                setSpeed(speedForLevel(AppSettings.getSpeedLevel()));
            } else {
                nativeStartSpeed();
            }
            JzaEntryProvider.sApplication.sendBroadcast(new Intent("com.jzsy.assistant.GAME_SPEED_QUICK"));
        }
    }

    public static boolean isSpeedActive() {
        return speedActive;
    }

    /**
     * Levels 0 to 2 are fixed. Higher levels use a logarithm: level 4 gives log2(4) = 2.0 natively
     * or log1.5(4) ≈ 3.42 in JS hook mode, and level 3 gives about 1.58 natively. Negative levels
     * give NaN.
     */
    public static float speedForLevel(int level) {
        if (level == 0) return 0.5f;
        if (level == 1) return 1.0f;
        if (level == 2) return 1.3f;
        return (float) logSpeedFactor(level);
    }

    public static double logSpeedFactor(double level) {
        if (jsHookMode) {
            return Math.log(level) / Math.log(1.5);
        }
        return Math.log(level) / Math.log(2.0);
    }

    public static void broadcastSpeed(float s) {
        Intent it = new Intent("com.jzsy.speed_broadcast");
        // The speed travels as a string extra, so 1.3f is sent as "1.3".
        it.putExtra("speed", String.valueOf(s));
        JzaEntryProvider.sApplication.sendBroadcast(it);
    }
}
