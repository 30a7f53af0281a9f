/*
 * Shows a message dialog with an optional title, optional text and up to two buttons, configured
 * through a Builder whose public fields are read when the dialog's window is attached.
 * Builder.create hands the builder to the dialog by reference, so changes made to it before the
 * dialog is shown still take effect. initViews hides each part whose value is empty or switched
 * off, and picks button backgrounds from which buttons remain. Either button dismisses the dialog
 * and then calls its listener, if one is set.
 */
package com.pelnerex.assistant.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnerex.assistant.resource.SdkInitializer;

public class ConfirmDialog extends BaseDialog {
    public Builder builder;
    public Button cancelButton;
    public View bottomLine;
    public LinearLayout bottomLayout;
    public Button confirmButton;
    public TextView contentTextView;
    public View divider;
    public RelativeLayout titleLayout;
    public TextView titleView;

    /**
     * Colors use -1 to mean keep the layout's color, and text sizes of 1 or below keep the
     * layout's size; fields without setters are assigned directly.
     */
    public static class Builder {
        public String title;
        public int titleColor = -1;
        public int titleTextSize;
        public String content;
        /**
         * Applied to the content text only; initViews always centres the title.
         */
        public int contentGravity = Gravity.CENTER;
        public int contentColor = -1;
        public int contentTextSize;
        public String cancelText;
        public int cancelColor = -1;
        public int cancelTextSize;
        public View.OnClickListener cancelListener;
        /**
         * Both buttons are shown by default; initViews adjusts the divider, bottom row and
         * backgrounds when one or both are off.
         */
        public boolean showCancel = true;
        public String confirmText;
        public int confirmColor = -1;
        public int confirmTextSize;
        public View.OnClickListener confirmListener;
        public boolean showConfirm = true;

        public Builder setShowCancel(boolean showCancel) {
            this.showCancel = showCancel;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setConfirmText(String confirmText) {
            this.confirmText = confirmText;
            return this;
        }

        public ConfirmDialog create(Context context) {
            return new ConfirmDialog(context, this);
        }
    }

    public ConfirmDialog(Context context, Builder builder) {
        // Uses the default dialog theme from SdkInitializer.
        super(context);
        this.builder = builder;
    }

    @Override
    public int getLayoutRes() {
        return SdkInitializer.Layout.confirm;
    }

    @Override
    public void initViews(View contentView) {
        // Views are looked up in the dialog's content, which BaseDialog has already set before
        // calling this.
        this.titleLayout = findViewById(SdkInitializer.Id.jzaLayoutTitle);
        this.titleView = findViewById(SdkInitializer.Id.jzaTvTitle);
        this.contentTextView = findViewById(SdkInitializer.Id.jzaTvContent);
        this.confirmButton = findViewById(SdkInitializer.Id.jzaBtnConfirm);
        this.cancelButton = findViewById(SdkInitializer.Id.jzaBtnCancel);
        this.divider = findViewById(SdkInitializer.Id.jzaViewDivider);
        this.bottomLine = findViewById(SdkInitializer.Id.jzaLayoutBottomLine);
        this.bottomLayout = findViewById(SdkInitializer.Id.jzaLayoutBottomBtn);
        // An empty or null title hides the whole title bar.
        if (!TextUtils.isEmpty(this.builder.title)) {
            this.titleLayout.setVisibility(View.VISIBLE);
            this.titleView.setText(this.builder.title);
            this.titleView.setGravity(Gravity.CENTER);
            if (this.builder.titleColor != -1) {
                this.titleView.setTextColor(this.builder.titleColor);
            }
            if (this.builder.titleTextSize > 1) {
                // Sizes are in dp: titleTextSize 18 gives 18dp text, while the default 0 is
                // skipped.
                this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, this.builder.titleTextSize);
            }
        } else {
            this.titleLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(this.builder.content)) {
            this.contentTextView.setText(this.builder.content);
            this.contentTextView.setGravity(this.builder.contentGravity);
            if (this.builder.contentColor != -1) {
                this.contentTextView.setTextColor(this.builder.contentColor);
            }
            if (this.builder.contentTextSize > 1) {
                this.contentTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, this.builder.contentTextSize);
            }
        } else {
            // Empty or null content removes the text view from the layout.
            this.contentTextView.setVisibility(View.GONE);
        }
        // The divider shows only between two buttons; the bottom line and button row disappear
        // only when both buttons are off.
        boolean showBothButtons = builder.showCancel && builder.showConfirm;
        boolean hasBottomButtons = builder.showCancel || builder.showConfirm;
        this.divider.setVisibility(showBothButtons ? View.VISIBLE : View.GONE);
        this.bottomLine.setVisibility(hasBottomButtons ? View.VISIBLE : View.GONE);
        this.bottomLayout.setVisibility(hasBottomButtons ? View.VISIBLE : View.GONE);
        if (builder.showCancel) {
            this.cancelButton.setVisibility(View.VISIBLE);
            // The background depends on the other button: the left shape when confirm is also
            // shown, the single-button shape when cancel stands alone.
            this.cancelButton.setBackgroundResource(builder.showConfirm ? SdkInitializer.Drawable.bottomLeftBtn : SdkInitializer.Drawable.bottomOneBtn);
            if (!TextUtils.isEmpty(builder.cancelText)) {
                this.cancelButton.setText(builder.cancelText);
            }
            if (builder.cancelColor != -1) {
                this.cancelButton.setTextColor(builder.cancelColor);
            }
            if (builder.cancelTextSize > 1) {
                this.cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, builder.cancelTextSize);
            }
            this.cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismisses before calling the listener, so the listener runs with the dialog
                    // already closing; a null listener just closes it.
                    ConfirmDialog.this.dismiss();
                    if (ConfirmDialog.this.builder.cancelListener != null) {
                        ConfirmDialog.this.builder.cancelListener.onClick(view);
                    }
                }
            });
        } else {
            this.cancelButton.setVisibility(View.GONE);
        }
        if (builder.showConfirm) {
            this.confirmButton.setVisibility(View.VISIBLE);
            // Example: the tip built with setShowCancel(false) gets the single-button background
            // here and no divider.
            this.confirmButton.setBackgroundResource(builder.showCancel ? SdkInitializer.Drawable.bottomRightBtn : SdkInitializer.Drawable.bottomOneBtn);
            if (!TextUtils.isEmpty(builder.confirmText)) {
                this.confirmButton.setText(builder.confirmText);
            }
            if (builder.confirmColor != -1) {
                this.confirmButton.setTextColor(builder.confirmColor);
            }
            if (builder.confirmTextSize > 1) {
                this.confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, builder.confirmTextSize);
            }
            this.confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ConfirmDialog.this.dismiss();
                    if (ConfirmDialog.this.builder.confirmListener != null) {
                        ConfirmDialog.this.builder.confirmListener.onClick(view);
                    }
                }
            });
            // Returns here so the confirm button is hidden only when showConfirm is false.
            return;
        }
        this.confirmButton.setVisibility(View.GONE);
    }
}
