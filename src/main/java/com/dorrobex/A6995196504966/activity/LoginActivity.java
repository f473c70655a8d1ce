/*
 * Hosts login and sign-up as the two pages of a NoScrollViewPager, switched by tapping two tab
 * labels. selectTab keeps the pager page and the label colours in step, and onCreate opens on the
 * login page. The activity itself reads no intent extras.
 */
package com.dorrobex.A6995196504966.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.dorrobex.A6995196504966.AppBaseActivity;
import com.dorrobex.A6995196504966.views.NoScrollViewPager;
import com.dorrobex.A6995196504966.R;
import com.dorrobex.A6995196504966.adapter.LoginSignFragmentAdapter;
import com.dorrobex.A6995196504966.fragment.loginandsign.LoginFragment;
import com.dorrobex.A6995196504966.fragment.loginandsign.SignFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录/注册: two tabs over LoginFragment and SignFragment. The "loginflag" extra stays on the
 * intent; LoginFragment reads it through getActivity().getIntent() to choose where to go after
 * login.
 */
public class LoginActivity extends AppBaseActivity {
    Toolbar toolbar;
    TextView tv_login, tv_sign;
    NoScrollViewPager vp_login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tv_login = (TextView) findViewById(R.id.tv_login);
        tv_sign = (TextView) findViewById(R.id.tv_sign);
        vp_login = (NoScrollViewPager) findViewById(R.id.vp_login);

        // Page 0 = 登录, page 1 = 注册.
        List<Fragment> alFragment = new ArrayList<Fragment>();
        alFragment.add(new LoginFragment());
        alFragment.add(new SignFragment());
        // The order of this list fixes the page indexes that selectTab uses: 0 is LoginFragment
        // and 1 is SignFragment.
        vp_login.setAdapter(new LoginSignFragmentAdapter(getSupportFragmentManager(), alFragment));
        tv_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(0);
            }
        });
        tv_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(1);
            }
        });
        // Called once at start so the label colours match the page shown first.
        selectTab(0);
    }

    /**
     * Moves the pager to position, then colours the selected label red and the other grey; any
     * position other than 0 or 1 leaves both labels grey.
     */
    public void selectTab(int position) {
        vp_login.setCurrentItem(position);
        tv_login.setTextColor(position == 0 ? Color.RED : Color.GRAY);
        tv_sign.setTextColor(position == 1 ? Color.RED : Color.GRAY);
    }
}
