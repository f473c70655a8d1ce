package com.umeng.analytics;

import android.content.Context;

/** Stand-in for the Umeng analytics SDK, which can't be had here: page-time calls do nothing. */
public final class MobclickAgent {
    private MobclickAgent() {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
