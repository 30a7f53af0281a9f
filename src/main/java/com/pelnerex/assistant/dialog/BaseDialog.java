/*
 * Provides a base for dialogs whose window size, offset, dimming, animation and cancel behaviour
 * come from overridable getters, and whose content is built when the dialog's window is attached.
 * On attach, setUpContent applies the cancel flags, inflates getLayoutRes, configures the window
 * from the getters and sets the content. Subclasses then get initViews, bindListeners,
 * onContentReady and onDialogReady, in that order. Focus changes and dismiss are forwarded to
 * empty hooks that subclasses may override.
 */
package com.pelnerex.assistant.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.pelnerex.assistant.resource.SdkInitializer;

public abstract class BaseDialog extends Dialog {
    /**
     * Root view inflated from getLayoutRes; it is null until setUpContent runs on attach, so
     * subclasses must not read it earlier.
     */
    public View contentView;

    public BaseDialog(Context context) {
        // Resolving the default theme reads SdkInitializer, so SdkInitializer.init must have run
        // before this constructor is used.
        this(context, SdkInitializer.Style.commonDialog);
    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);
        this.contentView = null;
    }

    public int getLandscapeAnimation() {
        // -1 means no custom animation, and configureWindow then leaves the window's animations
        // unchanged; the same holds for the portrait getter.
        return -1;
    }

    public int getPortraitAnimation() {
        return -1;
    }

    public int getOffsetX() {
        return 0;
    }

    public int getOffsetY() {
        return 0;
    }

    public int getGravity() {
        return Gravity.CENTER;
    }

    public float getDimAmount() {
        return 0.6f;
    }

    public boolean isTouchModal() {
        return true;
    }

    public boolean isCancelable() {
        return true;
    }

    public boolean isCanceledOnTouchOutside() {
        return true;
    }

    public int getPortraitWidth(int screenWidth) {
        // Example: a 1080 px wide portrait screen gives an 864 px wide dialog.
        return (int) (screenWidth * 0.8d);
    }

    public int getPortraitHeight(int screenHeight) {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public int getLandscapeWidth(int screenWidth) {
        return (int) (screenWidth * 0.5d);
    }

    public int getLandscapeHeight(int screenHeight) {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public boolean isAdjustResize() {
        return false;
    }

    public int getWindowType() {
        // -1 leaves the window type unchanged; any other value is passed to Window.setType at the
        // end of configureWindow.
        return -1;
    }

    public WindowManager.LayoutParams createLayoutParams(Window window) {
        // Starts from the window's current attributes, so the dim amount and gravity already set
        // in configureWindow survive when these are written back.
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.x = getOffsetX();
        layoutParams.y = getOffsetY();
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        int widthPixels = metrics.widthPixels;
        int heightPixels = metrics.heightPixels;
        // Orientation is judged from pixel size: width below height is portrait, and a square
        // screen takes the landscape sizes. Example: 2340x1080 gives width 1170 (half) and a
        // WRAP_CONTENT height.
        if (widthPixels < heightPixels) {
            layoutParams.width = getPortraitWidth(widthPixels);
            layoutParams.height = getPortraitHeight(heightPixels);
        } else {
            layoutParams.width = getLandscapeWidth(widthPixels);
            layoutParams.height = getLandscapeHeight(heightPixels);
        }
        return layoutParams;
    }

    public void configureWindow(Window window) {
        // Returns without changes for a dialog that has no window, leaving size, dim and flags as
        // the theme set them.
        if (window == null) {
            return;
        }
        if (!isTouchModal()) {
            // Lets touches outside the dialog's bounds reach the windows behind it instead of
            // being consumed by the dialog.
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        }
        if (isAdjustResize()) {
            // Resizes the window for the soft keyboard and asks for the keyboard to be shown.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        // The animation follows the configuration orientation, while the size follows the pixel
        // comparison in createLayoutParams.
        if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (getLandscapeAnimation() != -1) {
                window.setWindowAnimations(getLandscapeAnimation());
            }
        } else if (getPortraitAnimation() != -1) {
            window.setWindowAnimations(getPortraitAnimation());
        }
        window.setDimAmount(getDimAmount());
        window.setGravity(getGravity());
        // Size and offsets are written after dim and gravity, and the window type is set last.
        window.setAttributes(createLayoutParams(window));
        if (getWindowType() != -1) {
            window.setType(getWindowType());
        }
    }

    @Override // android.app.Dialog
    public void dismiss() {
        super.dismiss();
        // The hook runs after the super call, so the dialog is already being removed when
        // subclasses react.
        onDialogDismissed();
    }

    public void onDialogDismissed() {
    }

    public void onDialogReady() {
    }

    public void onFocusGained() {
    }

    public void onFocusLost() {
    }

    public void bindListeners() {
    }

    public void onContentReady() {
    }

    /**
     * Called from onAttachedToWindow; the cancel flags and window setup take effect before the
     * inflated view becomes the content.
     */
    public void setUpContent() {
        setCancelable(isCancelable());
        setCanceledOnTouchOutside(isCanceledOnTouchOutside());
        // Inflated with no parent, so the layout root's own size attributes are not applied; the
        // window size from createLayoutParams bounds the dialog instead.
        this.contentView = LayoutInflater.from(getContext()).inflate(getLayoutRes(), null);
        configureWindow(getWindow());
        setContentView(this.contentView);
    }

    @Override // android.app.Dialog
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Order matters: views exist only after setUpContent, and listeners are bound after
        // initViews, so values that initViews sets on widgets do not fire them.
        setUpContent();
        initViews(this.contentView);
        bindListeners();
        onContentReady();
        onDialogReady();
    }

    @Override // android.app.Dialog
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            onFocusGained();
        } else {
            onFocusLost();
        }
    }

    public abstract int getLayoutRes();

    public abstract void initViews(View view);
}
