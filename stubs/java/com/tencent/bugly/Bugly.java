package com.tencent.bugly;

import android.content.Context;

/** Stand-in for the Bugly crash-report SDK, which can't be had here: init only records that it ran. */
public final class Bugly {
    private static volatile boolean initialised;

    private Bugly() {
    }

    public static void init(Context context, String appId, boolean debug) {
        initialised = true;
    }

    public static boolean isInitialised() {
        return initialised;
    }
}
