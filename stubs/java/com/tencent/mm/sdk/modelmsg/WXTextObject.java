package com.tencent.mm.sdk.modelmsg;

/** Stand-in for the WeChat SDK, which can't be had here: text content of a shared message. */
public class WXTextObject implements WXMediaMessage.IMediaObject {
    public String text;
}
