/*
 * Shows a submitted order's summary and starts WeChat app payment for it. onCreate registers the
 * WeChat API and copies the order fields and promotion list from intent extras, then init binds
 * the views and wires the pay button. A tap posts the order id with the user's token to the
 * server, turns the returned pay data into a PayReq for the WeChat app, and records markers in two
 * payment SharedPreferences files. A non-cancelable progress dialog covers the request and is
 * dismissed by each branch of the response and failure handlers.
 */
package com.dorrobex.A6995196504966.activity;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrobex.A6995196504966.AppBaseActivity;
import com.dorrobex.A6995196504966.R;
import com.dorrobex.A6995196504966.adapter.shoppingcart.DiscountRecyclerAdapter;
import com.dorrobex.A6995196504966.http.HttpUtils;
import com.dorrobex.A6995196504966.interfaces.ResultCallback;
import com.dorrobex.A6995196504966.model.payway.WXOrderPayModel;
import com.dorrobex.A6995196504966.model.payway.WXOrderPayRequestInfo;
import com.dorrobex.A6995196504966.model.shopcart.PayResultModel;
import com.dorrobex.A6995196504966.utils.DataUtil;
import com.dorrobex.A6995196504966.utils.DataUtilHelper;
import com.dorrobex.A6995196504966.utils.LogUtils;
import com.dorrobex.A6995196504966.utils.ShareUtils;
import com.dorrobex.A6995196504966.utils.ViewUtils;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.google.gson.Gson;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WXOrderSubmitActivity extends AppBaseActivity{
    Toolbar toolbar;
    Button btn_wxPay;
    LinearLayout l_discount;
    RecyclerView rv_discount;

    /**
     * Non-cancelable dialog, created anew on each pay tap; only hidewxProgressDialogInfo dismisses
     * it.
     */
    private ProgressDialog mypwxDialog;

    private RecyclerAdapterWithHF mAdapter;
    DiscountRecyclerAdapter discountRecyclerAdapter;
    LinearLayoutManager layoutManager;

    /**
     * Order fields read from intent extras in onCreate. Any of them is null if its extra is
     * absent, and each is shown as text or sent as it is.
     */
    private String order_sn;
    private String select_payment;
    private String amount;
    private String shouldpay;
    private String shipping_name;
    private String order_id;

    TextView tvSubTotal1;

    TextView tv_order_sn;
    TextView tv_shipping_name;
    TextView tv_select_payment;
    TextView tv_amount;

    private IWXAPI api;

    /**
     * Promotions shown in the discount list; onCreate replaces this empty list with the
     * serializable extra.
     */
    List<PayResultModel.Promotion> list_promotion = new ArrayList<>();

    WXOrderPayRequestInfo wxOrderPayRequestInfo = new WXOrderPayRequestInfo();

    /**
     * Holds the most recently created instance, set in onCreate.
     */
    public static WXOrderSubmitActivity instance = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wxorder_submit);

        instance = this;
        // The same app id is used to create the API and register it, so later sendReq calls go out
        // under that id.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");

        order_sn = getIntent().getStringExtra("order_sn");
        select_payment = getIntent().getStringExtra("select_payment");
        amount = getIntent().getStringExtra("amount");
        shouldpay = getIntent().getStringExtra("shouldpay");
        shipping_name = getIntent().getStringExtra("shipping_name");
        order_id = getIntent().getStringExtra("order_id");
        // Unchecked cast of the serialized extra. init calls size() on it, so the caller must
        // supply this extra.
        list_promotion = (List<PayResultModel.Promotion>) getIntent().getSerializableExtra("list_promotion");

        init();
    }

    public void init(){
        tv_order_sn = (TextView)findViewById(R.id.tv_order_sn);
        tv_shipping_name = (TextView)findViewById(R.id.tv_shipping_name);
        tv_select_payment = (TextView)findViewById(R.id.tv_select_payment);
        tv_amount = (TextView)findViewById(R.id.tv_amount);
        btn_wxPay = (Button) findViewById(R.id.btn_wxPay);
        l_discount = (LinearLayout)findViewById(R.id.l_discount);
        tvSubTotal1 = (TextView)findViewById(R.id.tvSubTotal1);
        rv_discount = (RecyclerView)findViewById(R.id.rv_discount);

        tv_amount.setText(amount);
        tv_order_sn.setText("订单号："+order_sn);
        tv_select_payment.setText(select_payment);
        tv_shipping_name.setText(shipping_name);

        toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // RecyclerAdapterWithHF wraps the discount adapter, which receives the same list instance.
        discountRecyclerAdapter = new DiscountRecyclerAdapter(this,list_promotion);
        mAdapter = new RecyclerAdapterWithHF(discountRecyclerAdapter);
        layoutManager = new LinearLayoutManager(this);
        rv_discount.setLayoutManager(layoutManager);
        rv_discount.setAdapter(mAdapter);

        ///////累计优惠//////////////
        tvSubTotal1.setText(shouldpay+"元");

        // The discount block is visible only when at least one promotion exists.
        if(list_promotion.size()>0){
            l_discount.setVisibility(View.VISIBLE);
        }else {
            l_discount.setVisibility(View.GONE);
        }



        btn_wxPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When ShareUtils reports WeChat missing or unsupported, no dialog or network call
                // happens and only a toast is shown.
                if (ShareUtils.isWXAppInstalledAndSupported(getApplicationContext())) {
                    showWXPayProgressDialogInfo();
                    wxOrderPayRequestInfo.setUsername(DataUtilHelper.getUserName(getApplicationContext()));
                    wxOrderPayRequestInfo.setToken(DataUtilHelper.getToken(getApplicationContext()));
                    wxOrderPayRequestInfo.setOrder_id(order_id);
                    // params is an inherited field and is overwritten on each tap.
                    params = wxOrderPayRequestInfo.getURLParams();
                    HttpUtils.getInstance().post("https://mall.example/wap/app_flow.php", params, new ResultCallback<String>() {
                        @Override
                        public void onResponse(String s) {
                            // Removes byte order marks so JSONObject can parse the body.
                            s = s.replace("\uFEFF", "");
                            LogUtils.json(s);

                            try {
                                jo = new JSONObject(s);
                                errcode = jo.getInt("errcode");
                                errmsg = jo.getString("errmsg").toString();

                                // errcode 1 means errmsg is a JSON string describing the order and
                                // its pay data, which Gson parses into WXOrderPayModel. Any other
                                // code shows errmsg.
                                if (errcode != null && errcode == 1) {

                                    Gson gson = new Gson();
                                    WXOrderPayModel wxOrderPayModel = gson.fromJson(errmsg, WXOrderPayModel.class);

                                    SharedPreferences systeminfo = DataUtil.getPayInfoSharedPreferences(WXOrderSubmitActivity.this);
                                    SharedPreferences.Editor systeminfoEditor = systeminfo.edit();
                                    // Saves the order number under "weixinpay" in the pay-info
                                    // preferences. commit writes synchronously, so the value is
                                    // stored before the payment request is sent.
                                    systeminfoEditor.putString("weixinpay", wxOrderPayModel.getOrder().getOrder_sn()).commit();

                                    // Each field except packageValue comes from the server's pay
                                    // data, including the signature. packageValue is the fixed
                                    // value "Sign=WXPay" that WeChat app payment uses.
                                    PayReq request = new PayReq();
                                    request.appId = wxOrderPayModel.getPay_info().getPay_data().getAppid();
                                    request.partnerId = wxOrderPayModel.getPay_info().getPay_data().getPartnerid();
                                    request.prepayId = wxOrderPayModel.getPay_info().getPay_data().getPrepayid();
                                    request.packageValue = "Sign=WXPay";
                                    request.nonceStr = wxOrderPayModel.getPay_info().getPay_data().getNoncestr();
                                    request.timeStamp = wxOrderPayModel.getPay_info().getPay_data().getTimestamp();
                                    request.sign = wxOrderPayModel.getPay_info().getPay_data().getPaysign();

                                    System.out.println("appId="+request.appId);
                                    System.out.println("partnerId="+request.partnerId);
                                    System.out.println("prepayId="+request.prepayId);
                                    System.out.println("packageValue="+request.packageValue);
                                    System.out.println("nonceStr="+request.nonceStr);
                                    System.out.println("timeStamp="+request.timeStamp);
                                    System.out.println("sign="+request.sign);

                                    // Hands the request to the WeChat app; nothing in this
                                    // activity waits for the payment outcome.
                                    api.sendReq(request);

                                    SharedPreferences wxpaysystemInfo = DataUtil.getWXPayInfoSharedPreferences(WXOrderSubmitActivity.this);
                                    SharedPreferences.Editor wxpaysysteminfoEditor = wxpaysystemInfo.edit();
                                    // Stores the marker "order" under "wxpayflag" in the separate
                                    // WeChat pay preferences, after sendReq.
                                    wxpaysysteminfoEditor.putString("wxpayflag", "order").commit();

                                    hidewxProgressDialogInfo();

                                } else {
                                    // Hiding twice is harmless because hidewxProgressDialogInfo
                                    // checks isShowing first.
                                    if (errmsg != null) {
                                        hidewxProgressDialogInfo();
                                        ShowToast(errmsg.toString());
                                    }
                                    hidewxProgressDialogInfo();
                                }
                            } catch (JSONException e) {
                                // A malformed reply is only logged, but the dialog is still
                                // dismissed so the screen does not stay blocked.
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

                }else {
                    // Shown when WeChat is absent or too old; no request is sent.
                    Toast.makeText(getApplicationContext(),"手机中不存在微信，或者版本过低",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Creates a new dialog on each call. setCancelable(false) blocks the back key, so the request
     * callbacks must dismiss it.
     */
    public void showWXPayProgressDialogInfo() {
        mypwxDialog = new ProgressDialog(this);
        mypwxDialog.setMessage("正在获取预支付订单...");
        mypwxDialog.setIndeterminate(false);
        mypwxDialog.setCanceledOnTouchOutside(false);
        mypwxDialog.setCancelable(false);
        mypwxDialog.show();
    }

    /**
     * Posts the dismissal to the UI thread so it can be called from any thread. The null and
     * isShowing checks make repeated or early calls do nothing.
     */
    public void hidewxProgressDialogInfo() {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                if (mypwxDialog != null && mypwxDialog.isShowing()) {
                    mypwxDialog.dismiss();
                }
            }
        };
        runOnUiThread(r);
    }
}
