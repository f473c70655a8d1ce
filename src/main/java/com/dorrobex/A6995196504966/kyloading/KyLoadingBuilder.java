/*
 * Wraps a titleless Dialog whose content is one ImageView on a transparent background, so only the
 * icon shows. show starts an endless one-second linear rotation about the icon's centre and then
 * shows the dialog; dismiss clears the rotation and closes it. The cancel settings go straight to
 * the dialog, so they may be set before or after show.
 */
package com.dorrobex.A6995196504966.kyloading;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * Modal loading dialog: a spinning icon on a transparent window. Build, set the icon and touch rules, show, dismiss.
 */
public class KyLoadingBuilder {

    private final Context context;
    private final Dialog dialog;
    private final ImageView icon;

    public KyLoadingBuilder(Context context) {
        this.context = context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        // The transparent drawable removes the default dialog frame, leaving only the icon
        // visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        icon = new ImageView(context);
        // 48 dp in pixels; e.g. density 3.0 gives 144 px. The minimum size keeps the window from
        // collapsing before an icon is set.
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        icon.setMinimumWidth(size);
        icon.setMinimumHeight(size);
        dialog.setContentView(icon);
    }

    public void setIcon(int drawableRes) {
        icon.setImageResource(drawableRes);
    }

    /** Whether a tap outside the dialog closes it. */
    public void setOutsideTouchable(boolean touchable) {
        dialog.setCanceledOnTouchOutside(touchable);
    }

    /** Whether the Back key closes it. */
    public void setBackTouchable(boolean touchable) {
        dialog.setCancelable(touchable);
    }

    public void show() {
        // Showing a dialog for a finishing activity can fail with a bad window token, so the call
        // is dropped; a non-Activity context skips this check.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        RotateAnimation spin = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        spin.setDuration(1000);
        spin.setRepeatCount(Animation.INFINITE);
        spin.setInterpolator(new LinearInterpolator());
        icon.startAnimation(spin);
        dialog.show();
    }

    public void dismiss() {
        // Only a showing dialog is touched, so dismiss can be called twice or before show without
        // effect.
        if (dialog.isShowing()) {
            icon.clearAnimation();
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // the window was already gone with its activity
            }
        }
    }
}
