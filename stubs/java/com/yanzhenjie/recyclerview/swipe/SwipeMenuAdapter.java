package com.yanzhenjie.recyclerview.swipe;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for SwipeRecyclerView 1.x's SwipeMenuAdapter: wraps each row's content view in a
 * SwipeMenuLayout carrying the menus of the SwipeMenuRecyclerView it is created for.
 */
public abstract class SwipeMenuAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public abstract View onCreateContentView(ViewGroup parent, int viewType);

    public abstract VH onCompatCreateViewHolder(View realContentView, int viewType);

    @Override
    public final VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View content = onCreateContentView(parent, viewType);
        SwipeMenuRecyclerView list = parent instanceof SwipeMenuRecyclerView ? (SwipeMenuRecyclerView) parent : null;
        if (list == null || list.getSwipeMenuCreator() == null) {
            return onCompatCreateViewHolder(content, viewType);
        }
        SwipeMenu left = new SwipeMenu(), right = new SwipeMenu();
        list.getSwipeMenuCreator().onCreateMenu(left, right, viewType);
        SwipeMenuLayout row = new SwipeMenuLayout(parent.getContext(), content, left, right, list);
        VH holder = onCompatCreateViewHolder(row, viewType);
        row.setViewHolder(holder);
        return holder;
    }
}
