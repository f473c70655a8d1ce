/*
 * Searches the signed-in user's orders by a keyword (the prompt asks for the consignee's name or
 * phone number) and lets the user act on each result. A search from the keyboard or the search
 * icon resets paging and calls getData, which posts the keyword with start and limit, appends the
 * parsed orders to list_myorderList and advances start; scrolling to the bottom asks for the next
 * page while isLoadMore is false. Row buttons from MyOrderListRecyclerAdapter open order details
 * or tracking, confirm a cancellation or a receipt through showDialog1, or start a WeChat payment
 * through WxPay. Every reply is a JSON object whose errcode picks the branch and whose errmsg
 * carries either the payload or a message to show.
 */
package com.dorrobex.A6995196504966.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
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
import com.dorrobex.A6995196504966.views.ClearableEditText;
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

/**
 * Search state lives in fields that every callback reads and writes: keywords, start and
 * isLoadMore drive paging, and list_myorderList is the data behind both adapters.
 */
public class OrderSearchActivity extends AppBaseActivity implements View.OnClickListener {
    Toolbar toolbar;
    TextView tv_cancel;
    ImageView iv_search;
    ClearableEditText et_search_keyword;
    RecyclerView order_recycler_view;
    LinearLayoutManager layoutManager;
    /**
     * Wraps myOrderListRecyclerAdapter and is the adapter actually set on the RecyclerView, so
     * every data change is announced through this object.
     */
    private RecyclerAdapterWithHF mAdapter;

    private MyOrderListRecyclerAdapter myOrderListRecyclerAdapter;
    private IWXAPI api;
    /**
     * Static and reassigned by every init, so it points at the "loginInfo" store opened by the
     * most recently created instance.
     */
    public static SharedPreferences preferences = null;

    private ProgressDialog mypwxDialog;
    private String keywords;

    /**
     * These request objects are reused for every call; each sender overwrites the fields it needs
     * before calling getURLParams.
     */
    MyOrderRequestInfo myOrderRequestInfo = new MyOrderRequestInfo();
    CancelOrderRequestInfo cancelOrderRequestInfo = new CancelOrderRequestInfo();
    AffirmReceivedRequestInfo affirmReceivedRequestInfo = new AffirmReceivedRequestInfo();


    /**
     * True from the moment getData posts until its reply or failure arrives; only the scroll
     * listener checks it, so a typed search can still post while a page is loading.
     */
    private boolean isLoadMore = false;
    private static final String START = "0";
    /**
     * Offset of the next page, kept as a string because the request takes strings; reset to START
     * by each new search and raised by 10 after each page that parses.
     */
    private String start = START;
    private String limit = "10";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_search);
        // Zero animations on entry, matching the animation-free exits in onKeyDown and onClick.
        overridePendingTransition(0,0);
        setSwipeBackEnable(false);
        init();
    }

    public void init(){
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tv_cancel = (TextView)findViewById(R.id.tv_cancel);
        et_search_keyword = (ClearableEditText)findViewById(R.id.et_search_keyword);
        iv_search = (ImageView)findViewById(R.id.iv_search);
        iv_search.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        et_search_keyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Accepts either the keyboard's send action or a hardware Enter key; keyEvent is
                // null for plain IME actions, hence the null check. Returning true consumes the
                // event.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    keywords = et_search_keyword.getText().toString().trim();
                    // Paging and the list are reset before the keyword is checked, so an empty
                    // search still clears the previous results.
                    start = START;
                    list_myorderList.clear();
                    mAdapter.notifyDataSetChanged();
                    hideSoftInputFromWindow();
                    if (!keywords.isEmpty()) {
                        getData();
                    } else {
                        ShowToast("请输入收货人姓名或手机号码");
                    }
                    return true;
                }
                return false;
            }
        });
        order_recycler_view = (RecyclerView)findViewById(R.id.order_recycler_view);

        // Registering with the WeChat SDK here is what lets api.sendReq in WxPay hand a payment to
        // the WeChat app.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        api.registerApp("YOUR_WX_APP_ID");

        // Credentials are read once here and used by getData and showDialog1, while WxPay fetches
        // them through DataUtilHelper instead.
        preferences = getSharedPreferences("loginInfo", MODE_PRIVATE);
        username = preferences.getString("username", null);
        token = preferences.getString("token", null);
        time = BaseRequestInfo.Time;
        sign = BaseRequestInfo.Sign;
        // act is only read by getData; the cancel request sets its own act on its own request
        // object.
        act = "async_order_list";
        // The adapter is given this same list instance, so later additions and replacements appear
        // after notifyDataSetChanged without passing the list again.
        myOrderListRecyclerAdapter = new MyOrderListRecyclerAdapter(this,list_myorderList);
        mAdapter = new RecyclerAdapterWithHF(myOrderListRecyclerAdapter);

        layoutManager = new LinearLayoutManager(this);
        order_recycler_view.setLayoutManager(layoutManager);
        order_recycler_view.setAdapter(mAdapter);
        // The listener fields passed here are initialised at construction, before onCreate runs,
        // so none of them is null at this point.
        myOrderListRecyclerAdapter.setBtnCancelOnclickListener(btnCancelOnclickListener);
        myOrderListRecyclerAdapter.setMyOrderItemOnclickListener(myOrderItemOnclickListener);
        myOrderListRecyclerAdapter.setBtnOrderTrackOnclickListener(btnOrderTrackOnclickListener);
        myOrderListRecyclerAdapter.setAffirmReceivedOnclickListener(affirmReceivedOnclickListener);
        myOrderListRecyclerAdapter.setMyOrderPayOnclickListener(myOrderPayOnclickListener);
        order_recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // This fires on every scroll step that reaches the bottom, so a page is asked for
                // only after a search and while no other page is on its way.
                if (isSlideToBottom(recyclerView) && !isLoadMore && !TextUtils.isEmpty(keywords)) {
                    getData();
                }
            }
        });
    }

    /**
     * Treats the list as at the bottom when visible extent plus offset reaches the full range.
     * Example: range 2000, extent 800, offset 1200 gives 2000 >= 2000, true; offset 1100 gives
     * false. A list shorter than the view has extent equal to range at offset 0, so it always
     * counts as at the bottom.
     */
    protected boolean isSlideToBottom(RecyclerView recyclerView) {
        if (recyclerView == null) return false;
        if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange())
            return true;
        return false;
    }
    /**
     * The single source of rows: cleared by each search, appended by getData, and updated in place
     * by showDialog1.
     */
    List<MyOrderListModel> list_myorderList = new ArrayList<MyOrderListModel>();
    /**
     * Posts one page of search results and sets isLoadMore first, so scroll events arriving before
     * the reply do not post the same page again.
     */
    public void getData(){
        isLoadMore = true;
        myOrderRequestInfo.setSign(sign);
        myOrderRequestInfo.setTime(time);
        myOrderRequestInfo.setUsername(username);
        myOrderRequestInfo.setToken(token);
        myOrderRequestInfo.setLimit(limit);
        myOrderRequestInfo.setStart(start);
        myOrderRequestInfo.setAct(act);
        myOrderRequestInfo.setType("4");
        myOrderRequestInfo.setKeyword(keywords);
        // params is built from the fields set just above, so they must all be set before this
        // call.
        params = myOrderRequestInfo.getURLParams();

        HttpUtils.getInstance().post("https://shop.example/wap/app_user.php",params,new ResultCallback<String>(){

            @Override
            public void onResponse(String result) {
                try {
                    // Strips any U+FEFF byte order mark, which would otherwise precede the opening
                    // brace and make JSONObject parsing fail.
                    result = result.replace("\uFEFF", "");
                    LogUtils.json(result);
                    jo = new JSONObject(result);
                    errcode = jo.getInt("errcode");
                    errmsg = jo.getString("errmsg").toString();
                    // errcode 1 carries the orders as a JSON array string in errmsg; 2003 opens
                    // MainPagerActivity with true; 1001 shows a retry toast; any other code shows
                    // errmsg itself.
                    if (errcode!=null && errcode == 1){
                        JSONArray ja_myorder;
                        try {
                            // Each array element is turned back into text and mapped onto
                            // MyOrderListModel by Gson, then appended after the rows already
                            // shown.
                            ja_myorder = new JSONArray(errmsg);
                            for (int i=0;i<ja_myorder.length();i++){
                                Gson gson = new Gson();
                                MyOrderListModel myOrderListModel = gson.fromJson(ja_myorder.get(i).toString(),MyOrderListModel.class);
                                list_myorderList.add(myOrderListModel);
                            }
                            // start moves on by 10 regardless of how many rows came back, e.g. "0"
                            // becomes "10", then "20"; it only moves when errcode is 1 and the
                            // array parses.
                            int START_int = Integer.parseInt(start);
                            START_int = START_int + 10;
                            start = String.valueOf(START_int);
                            mAdapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }else if(errcode!=null && errcode == 2003){
                        MainPagerActivity.startActivity(OrderSearchActivity.this,true);
                    }else if(errcode!=null && errcode == 1001){
                        Toast.makeText(OrderSearchActivity.this, "请重试", Toast.LENGTH_LONG).show();
                    }else{
                        if (errmsg!=null){
                            Toast.makeText(OrderSearchActivity.this,errmsg.toString(),Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Cleared after every reply, including error codes and parse failures, so the next
                // scroll to the bottom can ask again.
                if (isLoadMore){
                    isLoadMore = false;
                }
            }

            @Override
            public void onFailure(Exception e) {
                ViewUtils.toastError(e);
                // A network failure also clears the flag; start is left unchanged, so the same
                // page is requested on the next scroll.
                isLoadMore = false;
            }
        });
    }
    /**
     * Confirming receipt and cancelling share showDialog1; flag 1 here selects the receipt request
     * and flag 0 below selects cancellation.
     */
    MyOrderListRecyclerAdapter.AffirmReceivedOnclickListener affirmReceivedOnclickListener = new MyOrderListRecyclerAdapter.AffirmReceivedOnclickListener() {
        @Override
        public void affirm_receivedOnclickListener(View v, int position) {
            showDialog1(position,"是否确认收货",1);
        }
    };
    MyOrderListRecyclerAdapter.BtnCancelOnclickListener btnCancelOnclickListener = new MyOrderListRecyclerAdapter.BtnCancelOnclickListener(){
        @Override
        public void cancelOnclickListener(View v, int position) {
            showDialog1(position,"是否确定取消订单",0);
        }
    };
    MyOrderListRecyclerAdapter.MyOrderItemOnclickListener myOrderItemOnclickListener = new MyOrderListRecyclerAdapter.MyOrderItemOnclickListener() {
        @Override
        public void itemOnclickListener(View v, int position) {
            // The adapter's position is used directly as an index into list_myorderList to find
            // the order id to open.
            OrderStatueActivity.startActivity(OrderSearchActivity.this,list_myorderList.get(position).getOrder_id());
        }
    };
    MyOrderListRecyclerAdapter.BtnOrderTrackOnclickListener btnOrderTrackOnclickListener = new MyOrderListRecyclerAdapter.BtnOrderTrackOnclickListener() {
        @Override
        public void ordertrackOnclickListener(View v, int position) {
            Intent intent = new Intent(OrderSearchActivity.this,OrderTrackingActivity.class);
            intent.putExtra("order_id",list_myorderList.get(position).getOrder_id());
            startActivity(intent);
        }
    };
    MyOrderListRecyclerAdapter.MyOrderPayOnclickListener myOrderPayOnclickListener = new MyOrderListRecyclerAdapter.MyOrderPayOnclickListener() {
        @Override
        public void payOnclickListener(View v, int position) {
            // Only the order id is passed; WxPay fetches the payment parameters for it from the
            // server.
            WxPay(list_myorderList.get(position).getOrder_id());
        }
    };
    /**
     * 弹出框
     */
    public void showDialog1(final int position, String title, final int flag) {
        // The order is kept as it was tapped: a new search may change the list before the reply.
        final MyOrderListModel order = list_myorderList.get(position);
        // Reuses the logout dialog layout: btnLogout becomes the "yes" button that sends the
        // request and btnContinue becomes the "no" button that only dismisses.
        View dialogview = getLayoutInflater().inflate(R.layout.logout_dialog_info,null);
        AppCompatButton btnLogout=(AppCompatButton) dialogview.findViewById(R.id.btnLogout);
        TextView textView=(TextView) dialogview.findViewById(R.id.textView);
        AppCompatButton btnContinue=(AppCompatButton) dialogview.findViewById(R.id.btnContinue);
        textView.setText(title);
        btnLogout.setText("是");
        btnContinue.setText("否");

        Holder holder= new ViewHolder(dialogview);
        // Not cancelable from outside the dialog; the back key is routed to the listener, which
        // just dismisses it.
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
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        btnLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes before the request is sent. Flag 0 cancels the order, flag 1
                // confirms receipt, and any other flag sends nothing.
                dialog.dismiss();
                params.clear();
                if (flag == 0){
                    cancelOrderRequestInfo.setAct("cancel_order");
                    cancelOrderRequestInfo.setSign(BaseRequestInfo.Sign);
                    cancelOrderRequestInfo.setTime(BaseRequestInfo.Time);
                    cancelOrderRequestInfo.setToken(token);
                    cancelOrderRequestInfo.setUsername(username);
                    cancelOrderRequestInfo.setOrder_id(order.getOrder_id());
                    // params is replaced by the cancel request's parameters; the search parameters
                    // are rebuilt by the next getData.
                    params = cancelOrderRequestInfo.getURLParams();

                    HttpUtils.getInstance().post("https://shop.example/wap/app_user.php",params,new ResultCallback<String>(){
                        @Override
                        public void onResponse(String result) {
                            result = result.replace("\uFEFF", "");
                            LogUtils.json(result);
                            try {
                                jo = new JSONObject(result);
                                errcode = jo.getInt("errcode");
                                errmsg = jo.getString("errmsg").toString();
                                if (errcode!=null && errcode == 1){
                                    // The row is updated locally instead of being fetched again: a
                                    // new model copies the tapped order's id, number, time,
                                    // shipping id, total and image and takes a fixed cancelled
                                    // status text. Fields not copied stay at MyOrderListModel's
                                    // defaults.
                                    MyOrderListModel myorderListModel = new MyOrderListModel();
                                    myorderListModel.setOrder_id(order.getOrder_id());
                                    myorderListModel.setOrder_sn(order.getOrder_sn());
                                    myorderListModel.setOrder_time(order.getOrder_time());
                                    myorderListModel.setOrder_status("已取消,未付款,未发货");
                                    myorderListModel.setShipping_id(order.getShipping_id());
                                    myorderListModel.setTotal_fee(order.getTotal_fee());
                                    myorderListModel.setImg(order.getImg());

                                    // The tapped row is replaced only while the list still holds
                                    // it; a new search since then shows the order anew.
                                    if (list_myorderList.contains(order)) {
                                        list_myorderList.set(list_myorderList.indexOf(order),myorderListModel);
                                    }
                                    // Notifies even when the row was not found, which is harmless
                                    // because the adapter simply redraws the current list.
                                    mAdapter.notifyDataSetChanged();
                                    Toast.makeText(OrderSearchActivity.this, "订单取消成功", Toast.LENGTH_SHORT).show();
                                }else if(errcode!=null && errcode == 2003){
                                    MainPagerActivity.startActivity(OrderSearchActivity.this,true);
                                }else{
                                    if (errmsg!=null){
                                        Toast.makeText(OrderSearchActivity.this,errmsg.toString(),Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Exception e) {
                            ViewUtils.toastError(e);
                        }
                    });

                }else if (flag == 1) {
                    // Same flow as the cancel branch, built on affirmReceivedRequestInfo.
                    affirmReceivedRequestInfo.setSign(BaseRequestInfo.Sign);
                    affirmReceivedRequestInfo.setTime(BaseRequestInfo.Time);
                    affirmReceivedRequestInfo.setToken(token);
                    affirmReceivedRequestInfo.setUsername(username);
                    affirmReceivedRequestInfo.setOrder_id(order.getOrder_id());
                    params = affirmReceivedRequestInfo.getURLParams();

                    HttpUtils.getInstance().post("https://shop.example/wap/app_user.php",params,new ResultCallback<String>(){
                        @Override
                        public void onResponse(String result) {
                            result = result.replace("\uFEFF", "");
                            LogUtils.json(result);
                            try {
                                jo = new JSONObject(result);
                                errcode = jo.getInt("errcode");
                                errmsg = jo.getString("errmsg").toString();
                                // On success the row is replaced the same way as a cancellation,
                                // using the received status text; contains and indexOf compare
                                // with MyOrderListModel's equals.
                                if (errcode!=null && errcode == 1){
                                    MyOrderListModel myorderListModel = new MyOrderListModel();
                                    myorderListModel.setOrder_id(order.getOrder_id());
                                    myorderListModel.setOrder_sn(order.getOrder_sn());
                                    myorderListModel.setOrder_time(order.getOrder_time());
                                    myorderListModel.setOrder_status("已确认,已付款,收货确认");
                                    myorderListModel.setShipping_id(order.getShipping_id());
                                    myorderListModel.setTotal_fee(order.getTotal_fee());
                                    myorderListModel.setImg(order.getImg());

                                    if (list_myorderList.contains(order)) {
                                        list_myorderList.set(list_myorderList.indexOf(order),myorderListModel);
                                    }
                                    mAdapter.notifyDataSetChanged();
                                    Toast.makeText(OrderSearchActivity.this, "确认收货成功", Toast.LENGTH_SHORT).show();
                                }else if(errcode!=null && errcode == 2003){
                                    MainPagerActivity.startActivity(OrderSearchActivity.this,true);
                                }else{
                                    if (errmsg!=null){
                                        Toast.makeText(OrderSearchActivity.this,errmsg.toString(),Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Exception e) {
                            ViewUtils.toastError(e);
                        }
                    });
                }
            }
        });
        dialog.show();
    }
    /**
     * wx pay
     */
    WXOrderPayRequestInfo wxOrderPayRequestInfo = new WXOrderPayRequestInfo();
    /**
     * Asks the server to prepare a WeChat payment for one order, then sends the returned
     * parameters to the WeChat app; the progress dialog is shown only after the install check.
     */
    public void WxPay(String order_id){
        // Checked before anything is shown, so a missing or outdated WeChat app produces only a
        // toast and no progress dialog.
        if(ShareUtils.isWXAppInstalledAndSupported(OrderSearchActivity.this)){
            showWXPayProgressDialogInfo();
            wxOrderPayRequestInfo.setUsername(DataUtilHelper.getUserName(OrderSearchActivity.this));
            wxOrderPayRequestInfo.setToken(DataUtilHelper.getToken(OrderSearchActivity.this));
            wxOrderPayRequestInfo.setOrder_id(order_id);
            // Goes to a different endpoint from the order calls, and carries only username, token
            // and order id.
            params = wxOrderPayRequestInfo.getURLParams();

            HttpUtils.getInstance().post("https://shop.example/wap/app_flow.php",params,new ResultCallback<String>(){
                @Override
                public void onResponse(String result) {
                    result = result.replace("\uFEFF", "");
                    LogUtils.json(result);
                    try {
                        jo = new JSONObject(result);
                        errcode = jo.getInt("errcode");
                        errmsg = jo.getString("errmsg").toString();
                        if (errcode!=null && errcode == 1){
                            Gson gson = new Gson();
                            // On success errmsg holds a JSON object, not an array, and Gson maps
                            // it onto WXOrderPayModel with its order and pay_info parts.
                            WXOrderPayModel wxOrderPayModel = gson.fromJson(errmsg,WXOrderPayModel.class);

                            // Saves the order number under "weixinpay" before the request goes to
                            // WeChat, so it is already stored when the payment result arrives.
                            DataUtil.getPayInfoSharedPreferences(OrderSearchActivity.this).edit().putString("weixinpay", wxOrderPayModel.getOrder().getOrder_sn()).commit();

                            PayReq request = new PayReq();
                            request.appId = wxOrderPayModel.getPay_info().getPay_data().getAppid();
                            request.partnerId = wxOrderPayModel.getPay_info().getPay_data().getPartnerid();
                            request.prepayId= wxOrderPayModel.getPay_info().getPay_data().getPrepayid();
                            // packageValue is the fixed value the WeChat app-pay request takes;
                            // every other field, including the signature, is copied from the
                            // server's pay_data, so nothing is signed on the device.
                            request.packageValue = "Sign=WXPay";
                            request.nonceStr= wxOrderPayModel.getPay_info().getPay_data().getNoncestr();
                            request.timeStamp= wxOrderPayModel.getPay_info().getPay_data().getTimestamp();
                            request.sign= wxOrderPayModel.getPay_info().getPay_data().getPaysign();

                            api.sendReq(request);

                            // Records under "wxpayflag" that this payment started from an order.
                            DataUtil.getWXPayInfoSharedPreferences(OrderSearchActivity.this).edit().putString("wxpayflag","order").commit();

                            // The progress dialog is hidden on every path: success, error code,
                            // parse failure and network failure.
                            hidewxProgressDialogInfo();
                        }else{
                            if (errmsg!=null){
                                hidewxProgressDialogInfo();
                                Toast.makeText(OrderSearchActivity.this,errmsg.toString(),Toast.LENGTH_SHORT).show();
                            }
                            hidewxProgressDialogInfo();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        hidewxProgressDialogInfo();
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    ViewUtils.toastError(e);
                    hidewxProgressDialogInfo();
                }
            });
        }else{
            Toast.makeText(OrderSearchActivity.this,"手机中不存在微信，或者版本过低",Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Creates a new non-cancelable dialog on each call, so only hidewxProgressDialogInfo can close
     * it.
     */
    public void showWXPayProgressDialogInfo(){
        mypwxDialog = new ProgressDialog(this);
        mypwxDialog.setMessage("正在获取预支付订单...");
        mypwxDialog.setIndeterminate(false);
        mypwxDialog.setCanceledOnTouchOutside(false);
        mypwxDialog.setCancelable(false);
        mypwxDialog.show();
    }
    public void hidewxProgressDialogInfo() {
        // Posts to the UI thread so it can be called from any callback; the null and isShowing
        // checks make repeated calls, as in the error branch, do nothing after the first.
        runOnUiThread(new Runnable() {
            public void run() {
                if (null != mypwxDialog && mypwxDialog.isShowing()) {
                    mypwxDialog.dismiss();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles only the first back press (repeat count 0), closing without an exit animation;
        // repeats and other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            overridePendingTransition(0,0);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_search:
                // Same steps as the keyboard action: trim the keyword, reset paging, clear the
                // list, hide the keyboard, then search only if the keyword is not empty.
                keywords = et_search_keyword.getText().toString().trim();
                start = START;
                list_myorderList.clear();
                mAdapter.notifyDataSetChanged();
                hideSoftInputFromWindow();
                if (!keywords.isEmpty()) {
                    getData();
                } else {
                    ShowToast("请输入收货人姓名或手机号码");
                }
                break;
            case R.id.tv_cancel:
                // The keyboard is hidden while the window still has focus, before finish closes
                // the screen.
                hideSoftInputFromWindow();
                finish();
                overridePendingTransition(0,0);
                break;
        }
    }

    /**
     * 隐藏软键盘
     */
    public void hideSoftInputFromWindow() {
        // Uses the focused view's window token; HIDE_NOT_ALWAYS leaves the keyboard up if the user
        // explicitly forced it open.
        if (getWindow().getAttributes().softInputMode ==
                WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED) {
            // 仅在未指定软键盘模式时隐藏
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
