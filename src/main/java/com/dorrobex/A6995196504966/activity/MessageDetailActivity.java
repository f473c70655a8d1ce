/*
 * Displays one message that MessageActivity passes in: title, content and time are read from
 * string extras into three text views. There is no network call and no state beyond the views.
 */
package com.dorrobex.A6995196504966.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.dorrobex.A6995196504966.AppBaseActivity;
import com.dorrobex.A6995196504966.R;

/**
 * 消息详情: one message from the extras message_title, message_content, message_time.
 */
public class MessageDetailActivity extends AppBaseActivity {
    Toolbar toolbar;
    TextView tv_message_title, tv_message_content, tv_message_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tv_message_title = (TextView) findViewById(R.id.tv_message_title);
        tv_message_content = (TextView) findViewById(R.id.tv_message_content);
        tv_message_time = (TextView) findViewById(R.id.tv_message_time);
        // A missing extra returns null, which leaves that TextView empty.
        tv_message_title.setText(getIntent().getStringExtra("message_title"));
        tv_message_content.setText(getIntent().getStringExtra("message_content"));
        tv_message_time.setText(getIntent().getStringExtra("message_time"));
    }
}
