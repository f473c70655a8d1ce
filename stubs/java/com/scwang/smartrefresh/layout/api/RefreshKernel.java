package com.scwang.smartrefresh.layout.api;

/** Stand-in for SmartRefreshLayout's RefreshKernel, handed to the header in onInitialized. */
public interface RefreshKernel {
    RefreshLayout getRefreshLayout();
}
