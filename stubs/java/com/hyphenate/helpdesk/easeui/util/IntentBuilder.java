package com.hyphenate.helpdesk.easeui.util;

import android.content.Context;
import android.content.Intent;

import com.hyphenate.helpdesk.easeui.ui.ChatActivity;
import com.hyphenate.helpdesk.model.VisitorInfo;

/** Stand-in for the Hyphenate customer-service SDK, which can't be had here: the Intent that opens the chat screen. */
public class IntentBuilder {
    private final Context context;
    private String serviceIMNumber;
    private VisitorInfo visitorInfo;

    public IntentBuilder(Context context) {
        this.context = context;
    }

    public IntentBuilder setServiceIMNumber(String serviceIMNumber) {
        this.serviceIMNumber = serviceIMNumber;
        return this;
    }

    public IntentBuilder setVisitorInfo(VisitorInfo visitorInfo) {
        this.visitorInfo = visitorInfo;
        return this;
    }

    public Intent build() {
        Intent intent = new Intent(context, ChatActivity.class).putExtra(ChatActivity.EXTRA_IM_NUMBER, serviceIMNumber);
        if (visitorInfo != null) {
            intent.putExtra(ChatActivity.EXTRA_NICKNAME, visitorInfo.getNickName())
                    .putExtra(ChatActivity.EXTRA_PHONE, visitorInfo.getPhone());
        }
        return intent;
    }
}
