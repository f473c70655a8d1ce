package android.support.v7.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

/**
 * Stand-in for the support library's v7 LinearLayoutManager, which can't be had here: tells the
 * stand-in RecyclerView to lay its items out in one row or column (reverseLayout is not supported),
 * and saves and restores the scroll place as the first item that shows and its offset.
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

    /** Saves the first item that shows and how far into the viewport it starts. */
    public Parcelable onSaveInstanceState() {
        Bundle state = new Bundle();
        int position = findFirstVisibleItemPosition();
        state.putInt("position", position);
        state.putInt("offset", position == RecyclerView.NO_POSITION ? 0 : rv.itemOffset(position));
        return state;
    }

    /** Scrolls back to the saved item and offset on the next layout. */
    public void onRestoreInstanceState(Parcelable state) {
        Bundle saved = (Bundle) state;
        if (rv != null && saved.getInt("position") != RecyclerView.NO_POSITION) {
            rv.scrollToPositionWithOffset(saved.getInt("position"), saved.getInt("offset"));
        }
    }

    @Override
    int orientation() {
        return orientation;
    }
}
