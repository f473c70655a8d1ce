/*
 * Shows messages in two tabs on one screen: an unread list built here from the serialized list in
 * the "unmessage" extra, and the read list that HasReadMessageFragment shows inside fl_message.
 * selectTab only toggles which of the two views is visible, so neither is rebuilt when tabs
 * change. Tapping an unread row passes that message's title, content and time to
 * MessageDetailActivity.
 */
package com.dorrobex.A6995196504966.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.dorrobex.A6995196504966.AppBaseActivity;
import com.dorrobex.A6995196504966.R;
import com.dorrobex.A6995196504966.fragment.message.HasReadMessageFragment;
import com.dorrobex.A6995196504966.model.personal.UnReadMessageInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的消息: tab 未读消息 lists the unread messages passed in the "unmessage" bundle extra (may be
 * absent); tab 已读消息 hosts HasReadMessageFragment. A row opens MessageDetailActivity.
 */
public class MessageActivity extends AppBaseActivity {
    Toolbar toolbar;
    TextView tv_unread, tv_read;
    ListView lv_unmessage;
    View fl_message;
    /**
     * Starts as an empty list, so the unread tab shows no rows when the extra is absent; otherwise
     * the extra's list replaces it.
     */
    List<UnReadMessageInfo.ErrmsgBean> list_unmessage = new ArrayList<>();

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tv_unread = (TextView) findViewById(R.id.tv_unread);
        tv_read = (TextView) findViewById(R.id.tv_read);
        lv_unmessage = (ListView) findViewById(R.id.lv_unmessage);
        fl_message = findViewById(R.id.fl_message);

        // Both the bundle and the entry are checked, since getExtras returns null when the intent
        // carries no extras.
        if (getIntent().getExtras() != null && getIntent().getExtras().getSerializable("unmessage") != null) {
            // Unchecked cast, hence the suppression on onCreate; the sender must have put a List
            // of ErrmsgBean under this key.
            list_unmessage = (List<UnReadMessageInfo.ErrmsgBean>) getIntent().getExtras().getSerializable("unmessage");
        }
        // Each row map's keys match the from array given to SimpleAdapter, which copies the values
        // into the three TextViews of layout_message_item.
        List<Map<String, String>> rows = new ArrayList<>();
        for (UnReadMessageInfo.ErrmsgBean m : list_unmessage) {
            Map<String, String> row = new HashMap<>();
            row.put("title", m.getTitle());
            row.put("content", m.getContent());
            // Concatenating with "" turns the time into text whatever its type, and gives "null"
            // when it is null.
            row.put("time", "" + m.getAdd_time1());
            rows.add(row);
        }
        lv_unmessage.setAdapter(new SimpleAdapter(this, rows, R.layout.layout_message_item,
                new String[]{"title", "content", "time"},
                new int[]{R.id.tv_message_title, R.id.tv_message_content, R.id.tv_message_time}));
        lv_unmessage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A row's position indexes list_unmessage directly, because rows was built from it
                // in the same order and neither list changes afterwards.
                Intent intent = new Intent(MessageActivity.this, MessageDetailActivity.class);
                intent.putExtra("message_title", list_unmessage.get(position).getTitle());
                intent.putExtra("message_content", list_unmessage.get(position).getContent());
                intent.putExtra("message_time", list_unmessage.get(position).getAdd_time1());
                startActivity(intent);
            }
        });

        // Only on a fresh start: after recreation the fragment manager restores
        // HasReadMessageFragment itself, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_message, new HasReadMessageFragment()).commit();
        }
        tv_unread.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(0);
            }
        });
        tv_read.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(1);
            }
        });
        selectTab(0);
    }

    /**
     * Position 0 shows the unread list and 1 shows the fragment container, with the matching label
     * in red.
     */
    public void selectTab(int position) {
        lv_unmessage.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        fl_message.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
        tv_unread.setTextColor(position == 0 ? Color.RED : Color.GRAY);
        tv_read.setTextColor(position == 1 ? Color.RED : Color.GRAY);
    }
}
