package com.chanven.lib.cptr.loadmore;

import android.content.Context;
import android.util.AttributeSet;

/** Stand-in for the app's grid-in-a-ScrollView variant: a GridViewWithHeaderAndFooter that measures all its rows. */
public class GridViewScrollWithHeaderAndFooter extends GridViewWithHeaderAndFooter {

    public GridViewScrollWithHeaderAndFooter(Context context) {
        super(context);
    }

    public GridViewScrollWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
