/*
 * Adds an icon to the Activity's decor view and keeps its image in step with quick mode and the
 * speed state. show builds and wires the icon, then registers receiver; hide removes the icon and
 * unregisters receiver. A GAME_SPEED_QUICK broadcast redraws the image, while GAME_SPEED_HIDDEN
 * sets the static flag and hides, so later show calls in this process return at once.
 */
package com.pelnerex.assistant.panel;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pelnerex.assistant.dialog.GameSpeedDialog;
import com.pelnerex.assistant.resource.SdkInitializer;
import com.pelnerex.assistant.settings.AppSettings;
import com.pelnerex.assistant.speed.JzaSpeed;

/**
 * The assistant's floating icon over an Activity's content. A tap opens the speed panel; in quick
 * mode a tap starts or stops the speed and a long press opens the panel.
 */
public class FloatPanel {
    /**
     * Set by GAME_SPEED_HIDDEN: no icon shows again until the game's process restarts.
     */
    public static boolean hiddenUntilRestart = false;

    public final Activity activity;
    /**
     * Null before show and after hide; hide treats null as not shown.
     */
    public ImageView icon;

    /**
     * Registered with RECEIVER_NOT_EXPORTED, so other apps' broadcasts do not reach it; the filter
     * admits two actions, so the else branch is GAME_SPEED_QUICK.
     */
    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.jzsy.assistant.GAME_SPEED_HIDDEN".equals(intent.getAction())) {
                hiddenUntilRestart = true;
                hide();
            } else {
                updateIcon();
            }
        }
    };

    public FloatPanel(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        if (hiddenUntilRestart) {
            return;
        }
        icon = new ImageView(activity);
        // icon must already be assigned, since updateIcon draws into it.
        updateIcon();
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!AppSettings.isQuickMode()) {
                    new GameSpeedDialog(activity).show();
                } else if (JzaSpeed.isSpeedActive()) {
                    JzaSpeed.stopSpeed();
                } else {
                    JzaSpeed.startSpeed();
                }
            }
        });
        icon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (!AppSettings.isQuickMode()) {
                    // Returning false leaves the long press unconsumed outside quick mode.
                    return false;
                }
                new GameSpeedDialog(activity).show();
                return true;
            }
        });
        ((ViewGroup) activity.getWindow().getDecorView()).addView(icon, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
        // The receiver is registered only once the icon exists, because its updateIcon call needs
        // icon.
        IntentFilter filter = new IntentFilter("com.jzsy.assistant.GAME_SPEED_QUICK");
        filter.addAction("com.jzsy.assistant.GAME_SPEED_HIDDEN");
        activity.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    public void updateIcon() {
        // Three images: normal outside quick mode, otherwise on or off by whether the speed runs.
        if (!AppSettings.isQuickMode()) {
            icon.setImageResource(SdkInitializer.Drawable.gameSpeedIconNormal);
        } else {
            icon.setImageResource(JzaSpeed.isSpeedActive() ? SdkInitializer.Drawable.gameSpeedIconOn : SdkInitializer.Drawable.gameSpeedIconOff);
        }
    }

    // The provider may call this on a panel that GAME_SPEED_HIDDEN has already hidden.
    public void hide() {
        // Unregistering a receiver that is not registered throws, so a second hide must do
        // nothing.
        if (icon != null) {
            activity.unregisterReceiver(receiver);
            ((ViewGroup) icon.getParent()).removeView(icon);
            icon = null;
        }
    }
}
