/*
 * Tests the provider's start: it keeps the application, fills the resource ids and loads default
 * settings. The speed engine starts only once the main looper runs. The provider also tracks
 * created Activities, and an Activity destroyed before its icon's delay passes leaves no panel.
 */
package com.pelnerex.assistant.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.pelnerex.assistant.TestHost;
import com.pelnerex.assistant.resource.SdkInitializer;
import com.pelnerex.assistant.settings.AppSettings;
import com.pelnerex.assistant.speed.JzaSpeed;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JzaEntryProviderTest {

    @Test
    public void startBootsTheSdkAndStartsTheEngineOnTheMainLooper() {
        JzaEntryProvider provider = TestHost.start();
        assertSame(RuntimeEnvironment.getApplication(), JzaEntryProvider.sApplication);
        assertNotEquals(0, SdkInitializer.Layout.gameSpeed);
        assertFalse(JzaSpeed.jsHookMode);
        assertFalse(AppSettings.isDefaultReset());
        // The engine start is posted to the main looper, so the speed is still off right after
        // start.
        assertFalse(JzaSpeed.isSpeedActive());

        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(JzaSpeed.isSpeedActive());
        // Level 1 by default gives the normal multiplier of 1.0.
        assertEquals(1.0f, JzaSpeed.speed, 0f);

        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // The provider records the created Activity and treats it as current.
        assertEquals(1, provider.activities.size());
        assertSame(game, provider.currentActivity);
    }

    @Test
    public void anActivityDestroyedBeforeItsIconShowsLeavesNoIcon() {
        JzaEntryProvider provider = TestHost.start();
        // Destroyed within the delay, so when the posted work runs there is no Activity to place
        // an icon on.
        Robolectric.buildActivity(Activity.class).setup().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        assertNull(provider.floatPanel);
    }
}
