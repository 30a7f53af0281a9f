/*
 * Tests ConfirmDialog built from a Builder on a Robolectric Activity. It checks which parts show
 * for given title, content and button settings, and which background each button gets. It also
 * checks that a click closes the dialog before the listener runs. The window's size, dim, gravity
 * and touch flag are checked in portrait, and in landscape through three overridable hooks.
 * TestHost.start runs first so the SDK's resource ids, filled in at start, are set when a dialog
 * inflates.
 */
package com.pelnerex.assistant.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.pelnerex.assistant.TestHost;
import com.pelnerex.assistant.resource.SdkInitializer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ConfirmDialogTest {
    private Activity activity;

    @Before
    public void openGame() {
        // Resets process-wide SDK state and creates the provider, which fills the SdkInitializer
        // ids these dialogs use.
        TestHost.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Builder.create then show, then the main looper is idled so work posted during show finishes
     * before any assertion.
     */
    private ConfirmDialog show(ConfirmDialog.Builder builder) {
        ConfirmDialog dialog = builder.create(activity);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    /**
     * Gives the resource id the view's background drawable was built from, for comparison with
     * SdkInitializer.Drawable ids.
     */
    private static int background(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void oneButtonDialogClosesBeforeItsListenerRuns() {
        ConfirmDialog.Builder builder = new ConfirmDialog.Builder().setShowCancel(false).setConfirmText("OK").setContent("tip");
        // Starts true, so the later assertFalse passes only if the listener ran and saw the dialog
        // already closed.
        boolean[] showingInListener = {true};
        ConfirmDialog dialog = show(builder);
        // The listener is set after the dialog is built, so the test relies on the click reading
        // builder.confirmListener at click time.
        builder.confirmListener = view -> showingInListener[0] = dialog.isShowing();

        // No title was set, so the title row is gone; with cancel off, the divider goes too and
        // confirm takes the single-button background.
        assertEquals(View.GONE, dialog.titleLayout.getVisibility());
        assertEquals("tip", dialog.contentTextView.getText().toString());
        assertEquals(View.GONE, dialog.cancelButton.getVisibility());
        assertEquals(View.GONE, dialog.divider.getVisibility());
        assertEquals(View.VISIBLE, dialog.bottomLayout.getVisibility());
        assertEquals("OK", dialog.confirmButton.getText().toString());
        assertEquals(SdkInitializer.Drawable.bottomOneBtn, background(dialog.confirmButton));

        dialog.confirmButton.performClick();
        assertFalse(showingInListener[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void twoButtonsGetSideBackgroundsAndNoButtonsHideTheBottom() {
        // A default Builder shows both buttons and no content, so the content text is gone and the
        // divider separates the buttons.
        ConfirmDialog.Builder builder = new ConfirmDialog.Builder();
        builder.title = "Title";
        ConfirmDialog dialog = show(builder);
        assertEquals(View.VISIBLE, dialog.titleLayout.getVisibility());
        assertEquals(View.GONE, dialog.contentTextView.getVisibility());
        assertEquals(View.VISIBLE, dialog.divider.getVisibility());
        assertEquals("取消", dialog.cancelButton.getText().toString());
        assertEquals(SdkInitializer.Drawable.bottomLeftBtn, background(dialog.cancelButton));
        assertEquals(SdkInitializer.Drawable.bottomRightBtn, background(dialog.confirmButton));
        dialog.cancelButton.performClick();
        assertFalse(dialog.isShowing());

        // With both buttons off, the whole bottom area and its top line are gone.
        ConfirmDialog.Builder none = new ConfirmDialog.Builder().setShowCancel(false);
        none.showConfirm = false;
        ConfirmDialog bare = show(none);
        assertEquals(View.GONE, bare.bottomLine.getVisibility());
        assertEquals(View.GONE, bare.bottomLayout.getVisibility());
        assertEquals(View.GONE, bare.confirmButton.getVisibility());
    }

    @Test
    public void baseWindowIsEightyPercentWideDimmedAndCentred() {
        ConfirmDialog dialog = show(new ConfirmDialog.Builder().setContent("tip"));
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        // The cast truncates, so on a 1080 px wide screen the dialog is 864 px wide.
        assertEquals((int) (width * 0.8d), params.width);
        assertEquals(WindowManager.LayoutParams.WRAP_CONTENT, params.height);
        assertEquals(0.6f, params.dimAmount, 0f);
        assertEquals(Gravity.CENTER, params.gravity);
        // By default the flag is clear, so touches outside do not reach windows behind.
        assertEquals(0, params.flags & WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
    }

    /**
     * Runs in a landscape configuration, where the base window takes half the screen width.
     */
    @Test
    @Config(qualifiers = "land")
    public void landscapeWindowTakesAnimationTypeAndFlagsFromTheSubclass() {
        // Built with the constructor rather than Builder.create, to override the animation, window
        // type and touch-modal hooks.
        ConfirmDialog dialog = new ConfirmDialog(activity, new ConfirmDialog.Builder()) {
            @Override
            public int getLandscapeAnimation() {
                return android.R.style.Animation_Toast;
            }

            @Override
            public int getWindowType() {
                return WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
            }

            @Override
            public boolean isTouchModal() {
                return false;
            }
        };
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        // Half the width, truncated: a 1000 px wide screen gives 500.
        assertEquals((int) (width * 0.5d), params.width);
        assertEquals(android.R.style.Animation_Toast, params.windowAnimations);
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL, params.type);
        // isTouchModal returning false is what sets FLAG_NOT_TOUCH_MODAL.
        assertEquals(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, params.flags & WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
    }
}
