package com.dorrobex.A6995196504966.categoodsnews;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Gaps between the cells of a category grid: horizontal (split left/right) and vertical (below), in px.
 */
public class MyDividerItem extends RecyclerView.ItemDecoration {

    private final int horizontal;
    private final int vertical;

    public MyDividerItem(int horizontal, int vertical) {
        this.horizontal = horizontal;
        this.vertical = vertical;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Each side gets half the horizontal gap, so two neighbours add up to the full gap:
        // horizontal 10 gives 5 + 5. An odd value loses a pixel: 7 gives 3 + 3 = 6.
        outRect.set(horizontal / 2, 0, horizontal / 2, vertical);
    }
}
