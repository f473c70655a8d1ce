/*
 * Shows the user's orders in a pull-to-refresh list that loads ten at a time, and lets the user
 * cancel an order, confirm receipt, open its status or tracking screen, or pay for it through
 * WeChat. A refresh clears the list and resets the offset. getData then posts a request built from
 * the login preferences, appends the parsed orders and moves the offset on. Cancel and confirm go
 * through a yes/no dialog, and on success the tapped row is swapped for a copy with a new status.
 * Every server reply has a leading byte order mark stripped and is read into the inherited jo,
 * errcode and errmsg fields, which all the callbacks share.
 */
package com.dorrobex.A6995196504966.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrobex.A6995196504966.AppBaseActivity;
import com.dorrobex.A6995196504966.R;
import com.dorrobex.A6995196504966.adapter.myorder.MyOrderListRecyclerAdapter;
import com.dorrobex.A6995196504966.http.HttpUtils;
import com.dorrobex.A6995196504966.interfaces.ResultCallback;
import com.dorrobex.A6995196504966.model.BaseRequestInfo;
import com.dorrobex.A6995196504966.model.myorder.AffirmReceivedRequestInfo;
import com.dorrobex.A6995196504966.model.myorder.CancelOrderRequestInfo;
import com.dorrobex.A6995196504966.model.myorder.MyOrderListModel;
import com.dorrobex.A6995196504966.model.myorder.MyOrderRequestInfo;
import com.dorrobex.A6995196504966.model.payway.WXOrderPayModel;
import com.dorrobex.A6995196504966.model.payway.WXOrderPayRequestInfo;
import com.dorrobex.A6995196504966.utils.DataUtil;
import com.dorrobex.A6995196504966.utils.DataUtilHelper;
import com.dorrobex.A6995196504966.utils.LogUtils;
import com.dorrobex.A6995196504966.utils.ShareUtils;
import com.dorrobex.A6995196504966.utils.ViewUtils;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.google.gson.Gson;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.Holder;
import com.orhanobut.dialogplus.OnBackPressListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderActivity extends AppBaseActivity {
	/**
	 * Each showWXPayProgressDialogInfo call creates a new dialog here, and
	 * hidewxProgressDialogInfo dismisses whichever one is current.
	 */
	private ProgressDialog mypwxDialog;
	Toolbar tb_myorder;
	PtrClassicFrameLayout ptr_myorder;
	RecyclerView recyclerview_myorder;
	MyOrderRequestInfo myOrderRequestInfo = new MyOrderRequestInfo();
	CancelOrderRequestInfo cancelOrderRequestInfo = new CancelOrderRequestInfo();
	AffirmReceivedRequestInfo affirmReceivedRequestInfo = new AffirmReceivedRequestInfo();
	/**
	 * This adapter draws the rows of list_myorderList. mAdapter wraps it and is the adapter set on
	 * the RecyclerView, so list changes are announced through mAdapter.
	 */
	private MyOrderListRecyclerAdapter myOrderListRecyclerAdapter;
	private RecyclerAdapterWithHF mAdapter;

	/**
	 * The refresh and load-more handlers set these so that getData's callbacks know which
	 * indicator to close. Both are cleared once a reply or failure arrives.
	 */
	private boolean isRefresh = false;
	private boolean isLoadMore = false;
	/*
	 * 用户订单列表参数
	 */

	private static final String START = "0";
	/**
	 * Offset of the next page, kept as a decimal string. It goes "0", "10", "20" as pages arrive,
	 * until a refresh puts it back to START.
	 */
	private String start = START;
	/**
	 * Page size sent to the server. The offset step in getData is the literal 10, not this field,
	 * so the two must be changed together.
	 */
	private String limit = "10";
	/*
	 * 订单列表中获取到的model
	 */
	LinearLayoutManager layoutManager;
	/**
	 * Backing list for the adapter. A refresh clears it, getData appends to it, and cancel or
	 * confirm replace single rows in it.
	 */
	List<MyOrderListModel> list_myorderList = new ArrayList<MyOrderListModel>();
	/*
	 * 启用微信支付
	 */
	private IWXAPI api;
	/**
	 * One request object is reused for every payment. Each call to WxPay overwrites its user,
	 * token and order id.
	 */
	WXOrderPayRequestInfo wxOrderPayRequestInfo = new WXOrderPayRequestInfo();

	@Override
	public void onResume() {
		/*
		 * 重新刷新
		 */
		super.onResume();
		// When the stored payment-finish flag is "1", the list is reloaded. The preference is then
		// written back to "0" right after the refresh is started.
		if (!TextUtils.isEmpty(DataUtilHelper.getWXPayFinishFlag(getApplicationContext())) &&
				DataUtilHelper.getWXPayFinishFlag(getApplicationContext()).equals("1")) {
			ptr_myorder.autoRefresh();
			DataUtil.getWXPayInfoSharedPreferences(this).edit().putString("wxpayfinishiflag", "0").commit();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_my_order);
		// Registers with the WeChat SDK under the app id, so that api.sendReq in WxPay can hand
		// the payment request to the WeChat app.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
		api.registerApp("YOUR_WX_APP_ID");
		// init must run first, because it finds ptr_myorder and recyclerview_myorder, which the
		// code below uses.
		init();

		// The login values read here are only used when a request is built. That happens after
		// onCreate returns, through the posted refresh.
		preferences = getSharedPreferences("loginInfo", MODE_PRIVATE);
		username = preferences.getString("username", null);
		token = preferences.getString("token", null);
		time = BaseRequestInfo.Time;
		sign = BaseRequestInfo.Sign;

		act = "async_order_list";
		myOrderListRecyclerAdapter = new MyOrderListRecyclerAdapter(MyOrderActivity.this, list_myorderList);
		mAdapter = new RecyclerAdapterWithHF(myOrderListRecyclerAdapter);

		layoutManager = new LinearLayoutManager(this);
		recyclerview_myorder.setLayoutManager(layoutManager);
		recyclerview_myorder.setAdapter(mAdapter);

		// Posted so the refresh starts once the view is attached. By then the handler set below is
		// in place, so onRefreshBegin runs and loads the first page.
		ptr_myorder.post(new Runnable() {
			@Override
			public void run() {
				ptr_myorder.autoRefresh(true);
			}
		});
		// Each refresh asks for the order list again from its first page.
		ptr_myorder.setPtrHandler(new PtrDefaultHandler() {

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				act = "async_order_list";
				isRefresh = true;
				start = START;
				list_myorderList.clear();
				mAdapter.notifyDataSetChanged();
				getData();
			}
		});
		ptr_myorder.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void loadMore() {
				// Load-more leaves start as the last page left it, so the next request continues
				// right after the rows already shown.
				isLoadMore = true;
				getData();
			}
		});

		myOrderListRecyclerAdapter.setBtnCancelOnclickListener(btnCancelOnclickListener);
		myOrderListRecyclerAdapter.setMyOrderItemOnclickListener(myOrderItemOnclickListener);
		myOrderListRecyclerAdapter.setBtnOrderTrackOnclickListener(btnOrderTrackOnclickListener);
		myOrderListRecyclerAdapter.setAffirmReceivedOnclickListener(affirmReceivedOnclickListener);
		myOrderListRecyclerAdapter.setMyOrderPayOnclickListener(myOrderPayOnclickListener);

	}

	public void init() {

		tb_myorder = (Toolbar) findViewById(R.id.tb_myorder);
		//设置点击事件
		tb_myorder.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		ptr_myorder = (PtrClassicFrameLayout) findViewById(R.id.ptr_myorder);
		recyclerview_myorder = (RecyclerView) findViewById(R.id.recyclerview_myorder);
		// Turns the two gestures on and off by scroll position. Pull-to-refresh is enabled when
		// the first row is visible. Load-more is enabled when the last visible position equals the
		// inner adapter's item count, meaning the row just past the last order is in view.
		// Otherwise pull-to-refresh is disabled.
		recyclerview_myorder.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				// layoutManager is assigned in onCreate after init returns. It is only read here
				// once scrolling starts, so it is set by then.
				int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
				int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
				if (firstVisibleItemPosition == 0) {
					ptr_myorder.setEnabled(true);
				} else if (lastVisibleItemPosition == myOrderListRecyclerAdapter.getItemCount()) {
					ptr_myorder.setLoadMoreEnable(true);
					ptr_myorder.loadMoreComplete(true);
				} else {
					ptr_myorder.setEnabled(false);
				}
			}
		});

	}

	public void getData() {
		myOrderRequestInfo.setSign(sign);
		myOrderRequestInfo.setTime(time);
		myOrderRequestInfo.setUsername(username);
		myOrderRequestInfo.setToken(token);
		myOrderRequestInfo.setLimit(limit);
		myOrderRequestInfo.setStart(start);
		myOrderRequestInfo.setAct(act);
		// params is an inherited field that is reused. showDialog1 and WxPay overwrite it with
		// their own requests.
		params = myOrderRequestInfo.getURLParams();
		HttpUtils.getInstance().post("https://shop.example/wap/app_user.php", params, new ResultCallback<String>() {

			@Override
			public void onResponse(String response) {
				try {
					// Removes any byte order mark from the body so that JSONObject can parse it.
					String parsejson = response.replace("\ufeff", "");
					LogUtils.json(parsejson);
					jo = new JSONObject(parsejson);
					errcode = jo.getInt("errcode");
					errmsg = jo.getString("errmsg").toString();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (errcode != null && errcode == 1) {
					try {

						// On success, errmsg carries the order array as JSON text. Each element is
						// mapped to a model with Gson and appended in server order.
						JSONArray ja_myorder = new JSONArray(errmsg);
						for (int i = 0; i < ja_myorder.length(); i++) {
							MyOrderListModel myOrderListModel = new Gson().fromJson(ja_myorder.get(i).toString(), MyOrderListModel.class);
							list_myorderList.add(myOrderListModel);
						}

						// Moves the offset on by one page only after a successful parse. For
						// example, "10" becomes "20", so the next load-more asks for rows 20 to
						// 29.
						int nextStart = Integer.parseInt(start);
						nextStart += 10;
						start = String.valueOf(nextStart);

						mAdapter.notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if (errcode != null && errcode == 2003) {
					// With code 2003 the list is not touched and MainPagerActivity is opened with
					// true. The indicators below are still closed.
					MainPagerActivity.startActivity(MyOrderActivity.this, true);
				} else if (errcode != null && errcode == 1001) {
					Toast.makeText(MyOrderActivity.this, "请刷新重试", Toast.LENGTH_LONG).show();
				} else if (errmsg != null) {
					ShowToast(errmsg.toString());
				}
				// Both the refresh and load-more indicators are closed whatever errcode was;
				// onFailure closes them too.
				if (isRefresh) {
					ptr_myorder.refreshComplete();
					ptr_myorder.setLoadMoreEnable(true);
					isRefresh = false;
				}
				if (isLoadMore) {
					isLoadMore = false;
					ptr_myorder.loadMoreComplete(true);
				}
			}

			@Override
			public void onFailure(Exception error) {
				ViewUtils.toastError(error);
				if (isRefresh) ptr_myorder.refreshComplete();
				if (isLoadMore) ptr_myorder.loadMoreComplete(true);
				isRefresh = isLoadMore = false;
			}
		});
	}

	//确认收货
	MyOrderListRecyclerAdapter.AffirmReceivedOnclickListener affirmReceivedOnclickListener = new MyOrderListRecyclerAdapter.AffirmReceivedOnclickListener() {
		@Override
		public void affirm_receivedOnclickListener(View v, final int position) {
			showDialog1(position, "是否确认收货", 1);
		}
	};
	//取消订单
	MyOrderListRecyclerAdapter.BtnCancelOnclickListener btnCancelOnclickListener = new MyOrderListRecyclerAdapter.BtnCancelOnclickListener() {

		@Override
		public void cancelOnclickListener(View v, final int position) {

			showDialog1(position, "是否确定取消订单", 0);

		}
	};
	//订单列表
	MyOrderListRecyclerAdapter.MyOrderItemOnclickListener myOrderItemOnclickListener = new MyOrderListRecyclerAdapter.MyOrderItemOnclickListener() {
		@Override
		public void itemOnclickListener(View v, final int position) {
			OrderStatueActivity.startActivity(MyOrderActivity.this, list_myorderList.get(position).getOrder_id());
		}
	};
	//从订单中订单列表中，进入物流跟踪
	MyOrderListRecyclerAdapter.BtnOrderTrackOnclickListener btnOrderTrackOnclickListener = new MyOrderListRecyclerAdapter.BtnOrderTrackOnclickListener() {
		@Override
		public void ordertrackOnclickListener(View v, final int position) {
			Intent intent = new Intent(MyOrderActivity.this, OrderTrackingActivity.class);
			intent.putExtra("order_id", list_myorderList.get(position).getOrder_id());
			MyOrderActivity.this.startActivity(intent);
		}
	};
	//支付
	MyOrderListRecyclerAdapter.MyOrderPayOnclickListener myOrderPayOnclickListener = new MyOrderListRecyclerAdapter.MyOrderPayOnclickListener() {
		@Override
		public void payOnclickListener(View v, final int position) {
			WxPay(list_myorderList.get(position).getOrder_id());
		}
	};

	/**
	 * Shows a yes/no dialog with the given title. flag picks the action run when the user answers
	 * yes.
	 */
	public void showDialog1(final int position, final String title, final int flag) {
		// The order is kept as it was tapped: a refresh may change the list before the reply.
		final MyOrderListModel order = list_myorderList.get(position);
		View dialogview = getLayoutInflater().inflate(R.layout.logout_dialog_info, null);
		AppCompatButton btnLogout = (AppCompatButton) dialogview.findViewById(R.id.btnLogout);
		TextView textView = (TextView) dialogview.findViewById(R.id.textView);
		AppCompatButton btnContinue = (AppCompatButton) dialogview.findViewById(R.id.btnContinue);
		textView.setText(title);
		btnLogout.setText("是");
		btnContinue.setText("否");

		// setCancelable(false) stops taps outside from closing the dialog. A back press and the 否
		// button both just dismiss it.
		Holder holder = new ViewHolder(dialogview);

		final DialogPlus dialog = DialogPlus.newDialog(this)
				.setContentHolder(holder)
				.setGravity(Gravity.CENTER)
				.setExpanded(false)
				.setCancelable(false)
				.setOnBackPressListener(new OnBackPressListener() {
					@Override
					public void onBackPressed(DialogPlus dialogPlus) {
						dialogPlus.dismiss();
					}
				})
				.create();
		btnContinue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		btnLogout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// params is emptied before the chosen request rebuilds it.
				params.clear();
				// flag 0 cancels the order and flag 1 confirms receipt. Any other value only
				// closes the dialog.
				if (flag == 0) {
					cancelOrderRequestInfo.setAct("cancel_order");
					cancelOrderRequestInfo.setSign(BaseRequestInfo.Sign);
					cancelOrderRequestInfo.setTime(BaseRequestInfo.Time);
					cancelOrderRequestInfo.setToken(token);
					cancelOrderRequestInfo.setUsername(username);
					// The order id comes from the order captured when the dialog opened, not from
					// the current list position.
					cancelOrderRequestInfo.setOrder_id(order.getOrder_id());
					params = cancelOrderRequestInfo.getURLParams();
					HttpUtils.getInstance().post("https://shop.example/wap/app_user.php", params, new ResultCallback<String>() {

						@Override
						public void onResponse(String response) {
							String parsejson = response.replace("\ufeff", "");
							LogUtils.json(parsejson);
							try {
								jo = new JSONObject(parsejson);
								errcode = jo.getInt("errcode");
								errmsg = jo.getString("errmsg").toString();
								if (errcode != null && errcode == 1) {
									// A new model copies the fields the row shows and carries the
									// new status text. Fields not copied keep the model's default
									// values.
									MyOrderListModel orderListModel = new MyOrderListModel();
									orderListModel.setOrder_id(order.getOrder_id());
									orderListModel.setOrder_sn(order.getOrder_sn());
									orderListModel.setOrder_time(order.getOrder_time());
									orderListModel.setOrder_status("已取消,未付款,未发货");
									orderListModel.setShipping_id(order.getShipping_id());
									orderListModel.setTotal_fee(order.getTotal_fee());
									orderListModel.setImg(order.getImg());
									// The tapped row is replaced only while the list still holds it;
									// a refresh since then brings the order anew from the server.
									if (list_myorderList.contains(order)) {
										list_myorderList.set(list_myorderList.indexOf(order), orderListModel);
									}
									// The list is redrawn even when the row was no longer present,
									// which is harmless.
									mAdapter.notifyDataSetChanged();
									Toast.makeText(MyOrderActivity.this, "订单取消成功", Toast.LENGTH_SHORT).show();
								} else if (errcode != null && errcode == 2003) {
									// Code 2003 opens MainPagerActivity with true and leaves the
									// list as it is.
									MainPagerActivity.startActivity(MyOrderActivity.this, true);
								} else if (errmsg != null) {
									Toast.makeText(MyOrderActivity.this, errmsg.toString(), Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(Exception error) {
							ViewUtils.toastError(error);
						}
					});
				} else if (flag == 1) {
					//确认收货//
					affirmReceivedRequestInfo.setSign(BaseRequestInfo.Sign);
					affirmReceivedRequestInfo.setTime(BaseRequestInfo.Time);
					affirmReceivedRequestInfo.setToken(token);
					affirmReceivedRequestInfo.setUsername(username);
					// As with cancel, the order comes from the captured model, so a refresh
					// between tap and reply cannot change which order is confirmed.
					affirmReceivedRequestInfo.setOrder_id(order.getOrder_id());
					params = affirmReceivedRequestInfo.getURLParams();
					HttpUtils.getInstance().post("https://shop.example/wap/app_user.php", params, new ResultCallback<String>() {

						@Override
						public void onResponse(String response) {
							String parsejson = response.replace("\ufeff", "");
							LogUtils.json(parsejson);
							try {
								jo = new JSONObject(parsejson);
								errcode = jo.getInt("errcode");
								errmsg = jo.getString("errmsg").toString();
								if (errcode != null && errcode == 1) {
									MyOrderListModel orderListModel = new MyOrderListModel();
									orderListModel.setOrder_id(order.getOrder_id());
									orderListModel.setOrder_sn(order.getOrder_sn());
									orderListModel.setOrder_time(order.getOrder_time());
									orderListModel.setOrder_status("已确认,已付款,收货确认");
									orderListModel.setShipping_id(order.getShipping_id());
									orderListModel.setTotal_fee(order.getTotal_fee());
									orderListModel.setImg(order.getImg());
									// Same replacement rule as for cancel. contains and indexOf
									// compare with the model's equals, so only a matching entry is
									// replaced.
									if (list_myorderList.contains(order)) {
										list_myorderList.set(list_myorderList.indexOf(order), orderListModel);
									}
									mAdapter.notifyDataSetChanged();
									Toast.makeText(MyOrderActivity.this, "确认收货成功", Toast.LENGTH_SHORT).show();
								} else if (errcode != null && errcode == 2003) {
									MainPagerActivity.startActivity(MyOrderActivity.this, true);
								} else if (errmsg != null) {
									Toast.makeText(MyOrderActivity.this, errmsg.toString(), Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(Exception error) {
							ViewUtils.toastError(error);
						}
					});
				}
			}
		});
		dialog.show();
	}

	public void WxPay(String order_id) {
//		判断手机中是否有微信,或者微信版本是否过低

		if (ShareUtils.isWXAppInstalledAndSupported(getApplicationContext())) {
			// The progress dialog is shown before the request. Every exit path of both callbacks
			// below hides it again.
			showWXPayProgressDialogInfo();


			// The login data here is read through DataUtilHelper, not from the fields set in
			// onCreate.
			wxOrderPayRequestInfo.setUsername(DataUtilHelper.getUserName(getApplicationContext()));
			wxOrderPayRequestInfo.setToken(DataUtilHelper.getToken(getApplicationContext()));
			wxOrderPayRequestInfo.setOrder_id(order_id);
			// The request goes to a different server script from the order-list calls, but shares
			// the inherited params field with them.
			params = wxOrderPayRequestInfo.getURLParams();
			HttpUtils.getInstance().post("https://shop.example/wap/app_flow.php", params, new ResultCallback<String>() {
				@Override
				public void onResponse(String response) {
					String parsejson = response.replace("\ufeff", "");
					LogUtils.json(parsejson);
					try {
						jo = new JSONObject(parsejson);
						errcode = jo.getInt("errcode");
						errmsg = jo.getString("errmsg").toString();
						if (errcode != null && errcode == 1) {
							// On success, errmsg holds the payment object. The order number is
							// saved under "weixinpay" before the SDK is called.
							WXOrderPayModel wxOrderPayModel = new Gson().fromJson(errmsg, WXOrderPayModel.class);
							DataUtil.getPayInfoSharedPreferences(MyOrderActivity.this).edit().putString("weixinpay", wxOrderPayModel.getOrder().getOrder_sn()).commit();

							// Every PayReq field except packageValue comes from the server's pay
							// data. packageValue is the fixed "Sign=WXPay" value that WeChat app
							// payments use.
							PayReq req = new PayReq();
							req.appId = wxOrderPayModel.getPay_info().getPay_data().getAppid();
							req.partnerId = wxOrderPayModel.getPay_info().getPay_data().getPartnerid();
							req.prepayId = wxOrderPayModel.getPay_info().getPay_data().getPrepayid();
							req.packageValue = "Sign=WXPay";
							req.nonceStr = wxOrderPayModel.getPay_info().getPay_data().getNoncestr();
							req.timeStamp = wxOrderPayModel.getPay_info().getPay_data().getTimestamp();
							req.sign = wxOrderPayModel.getPay_info().getPay_data().getPaysign();
							api.sendReq(req);
							// Records in the payment preferences that this payment was started
							// from the order list.
							DataUtil.getWXPayInfoSharedPreferences(MyOrderActivity.this).edit().putString("wxpayflag", "order").commit();
							hidewxProgressDialogInfo();
						} else if (errmsg != null) {
							hidewxProgressDialogInfo();
							ShowToast(errmsg.toString());
							hidewxProgressDialogInfo();
						} else {//其他错误或失败
							hidewxProgressDialogInfo();
						}

					} catch (JSONException e) {
						e.printStackTrace();
						hidewxProgressDialogInfo();
					}

				}

				@Override
				public void onFailure(Exception error) {
					ViewUtils.toastError(error);
					hidewxProgressDialogInfo();
				}
			});
		} else {
			Toast.makeText(getApplicationContext(), "手机中不存在微信，或者版本过低", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Not cancelable, so the user waits for the prepay reply. Each call builds a fresh dialog and
	 * stores it in mypwxDialog.
	 */
	public void showWXPayProgressDialogInfo() {
		mypwxDialog = new ProgressDialog(this);
		mypwxDialog.setMessage("正在获取预支付订单...");
		mypwxDialog.setIndeterminate(false);
		mypwxDialog.setCanceledOnTouchOutside(false);
		mypwxDialog.setCancelable(false);
		mypwxDialog.show();
	}

	public void hidewxProgressDialogInfo() {
		// Runs on the UI thread, so it can be called from any callback. The null check covers
		// calls made before any dialog was shown.
		MyOrderActivity.this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mypwxDialog != null && mypwxDialog.isShowing()) {
					mypwxDialog.dismiss();
				}
			}
		});
	}
}
