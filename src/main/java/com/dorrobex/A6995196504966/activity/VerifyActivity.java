/*
 * Shows the signed-in user's stored mobile number and offers two actions: starting phone
 * verification, which opens only while the stored verify flag is "0", and changing the bound
 * phone. onCreate inflates the layout and calls init, which binds the views and listeners, before
 * onResume first refreshes the number. init must therefore run first, or tv_mobile_phone is still
 * null when onResume uses it.
 */
package com.dorrobex.A6995196504966.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrobex.A6995196504966.AppBaseActivity;
import com.dorrobex.A6995196504966.R;
import com.dorrobex.A6995196504966.utils.DataUtilHelper;

public class VerifyActivity extends AppBaseActivity implements View.OnClickListener{
    Toolbar tb_toolbar;
    LinearLayout l_phone_verify;
    LinearLayout l_change_phone;
    TextView tv_mobile_phone;

    /**
     * Static helper that starts this screen from any activity. The intent carries no extras, so
     * all shown data comes from DataUtilHelper.
     */
    public static void startVerifyActivity(Activity activity){
        Intent intent = new Intent(activity,VerifyActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume, so a number saved while another activity was in front appears
        // on return.
        tv_mobile_phone.setText(DataUtilHelper.getMobile_Phone(getApplicationContext()));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_verify);

        init();
    }

    public void init(){
        tb_toolbar = (Toolbar)findViewById(R.id.tb_toolbar);

        tb_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        l_phone_verify = (LinearLayout)findViewById(R.id.l_phone_verify);
        l_change_phone = (LinearLayout)findViewById(R.id.l_change_phone);
        tv_mobile_phone = (TextView)findViewById(R.id.tv_mobile_phone);

        //////手机号码///////////
        tv_mobile_phone.setText(DataUtilHelper.getMobile_Phone(getApplicationContext()));

        l_phone_verify.setOnClickListener(this);
        l_change_phone.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.l_phone_verify:

                // Any flag value other than "0" counts as already verified and only shows a toast.
                if(DataUtilHelper.getVerify(getApplicationContext()).equals("0")){
                    Intent intent = new Intent(VerifyActivity.this,PhoneVerifyActivity.class);
                    startActivity(intent);
                }else {
                    ShowToast("您的账号已手机验证，无需重复验证");
                }


                break;
            case R.id.l_change_phone:
                Intent intent = new Intent(VerifyActivity.this,ChangeBindPhoneActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
