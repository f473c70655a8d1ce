package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;

/**
 * Stand-in for the JPush push SDK, which can't be had here: no push server; setAliasAndTags keeps
 * the values (null = leave unchanged) in alias/tags and answers code 0 on the main thread.
 */
public final class JPushInterface {
    public static volatile String alias;
    public static volatile Set<String> tags;

    private JPushInterface() {
    }

    public static void setAliasAndTags(Context context, final String alias, final Set<String> tags,
                                       final TagAliasCallback callback) {
        if (alias != null) JPushInterface.alias = alias;
        if (tags != null) JPushInterface.tags = tags;
        if (callback == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Always answers code 0 here; the real JPush SDK can report a failed call with a
                // non-zero code.
                callback.gotResult(0, alias, tags);
            }
        });
    }
}
