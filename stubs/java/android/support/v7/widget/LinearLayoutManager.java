package android.support.v7.widget;

import android.content.Context;

/**
 * Stand-in for the support library's v7 LinearLayoutManager, which can't be had here: tells the
 * stand-in RecyclerView to lay its items out in one row or column (reverseLayout is not supported).
 */
public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;

    private int orientation;

    public LinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        setOrientation(orientation);
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
        requestLayout();
    }

    @Override
    boolean canScrollHorizontally() {
        return orientation == HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return orientation == VERTICAL;
    }

    public int findFirstVisibleItemPosition() {
        return rv == null ? RecyclerView.NO_POSITION : rv.findVisible(true);
    }

    public int findLastVisibleItemPosition() {
        return rv == null ? RecyclerView.NO_POSITION : rv.findVisible(false);
    }

    @Override
    int orientation() {
        return orientation;
    }
}
