/*
 * Tests the icon across one provider and two Activities. The icon goes on the first Activity
 * created and moves to the second once the first is destroyed. In quick mode a tap toggles the
 * speed and redraws the image, and a long press opens the panel. After GAME_SPEED_HIDDEN no icon
 * returns, even when the provider moves to another Activity.
 */
package com.pelnerex.assistant.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.pelnerex.assistant.TestHost;
import com.pelnerex.assistant.dialog.GameSpeedDialog;
import com.pelnerex.assistant.provider.JzaEntryProvider;
import com.pelnerex.assistant.resource.SdkInitializer;
import com.pelnerex.assistant.settings.AppSettings;
import com.pelnerex.assistant.speed.JzaSpeed;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FloatPanelTest {
    private JzaEntryProvider provider;
    private ActivityController<Activity> first;
    private Activity second;

    @Before
    public void startGameWithTwoActivities() {
        provider = TestHost.start();
        // The first is kept as a controller so a test can destroy it; the second is needed only as
        // an Activity.
        first = Robolectric.buildActivity(Activity.class).setup();
        second = Robolectric.buildActivity(Activity.class).setup().get();
        // Creating Activities places no icon yet; it appears only after the delayed main-looper
        // work runs.
        assertNull(provider.floatPanel.icon);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
    }

    private int iconImage() {
        // Gives the resource id of the icon's current image.
        return shadowOf(provider.floatPanel.icon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void oneIconOpensThePanelAndMovesWhenItsActivityIsDestroyed() {
        assertSame(first.get().getWindow().getDecorView(), provider.floatPanel.icon.getParent());
        assertEquals(SdkInitializer.Drawable.gameSpeedIconNormal, iconImage());
        provider.floatPanel.icon.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof GameSpeedDialog);

        // Destroying the icon's Activity makes the provider place it on the remaining one after
        // the same delay.
        first.destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        assertSame(second.getWindow().getDecorView(), provider.floatPanel.icon.getParent());
    }

    @Test
    public void quickModeTapTogglesTheSpeedAndLongPressOpensThePanel() {
        AppSettings.setQuickMode(true);
        // The broadcast makes receiver call updateIcon; the speed is running, so the image is the
        // on one.
        second.sendBroadcast(new Intent("com.jzsy.assistant.GAME_SPEED_QUICK"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SdkInitializer.Drawable.gameSpeedIconOn, iconImage());

        // The tap stops the speed; stopping sends GAME_SPEED_QUICK, and once it is delivered the
        // image turns to off.
        provider.floatPanel.icon.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(JzaSpeed.isSpeedActive());
        assertEquals(SdkInitializer.Drawable.gameSpeedIconOff, iconImage());
        // In quick mode a tap opens no dialog.
        assertNull(ShadowDialog.getLatestDialog());

        provider.floatPanel.icon.performLongClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof GameSpeedDialog);
    }

    @Test
    public void hiddenIconStaysHiddenUntilTheGameRestarts() {
        // Kept because provider.floatPanel may refer to a new panel once the icon moves.
        FloatPanel panel = provider.floatPanel;
        second.sendBroadcast(new Intent("com.jzsy.assistant.GAME_SPEED_HIDDEN"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(panel.icon);

        first.destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        // hiddenUntilRestart makes show return before building an icon, so the panel placed for
        // the second Activity has none.
        assertNull(provider.floatPanel.icon);
    }
}
