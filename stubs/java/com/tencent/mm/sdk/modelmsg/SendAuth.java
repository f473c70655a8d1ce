package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/** Stand-in for the WeChat SDK, which can't be had here: WeChat login (auth) request and answer. */
public final class SendAuth {
    private SendAuth() {
    }

    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }

    /** On success, code is what the sign-in service exchanges for the account's openid. */
    public static class Resp extends BaseResp {
        public String code;

        @Override
        public void toBundle(Bundle b) {
            super.toBundle(b);
            b.putString("wechat.code", code);
        }

        @Override
        public void fromBundle(Bundle b) {
            super.fromBundle(b);
            code = b.getString("wechat.code");
        }
    }
}
