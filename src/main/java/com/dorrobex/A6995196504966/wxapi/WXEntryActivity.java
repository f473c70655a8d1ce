/*
 * Receives the WeChat SDK's callback intents, both at creation and when a new intent reaches the
 * running activity. A successful authorisation becomes a shop login in three steps. onResp
 * exchanges the authorization code for an openid over HTTP, wxLogin posts that openid to the shop
 * server, and saveLogin stores the returned session and routes on. Each path through onResp ends
 * in finish(), with failures shown as toasts.
 */
package com.dorrobex.A6995196504966.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.dorrobex.A6995196504966.WeiLaiGouApp;
import com.dorrobex.A6995196504966.fragment.loginandsign.LoginFragment;
import com.dorrobex.A6995196504966.http.HttpUtils;
import com.dorrobex.A6995196504966.interfaces.ResultCallback;
import com.dorrobex.A6995196504966.model.loginandsign.WxLoginRequestInfo;
import com.dorrobex.A6995196504966.model.loginandsign.WxLoginSuccessModel;
import com.dorrobex.A6995196504966.model.loginandsign.WxOpenIdCallback;
import com.dorrobex.A6995196504966.model.loginandsign.WxOpenidModel;
import com.dorrobex.A6995196504966.utils.DataUtil;
import com.dorrobex.A6995196504966.utils.LogUtils;
import com.dorrobex.A6995196504966.utils.ViewUtils;
import com.google.gson.Gson;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.Arrays;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WeChat's answer to the login that LoginFragment asks for: the code is exchanged for the WeChat
 * account's openid, which logs in on the shop server; the screen stored in prefs ifwxlogin opens.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// handleIntent parses the intent and calls onReq or onResp on this handler.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return this newest callback instead of the first
		// one.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	/**
	 * Requests that WeChat starts are ignored, and the activity is not finished on this path.
	 */
	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	public void onResp(BaseResp resp) {
		// Share answers come here too; only a login answer goes on.
		if (!(resp instanceof SendAuth.Resp)) {
			finish();
			return;
		}
		// This logs the error code of the answer, not the authorization code.
		LogUtils.d("微信登录返回的code" + resp.errCode);
		// 0 means the user allowed the login; a refusal or a cancel ends it here.
		if (resp.errCode != 0) {
			Toast.makeText(getApplicationContext(), "微信登录失败", Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		// The token reply is parsed by WxOpenIdCallback into a WxOpenidModel, and only its openid
		// is used. The activity stays open until the shop login answers.
		OkHttpUtils.post().url("https://api.weixin.qq.com/sns/oauth2/access_token")
				.addParams("appid", "YOUR_WECHAT_APP_ID")
				.addParams("secret", "YOUR_WECHAT_APP_SECRET")
				.addParams("code", ((SendAuth.Resp) resp).code)
				.addParams("grant_type", "authorization_code")
				.build()
				.execute(new WxOpenIdCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						// A network or parsing failure of the code exchange shows a toast and ends
						// the flow.
						ViewUtils.toastError(e);
						finish();
					}

					@Override
					public void onResponse(WxOpenidModel response, int id) {
						wxLogin(response.getOpenid());
					}
				});
	}

	/** Logs in on the shop server as the user bound to this WeChat account. */
	private void wxLogin(String openid) {
		WxLoginRequestInfo wxLoginRequestInfo = new WxLoginRequestInfo();
		wxLoginRequestInfo.setAct("wxlogin");
		wxLoginRequestInfo.setOpenid(openid);
		HttpUtils.getInstance().post("https://shop.example/wap/app_login.php", wxLoginRequestInfo.getURLParams(), new ResultCallback<String>() {
			@Override
			public void onResponse(String s) {
				// Every byte-order-mark character is removed, so parsing starts at the reply's
				// opening brace.
				String S = s.replace("\uFEFF", "");
				try {
					JSONObject jo = new JSONObject(S);
					// On errcode 1, the same text is parsed again with Gson, and its errmsg field
					// carries the user record. On any other code, errmsg is a message that is
					// shown as a toast.
					if (jo.getInt("errcode") == 1) {
						saveLogin(new Gson().fromJson(S, WxLoginSuccessModel.class).getErrmsg());
					} else {
						Toast.makeText(WeiLaiGouApp.getApp(), jo.getString("errmsg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					// A reply that is not valid JSON is only logged, and the activity still
					// finishes below.
					e.printStackTrace();
				}
				// This runs after both the success branch and the error branch.
				finish();
			}

			@Override
			public void onFailure(Exception error) {
				ViewUtils.toastError(error);
				finish();
			}
		});
	}

	/** Keeps the session as a password login does, then opens the screen that asked for the login. */
	private void saveLogin(WxLoginSuccessModel.ErrmsgBean user) {
		String username = String.valueOf(user.getUsername());
		LoginFragment.setAlias(username);
		// Only these five tags are passed to LoginFragment; any other tag leaves its previous tag
		// unchanged.
		if (Arrays.asList("hg", "zs", "jp", "wg", "pt").contains(user.getTag())) {
			LoginFragment.setTag(user.getTag());
		}
		// commit writes synchronously, so the session values are stored before the login flag is
		// set and routing runs.
		DataUtil.getInfoSharedPreferences(this).edit()
				.putString("token", user.getToken())
				.putString("username", username)
				.putString("user_id", user.getUser_id())
				.putString("verify", String.valueOf(user.getVerify()))
				.putString("mobile_phone", user.getMobile_phone())
				.putString("hx_username", user.getHx_username())
				.putString("head_img", user.getHead_img())
				.commit();
		// The logged-in flag lives in its own preferences file, apart from the user details above.
		DataUtil.getInfoSharedPreferences_iflogin(this).edit().putString("iflogin", "1").commit();
		// The target screen comes from loginflag in the ifwxlogin preferences, and the value is
		// null if it was never stored.
		LoginFragment.routeByLoginflag(this, getSharedPreferences("ifwxlogin", Context.MODE_PRIVATE).getString("loginflag", null));
		Toast.makeText(WeiLaiGouApp.getApp(), "登录成功", Toast.LENGTH_SHORT).show();
	}
}
