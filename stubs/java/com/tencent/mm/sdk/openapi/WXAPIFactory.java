package com.tencent.mm.sdk.openapi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the WeChat SDK, which can't be had here: there is no WeChat app, so this answers
 * in its place. A pay answers "user cancelled" (-2) and a login "declined" (-4) unless a test sets
 * nextPayResult / nextAuthResult first (used once, then back to the default); a share answers 0.
 * The answer reaches <package>.wxapi.WXPayEntryActivity (pay) or .wxapi.WXEntryActivity (others)
 * the way WeChat sends it: an Intent with the response extras, which handleIntent reads back.
 */
public final class WXAPIFactory {
    public static boolean wxAppInstalled = true;
    public static int nextPayResult = -2;
    public static int nextAuthResult = -4;
    public static String nextAuthCode = "standin-auth-code";
    /** Every request sent, in order. */
    public static final List<BaseReq> sentRequests = new CopyOnWriteArrayList<>();
    /** Every app id registered, in order. */
    public static final List<String> registeredApps = new CopyOnWriteArrayList<>();
    /** The extra that names the answer's class. */
    private static final String ANSWER = "wechat.answer";

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        Context app = context.getApplicationContext();
        return new Api(app != null ? app : context);
    }

    private static final class Api implements IWXAPI {
        private final Context context;

        Api(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            registeredApps.add(appId);
            return true;
        }

        /**
         * Both checks return the wxAppInstalled flag in this stub, unlike the WeChat SDK, which
         * looks on the device for the WeChat app and its version.
         */
        @Override
        public boolean isWXAppInstalled() {
            return wxAppInstalled;
        }

        @Override
        public boolean isWXAppSupportAPI() {
            return wxAppInstalled;
        }

        /**
         * Here the answer is made in place from the next* fields and posted to the main looper,
         * unlike the WeChat SDK, whose sendReq passes the request to the WeChat app, which sends
         * the answer back.
         */
        @Override
        public boolean sendReq(BaseReq req) {
            if (!wxAppInstalled || req == null) return false;
            sentRequests.add(req);
            final BaseResp resp;
            final String entry;
            if (req instanceof PayReq) {
                resp = new PayResp();
                resp.errCode = nextPayResult;
                nextPayResult = -2;
                entry = "WXPayEntryActivity";
            } else if (req instanceof SendAuth.Req) {
                SendAuth.Resp r = new SendAuth.Resp();
                r.errCode = nextAuthResult;
                if (r.errCode == 0) r.code = nextAuthCode;
                nextAuthResult = -4;
                resp = r;
                entry = "WXEntryActivity";
            } else if (req instanceof SendMessageToWX.Req) {
                resp = new SendMessageToWX.Resp();
                entry = "WXEntryActivity";
            } else {
                return true;
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Bundle extras = new Bundle();
                    resp.toBundle(extras);
                    extras.putString(ANSWER, resp.getClass().getName());
                    String pkg = context.getPackageName();
                    Intent intent = new Intent().setClassName(pkg, pkg + ".wxapi." + entry).putExtras(extras)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    try {
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Log.w("WXAPIFactory", "no " + entry + " for the WeChat answer");
                    }
                }
            });
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            Bundle b = intent == null ? null : intent.getExtras();
            String kind = b == null ? null : b.getString(ANSWER);
            BaseResp resp;
            if (PayResp.class.getName().equals(kind)) resp = new PayResp();
            else if (SendAuth.Resp.class.getName().equals(kind)) resp = new SendAuth.Resp();
            else if (SendMessageToWX.Resp.class.getName().equals(kind)) resp = new SendMessageToWX.Resp();
            else return false;
            resp.fromBundle(b);
            handler.onResp(resp);
            return true;
        }
    }
}
