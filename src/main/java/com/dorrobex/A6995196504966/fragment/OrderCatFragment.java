/*
 * Shows a paged list of the user's orders of one type and lets the user cancel an order, confirm
 * receipt, track it, open its status page or pay for it through WeChat. init wires the
 * pull-to-refresh frame, the adapter and its row listeners. Refresh and load-more both go through
 * getData, which posts signed request info and adds orders parsed from the JSON array carried in
 * the response's errmsg field. Every request callback writes the shared jo, errcode, errmsg and
 * params fields. setOrder_type_id should be called before the view is created, because the first
 * automatic refresh already sends it as the order type.
 */
package com.dorrobex.A6995196504966.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrobex.A6995196504966.R;
import com.dorrobex.A6995196504966.activity.MainPagerActivity;
import com.dorrobex.A6995196504966.activity.OrderStatueActivity;
import com.dorrobex.A6995196504966.activity.OrderTrackingActivity;
import com.dorrobex.A6995196504966.adapter.myorder.MyOrderListRecyclerAdapter;
import com.dorrobex.A6995196504966.http.HttpUtils;
import com.dorrobex.A6995196504966.interfaces.ResultCallback;
import com.dorrobex.A6995196504966.model.BaseRequestInfo;
import com.dorrobex.A6995196504966.model.WXOrderInfo;
import com.dorrobex.A6995196504966.model.myorder.AffirmReceivedRequestInfo;
import com.dorrobex.A6995196504966.model.myorder.CancelOrderRequestInfo;
import com.dorrobex.A6995196504966.model.myorder.MyOrderListModel;
import com.dorrobex.A6995196504966.model.myorder.MyOrderRequestInfo;
import com.dorrobex.A6995196504966.model.payway.WXOrderPayModel;
import com.dorrobex.A6995196504966.model.payway.WXOrderPayRequestInfo;
import com.dorrobex.A6995196504966.utils.DataUtil;
import com.dorrobex.A6995196504966.utils.DataUtilHelper;
import com.dorrobex.A6995196504966.utils.LogUtils;
import com.dorrobex.A6995196504966.utils.SetDateUtils;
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
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 订单列表.
 */


public class OrderCatFragment extends Fragment {

    RecyclerView order_recycler_view;
    PtrClassicFrameLayout order_recycler_view_frame;
    private RecyclerAdapterWithHF mAdapter;
    LinearLayoutManager layoutManager;
    private MyOrderListRecyclerAdapter myOrderListRecyclerAdapter;
    /**
     * Sent as the request type on every list request; stays empty unless setOrder_type_id is
     * called.
     */
    public String order_type_id = "";
    WXOrderInfo wxOrderInfo = new WXOrderInfo();
    MyOrderRequestInfo myOrderRequestInfo = new MyOrderRequestInfo();
    CancelOrderRequestInfo cancelOrderRequestInfo = new CancelOrderRequestInfo();
    AffirmReceivedRequestInfo affirmReceivedRequestInfo = new AffirmReceivedRequestInfo();
    /**
     * These two flags record which kind of fetch is in flight, so the shared callback knows
     * whether to end the refresh header, the load-more footer or both; each callback resets them.
     */
    private boolean isRefresh = false;
    private boolean isLoadMore = false;
    /**
     * Holds the parameter map of the latest request of any kind; the dialog and pay handlers clear
     * and replace it.
     */
    public Map<String, String> params;
    public String act;
    public String time;
    public String sign;
    public String username;
    public String token;
    public String type;

    /**
     * Paging offset, kept as a string because the request info takes strings. Refresh resets it to
     * START. Each successful page adds 10: "0" becomes "10", and the next load-more asks for rows
     * from offset 10.
     */
    private static final String START = "0";
    private String start = START;
    private String limit = "10";
    /**
     * Static, so it is shared by every instance of this fragment; init points it at the private
     * "loginInfo" preferences.
     */
    public static SharedPreferences preferences = null;

    /**
     * Backing list shared with the adapter by reference; the positions passed to the row listeners
     * index into it.
     */
    List<MyOrderListModel> list_myorderList = new ArrayList<MyOrderListModel>();
    WXOrderPayRequestInfo wxOrderPayRequestInfo = new WXOrderPayRequestInfo();
    private IWXAPI api;
    /**
     * Results of the most recently parsed response from any request. A parse that throws before
     * errcode is read leaves the previous value in place.
     */
    public Integer errcode;
    public String phone;
    public String errmsg = null;
    public JSONObject jo = null;
    /**
     * Created anew for each payment attempt and dismissed by hidewxProgressDialogInfo.
     */
    private ProgressDialog mypwxDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_order_cat, container, false);
        init(view);
        return view;
    }

    /**
     * Runs once per view creation. It reads the login values, builds the adapter chain and
     * registers the handlers, then posts the first automatic refresh.
     */
    public void init(View view) {
        order_recycler_view_frame = (PtrClassicFrameLayout) view.findViewById(R.id.order_recycler_view_frame);
        order_recycler_view = (RecyclerView) view.findViewById(R.id.order_recycler_view);
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");
        preferences = getActivity().getSharedPreferences("loginInfo", Activity.MODE_PRIVATE);
        // Both values are null when nothing is stored; they are sent as they are.
        username = preferences.getString("username", null);
        token = preferences.getString("token", null);
        // Copied once from BaseRequestInfo's static fields here, so every list request from this
        // view reuses the same time and sign.
        time = BaseRequestInfo.Time;
        sign = BaseRequestInfo.Sign;
        act = "async_order_list";
        type = getOrder_type_id();
        //订单列表
        myOrderListRecyclerAdapter = new MyOrderListRecyclerAdapter(getActivity(), list_myorderList);
        // mAdapter wraps the order adapter and is the one attached to the RecyclerView, so change
        // notifications go to mAdapter.
        mAdapter = new RecyclerAdapterWithHF(myOrderListRecyclerAdapter);

        layoutManager = new LinearLayoutManager(getActivity());
        order_recycler_view.setLayoutManager(layoutManager);
        order_recycler_view.setAdapter(mAdapter);
        // 初始化
        order_recycler_view_frame.post(new Runnable() {
            @Override
            public void run() {
                order_recycler_view_frame.autoRefresh(true);
                order_recycler_view.scrollToPosition(0);
            }
        });
        order_recycler_view_frame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resets the action and offset and clears the rows before fetching, so the first
                // page replaces the old list instead of being added to it.
                act = "async_order_list";
                isRefresh = true;
                start = START;
                list_myorderList.clear();
                getData();
            }

        });
        order_recycler_view_frame.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Leaves start at its advanced value, so the request returns the next page and its
                // rows are added after the existing ones.
                isLoadMore = true;
                getData();
            }
        });

        // Each row button reports its adapter position to the matching handler below.
        myOrderListRecyclerAdapter.setBtnCancelOnclickListener(btnCancelOnclickListener);
        myOrderListRecyclerAdapter.setMyOrderItemOnclickListener(myOrderItemOnclickListener);
        myOrderListRecyclerAdapter.setBtnOrderTrackOnclickListener(btnOrderTrackOnclickListener);
        myOrderListRecyclerAdapter.setAffirmReceivedOnclickListener(affirmReceivedOnclickListener);
        myOrderListRecyclerAdapter.setMyOrderPayOnclickListener(myOrderPayOnclickListener);

        order_recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                if (firstVisibleItem == 0) {
                    order_recycler_view_frame.setEnabled(true);
                } else if (lastVisibleItem == myOrderListRecyclerAdapter.getItemCount()) {
                    order_recycler_view_frame.setLoadMoreEnable(true);
                    order_recycler_view_frame.loadMoreComplete(true);
                } else {
                    order_recycler_view_frame.setEnabled(false);
                }
            }
        });
    }

    //访问数据
    public void getData() {
        // The order type is read again on every call, so a change made through setOrder_type_id
        // reaches the next page request.
        myOrderRequestInfo.setSign(sign);
        myOrderRequestInfo.setTime(time);
        myOrderRequestInfo.setUsername(username);
        myOrderRequestInfo.setToken(token);
        myOrderRequestInfo.setLimit(limit);
        myOrderRequestInfo.setStart(start);
        myOrderRequestInfo.setAct(act);
        myOrderRequestInfo.setType(getOrder_type_id());
        params = myOrderRequestInfo.getURLParams();
        HttpUtils.getInstance().post("https://api.shop.example/wap/app_user.php", params, new ResultCallback<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // 去掉BOM
                    String json = response.replace("\uFEFF", "");
                    LogUtils.json(json);
                    jo = new JSONObject(json);
                    errcode = jo.getInt("errcode");
                    errmsg = jo.getString("errmsg").toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // On code 1, errmsg is not a message but the text of a JSON array of orders. Each
                // element is decoded with Gson and added to the shared list.
                if (errcode != null && errcode == 1) {
                    try {
                        JSONArray ja_myorder = new JSONArray(errmsg);
                        for (int i = 0; i < ja_myorder.length(); i++) {
                            MyOrderListModel myOrderListModel = new Gson().fromJson(ja_myorder.get(i).toString(), MyOrderListModel.class);
                            list_myorderList.add(myOrderListModel);
                        }
                        // Advances by a fixed 10, not by limit or by the number of rows received.
                        // For example, "10" becomes "20" even if only 3 orders came back.
                        int nextStart = Integer.parseInt(start) + 10;
                        start = String.valueOf(nextStart);
                        mAdapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else if (errcode != null && errcode == 2003) {
                    MainPagerActivity.startActivity(getActivity(),true);
                } else if (errcode != null && errcode == 1001) {
                    Toast.makeText(getActivity(), "请刷新重试", Toast.LENGTH_LONG).show();
                } else if (errmsg != null) {
                    Toast.makeText(getActivity(), errmsg.toString(), Toast.LENGTH_SHORT).show();
                }
                // Both flags are checked after every response, whatever the errcode, so the
                // pull-to-refresh header and the load-more footer stop spinning. onFailure does
                // the same.
                if (isRefresh) {
                    order_recycler_view_frame.refreshComplete();
                    // Load-more is enabled again after each completed refresh.
                    order_recycler_view_frame.setLoadMoreEnable(true);
                    isRefresh = false;
                }
                if (isLoadMore) {
                    isLoadMore = false;
                    order_recycler_view_frame.loadMoreComplete(true);
                }
            }

            @Override
            public void onFailure(Exception error) {
                // On a transport failure the list is left as it is, so after a refresh it stays
                // cleared.
                ViewUtils.toastError(error);
                if (isRefresh) {
                    isRefresh = false;
                    order_recycler_view_frame.refreshComplete();
                }
                if (isLoadMore) {
                    isLoadMore = false;
                    order_recycler_view_frame.loadMoreComplete(true);
                }
            }
        });

    }

    MyOrderListRecyclerAdapter.BtnCancelOnclickListener btnCancelOnclickListener = new MyOrderListRecyclerAdapter.BtnCancelOnclickListener() {
        @Override
        public void cancelOnclickListener(final View v, final int position) {
            // Flag 0 makes the dialog send the cancel request.
            showDialog1(position, "是否确定取消订单", 0);
        }
    };

    //确认收货
    MyOrderListRecyclerAdapter.AffirmReceivedOnclickListener affirmReceivedOnclickListener = new MyOrderListRecyclerAdapter.AffirmReceivedOnclickListener() {
        @Override
        public void affirm_receivedOnclickListener(final View v, final int position) {
            // Flag 1 makes the dialog send the confirm-receipt request.
            showDialog1(position, "是否确认收货", 1);
        }
    };

    MyOrderListRecyclerAdapter.MyOrderItemOnclickListener myOrderItemOnclickListener = new MyOrderListRecyclerAdapter.MyOrderItemOnclickListener() {
        @Override
        public void itemOnclickListener(final View v, final int position) {
            // Opens the status page for the tapped row's order id.
            OrderStatueActivity.startActivity(getActivity(), list_myorderList.get(position).getOrder_id());
        }
    };

    //订单物流
    MyOrderListRecyclerAdapter.BtnOrderTrackOnclickListener btnOrderTrackOnclickListener = new MyOrderListRecyclerAdapter.BtnOrderTrackOnclickListener() {
        @Override
        public void ordertrackOnclickListener(View v, int position) {
            Intent intent = new Intent(getActivity(), OrderTrackingActivity.class);
            // OrderTrackingActivity receives the order under the extra key "order_id".
            intent.putExtra("order_id", list_myorderList.get(position).getOrder_id());
            startActivity(intent);
        }
    };

    //微信支付
    MyOrderListRecyclerAdapter.MyOrderPayOnclickListener myOrderPayOnclickListener = new MyOrderListRecyclerAdapter.MyOrderPayOnclickListener() {
        @Override
        public void payOnclickListener(View v, int position) {
            // Passes only the tapped row's order id; WxPay fetches the payment data itself.
            WxPay(list_myorderList.get(position).getOrder_id());
        }
    };

    /**
     * Asks a yes/no question. On "yes", flag 0 cancels and flag 1 confirms receipt of the order at
     * position; any other flag only closes the dialog. The row at position is read when "yes" is
     * pressed and removed when the success response arrives.
     */
    public void showDialog1(final int position, String title, final int flag) {
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        //解析了布局文件
        final View dialogview = layoutInflater.inflate(R.layout.logout_dialog_info, null);
        final AppCompatButton btnLogout = (AppCompatButton) dialogview.findViewById(R.id.btnLogout);
        TextView textView = (TextView) dialogview.findViewById(R.id.textView);
        final AppCompatButton btnContinue = (AppCompatButton) dialogview.findViewById(R.id.btnContinue);
        textView.setText(title);
        btnLogout.setText("是");
        btnContinue.setText("否");
        //初始化显示控件
        Holder holder = new ViewHolder(dialogview);
        // Taps outside do not close the dialog. The back-press listener dismisses it explicitly,
        // so back still works.
        final DialogPlus dialog = DialogPlus.newDialog(getActivity())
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
        //否：关闭对话框
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        btnLogout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog is closed before the request starts. The shared map is cleared and
                // then replaced with this request's parameters.
                dialog.dismiss();
                params.clear();
                if (flag == 0) {
                    cancelOrderRequestInfo.setAct("cancel_order");
                    cancelOrderRequestInfo.setSign(BaseRequestInfo.Sign);
                    cancelOrderRequestInfo.setTime(BaseRequestInfo.Time);
                    cancelOrderRequestInfo.setToken(token);
                    cancelOrderRequestInfo.setUsername(username);
                    // The order id comes from the row as it stands when "yes" is pressed.
                    cancelOrderRequestInfo.setOrder_id(list_myorderList.get(position).getOrder_id());
                    params = cancelOrderRequestInfo.getURLParams();
                    HttpUtils.getInstance().post("https://api.shop.example/wap/app_user.php", params, new ResultCallback<String>() {
                        @Override
                        public void onResponse(String response) {
                            String json = response.replace("\uFEFF", "");
                            LogUtils.json(json);
                            try {
                                jo = new JSONObject(json);
                                errcode = jo.getInt("errcode");
                                errmsg = jo.getString("errmsg").toString();
                                // On code 1 the row is removed locally and the list is not
                                // reloaded. The list's start offset is not changed.
                                if (errcode != null && errcode == 1) {
                                    list_myorderList.remove(position);
                                    mAdapter.notifyDataSetChanged();
                                    Toast.makeText(getActivity(), "订单取消成功", Toast.LENGTH_SHORT).show();
                                } else if (errcode != null && errcode == 2003) {
                                    MainPagerActivity.startActivity(getActivity(),true);
                                } else if (errmsg != null) {
                                    Toast.makeText(getActivity(), errmsg.toString(), Toast.LENGTH_SHORT).show();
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
                    // Unlike the cancel branch, no act is set here; the request carries only sign,
                    // time, token, username and order id.
                    affirmReceivedRequestInfo.setSign(BaseRequestInfo.Sign);
                    affirmReceivedRequestInfo.setTime(BaseRequestInfo.Time);
                    affirmReceivedRequestInfo.setToken(token);
                    affirmReceivedRequestInfo.setUsername(username);
                    affirmReceivedRequestInfo.setOrder_id(list_myorderList.get(position).getOrder_id());
                    params = affirmReceivedRequestInfo.getURLParams();
                    HttpUtils.getInstance().post("https://api.shop.example/wap/app_user.php", params, new ResultCallback<String>() {
                        @Override
                        public void onResponse(String response) {
                            String json = response.replace("\uFEFF", "");
                            LogUtils.json(json);
                            try {
                                jo = new JSONObject(json);
                                errcode = jo.getInt("errcode");
                                errmsg = jo.getString("errmsg").toString();
                                if (errcode != null && errcode == 1) {
                                    // The success path matches cancellation: the row is removed
                                    // locally and a confirmation toast is shown.
                                    list_myorderList.remove(position);
                                    mAdapter.notifyDataSetChanged();
                                    Toast.makeText(getActivity(), "确认收货成功", Toast.LENGTH_SHORT).show();
                                } else if (errcode != null && errcode == 2003) {
                                    MainPagerActivity.startActivity(getActivity(),true);
                                } else if (errmsg != null) {
                                    Toast.makeText(getActivity(), errmsg.toString(), Toast.LENGTH_SHORT).show();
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
        //dialog的显示
        dialog.show();
    }

    //微信支付
    public void WxPay(final String order_id) {
        // Payment needs the WeChat app installed at a supported version; otherwise a toast is
        // shown and nothing is sent.
        if (ShareUtils.isWXAppInstalledAndSupported(getActivity())) {
            // The progress dialog opens before the request, and every path in both callbacks
            // closes it again.
            showWXPayProgressDialogInfo();
            // Unlike the list requests, the username and token here come from DataUtilHelper
            // rather than the fields read in init.
            wxOrderPayRequestInfo.setUsername(DataUtilHelper.getUserName(getActivity()));
            wxOrderPayRequestInfo.setToken(DataUtilHelper.getToken(getActivity()));
            wxOrderPayRequestInfo.setOrder_id(order_id);
            params = wxOrderPayRequestInfo.getURLParams();
            System.out.println("time=" + SetDateUtils.getTime(System.currentTimeMillis()));
            System.out.println("username=" + DataUtilHelper.getUserName(getActivity()));
            System.out.println("order_id=" + order_id);
            // Payment uses a different server script from the order list and actions.
            HttpUtils.getInstance().post("https://api.shop.example/wap/app_flow.php", params, new ResultCallback<String>() {
                @Override
                public void onResponse(String response) {
                    String json = response.replace("\uFEFF", "");
                    LogUtils.json(json);
                    try {
                        jo = new JSONObject(json);
                        errcode = jo.getInt("errcode");
                        errmsg = jo.getString("errmsg").toString();
                        if (errcode != null && errcode == 1) {
                            // On code 1, errmsg holds a JSON object with the order and its payment
                            // data, decoded into WXOrderPayModel.
                            WXOrderPayModel wxOrderPayModel = new Gson().fromJson(errmsg, WXOrderPayModel.class);
                            // The order number is stored under "weixinpay" before the payment
                            // error code is checked, so it is saved even when the order cannot be
                            // paid.
                            DataUtil.getPayInfoSharedPreferences(getActivity()).edit().putString("weixinpay", wxOrderPayModel.getOrder().getOrder_sn()).commit();
                            // A payment error code of 1 means this order cannot be paid; no
                            // request is sent to WeChat.
                            if (wxOrderPayModel.getPay_info().getErr_code() == 1) {
                                Toast.makeText(getContext(), "当前订单无法支付", Toast.LENGTH_SHORT).show();
                                hidewxProgressDialogInfo();
                            } else {
                                // Copies the server's prepay data into the SDK request.
                                // packageValue is the fixed "Sign=WXPay" that WeChat app payment
                                // expects.
                                PayReq req = new PayReq();
                                req.appId = wxOrderPayModel.getPay_info().getPay_data().getAppid();
                                req.partnerId = wxOrderPayModel.getPay_info().getPay_data().getPartnerid();
                                req.prepayId = wxOrderPayModel.getPay_info().getPay_data().getPrepayid();
                                req.packageValue = "Sign=WXPay";
                                req.nonceStr = wxOrderPayModel.getPay_info().getPay_data().getNoncestr();
                                req.timeStamp = wxOrderPayModel.getPay_info().getPay_data().getTimestamp();
                                req.sign = wxOrderPayModel.getPay_info().getPay_data().getPaysign();
                                // sendReq hands the payment to the WeChat app, and this class gets
                                // no result from it. "order" is then stored under "wxpayflag".
                                api.sendReq(req);
                                DataUtil.getWXPayInfoSharedPreferences(getActivity()).edit().putString("wxpayflag", "order").commit();
                                hidewxProgressDialogInfo();
                            }
                        } else {
                            // The dialog is hidden in both branches; calling hide twice is
                            // harmless because of the isShowing check.
                            if (errmsg != null) {
                                hidewxProgressDialogInfo();
                                Toast.makeText(getActivity(), errmsg.toString(), Toast.LENGTH_SHORT).show();
                            }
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
            Toast.makeText(getActivity(), "手机中不存在微信，或者版本过低", Toast.LENGTH_SHORT).show();
        }
    }


    public void showWXPayProgressDialogInfo() {
        // A fresh dialog replaces the reference each time. It cannot be cancelled, so the user
        // waits until a callback hides it.
        mypwxDialog = new ProgressDialog(getActivity());
        mypwxDialog.setMessage("正在获取预支付订单...");
        mypwxDialog.setIndeterminate(false);
        mypwxDialog.setCanceledOnTouchOutside(false);
        mypwxDialog.setCancelable(false);
        mypwxDialog.show();
    }

    public void hidewxProgressDialogInfo() {
        // Runs on the UI thread, so callers on any thread can use it. The null and isShowing
        // checks make it safe to call before any dialog exists or more than once.
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                if (mypwxDialog != null) {
                    if (mypwxDialog.isShowing()) {
                        mypwxDialog.dismiss();
                    }
                }
            }
        });

    }

    /**
     * getData reads this on every list request.
     */
    public String getOrder_type_id() {
        return order_type_id;
    }

    /**
     * Takes effect on the next getData call; the type field set in init keeps its old value.
     */
    public void setOrder_type_id(String order_type_id) {
        this.order_type_id = order_type_id;
    }
}
