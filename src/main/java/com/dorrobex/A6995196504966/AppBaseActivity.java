/*
 * Base activity with swipe-back behaviour from SwipeBackActivity that gives subclasses public
 * fields for request data and server replies, plus a toast helper. ShowToast can be called from
 * any thread because it posts to the UI thread and reuses one Toast per activity.
 */
package com.dorrobex.A6995196504966;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.being.swipebackacitity.SwipeBackActivity;

import java.util.Map;

import org.json.JSONObject;

/**
 * app给activity继承用的父类
 * 
 */
@SuppressLint("Registered")
public class AppBaseActivity extends SwipeBackActivity {


    public  String time,sign,act,username,phone,token;
    public  Map<String,String> params;
    public Integer errcode;//记录返回错误信息
    public  String errmsg=null;//记录返回错误信息
    public  static SharedPreferences preferences=null;//设置参数
    public  JSONObject jo=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }



    /**
     * 吐司提示
     * @param content
     */
    Toast mToast;

    /**
     * Null or empty text shows nothing; a call made while a toast already exists updates that
     * toast's text instead of stacking a new one.
     */
    public void ShowToast(final String content) {
        if (!TextUtils.isEmpty(content)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mToast == null) {
                        mToast = Toast.makeText(WeiLaiGouApp.getApp(), content, Toast.LENGTH_SHORT);
                    } else {
                        mToast.setText(content);
                    }
                    mToast.show();
                }
            });
        }


    }

}
