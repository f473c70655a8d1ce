/*
 * Handles the payment result that the WeChat SDK delivers, and on success confirms the order with
 * the shop server before opening the pay-result screen. onCreate and onNewIntent both pass the
 * launching intent to the IWXAPI, which calls back onResp. A zero error code leads to finishPay,
 * which builds request params from the stored user name, token and order number and posts them.
 * The server reply is parsed into a PayResultModel and a list of promotions, and a stored flag
 * decides which earlier purchase screen to close. showLoading opens a loading dialog before the
 * post, and both callbacks dismiss it.
 */
package com.dorrobex.A6995196504966.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.dorrobex.A6995196504966.R;
import com.dorrobex.A6995196504966.activity.IWantBuyGiftsActivity;
import com.dorrobex.A6995196504966.activity.PayResultActivity;
import com.dorrobex.A6995196504966.activity.WXOrderSubmitActivity;
import com.dorrobex.A6995196504966.http.HttpUtils;
import com.dorrobex.A6995196504966.interfaces.ResultCallback;
import com.dorrobex.A6995196504966.kyloading.KyLoadingBuilder;
import com.dorrobex.A6995196504966.model.personal.FinishiEnterRequestInfo;
import com.dorrobex.A6995196504966.model.shopcart.PayResultModel;
import com.dorrobex.A6995196504966.utils.DataUtil;
import com.dorrobex.A6995196504966.utils.DataUtilHelper;
import com.dorrobex.A6995196504966.utils.LogUtils;
import com.dorrobex.A6995196504966.utils.ViewUtils;
import com.google.gson.Gson;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	private IWXAPI api;
	/**
	 * Filled by finishPay from the server's promotion array and handed to PayResultActivity as a
	 * Serializable extra.
	 */
	List<PayResultModel.Promotion> list_promotion = new ArrayList<PayResultModel.Promotion>();
	FinishiEnterRequestInfo finishiEnterRequestInfo = new FinishiEnterRequestInfo();
	Map<String, String> params;
	/**
	 * Created by showLoading, which finishPay calls before posting so that the HTTP callbacks have
	 * a dialog to dismiss.
	 */
	KyLoadingBuilder builder;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		// handleIntent dispatches the SDK result to onReq or onResp on this handler.
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the newest delivery when the activity is reused
		// rather than recreated.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	public void onResp(BaseResp resp) {
		// type 5 is the WeChat pay response
		if(resp.getType()== 5)
		{
			LogUtils.d("微信支付返回的code" + resp.errCode);
			// -1 shows a failure toast, -2 goes back, and 0 confirms the payment with the server;
			// any other code just finishes the activity.
			switch (resp.errCode){
				case -1:
					LogUtils.d("签名错误、未注册APPID、项目设置APPID不正确、注册的APPID与设置的不匹配、您的微信账号异常等。");
					Toast.makeText(getApplicationContext(), "支付失败", Toast.LENGTH_LONG).show();
					break;
				case -2:
					LogUtils.d("用户取消支付");
					onBackPressed();
					break;
				case 0:
					LogUtils.d("支付成功");
					finishPay();
					break;
				default:
					LogUtils.d("用户返回");
					finish();
					break;
			}
		}
	}
	/**
	 * Waits five seconds on a new thread, then calls onBackPressed; an interrupt during the sleep
	 * only prints the stack trace.
	 */
	public void onBack(){
		Thread thread = new Thread(){
			public void run(){
				try {
					Thread.sleep(5000);
					onBackPressed();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		};
		thread.start();
	}
	public void finishPay(){
		showLoading();
		finishiEnterRequestInfo.setUsername(DataUtilHelper.getUserName(getApplicationContext()));
		finishiEnterRequestInfo.setToken(DataUtilHelper.getToken(getApplicationContext()));
		finishiEnterRequestInfo.setOrder_sn(DataUtilHelper.getWeiXinPayOrder_sn(getApplicationContext()));
		// The params are built after the three setters, so they carry the user name, token and
		// order number just read from storage.
		params = finishiEnterRequestInfo.getURLParams();

		HttpUtils.getInstance().post("https://shop.example/wap/app_user.php",params,new ResultCallback<String>() {
			@Override
			public void onResponse(String response) {
				// Strips U+FEFF byte-order marks so JSONObject can parse a body that starts with
				// one.
				String data = response.replace("\ufeff", "");
				LogUtils.json(data);
				try {
					JSONObject jsonObject = new JSONObject(data);
					Integer error_code = jsonObject.getInt("errcode");
					String error_message = jsonObject.getString("errmsg").toString();
					// errcode 1 is the only success path; on it, errmsg holds a JSON object
					// string, which is parsed below.
					if (error_code != null && error_code==1) {
						PayResultModel payResultModel = new Gson()
								.fromJson(error_message, PayResultModel.class);

						JSONObject data_obj = new JSONObject(error_message);
						// The promotion field is read as a string and parsed again; each element
						// becomes a Promotion appended to list_promotion.
						JSONArray promotion = new JSONArray(data_obj.getString("promotion"));
						for (int i = 0; i < promotion.length(); i++) {
							PayResultModel.Promotion promotionModel = new Gson()
									.fromJson(promotion.get(i).toString(), PayResultModel.Promotion.class);
							list_promotion.add(promotionModel);
						}

						// "gifts" closes IWantBuyGiftsActivity, and "order" closes
						// WXOrderSubmitActivity when one exists; any other value closes neither.
						String flag = DataUtilHelper.getWXPayFlag(getApplicationContext());
						if(flag.equals("gifts")){
							Toast.makeText(WXPayEntryActivity.this,"入驻完成", Toast.LENGTH_LONG).show();
							IWantBuyGiftsActivity.instance.finish();
						}else if(flag.equals("order")){
							Toast.makeText(WXPayEntryActivity.this,"支付完成", Toast.LENGTH_LONG).show();
							if(WXOrderSubmitActivity.instance!=null){
								WXOrderSubmitActivity.instance.finish();
							}

						}

						Intent intent = new Intent(WXPayEntryActivity.this, PayResultActivity.class);
						intent.putExtra("order_sn",payResultModel.getOrder_sn());
						intent.putExtra("shipping_name",payResultModel.getShipping_name());
						intent.putExtra("amount",payResultModel.getAmount());
						// shouldpay is given the same value as amount.
						intent.putExtra("shouldpay",payResultModel.getAmount());
						intent.putExtra("select_payment","客户端版微信支付");
						intent.putExtra("list_promotion", (Serializable) list_promotion);
						startActivity(intent);

						// Stores "1" under wxpayfinishiflag in the WeChat pay preferences once the
						// result screen has been started.
						DataUtil.getWXPayInfoSharedPreferences(WXPayEntryActivity.this).edit()
								.putString("wxpayfinishiflag",
										"1").commit();

						builder.dismiss();
						finish();
					}else{
						if(error_message!=null){
							Toast.makeText(WXPayEntryActivity.this,error_message.toString(),Toast.LENGTH_SHORT).show();
							builder.dismiss();
						}
					}
				} catch (JSONException e) {
					// On a parse error no result screen is opened, and the dismiss below still
					// runs.
					e.printStackTrace();
				}
				builder.dismiss();
			}

			@Override
			public void onFailure(Exception error) {
				// A network failure shows the error through ViewUtils and closes the loading
				// dialog.
				ViewUtils.toastError(error);
				builder.dismiss();
			}
		});
	}
	public void showLoading() {

		builder = new KyLoadingBuilder(this);
		builder.setIcon(R.drawable.loading);
		builder.setOutsideTouchable(false);
		builder.setBackTouchable(true);
		builder.show();
	}
}
