package com.pelnerex.assistant;

import android.content.ContentProviderClient;

import com.pelnerex.assistant.panel.FloatPanel;
import com.pelnerex.assistant.provider.JzaEntryProvider;
import com.pelnerex.assistant.speed.JzaSpeed;

import org.robolectric.RuntimeEnvironment;

/**
 * Starts the game's process as Android does: the manifest's provider is created on first access.
 * The SDK's process-wide state is reset first, since every test runs in one process.
 */
public final class TestHost {

    public static JzaEntryProvider start() {
        JzaSpeed.speedActive = false;
        FloatPanel.hiddenUntilRestart = false;
        ContentProviderClient client = RuntimeEnvironment.getApplication().getContentResolver()
                .acquireContentProviderClient("com.pelnerex.assistant.entry");
        JzaEntryProvider provider = (JzaEntryProvider) client.getLocalContentProvider();
        client.close();
        return provider;
    }
}
