package com.pelnerex.assistant.settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the SDK's stored settings in the application's SharedPreferences, so that they last
 * across game starts. init must run before AppSettings is used.
 */
public final class ConfigStore {
    public static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getSharedPreferences("jza_config", Context.MODE_PRIVATE);
    }
}
