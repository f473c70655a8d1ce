/*
 * Adds the same gap on all four sides of each grid cell, computed once from 4dp.
 */
package com.dorrobex.A6995196504966.categoodsnews.customviews;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * An even 4dp gap around every cell of a goods grid.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public GridItemDecoration(Context context) {
        space = (int) (4 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Neighbouring gaps add up: at density 2.0 each side is 8 px, so adjacent cells sit 16 px
        // apart while the outer edge gets 8 px.
        outRect.set(space, space, space, space);
    }
}
