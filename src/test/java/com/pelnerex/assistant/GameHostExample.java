package com.pelnerex.assistant;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProviderClient;
import android.os.Looper;
import android.view.View;

import com.pelnerex.assistant.provider.JzaEntryProvider;
import com.pelnerex.assistant.settings.AppSettings;
import com.pelnerex.assistant.speed.JzaSpeed;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: plays the host's part (Android starting the game's process, then a game Activity) and
 * prints what a player would see. Run with `mvn -B test -Dtest=GameHostExample`.
 */
@RunWith(RobolectricTestRunner.class)
public class GameHostExample {

    @Test
    public void startGame() {
        // Android creates the manifest's provider when the process starts.
        ContentProviderClient client = RuntimeEnvironment.getApplication().getContentResolver()
                .acquireContentProviderClient("com.pelnerex.assistant.entry");
        JzaEntryProvider provider = (JzaEntryProvider) client.getLocalContentProvider();

        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));

        boolean iconShown = provider.floatPanel != null && provider.floatPanel.icon != null
                && provider.floatPanel.icon.getParent() == game.getWindow().getDecorView()
                && provider.floatPanel.icon.getVisibility() == View.VISIBLE;
        System.out.println("Floating icon on the game Activity: " + (iconShown ? "shown" : "not shown"));
        System.out.println("Speed level: " + AppSettings.getSpeedLevel() + " (x" + JzaSpeed.speed + "), speed "
                + (JzaSpeed.isSpeedActive() ? "on" : "off"));
        client.close();
    }
}
