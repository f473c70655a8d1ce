/*
 * Shows a static tips screen that closes either through tv_closetips or the back key. Both ways
 * call overridePendingTransition(0, 0) right after finishing, so the screen leaves without an exit
 * animation. That call only works after finish or super.onBackPressed has run.
 */
package com.dorrobex.A6995196504966.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.dorrobex.A6995196504966.R;

public class DeleteTipsActivity extends AppCompatActivity {

    TextView tv_closetips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_tips);

        tv_closetips = (TextView) findViewById(R.id.tv_closetips);
        tv_closetips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(0, 0);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, 0);
    }
}
