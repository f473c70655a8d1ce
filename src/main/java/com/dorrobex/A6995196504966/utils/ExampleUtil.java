/*
 * Two static checks: whether the device has a connected active network, and whether a string is a
 * valid alias or tag.
 */
package com.dorrobex.A6995196504966.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.regex.Pattern;

/**
 * Helpers for the push alias/tag calls: network state and the allowed alias/tag characters.
 */
public class ExampleUtil {

    /**
     * Accepts one or more CJK ideographs, ASCII letters or digits, or the symbols _!@#$&*+=.|
     * only. For example, vip_2 matches, while vip 2, vip-2 and the empty string fail.
     */
    private static final Pattern TAG_ALIAS = Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_!@#$&*+=.|]+$");

    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service or no active network both give false.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isValidTagAndAlias(String s) {
        return s != null && TAG_ALIAS.matcher(s).matches();
    }
}
