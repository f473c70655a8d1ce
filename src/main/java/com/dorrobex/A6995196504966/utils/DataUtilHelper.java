/*
 * Read-only shortcuts that each pair a DataUtil file name with a DataUtil key and return the
 * stored string through getSharedPreferencesInfo, so each string result is null when nothing was
 * written. The files used are advflag, update, tips, wxpayinfo, loginInfo, payinfo, iflogin and
 * wxpayorderinfo, and several methods share a file and differ only in key.
 */
package com.dorrobex.A6995196504966.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 存到SharedPreferences里的内存
 */
public class DataUtilHelper
{

    /**
     * Reads key flag; getFlag below uses the same key in the tips file, so the two values are
     * independent.
     */
    public static String getAdvFlag(Context context) {
        return DataUtil.getSharedPreferencesInfo (context, DataUtil.ADVFLAG,DataUtil.getFLAG());
    }

    /**
     * CheckUpdate shows its prompt when this is null or "0"; the no-remind button stores "1".
     */
    public static String getUpdateFlag(Context context) {
        return DataUtil.getSharedPreferencesInfo (context, DataUtil.UPDATE,DataUtil.getUpdate_tips());
    }

    public static String getFlag(Context context) {
        return DataUtil.getSharedPreferencesInfo (context, DataUtil.TIPS,DataUtil.getFLAG());
    }

    /**
     * Both this and getWXPayFlag read the wxpayinfo file, differing only in key.
     */
    public static String getWXPayFinishFlag(Context context) {
        return DataUtil.getSharedPreferencesInfo (context, DataUtil.WXPAYINFO,DataUtil.getWXPayFinishFlag());
    }

    public static String getWXPayFlag(Context context) {
        return DataUtil.getSharedPreferencesInfo (context, DataUtil.WXPAYINFO,DataUtil.getWXPayFlag());
    }

    /**
     * These five read login fields from the loginInfo file.
     */
    public static String getMobile_Phone(Context context) {
        return DataUtil.getSharedPreferencesInfo (context, DataUtil.USER_INFO,DataUtil.getMobilePhone());
    }

    public static String getVerify(Context context) {
        return DataUtil.getSharedPreferencesInfo (context, DataUtil.USER_INFO,DataUtil.getVERIFY());
    }

    public static String getToken(Context context) {
        return DataUtil.getSharedPreferencesInfo (context, DataUtil.USER_INFO,DataUtil.getTOKEN());
    }

    public static String getUserName(Context context) {
        return DataUtil.getSharedPreferencesInfo (context, DataUtil.USER_INFO,DataUtil.getUSERNAME());
    }

    public static String getHead_img(Context context) {
        return DataUtil.getSharedPreferencesInfo (context, DataUtil.USER_INFO,DataUtil.getHeadImg());
    }

    /**
     * Reads key weixinpay from the payinfo file; the next method reads weixinpayAmount from the
     * same file.
     */
    public static String getWeiXinPayOrder_sn(Context context) {
        return DataUtil.getSharedPreferencesInfo (context, DataUtil.PAYINFO,DataUtil.getWeiXinPay());
    }

    public static String getWeiXinPayOrder_total(Context context) {
        return DataUtil.getSharedPreferencesInfo (context, DataUtil.PAYINFO,DataUtil.getWeiXinPayamount());
    }

    /**
     * Returns the stored text, not a boolean; null when nothing was saved.
     */
    public static String IfLogin(Context context) {
        return DataUtil.getSharedPreferencesInfo (context, DataUtil.IFLOGIN,DataUtil.IFLOGIN);
    }

    /**
     * Returns the loginInfo file without changing it; any clearing must be done by the caller
     * through its editor.
     */
    public static SharedPreferences clear(Context context){
        return DataUtil.getSharedPreferencesUserInfo (context,DataUtil.USER_INFO);
    }

    /**
     * The remaining getters read order fields from the wxpayorderinfo file.
     */
    public static String getOrder_sn(Context context){
        return DataUtil.getSharedPreferencesInfo (context,DataUtil.WXPAYORDERINFO,DataUtil.getOrder_sn());
    }

    public static String getShipping_name(Context context){
        return DataUtil.getSharedPreferencesInfo (context,DataUtil.WXPAYORDERINFO,DataUtil.getShipping_name());
    }


    public static String getAmount(Context context){
        return DataUtil.getSharedPreferencesInfo (context,DataUtil.WXPAYORDERINFO,DataUtil.getAmount());
    }


    public static String getSelect_payment(Context context){
        return DataUtil.getSharedPreferencesInfo (context,DataUtil.WXPAYORDERINFO,DataUtil.getSelect_payment());
    }


    public static String getShouldpay(Context context){
        return DataUtil.getSharedPreferencesInfo (context,DataUtil.WXPAYORDERINFO,DataUtil.getShouldpay());
    }


    public static String getLst_promotion(Context context){
        return DataUtil.getSharedPreferencesInfo (context,DataUtil.WXPAYORDERINFO,DataUtil.getLst_promotion());
    }


    public static String getOrder_id(Context context){
        return DataUtil.getSharedPreferencesInfo (context,DataUtil.WXPAYORDERINFO,DataUtil.getOrder_id());
    }
}
