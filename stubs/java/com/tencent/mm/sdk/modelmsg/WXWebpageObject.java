package com.tencent.mm.sdk.modelmsg;

/** Stand-in for the WeChat SDK, which can't be had here: link content of a shared message. */
public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}
