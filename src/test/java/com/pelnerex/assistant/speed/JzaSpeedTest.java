/*
 * Tests the speed engine after the host starts. Each start and stop sends GAME_SPEED_QUICK, and a
 * new init applies the stored level. Default reset brings init back to level 1. In broadcast mode
 * init starts nothing, while start and stop send the speed as a string extra on speed_broadcast.
 */
package com.pelnerex.assistant.speed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.pelnerex.assistant.TestHost;
import com.pelnerex.assistant.settings.AppSettings;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JzaSpeedTest {

    @Before
    public void startGame() {
        TestHost.start();
        // Idling lets the posted engine start run, which sends the first broadcast.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<Intent> broadcasts() {
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
    }

    @Test
    public void nativeEngineRemembersTheLevelAndSignalsEveryStartAndStop() {
        assertEquals("com.jzsy.assistant.GAME_SPEED_QUICK", broadcasts().get(0).getAction());
        AppSettings.setSpeedLevel(4);
        JzaSpeed.stopSpeed();
        assertFalse(JzaSpeed.isSpeedActive());
        // Start and stop make two broadcasts so far.
        assertEquals(2, broadcasts().size());

        JzaSpeed.init(RuntimeEnvironment.getApplication(), "lib", "", "");
        assertTrue(JzaSpeed.isSpeedActive());
        // Stored level 4 gives speed 2.0, and the new start makes a third broadcast.
        assertEquals(2.0f, JzaSpeed.speed, 0f);
        assertEquals(3, broadcasts().size());
    }

    @Test
    public void defaultResetStartsAtNormalSpeedAndStoresLevelOne() {
        AppSettings.setSpeedLevel(4);
        AppSettings.setDefaultReset(true);
        JzaSpeed.stopSpeed();
        JzaSpeed.init(RuntimeEnvironment.getApplication(), "lib", "", "");
        // Default reset overrides the stored 4: speed 1.0 and level 1 is written back.
        assertEquals(1.0f, JzaSpeed.speed, 0f);
        assertEquals(1, AppSettings.getSpeedLevel());
    }

    @Test
    public void broadcastModeSendsTheSpeedAsAString() {
        JzaSpeed.stopSpeed();
        // Broadcast mode must be set before init, since init then neither starts the speed nor
        // broadcasts.
        JzaSpeed.jsHookMode = true;
        AppSettings.setSpeedLevel(4);
        shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
        JzaSpeed.init(RuntimeEnvironment.getApplication(), "lib", "", "");
        assertFalse(JzaSpeed.isSpeedActive());
        assertTrue(broadcasts().isEmpty());

        JzaSpeed.startSpeed();
        assertEquals("com.jzsy.speed_broadcast", broadcasts().get(0).getAction());
        // For level 4 the extra holds log(4)/log(1.5) as a float, about 3.419.
        assertEquals(String.valueOf((float) (Math.log(4) / Math.log(1.5))), broadcasts().get(0).getStringExtra("speed"));
        assertEquals("com.jzsy.assistant.GAME_SPEED_QUICK", broadcasts().get(1).getAction());

        JzaSpeed.stopSpeed();
        // Stopping sends the normal speed, 1.0, then GAME_SPEED_QUICK.
        assertEquals("1.0", broadcasts().get(2).getStringExtra("speed"));
        assertEquals("com.jzsy.assistant.GAME_SPEED_QUICK", broadcasts().get(3).getAction());
    }
}
