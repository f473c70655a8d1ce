package com.jude.rollviewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * Stand-in for jude's RollPagerView, which can't be had here: a ViewPager showing the adapter's
 * pages, a row of dots for the current page, and auto play to the next page (wrapping round)
 * every play delay until setStop().
 */
public class RollPagerView extends RelativeLayout {
    private final ViewPager viewPager;
    private final LinearLayout hint;
    private PagerAdapter adapter;
    private int delay;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            buildHint();
        }
    };
    private final Runnable playTask = new Runnable() {
        @Override
        public void run() {
            if (adapter != null && adapter.getCount() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % adapter.getCount());
            }
            postDelayed(this, delay);
        }
    };

    public RollPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        hint = new LinearLayout(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(CENTER_HORIZONTAL);
        lp.bottomMargin = dp(8);
        addView(hint, lp);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                selectHint(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    public void setAdapter(PagerAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        viewPager.setAdapter(adapter);
        adapter.registerDataSetObserver(observer);
        buildHint();
    }

    /** Sets the auto-play interval (ms) and (re)starts playing; 0 or less stops it. */
    public void setPlayDelay(int delay) {
        this.delay = delay;
        setStop();
        if (delay > 0) {
            postDelayed(playTask, delay);
        }
    }

    /** The app sets it; page changes here are not animated over a set time. */
    public void setAnimationDurtion(int duration) {
    }

    public void setStop() {
        removeCallbacks(playTask);
    }

    private void buildHint() {
        hint.removeAllViews();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; count > 1 && i < count; i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
            lp.leftMargin = lp.rightMargin = dp(3);
            hint.addView(dot, lp);
        }
        selectHint(viewPager.getCurrentItem());
    }

    private void selectHint(int current) {
        for (int i = 0; i < hint.getChildCount(); i++) {
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.OVAL);
            d.setColor(i == current ? Color.WHITE : 0x88FFFFFF);
            hint.getChildAt(i).setBackground(d);
        }
    }

    private int dp(int v) {
        return (int) (v * getResources().getDisplayMetrics().density);
    }
}
