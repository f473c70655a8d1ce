package com.yanzhenjie.recyclerview.swipe;

/** Stand-in for SwipeRecyclerView 1.x's menu click listener; direction is SwipeMenuRecyclerView.LEFT_DIRECTION or RIGHT_DIRECTION. */
public interface OnSwipeMenuItemClickListener {
    void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction);
}
