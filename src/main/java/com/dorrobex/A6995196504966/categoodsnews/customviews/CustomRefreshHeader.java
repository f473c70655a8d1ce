/*
 * Supplies a SmartRefreshLayout header built in code: a small spinner, hidden at rest, beside a
 * grey status text. onStateChanged switches the text between the pull, release and refreshing
 * prompts and shows the spinner while refreshing; onStartAnimator also shows it. onFinish hides
 * the spinner, shows a success or failure message and keeps it for 500 ms. The drag, release and
 * horizontal-drag callbacks are empty, so the header only moves with the content.
 */
package com.dorrobex.A6995196504966.categoodsnews.customviews;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * Pull-to-refresh header: a spinner and a line of text (下拉刷新 / 释放立即刷新 / 正在刷新... / 刷新完成).
 */
public class CustomRefreshHeader extends LinearLayout implements RefreshHeader {

    private final ProgressBar progress;
    private final TextView text;

    public CustomRefreshHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // 14dp converted to pixels; e.g. at density 2.0 the pad is 28 px above and below, and the
        // text gets half of it, 14 px, on its left.
        int pad = (int) (14 * getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progress.setVisibility(GONE);
        addView(progress);
        text = new TextView(context);
        text.setTextColor(Color.GRAY);
        text.setPadding(pad / 2, 0, 0, 0);
        text.setText("下拉刷新");
        addView(text);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        // With Translate, the header slides down with the pulled content instead of staying fixed
        // behind it.
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        // Only the first colour is used, as the background; the text colour stays grey, and an
        // empty call changes nothing.
        if (colors.length > 0) {
            setBackgroundColor(colors[0]);
        }
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {
        progress.setVisibility(VISIBLE);
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        progress.setVisibility(GONE);
        text.setText(success ? "刷新完成" : "刷新失败");
        // The return value is how long the layout waits, in milliseconds, before closing the
        // header, so the finish message stays visible that long.
        return 500;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        switch (newState) {
            case None:
            // None shares the reset branch with PullDownToRefresh, so once the header is back at
            // rest the spinner is hidden and the pull prompt restored.
            case PullDownToRefresh:
                progress.setVisibility(GONE);
                text.setText("下拉刷新");
                break;
            case ReleaseToRefresh:
                text.setText("释放立即刷新");
                break;
            case Refreshing:
                progress.setVisibility(VISIBLE);
                text.setText("正在刷新...");
                break;
            // Other states leave the spinner and text as they are, so a message set by onFinish is
            // not replaced here.
            default:
                break;
        }
    }
}
