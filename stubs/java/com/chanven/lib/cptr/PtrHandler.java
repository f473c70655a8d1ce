package com.chanven.lib.cptr;

import android.view.View;

/** Stand-in for CommonPullToRefresh's PtrHandler: may the content be pulled, and the refresh callback. */
public interface PtrHandler {
    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    void onRefreshBegin(PtrFrameLayout frame);
}
