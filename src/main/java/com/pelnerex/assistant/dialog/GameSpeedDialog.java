/*
 * Provides the speed-control dialog: a label and seek bar for the speed level, a start/stop
 * button, and a settings panel with quick-mode, reset and hide controls. initViews reads the saved
 * level, both toggles and whether speed is active from AppSettings and JzaSpeed, and shows them
 * without writing anything back. bindListeners then wires every control. Level changes from the
 * seek bar or the +/- buttons go through setSpeedLevel, which saves the level and applies it
 * through JzaSpeed. The window is wider than the base dialog and has a fixed 220dp height.
 */
package com.pelnerex.assistant.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnerex.assistant.resource.SdkInitializer;
import com.pelnerex.assistant.speed.JzaSpeed;
import com.pelnerex.assistant.settings.AppSettings;
import com.pelnerex.assistant.util.DisplayUtils;

public class GameSpeedDialog extends BaseDialog {
    public ImageView settingButton;
    public TextView speedText;
    public ImageView controlButton;
    public ImageView reduceButton;
    public SeekBar speedBar;
    public ImageView addButton;
    /**
     * Settings panel inside the same dialog; the setting button shows it and the back button hides
     * it, rather than opening another window.
     */
    public ViewGroup settingLayout;
    public ImageView backButton;
    public ImageView quickButton;
    public ImageView resetButton;
    public ImageView hideButton;
    /**
     * The seek bar's maximum and the add button's upper bound.
     */
    public final int maxLevel = 15;

    public GameSpeedDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutRes() {
        return SdkInitializer.Layout.gameSpeed;
    }

    @Override
    public void initViews(View contentView) {
        this.settingButton = findViewById(SdkInitializer.Id.btnGameSetting);
        this.speedText = findViewById(SdkInitializer.Id.tvGameSpeed);
        this.controlButton = findViewById(SdkInitializer.Id.btnGameControl);
        this.reduceButton = findViewById(SdkInitializer.Id.btnGameSub);
        this.addButton = findViewById(SdkInitializer.Id.btnGameAdd);
        this.speedBar = findViewById(SdkInitializer.Id.pbGameSpeed);
        this.settingLayout = findViewById(SdkInitializer.Id.layoutGameSetting);
        this.backButton = findViewById(SdkInitializer.Id.ivGameSettingBack);
        this.quickButton = findViewById(SdkInitializer.Id.ivGameSettingQuick);
        this.resetButton = findViewById(SdkInitializer.Id.ivGameSettingReset);
        this.hideButton = findViewById(SdkInitializer.Id.ivGameSettingHidden);
        // The control button's selected state doubles as the running flag that its click handler
        // inverts.
        this.controlButton.setSelected(JzaSpeed.isSpeedActive());
        this.speedBar.setMax(maxLevel);
        boolean quickMode = AppSettings.isQuickMode();
        boolean defaultReset = AppSettings.isDefaultReset();
        this.quickButton.setSelected(quickMode);
        this.resetButton.setSelected(defaultReset);
        int level = AppSettings.getSpeedLevel();
        // The seek bar listener is not bound yet, so this does not trigger onProgressChanged, and
        // nothing is saved or applied.
        this.speedBar.setProgress(level);
        // true only updates the label; for example, a saved level 4 shows X4.
        setSpeedLevel(level, true);
    }

    @Override
    public void bindListeners() {
        this.speedBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is ignored, so the setProgress calls from the +/- buttons also save and
                // apply the level.
                GameSpeedDialog.this.setSpeedLevel(progress, false);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        this.settingButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                GameSpeedDialog.this.settingLayout.setVisibility(View.VISIBLE);
            }
        });
        this.reduceButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                int progress = GameSpeedDialog.this.speedBar.getProgress();
                // Stops at 0: from 1 the bar goes to 0, and further clicks do nothing.
                if (progress >= 1) {
                    GameSpeedDialog.this.speedBar.setProgress(progress - 1);
                }
            }
        });
        this.addButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                int progress = GameSpeedDialog.this.speedBar.getProgress();
                // Stops at maxLevel: from 14 the bar reaches 15, and further clicks do nothing.
                if (progress < GameSpeedDialog.this.maxLevel) {
                    GameSpeedDialog.this.speedBar.setProgress(progress + 1);
                }
            }
        });
        this.controlButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Inverts the current selected state; setSpeedRunning then updates the button and
                // starts or stops speed.
                GameSpeedDialog.this.setSpeedRunning(!GameSpeedDialog.this.controlButton.isSelected());
            }
        });
        this.backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                GameSpeedDialog.this.settingLayout.setVisibility(View.GONE);
            }
        });
        this.quickButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The new state is the inverse of the selection; it is saved to AppSettings and
                // announced by a broadcast.
                boolean enabled = !GameSpeedDialog.this.quickButton.isSelected();
                GameSpeedDialog.this.quickButton.setSelected(enabled);
                AppSettings.setQuickMode(enabled);
                GameSpeedDialog.this.getContext().sendBroadcast(new Intent("com.jzsy.assistant.GAME_SPEED_QUICK"));
                // The tip flag is cleared before the dialog is shown, so the confirm-only tip
                // appears at most once, and only when quick mode is turned on.
                if (enabled && AppSettings.shouldShowQuickTip()) {
                    AppSettings.setShowQuickTip(false);
                    new ConfirmDialog.Builder().setShowCancel(false).setConfirmText("我知道了").setContent("快捷操作模式下，长按加速助手图标打开控制界面").create(GameSpeedDialog.this.getContext()).show();
                }
            }
        });
        this.resetButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                boolean enabled = !GameSpeedDialog.this.resetButton.isSelected();
                GameSpeedDialog.this.resetButton.setSelected(enabled);
                // Only stored, with no broadcast.
                AppSettings.setDefaultReset(enabled);
            }
        });
        this.hideButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The dialog is dismissed first, then the hide broadcast goes out.
                GameSpeedDialog.this.dismiss();
                GameSpeedDialog.this.getContext().sendBroadcast(new Intent("com.jzsy.assistant.GAME_SPEED_HIDDEN"));
                Toast.makeText(GameSpeedDialog.this.getContext(), "加速助手图标已隐藏，重启游戏后恢复显示", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public int getPortraitWidth(int screenWidth) {
        // Example: a 1080 px wide portrait screen gives 972 px; in both orientations the height is
        // a fixed 220dp converted to pixels.
        return (int) (screenWidth * 0.9d);
    }

    @Override
    public int getPortraitHeight(int screenHeight) {
        return DisplayUtils.dpToPx(getContext(), 220.0f);
    }

    @Override
    public int getLandscapeWidth(int screenWidth) {
        // Example: a 2340 px wide landscape screen gives 1053 px.
        return (int) (screenWidth * 0.45d);
    }

    @Override
    public int getLandscapeHeight(int screenHeight) {
        return DisplayUtils.dpToPx(getContext(), 220.0f);
    }

    // Level 0 stands for half speed; the initial call only updates the label
    public final void setSpeedLevel(int level, boolean isInitial) {
        if (level == 0) {
            this.speedText.setText("X0.5");
        } else {
            this.speedText.setText("X" + level);
        }
        // Changes from the seek bar or buttons arrive here with false: the level is saved first,
        // then JzaSpeed maps it to a speed and applies it.
        if (!isInitial) {
            AppSettings.setSpeedLevel(level);
            JzaSpeed.setSpeed(JzaSpeed.speedForLevel(level));
        }
    }

    public final void setSpeedRunning(boolean running) {
        // The button state is set before speed is started or stopped, so the next click inverts
        // this value.
        this.controlButton.setSelected(running);
        if (running) {
            JzaSpeed.startSpeed();
        } else {
            JzaSpeed.stopSpeed();
        }
    }
}
