/*
 * AppCompat base activity with the same public request and reply fields and toast helper as the
 * swipe-back base, but without swipe-back. It plays a slide-in animation when each subclass starts
 * and shows its toasts for the long duration.
 */
package com.dorrobex.A6995196504966;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.Map;

import org.json.JSONObject;

@SuppressLint("Registered")
public class MyBaseActivity extends AppCompatActivity {


    public  String time,sign,act,username,phone,token;
    public  Map<String,String> params;
    public Integer errcode;//记录返回错误信息
    public String errmsg=null;//记录返回错误信息
    public static SharedPreferences preferences=null;//设置参数
    public JSONObject jo=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //activity进入动画
        this.overridePendingTransition(R.anim.swipeback_stack_right_in,R.anim.swipeback_stack_to_back);
    }

    /**
     * 吐司提示
     * @param content
     */
    Toast mToast;

    /**
     * Works from any thread by posting to the UI thread; empty or null text is ignored, and an
     * existing toast gets its text replaced rather than a new one queued.
     */
    public void ShowToast(final String content) {
        if (!TextUtils.isEmpty(content)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mToast == null) {
                        mToast = Toast.makeText(getApplicationContext(), content, Toast.LENGTH_LONG);
                    } else {
                        mToast.setText(content);
                    }
                    mToast.show();
                }
            });
        }


    }

}
