/*
 * Two installation checks. One asks the WeChat SDK whether its app is installed and supports the
 * API; the other asks the package manager whether the QQ package exists.
 */
package com.dorrobex.A6995196504966.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Whether the share / pay targets (WeChat, QQ) are on the phone.
 */
public class ShareUtils {

    public static boolean isWXAppInstalledAndSupported(Context context) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        api.registerApp("YOUR_WECHAT_APP_ID");
        // Both must hold, so an installed but unsupported WeChat gives false.
        return api.isWXAppInstalled() && api.isWXAppSupportAPI();
    }

    public static boolean isQQClientAvailable(Context context) {
        try {
            // Only presence is checked; NameNotFoundException means not installed.
            context.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
