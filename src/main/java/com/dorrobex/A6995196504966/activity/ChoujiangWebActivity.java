package com.dorrobex.A6995196504966.activity;

import com.dorrobex.A6995196504966.R;

/**
 * 抽奖: the lottery page for the user in extra user_id (/wap/choujiang.php?user_id=) in a WebView.
 */
public class ChoujiangWebActivity extends TuduangWebActivity {

    @Override
    protected int layout() {
        return R.layout.activity_choujiang_web;
    }

    @Override
    protected String pageUrl() {
        // Concatenation turns a missing user_id extra into the literal text "null" in the query.
        return "https://shop.example/wap/choujiang.php?user_id=" + getIntent().getStringExtra("user_id");
    }
}
