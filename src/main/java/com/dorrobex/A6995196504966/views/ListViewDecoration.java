/*
 * Reserves a 2 px strip below each item and fills that strip with a light grey rectangle as wide
 * as the item.
 */
package com.dorrobex.A6995196504966.views;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A thin grey line under every row of a vertical list.
 */
public class ListViewDecoration extends RecyclerView.ItemDecoration {

    private static final int HEIGHT = 2;
    private final Paint paint = new Paint();

    public ListViewDecoration() {
        paint.setColor(0xFFE5E5E5);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only bottom space is reserved, so the line drawn in onDraw falls in this gap instead of
        // over the next row.
        outRect.set(0, 0, 0, HEIGHT);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Only children currently laid out are visited, so each line moves with its row.
            // HEIGHT is in raw pixels, not dp.
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + HEIGHT, paint);
        }
    }
}
