package com.hyphenate.helpdesk.callback;

/** Stand-in for the Hyphenate customer-service SDK, which can't be had here: result of a login, logout or send. */
public interface Callback {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
