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
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("invalid orientation:" + orientation);
        }
        this.orientation = orientation;
        requestLayout();
    }

    public int getOrientation() {
        return orientation;
    }

    @Override
    public boolean canScrollHorizontally() {
        return orientation == HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return orientation == VERTICAL;
    }

    public int findFirstVisibleItemPosition() {
        return rv == null ? RecyclerView.NO_POSITION : rv.findVisible(true, false);
    }

    public int findLastVisibleItemPosition() {
        return rv == null ? RecyclerView.NO_POSITION : rv.findVisible(false, false);
    }

    public int findFirstCompletelyVisibleItemPosition() {
        return rv == null ? RecyclerView.NO_POSITION : rv.findVisible(true, true);
    }

    public int findLastCompletelyVisibleItemPosition() {
        return rv == null ? RecyclerView.NO_POSITION : rv.findVisible(false, true);
    }

    public void scrollToPositionWithOffset(int position, int offset) {
        if (rv != null) {
            rv.scrollToPositionWithOffset(position, offset);
        }
    }

    @Override
    int orientation() {
        return orientation;
    }
}
