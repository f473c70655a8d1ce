package com.chanven.lib.cptr.loadmore;

import android.content.Context;
import android.util.AttributeSet;

/** Stand-in for the guess-you-like grid (inside a ScrollView): a GridViewWithHeaderAndFooter that measures all its rows. */
public class GridViewWithHeaderAndFooterGuess extends GridViewWithHeaderAndFooter {

    public GridViewWithHeaderAndFooterGuess(Context context) {
        super(context);
    }

    public GridViewWithHeaderAndFooterGuess(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
