package com.yanzhenjie.recyclerview.swipe;

/** Stand-in for SwipeRecyclerView 1.x's SwipeMenuCreator: fills a new row's left and right menus. */
public interface SwipeMenuCreator {
    void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType);
}
