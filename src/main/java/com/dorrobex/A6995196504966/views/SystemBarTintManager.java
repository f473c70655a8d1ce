/*
 * Wraps an activity's window. Enabling tint switches the status bar from translucent to one whose
 * background the window draws. setStatusBarTintResource applies a colour only after tint has been
 * enabled, so the calls must come in that order.
 */
package com.dorrobex.A6995196504966.views;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

/**
 * Colours the status bar of an activity.
 */
public class SystemBarTintManager {

    private final Window window;
    private boolean statusBarTintEnabled;

    public SystemBarTintManager(Activity activity) {
        window = activity.getWindow();
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        statusBarTintEnabled = enabled;
        // Disabling only records false; flags set by an earlier enable stay on the window.
        if (enabled) {
            // The translucent flag must be off and the draws-background flag on, or the window
            // does not paint the colour set through setStatusBarColor.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
    }

    public void setStatusBarTintResource(int colorRes) {
        if (statusBarTintEnabled) {
            // The argument is a colour resource id, resolved here to a colour value.
            window.setStatusBarColor(window.getContext().getResources().getColor(colorRes));
        }
    }
}
