/*
 * Names the private SharedPreferences files and the keys stored in them, and provides accessors
 * used across the app. The file getters each open one private file named by a constant, while the
 * string getters return a key constant, not a stored value, so DataUtilHelper and other callers
 * address the same key. getSharedPreferencesInfo is the shared read path: it returns the stored
 * string or null, and leaves the opened file in the static preferences field. A few methods read
 * or write single values directly, including a Gson-encoded ImageInfo list, and getPropertiesMap
 * loads a properties file from assets.
 */
package com.dorrobex.A6995196504966.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.dorrobex.A6995196504966.fragment.preview.ImageInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * 存到SharedPreferences里的内存
 */
public class DataUtil {
    /**
     * File name for login data; DataUtilHelper reads mobile_phone, verify, token, username and
     * head_img from it.
     */
    public final static String USER_INFO = "loginInfo";
    public static final String USERNAME_PASSWORD = "username_password";
    public static final String USER_AVATAR = "userAvatar";
    /**
     * File name for update settings; CheckUpdate writes, and DataUtilHelper reads, the update_tips
     * key in it.
     */
    public final static String UPDATE = "update";
    public final static String ADVFLAG = "advflag";
    public final static String TIPS = "tips";
    public final static String PAYINFO = "payinfo";
    public final static String WXPAYINFO = "wxpayinfo";
    public static final String WXPAYORDERINFO = "wxpayorderinfo";
    public static final String MOBILE_PHONE = "mobile_phone";
    public static final String VERIFY = "verify";
    public static final String TOKEN = "token";
    public static final String USERID = "user_id";
    public static final String USERNAME = "username";
    public static final String PASSWORD = "password";
    public static final String HEAD_IMG = "head_img";
    public static final String WeiXinPay = "weixinpay";
    public static final String WeiXinPayamount = "weixinpayAmount";
    public static final String FLAG = "flag";
    public static final String WXPayFlag = "wxpayflag";
    public static final String WXPayFinishFlag = "wxpayfinishiflag";
    public static final String IMAGE_INFO = "imageInfo";
    public static final String ISFIRST = "isFirst";
    public static final String Amount = "amount";
    public static final String Update_tips = "update_tips";
    public static final String Shouldpay = "shouldpay";
    public static final String Select_payment = "select_payment";
    public static final String Shipping_name = "shipping_name";
    public static final String Order_sn = "order_sn";
    public static final String Order_id = "order_id";
    public static final String Lst_promotion = "list_promotion";

    /**
     * In-memory strings starting at "0" each time the class is loaded; nothing here persists them.
     */
    public static String iflogin="0";
    public static String loginintopersonal="0";
    public static final String IFLOGIN = "iflogin";
    public static final String LOGININTOPERSONAL = "LoginIntoPersonal";
    public static final String LOGININTOSHOPPINGCAT = "LoginIntoShoppingCat";
    public static final String LOGININTOPRODUCTDETAIL = "LoginIntoProductDetail";
    public static final String HX_USERNAME = "hx_username";
    public static final String HX_SECONDNAME = "hx_secondname";
    public static final String GOODS_ID ="goods_id";
    public static final String PARENT_NAME = "parent_name";
    public static final String MONEY = "money";
    public static final String ORDER_TOTAL = "order_total";
    /**
     * Last file opened by getSharedPreferencesInfo or getSharedPreferencesUserInfo; every call
     * replaces it, so it only reflects the most recent lookup.
     */
    public static SharedPreferences preferences = null; // 获取专用写入参数

    public static SharedPreferences getSharedPreferenceHxSeconde(Context context)
    {
        return context.getSharedPreferences(HX_SECONDNAME,
                Context.MODE_PRIVATE);
    }
    /**
     * Returns the key name goods_id, not an id; getGoods_id below returns the file with that same
     * name.
     */
    public static String getGoodsId(){
        return GOODS_ID;
    }
   public static String getHxUsername(){
       return HX_USERNAME;
   }
    public static SharedPreferences getGoods_id(Context context)
    {
        return context.getSharedPreferences(GOODS_ID,
                Context.MODE_PRIVATE);
    }




    /**
     * Each of these getters opens one private file named by its constant; getSharedPreferences
     * returns the same instance for a name, so edits made through one are seen by later reads.
     */
    public static SharedPreferences getAdvFlagSharedPreferences(Context context) {
        return context.getSharedPreferences(ADVFLAG,
                Context.MODE_PRIVATE);
    }

    /**
     * Opens the file named update, not update_tips; update_tips is the key stored inside it.
     */
    public static SharedPreferences getUpdateTipsSharedPreferences(Context context) {
        return context.getSharedPreferences(UPDATE,
                Context.MODE_PRIVATE);
    }

    public static SharedPreferences getTipsSharedPreferences(Context context) {
        return context.getSharedPreferences(TIPS,
                Context.MODE_PRIVATE);
    }

    public static SharedPreferences getWXPayOrderInfoSharedPreferences(Context context) {
        return context.getSharedPreferences(WXPAYORDERINFO,
                Context.MODE_PRIVATE);
    }

    public static SharedPreferences getWXPayInfoSharedPreferences(Context context) {
        return context.getSharedPreferences(WXPAYINFO,
                Context.MODE_PRIVATE);
    }
    public static SharedPreferences getInfoSharedPreferences_username_password(Context context) {
        return context.getSharedPreferences(USERNAME_PASSWORD,
                Context.MODE_PRIVATE);
    }


    public static SharedPreferences getPayInfoSharedPreferences(Context context) {
        return context.getSharedPreferences(PAYINFO,
                Context.MODE_PRIVATE);
    }

    public static SharedPreferences getInfoSharedPreferences(Context context) {
        return context.getSharedPreferences(USER_INFO,
                Context.MODE_PRIVATE);
    }
    /**
     * The iflogin name serves as both file name and key, as DataUtilHelper.IfLogin shows.
     */
    public static SharedPreferences getInfoSharedPreferences_iflogin(Context context) {
        return context.getSharedPreferences(IFLOGIN,
                Context.MODE_PRIVATE);
    }

    public static SharedPreferences getInfoSharedPreferences_LoginIntoPersonal(Context context) {
        return context.getSharedPreferences(LOGININTOPERSONAL,
                Context.MODE_PRIVATE);
    }

    public static SharedPreferences getInfoSharedPreferences_LoginIntoShoppingCat(Context context) {
        return context.getSharedPreferences(LOGININTOSHOPPINGCAT,
                Context.MODE_PRIVATE);
    }

    public static SharedPreferences getInfoSharedPreferences_LoginIntoProductDetail(Context context) {
        return context.getSharedPreferences(LOGININTOPRODUCTDETAIL,
                Context.MODE_PRIVATE);
    }

    /**
     * Generic read: opens the named file, returns the string under keyname or null if it is
     * absent, and leaves that file in preferences.
     */
    public static String getSharedPreferencesInfo(Context context, String SharedPreferencesInfo, String keyname) {
        preferences = context.getSharedPreferences(SharedPreferencesInfo, Context.MODE_PRIVATE);
        return preferences.getString(keyname, null);
    }

    /**
     * Opens the named file, stores it in preferences and returns it for the caller to read or
     * edit.
     */
    public static SharedPreferences getSharedPreferencesUserInfo(Context context, String SharedPreferencesInfo) {
        preferences = context.getSharedPreferences(SharedPreferencesInfo, Context.MODE_PRIVATE);
        return preferences;
    }

    /**
     * Uses userAvatar as both file and key; commit writes synchronously and its boolean result is
     * ignored.
     */
    public static void saveUserAvatar(Context context, String imgUrl) {
        context.getSharedPreferences(USER_AVATAR, Context.MODE_PRIVATE).edit().putString(USER_AVATAR, imgUrl).commit();
    }
    /**
     * Returns "" rather than null when no avatar was saved.
     */
    public static String getUserAvatar(Context context) {
        return context.getSharedPreferences(USER_AVATAR, Context.MODE_PRIVATE).getString(USER_AVATAR, "");
    }

    /**
     * Stores the flag under isFirst in a file of the same name.
     */
    public static void setIsFirst(Context context, boolean first) {
        context.getSharedPreferences(ISFIRST, Context.MODE_PRIVATE).edit().putBoolean(ISFIRST, first).commit();
    }

    /**
     * Returns false until setIsFirst has stored a value.
     */
    public static boolean getIsFirst(Context context) {
        return context.getSharedPreferences(ISFIRST, Context.MODE_PRIVATE).getBoolean(ISFIRST, false);
    }

    /**
     * Stores the whole list as one JSON string under imageInfo; a null list is stored as the text
     * null.
     */
    public static void setImageInfo(Context context, List<ImageInfo> imageInfoList) {
        Log.d("setImageInfo", "imageinfo==" + new Gson().toJson(imageInfoList));
        context.getSharedPreferences(IMAGE_INFO, Context.MODE_PRIVATE).edit().putString(IMAGE_INFO, new Gson().toJson(imageInfoList)).commit();
    }

    /**
     * When nothing is stored this yields "", and Gson turns empty input into null, so callers get
     * null rather than an empty list.
     */
    public static List<ImageInfo> getImageInfo(Context context) {
        String saveimageinfo = context.getSharedPreferences(IMAGE_INFO, Context.MODE_PRIVATE).getString(IMAGE_INFO, "");
        // The TypeToken subclass captures List<ImageInfo> so Gson builds ImageInfo elements
        // instead of generic maps.
        List<ImageInfo> data = new Gson().fromJson(saveimageinfo, new TypeToken<List<ImageInfo>>() {
        }.getType());
        Log.d("getImageInfo", "imageinfo==" + new Gson().toJson(data));
        return data;
    }

    /**
     * Key-name getters: each returns its constant for use with getSharedPreferencesInfo.
     */
    public static String getUpdate_tips() {
        return Update_tips;
    }

    public static String getFLAG() {
        return FLAG;
    }

    public static String getWXPayFinishFlag() {
        return WXPayFinishFlag;
    }


    public static String getOrder_sn() {
        return Order_sn;
    }

    public static String getShipping_name() {
        return Shipping_name;
    }

    public static String getAmount() {
        return Amount;
    }

    public static String getSelect_payment() {
        return Select_payment;
    }

    public static String getShouldpay() {
        return Shouldpay;
    }

    public static String getLst_promotion() {
        return Lst_promotion;
    }

    public static String getOrder_id() {
        return Order_id;
    }

    public static String getWXPayFlag() {
        return WXPayFlag;
    }

    public static String getVERIFY() {
        return VERIFY;
    }

    public static String getMobilePhone() {
        return MOBILE_PHONE;
    }

    public static String getWeiXinPay() {
        return WeiXinPay;
    }

    public static String getWeiXinPayamount() {
        return WeiXinPayamount;
    }

    public static String getUSERID() {
        return USERID;
    }

    public static String getUSERNAME() {
        return USERNAME;
    }

    public static String getHeadImg() {
        return HEAD_IMG;
    }

    public static String getTOKEN() {
        return TOKEN;
    }

    public static String getParentName() {
        return PARENT_NAME;
    }

    public static String getMONEY() {
        return MONEY;
    }

    public static String getOrderTotal() {
        return ORDER_TOTAL;
    }

    /**
     * 读取assets中的properties文件
     */
    public static Map getPropertiesMap(Context c, String fileName) {
        Properties props = new Properties();
        try {
            //读取的properties文件一定要放在main包下的assets文件中
            InputStream in = c.getAssets().open(fileName);
            //加载输入流
            props.load(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return props;
    }
}
