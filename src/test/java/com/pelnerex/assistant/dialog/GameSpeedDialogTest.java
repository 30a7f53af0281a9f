/*
 * Tests GameSpeedDialog as a player reaches it: setup starts the host, creates an Activity, lets
 * the provider place the icon, taps it and takes the newest dialog. The tests cover the level
 * buttons and bar with the stored level and speed they give, the on and off control, the settings
 * page with its toggles and one-time quick tip, the hide button, and the window size in both
 * orientations.
 */
package com.pelnerex.assistant.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.pelnerex.assistant.TestHost;
import com.pelnerex.assistant.provider.JzaEntryProvider;
import com.pelnerex.assistant.settings.AppSettings;
import com.pelnerex.assistant.speed.JzaSpeed;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameSpeedDialogTest {
    private JzaEntryProvider provider;
    private GameSpeedDialog dialog;

    @Before
    public void openPanelFromTheIcon() {
        provider = TestHost.start();
        Robolectric.buildActivity(Activity.class).setup();
        // The icon is placed by work posted to the main looper; 250 ms of virtual time lets it
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        // Quick mode is off here, so this tap opens GameSpeedDialog.
        provider.floatPanel.icon.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        dialog = (GameSpeedDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void levelControlsSaveAndApplyTheLevel() {
        // Level 1 is stored by default and shows as X1.
        assertEquals("X1", dialog.speedText.getText().toString());
        dialog.addButton.performClick();
        // Level 2 gives speed 1.3, stored and applied at once.
        assertEquals("X2", dialog.speedText.getText().toString());
        assertEquals(2, AppSettings.getSpeedLevel());
        assertEquals(1.3f, JzaSpeed.speed, 0f);

        dialog.reduceButton.performClick();
        dialog.reduceButton.performClick();
        // Three reduces from 2 go to 1, then 0, then stay at 0, so the level stops at 0, where the
        // speed is 0.5.
        dialog.reduceButton.performClick();
        assertEquals("X0.5", dialog.speedText.getText().toString());
        assertEquals(0, AppSettings.getSpeedLevel());
        assertEquals(0.5f, JzaSpeed.speed, 0f);

        dialog.speedBar.setProgress(15);
        dialog.addButton.performClick();
        // With the bar at 15, one more add still reads X15 and stores 15, so add goes no higher
        // here.
        assertEquals("X15", dialog.speedText.getText().toString());
        assertEquals(15, AppSettings.getSpeedLevel());

        // The engine started during setup, so the first click stops the speed and the second
        // starts it; selected marks the running state.
        dialog.controlButton.performClick();
        assertFalse(JzaSpeed.isSpeedActive());
        dialog.controlButton.performClick();
        assertTrue(JzaSpeed.isSpeedActive());
        assertTrue(dialog.controlButton.isSelected());
    }

    @Test
    public void settingsPageSavesTogglesAndShowsTheQuickTipOnce() {
        dialog.settingButton.performClick();
        assertEquals(View.VISIBLE, dialog.settingLayout.getVisibility());

        // Turning quick mode on stores it, broadcasts GAME_SPEED_QUICK so the icon can redraw, and
        // opens a ConfirmDialog tip.
        dialog.quickButton.performClick();
        assertTrue(AppSettings.isQuickMode());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(intent -> "com.jzsy.assistant.GAME_SPEED_QUICK".equals(intent.getAction())));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        ShadowDialog.getLatestDialog().dismiss();
        // Off then on again opens no new tip, so the newest dialog is still the dismissed one and
        // isShowing is false.
        dialog.quickButton.performClick();
        dialog.quickButton.performClick();
        assertTrue(AppSettings.isQuickMode());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        dialog.resetButton.performClick();
        assertTrue(AppSettings.isDefaultReset());
        assertTrue(dialog.resetButton.isSelected());

        dialog.backButton.performClick();
        assertEquals(View.GONE, dialog.settingLayout.getVisibility());
    }

    @Test
    public void hideButtonClosesThePanelAndHidesTheIcon() {
        dialog.hideButton.performClick();
        // The icon goes away when the GAME_SPEED_HIDDEN broadcast is delivered, which needs the
        // main looper to run.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertNull(provider.floatPanel.icon);
        assertEquals("加速助手图标已隐藏，重启游戏后恢复显示", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void windowIsNinetyPercentWideAndTwoHundredTwentyDpHigh() {
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        int width = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
        assertEquals((int) (width * 0.9d), params.width);
        // At the test display's density of 1, 220 dp is 220 px.
        assertEquals(220, params.height);
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeWindowIsFortyFivePercentWide() {
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        int width = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
        // Landscape takes 45 percent of the width, truncated: a 2000 px wide screen gives 900.
        assertEquals((int) (width * 0.45d), params.width);
        assertEquals(220, params.height);
    }
}
