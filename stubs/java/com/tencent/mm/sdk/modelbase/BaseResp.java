package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

/** Stand-in for the WeChat SDK, which can't be had here: a WeChat answer; travels as Intent extras. */
public abstract class BaseResp {
    public int errCode;

    /** The kind of answer: 5 for a pay answer, which WXPayEntryActivity checks; 0 for the others. */
    public int getType() {
        return 0;
    }

    public void toBundle(Bundle b) {
        b.putInt("wechat.errCode", errCode);
    }

    public void fromBundle(Bundle b) {
        errCode = b.getInt("wechat.errCode");
    }
}
