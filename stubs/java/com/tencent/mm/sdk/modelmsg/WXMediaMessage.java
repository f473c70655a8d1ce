package com.tencent.mm.sdk.modelmsg;

/** Stand-in for the WeChat SDK, which can't be had here: a message to share. */
public class WXMediaMessage {
    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    /** Content of a message: text, image, ... */
    public interface IMediaObject {
    }
}
