package com.dorrobex.A6995196504966.utils;

import android.widget.Toast;

import com.dorrobex.A6995196504966.WeiLaiGouApp;

/**
 * Shows a failed request to the user.
 */
public class ViewUtils {

    public static void toastError(Exception e) {
        LogUtils.e(String.valueOf(e));
        // Uses the application context, so the toast still shows after the calling screen is gone.
        Toast.makeText(WeiLaiGouApp.getApp(), "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
    }
}
