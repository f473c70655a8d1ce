/*
 * Displays one avatar image: Glide loads the URL passed in the "userLogo" extra into the image
 * view, and the toolbar arrow closes the screen.
 */
package com.dorrobex.A6995196504966.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import com.dorrobex.A6995196504966.AppBaseActivity;
import com.dorrobex.A6995196504966.R;
import com.bumptech.glide.Glide;

/**
 * 头像: shows the avatar whose URL comes in the "userLogo" extra.
 */
public class UserLogoActivity extends AppBaseActivity {
    Toolbar toolbar;
    ImageView iv_user_logo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_logo);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        iv_user_logo = (ImageView) findViewById(R.id.iv_user_logo);
        // Glide.with(this) binds the load to this activity's lifecycle, so a pending request stops
        // when the screen is destroyed.
        Glide.with(this).load(getIntent().getStringExtra("userLogo")).into(iv_user_logo);
    }
}
