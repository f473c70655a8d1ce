package com.tencent.mm.sdk.constants;

/** Stand-in for the WeChat SDK, which can't be had here: request/response type numbers. */
public interface ConstantsAPI {
    int COMMAND_SENDAUTH = 1;
    int COMMAND_SENDMESSAGE_TO_WX = 2;
    int COMMAND_PAY_BY_WX = 5;
}
