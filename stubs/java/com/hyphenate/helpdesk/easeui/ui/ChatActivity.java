package com.hyphenate.helpdesk.easeui.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.Message;

/** Stand-in for the Hyphenate customer-service chat screen, which can't be had here: shows who is talking and what was sent. */
public class ChatActivity extends Activity {
    public static final String EXTRA_IM_NUMBER = "im_number";
    public static final String EXTRA_NICKNAME = "visitor_nickname";
    public static final String EXTRA_PHONE = "visitor_phone";

    /**
     * Builds one centred text from the service number, the visitor nickname and the texts sent so
     * far. The SDK's own chat screen is a full chat, with an input box and replies.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StringBuilder text = new StringBuilder("客服 ").append(getIntent().getStringExtra(EXTRA_IM_NUMBER));
        String nick = getIntent().getStringExtra(EXTRA_NICKNAME);
        if (nick != null) text.append("\n访客 ").append(nick);
        for (Message m : ChatClient.getInstance().getChat().sentMessages) text.append("\n> ").append(m.getText());
        TextView tv = new TextView(this);
        tv.setGravity(Gravity.CENTER);
        tv.setText(text);
        setContentView(tv);
    }
}
