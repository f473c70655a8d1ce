/*
 * Shows a remaining time as three rounded dark boxes for hours, minutes and seconds split by black
 * colons, and counts it down once a second. setTime stores the total in secondsLeft and redraws;
 * start posts the tick runnable on the view's own message queue, and each tick decrements, redraws
 * and reposts itself until the count reaches zero. Detaching from the window removes the pending
 * tick so no callback outlives the view.
 */
package com.dorrobex.A6995196504966.home;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

/**
 * Flash-sale countdown "HH:MM:SS" that ticks down once a second after start() and stops at zero.
 */
public class SnapUpCountDownTimerView extends LinearLayout {

    /**
     * Hour, minute and second boxes in display order; show writes parts[i] into boxes[i].
     */
    private final TextView[] boxes = new TextView[3];
    private long secondsLeft;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Stops rescheduling once zero is reached, so the loop ends by itself; after a new
            // setTime, start must be called again to resume ticking.
            if (secondsLeft > 0) {
                secondsLeft--;
                show();
                postDelayed(this, 1000);
            }
        }
    };

    public SnapUpCountDownTimerView(Context context) {
        this(context, null);
    }

    public SnapUpCountDownTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        float dp = getResources().getDisplayMetrics().density;
        for (int i = 0; i < boxes.length; i++) {
            if (i > 0) {
                TextView colon = new TextView(context);
                colon.setText(":");
                colon.setTextColor(Color.BLACK);
                colon.setPadding((int) (2 * dp), 0, (int) (2 * dp), 0);
                addView(colon);
            }
            TextView box = new TextView(context);
            box.setTextColor(Color.WHITE);
            box.setTextSize(11);
            box.setPadding((int) (3 * dp), (int) dp, (int) (3 * dp), (int) dp);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.rgb(0x33, 0x33, 0x33));
            bg.setCornerRadius(2 * dp);
            box.setBackground(bg);
            addView(box);
            boxes[i] = box;
        }
        show();
    }

    public void setTime(int hour, int minute, int second) {
        // Negative totals clamp to 0; e.g. 1 h 2 min 5 s gives 3725. The long literals keep the
        // multiplication out of int overflow.
        secondsLeft = Math.max(0, hour * 3600L + minute * 60L + second);
        show();
    }

    public void start() {
        // Removing any pending tick first means repeated start calls never run two chains that
        // would count down twice per second.
        removeCallbacks(tick);
        postDelayed(tick, 1000);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    private void show() {
        // Hours are not wrapped at 24: 3725 s gives 1, 2, 5 shown as 01:02:05, and 90000 s reads
        // 25:00:00; above 99 hours the first box shows three digits.
        long[] parts = {secondsLeft / 3600, secondsLeft / 60 % 60, secondsLeft % 60};
        for (int i = 0; i < boxes.length; i++) {
            boxes[i].setText(String.format(Locale.US, "%02d", parts[i]));
        }
    }
}
