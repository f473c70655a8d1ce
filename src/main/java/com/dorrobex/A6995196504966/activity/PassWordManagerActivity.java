/*
 * Shows a password settings screen with two rows, one opening ResetPayPWActivity and one
 * ResetLoginPWActivity, using the activity itself as their shared click listener and the toolbar
 * arrow as the back key.
 */
package com.dorrobex.A6995196504966.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import com.dorrobex.A6995196504966.AppBaseActivity;
import com.dorrobex.A6995196504966.R;

/*
    密码管理页面
 */
public class PassWordManagerActivity extends AppBaseActivity implements View.OnClickListener {

    Toolbar tb_toolbar; //toolbar
    LinearLayout l_reset_paypw; //重置支付密码
    LinearLayout l_reset_loginpw;//重置登录密码


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pass_word_manager);
        init();
    }

    public void init(){
        //绑定控件
        tb_toolbar = (Toolbar) findViewById(R.id.tb_toolbar);
        //控制Toolbar的返回按钮
        tb_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        //绑定控件
        l_reset_paypw = (LinearLayout) findViewById(R.id.l_reset_paypw);
        l_reset_loginpw  = (LinearLayout) findViewById(R.id.l_reset_loginpw);

        //添加监听
        l_reset_paypw.setOnClickListener(this);
        l_reset_loginpw.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        // Ids other than the two rows match no case and do nothing; each case starts its activity
        // without finishing this one, so pressing back returns here.
        switch (v.getId()){
            case R.id.l_reset_paypw:
                //跳转到重设支付密码页面
                Intent intent = new Intent(this,ResetPayPWActivity.class);
                startActivity(intent);
                break;

            case R.id.l_reset_loginpw:
                //跳转到重设登录密码页面
                Intent intent1 = new Intent(this,ResetLoginPWActivity.class);
                startActivity(intent1);
                break;
        }
    }
}
