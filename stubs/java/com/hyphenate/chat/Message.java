package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Hyphenate customer-service SDK, which can't be had here: a text message with attached cards. */
public class Message {
    private final String text;
    private final String to;
    private final List<Object> contents = new ArrayList<>();

    private Message(String text, String to) {
        this.text = text;
        this.to = to;
    }

    public static Message createTxtSendMessage(String text, String to) {
        return new Message(text, to);
    }

    public void addContent(Object content) {
        contents.add(content);
    }

    public String getText() {
        return text;
    }

    public String getTo() {
        return to;
    }

    public List<Object> getContents() {
        return contents;
    }
}
