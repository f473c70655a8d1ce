package com.flyco.tablayout.listener;

/** Stand-in for FlycoTabLayout's tab listener: a tap on another tab, or on the current one again. */
public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
