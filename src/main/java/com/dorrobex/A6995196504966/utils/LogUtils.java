package com.dorrobex.A6995196504966.utils;

import android.util.Log;

/**
 * The app's log: debug lines, errors and server answers.
 */
public class LogUtils {

    private static final String TAG = "WeiLaiGou";

    public static void d(String msg) {
        // valueOf makes a null message log as the text "null".
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void json(String json) {
        Log.d(TAG, String.valueOf(json));
    }
}
