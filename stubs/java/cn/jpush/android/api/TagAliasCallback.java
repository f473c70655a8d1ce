package cn.jpush.android.api;

import java.util.Set;

/** Stand-in for the JPush SDK, which can't be had here: answer to JPushInterface.setAliasAndTags. */
public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
