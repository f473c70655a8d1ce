package android.support.v4.content;

import android.content.ComponentName;
import android.content.Intent;

/** Stand-in for the support library's v4 IntentCompat, which can't be had here: forwards to the framework Intent. */
public final class IntentCompat {
    private IntentCompat() {
    }

    public static Intent makeRestartActivityTask(ComponentName mainActivity) {
        return Intent.makeRestartActivityTask(mainActivity);
    }
}
