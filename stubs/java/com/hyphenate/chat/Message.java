package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Hyphenate customer-service SDK, which can't be had here: a text message with attached cards. */
public class Message {
    private final String text;
    private final List<Object> contents = new ArrayList<>();

    private Message(String text) {
        this.text = text;
    }

    /**
     * Here `to` is ignored; the SDK addresses the message there.
     */
    public static Message createTxtSendMessage(String text, String to) {
        return new Message(text);
    }

    public void addContent(Object content) {
        contents.add(content);
    }

    public String getText() {
        return text;
    }

    public List<Object> getContents() {
        return contents;
    }
}
