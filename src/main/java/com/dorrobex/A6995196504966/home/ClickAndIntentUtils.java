/*
 * Routes taps on home-screen items. chooseIntent applies the login gate first. A check_login of
 * "0" proceeds directly; any other value, null included, requires DataUtilHelper.IfLogin to return
 * "1", otherwise LoginActivity is opened. intentBusiness then dispatches on type: adv and goods
 * open screens, text shows a toast, app opens one of two activities chosen by value, and none or
 * unknown types do nothing.
 */
package com.dorrobex.A6995196504966.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.dorrobex.A6995196504966.activity.GoodsDetailActivity;
import com.dorrobex.A6995196504966.activity.HelpCenterActivity;
import com.dorrobex.A6995196504966.activity.IWantEnterActivity;
import com.dorrobex.A6995196504966.activity.LoginActivity;
import com.dorrobex.A6995196504966.activity.TuduangWebActivity;
import com.dorrobex.A6995196504966.utils.DataUtilHelper;

public class ClickAndIntentUtils {
    //跳转到登录界面
    public static void login(Context mContext) {
        Intent loginintent = new Intent(mContext, LoginActivity.class);
        // Every login redirect from these helpers sends the same "loginflag" value,
        // "productdetail".
        loginintent.putExtra("loginflag", "productdetail");
        mContext.startActivity(loginintent);
    }

    public static void startOtherActivity(Context mContext, Class classz) {
        Intent intent = new Intent(mContext, classz);
        mContext.startActivity(intent);
    }

    /**
     * 跳转到类型判断的方法封装
     */
    public static void chooseIntent(Context mContext,String check_login,String type,String value,String title) {
        //登录判断
        if ("0".equals(check_login)) {//0不需要登录
            intentBusiness(mContext,type,value,title);//业务处理，跳转不同的界面
        } else {
            // Because "0".equals is null-safe, a null check_login lands here and requires login. A
            // null IfLogin result, or any result other than "1", opens the login screen, and this
            // call does not run the item's action afterwards.
            if (DataUtilHelper.IfLogin(mContext) != null) {//已经登录判断
                if (DataUtilHelper.IfLogin(mContext).equals("1")) {
                    intentBusiness(mContext,type,value,title);//业务处理，跳转不同的界面
                } else {
                    login(mContext);
                }
            } else {
                login(mContext);
            }
        }
    }

    /**
     * 业务处理，跳转不同的界面的方法封装
     */
    private static void intentBusiness(Context mContext,String type, String value,String mTitle) {
        //支持的类型：广告adv、商品goods、文本text、原生界面app
        if ("adv".equals(type)) {
            // adv and goods both cast mContext to Activity, so callers must pass an Activity. An
            // empty or null title is replaced with "节日专区".
            if (TextUtils.isEmpty(mTitle)){
                HelpCenterActivity.StartHelpActivity((Activity) mContext, value, "节日专区");
            }else{
                HelpCenterActivity.StartHelpActivity((Activity) mContext, value, mTitle);
            }
        } else if ("goods".equals(type)) {
            GoodsDetailActivity.startGDActivity((Activity) mContext, value);
        } else if ("text".equals(type)) {
            // The "" + prefix shows a null value as the text "null" instead of failing.
            Toast.makeText(mContext, "" + value, Toast.LENGTH_SHORT).show();
        }else if ("none".equals(type)){

        }else if ("app".equals(type)) {
            // Only the values "1" and "2" open anything; any other app value is ignored.
            if ("1".equals(value)){
                startOtherActivity(mContext,IWantEnterActivity.class);
            }else if ("2".equals(value)){
                startOtherActivity(mContext,TuduangWebActivity.class);
            }
        }
    }

}
