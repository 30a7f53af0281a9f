/*
 * Resolves the module's layout, view id, drawable and style resources by name at runtime rather
 * than through compiled R constants. init stores the application context and seeds the list of
 * packages to search with the caller's package. findId then asks each package in list order and
 * takes the first match. The nested holder classes resolve all their fields when first touched, so
 * init must run before any of them is read, and their values stay fixed afterwards.
 */
package com.pelnerex.assistant.resource;

import android.content.Context;

import java.util.ArrayList;

public final class SdkInitializer {
    /**
     * Holds the application context rather than the caller's, so the static reference does not
     * keep an Activity alive.
     */
    public static Context appContext;
    /**
     * Packages searched in order; it stays null until init runs.
     */
    public static ArrayList<String> packageNames;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
        // Only the first init creates the list; later calls replace the context but keep the
        // packages already registered.
        if (packageNames == null) {
            packageNames = new ArrayList<>();
            packageNames.add(context.getPackageName());
        }
    }

    public static int resolveId(String name, String type) {
        // Entry point used by every holder field; it simply delegates to findId.
        return findId(name, type);
    }

    // Looks the resource up in every registered package, 0 if none has it
    public static int findId(String name, String type) {
        // Throws a NullPointerException if init has not run, because packageNames is still null.
        for (String pkg : packageNames) {
            int id = appContext.getResources().getIdentifier(name, type, pkg);
            // getIdentifier returns 0 for a name missing from that package, so 0 moves on to the
            // next one; with packages [A, B], a name found only in B gets B's id.
            if (id != 0) {
                return id;
            }
        }
        // A resource found in no package gives 0, and 0 is what the holder field keeps.
        return 0;
    }

    /**
     * These fields are resolved once, when the class is first used, for example by a dialog's
     * getLayoutRes.
     */
    public static final class Layout {
        public static int gameSpeed = resolveId("jza_dialog_game_speed", "layout");
        public static int gameSetting = resolveId("jza_dialog_game_setting", "layout");
        public static int confirm = resolveId("jza_dialog_confirm", "layout");
    }

    /**
     * A name missing from every registered package leaves its field at 0.
     */
    public static final class Id {
        public static int btnGameSetting = resolveId("btn_game_setting", "id");
        public static int tvGameSpeed = resolveId("tv_game_speed", "id");
        public static int btnGameControl = resolveId("btn_game_control", "id");
        public static int btnGameSub = resolveId("btn_game_sub", "id");
        public static int pbGameSpeed = resolveId("pb_game_speed", "id");
        public static int btnGameAdd = resolveId("btn_game_add", "id");
        public static int layoutGameSetting = resolveId("layout_game_setting", "id");
        public static int ivGameSettingBack = resolveId("iv_game_setting_back", "id");
        public static int layoutTitleGameSetting = resolveId("layout_title_game_setting", "id");
        public static int tvGameTitle = resolveId("tv_game_title", "id");
        public static int ivGameSettingQuick = resolveId("iv_game_setting_quick", "id");
        public static int layoutGameSettingQuick = resolveId("layout_game_setting_quick", "id");
        public static int ivGameSettingReset = resolveId("iv_game_setting_reset", "id");
        public static int layoutGameSettingReset = resolveId("layout_game_setting_reset", "id");
        public static int ivGameSettingHidden = resolveId("iv_game_setting_hidden", "id");
        public static int layoutGameSettingHidden = resolveId("layout_game_setting_hidden", "id");
        public static int jzaTvTitle = resolveId("jza_tv_title", "id");
        public static int jzaTvContent = resolveId("jza_tv_content", "id");
        public static int jzaBtnCancel = resolveId("jza_btn_cancel", "id");
        public static int jzaBtnConfirm = resolveId("jza_btn_confirm", "id");
        public static int jzaLayoutTitle = resolveId("jza_layout_title", "id");
        public static int jzaLayoutBottomBtn = resolveId("jza_layout_bottom_btn", "id");
        public static int jzaLayoutBottomLine = resolveId("jza_layout_bottom_line", "id");
        public static int jzaViewDivider = resolveId("jza_view_divider", "id");
    }

    /**
     * Includes the three button backgrounds that ConfirmDialog chooses between by button count.
     */
    public static final class Drawable {
        public static int gameSpeedStart = resolveId("jza_ic_game_speed_start", "drawable");
        public static int gameSpeedStop = resolveId("jza_ic_game_speed_stop", "drawable");
        public static int gameSpeedSetting = resolveId("jza_ic_game_speed_setting", "drawable");
        public static int gameSpeedControl = resolveId("jza_selector_game_speed_control", "drawable");
        public static int gameSpeedSub = resolveId("jza_ic_game_speed_sub", "drawable");
        public static int gameSpeedAdd = resolveId("jza_ic_game_speed_add", "drawable");
        public static int seekbarGameSpeedProgress = resolveId("jza_selector_seekbar_game_speed_progress", "drawable");
        public static int shapeSeekbarGameSpeedThumb = resolveId("jza_shape_seekbar_game_speed_thumb", "drawable");
        public static int gameSpeedSettingSelector = resolveId("jza_selector_game_spedd_setting", "drawable");
        public static int bgDialog = resolveId("jza_bg_dialog", "drawable");
        public static int bgTitle = resolveId("jza_bg_title", "drawable");
        public static int titleBack = resolveId("jza_ic_title_back", "drawable");
        public static int gameSpeedSettingQuick = resolveId("jza_ic_game_speed_setting_quick", "drawable");
        public static int gameSpeedSettingReset = resolveId("jza_ic_game_speed_setting_reset", "drawable");
        public static int gameSpeedSettingHidden = resolveId("jza_ic_game_speed_setting_hidden", "drawable");
        public static int bottomOneBtn = resolveId("jza_selector_dialog_bottom_one_btn", "drawable");
        public static int bottomLeftBtn = resolveId("jza_selector_dialog_bottom_left_btn", "drawable");
        public static int bottomRightBtn = resolveId("jza_selector_dialog_bottom_right_btn", "drawable");
        public static int commonBtnGray = resolveId("jza_selector_common_btn_gray", "drawable");
        public static int gameSpeedIconOff = resolveId("jza_ic_game_speed_icon_off", "drawable");
        public static int gameSpeedIconNormal = resolveId("jza_ic_game_speed_icon_normal", "drawable");
        public static int gameSpeedIconOn = resolveId("jza_ic_game_speed_icon_on", "drawable");
    }

    /**
     * commonDialog is the default theme for each BaseDialog built with the one-argument
     * constructor, so this class initializes when the first such dialog is constructed.
     */
    public static final class Style {
        public static int commonDialog = resolveId("Theme.Jza.CommonDialog", "style");
        public static int fullDialogTheme = resolveId("Theme.Jza.FullDialogTheme", "style");
    }
}
