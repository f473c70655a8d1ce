/*
 * Screen where the signed-in user pays for gifts with a payment method picked from a popup list.
 * onCreate registers the WeChat API, wires the views through init, and then calls getData, which
 * posts the token, username and the "fee" extra and shows the returned amount in tv_fee. That
 * displayed text is later sent as the payment amount, so the WeChat order depends on getData
 * having filled it. The apply button needs a chosen method, then a confirmation dialog routes the
 * choice by its exact label; for WeChat, PayByWeiXin requests a prepay order, stores its details
 * in shared preferences and hands a PayReq to the WeChat app.
 */
package com.dorrobex.A6995196504966.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrobex.A6995196504966.AppBaseActivity;
import com.dorrobex.A6995196504966.R;
import com.dorrobex.A6995196504966.http.HttpUtils;
import com.dorrobex.A6995196504966.interfaces.ResultCallback;
import com.dorrobex.A6995196504966.model.payway.WeiXinPayModel;
import com.dorrobex.A6995196504966.model.payway.WeiXinPayRequestInfo;
import com.dorrobex.A6995196504966.model.personal.IWantBuyGiftsModel;
import com.dorrobex.A6995196504966.model.personal.IWantBuyGiftsRequestInfo;
import com.dorrobex.A6995196504966.spinerutils.AbstractSpinerAdapter;
import com.dorrobex.A6995196504966.spinerutils.CustemObject;
import com.dorrobex.A6995196504966.spinerutils.CustemSpinerAdapter;
import com.dorrobex.A6995196504966.spinerutils.SpinerPopWindow;
import com.dorrobex.A6995196504966.utils.DataUtil;
import com.dorrobex.A6995196504966.utils.DataUtilHelper;
import com.dorrobex.A6995196504966.utils.LogUtils;
import com.dorrobex.A6995196504966.utils.ShareUtils;
import com.dorrobex.A6995196504966.utils.ViewUtils;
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

import org.json.JSONException;
import org.json.JSONObject;

public class IWantBuyGiftsActivity extends AppBaseActivity implements View.OnClickListener, AbstractSpinerAdapter.IOnItemSelectListener {

    /**
     * Set to the newest created screen in onCreate so other code can reach it statically; it is
     * never cleared here.
     */
    public static IWantBuyGiftsActivity instance = null;
    Toolbar toolbar;
    TextView tv_fee;     //可用资金

    //支付方式
    private ImageButton mBtnDropDown;    //支付方式
    private TextView mTView;
    private AbstractSpinerAdapter mAdapter;
    private SpinerPopWindow mSpinerPopWindow;
    private List<CustemObject> nameList = new ArrayList<>();

    Button btn_apply;         //提交

    IWantBuyGiftsRequestInfo iWantBuyGiftsRequestInfo = new IWantBuyGiftsRequestInfo();
    private IWXAPI api;
    WeiXinPayRequestInfo weiXinPayRequestInfo = new WeiXinPayRequestInfo();
    private ProgressDialog mypwxDialog;

    /**
     * Amount passed in by startBuyGiftsActivity; it is read in onCreate and sent to the server as
     * the jszj parameter.
     */
    private String fee;

    /**
     * Callers start this screen through here so the "fee" extra key always matches the one
     * onCreate reads.
     */
    public static void startBuyGiftsActivity(Activity activity, String fee) {
        Intent intent = new Intent(activity, IWantBuyGiftsActivity.class);
        intent.putExtra("fee", fee);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_iwant_buy_gifts);
        instance = this;
        // The WeChat API must be created and registered before PayByWeiXin calls api.sendReq,
        // which is why this happens first.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");
        init();
        // fee must be read before getData runs, because getData copies it into the request;
        // swapping these two lines would send a null jszj.
        fee = getIntent().getStringExtra("fee");
        getData();
    }

    //获取数据
    public void getData() {
        iWantBuyGiftsRequestInfo.setToken(DataUtilHelper.getToken(getApplicationContext()));
        iWantBuyGiftsRequestInfo.setUsername(DataUtilHelper.getUserName(getApplicationContext()));
        iWantBuyGiftsRequestInfo.setJszj(fee);

        // params is a field shared with PayByWeiXin, so the last request built overwrites it.
        params = iWantBuyGiftsRequestInfo.getURLParams();
        HttpUtils.getInstance().
                post("https://api.shop.example/wap/app_user.php", params,
                        new ResultCallback<String>() {
                            @Override
                            public void onResponse(String response) {
                                // Strips a leading byte-order mark, which would otherwise make
                                // JSONObject reject the body.
                                String json = response.replace("\ufeff", "");
                                LogUtils.json(json);
                                try {
                                    jo = new JSONObject(json);
                                    errcode = jo.getInt("errcode");
                                    errmsg = jo.getString("errmsg").toString();
                                    // On success errmsg holds a JSON payload rather than a
                                    // message, so it is parsed again with Gson; the amount shown
                                    // in tv_fee becomes the amount PayByWeiXin charges.
                                    if (errcode != null && errcode == 1) {
                                        IWantBuyGiftsModel iWantBuyGiftsModel  = new Gson().fromJson(errmsg, IWantBuyGiftsModel.class);
                                        tv_fee.setText(iWantBuyGiftsModel.getZj().getAmount());
                                    } else if (errcode != null && errcode == 2003) {
                                        MainPagerActivity.startActivity(IWantBuyGiftsActivity.this, true);
                                    } else if (errcode != null && errcode == 2013) {
                                        if (errmsg != null) {
                                            ShowToast(errmsg.toString());
                                            finish();
                                        }
                                    } else if (errcode != null && errcode == 2015) {
                                        if (errmsg != null) {
                                            ShowToast(errmsg.toString());
                                        }
                                        finish();
                                    } else if (errcode != null && errcode == 2014) {
                                        if (errmsg != null) {
                                            ShowToast(errmsg.toString());
                                        }
                                        finish();
                                    } else {
                                        if (errmsg != null) {
                                            ShowToast(errmsg.toString());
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
                        }
                );



    }

    public void init() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tv_fee = (TextView) findViewById(R.id.tv_fee);
        mTView = (TextView) findViewById(R.id.tv_payway);
        mTView.setOnClickListener(this);
        mBtnDropDown = (ImageButton) findViewById(R.id.bt_dropdown);
        mBtnDropDown.setOnClickListener(this);


        // Builds one CustemObject per entry of the payway string array; these labels are what
        // ShowTipPopWindow later compares against, so editing the array text changes the routing.
        String[] names = getResources().getStringArray(R.array.payway);
        for (int i = 0; i < names.length; i++) {
            CustemObject object = new CustemObject();
            object.data = names[i];
            nameList.add(object);
        }
        mAdapter = new CustemSpinerAdapter(this);
        // Second argument 0 is passed as the initial selection index to the adapter.
        mAdapter.refreshData(nameList, 0);
        mSpinerPopWindow = new SpinerPopWindow(this);
        mSpinerPopWindow.setAdapter(mAdapter);
        mSpinerPopWindow.setItemListener(this);

        btn_apply = (Button) findViewById(R.id.btn_apply);
        btn_apply.setOnClickListener(this);
    }

    /**
     * Positions outside nameList are ignored, so a stray index leaves the current text unchanged;
     * for example pos 2 with two entries does nothing.
     */
    private void setPayWay(int pos) {
        if (pos >= 0 && pos < nameList.size()) {
            CustemObject value = nameList.get(pos);
            mTView.setText(value.toString());
        }
    }

    private void showSpinWindow() {
        // Matching the popup width to the text view makes the dropdown line up under it.
        mSpinerPopWindow.setWidth(mTView.getWidth());
        mSpinerPopWindow.showAsDropDown(mTView);

    }

    @Override
    public void onClick(View v) {
        // The arrow button and the text both open the same list.
        switch (v.getId()) {
            case R.id.bt_dropdown:
                showSpinWindow();
                break;
            case R.id.tv_payway:
                showSpinWindow();
                break;
            case R.id.btn_apply:
                // An empty mTView means no method has been picked yet, so the toast asks the user
                // to choose one instead of opening the confirmation.
                if (!TextUtils.isEmpty(mTView.getText())) {
                    ShowTipPopWindow();
                } else {
                    ShowToast("请选择支付方式");
                }
                break;
        }
    }

    @Override
    public void onItemClick(int pos) {
        setPayWay(pos);
    }

    public void ShowTipPopWindow() {
        // Reuses the logout dialog layout: btnLogout acts as confirm and btnContinue as cancel,
        // both relabelled below along with the warning text.
        View dialogview = getLayoutInflater().inflate(R.layout.logout_dialog_info, null);
        AppCompatButton btnSure = (AppCompatButton) dialogview.findViewById(R.id.btnLogout);
        AppCompatButton btnCancel = (AppCompatButton) dialogview.findViewById(R.id.btnContinue);
        TextView textView = (TextView) dialogview.findViewById(R.id.textView);
        textView.setText("请核对订单资料，支付后无法退回！");
        textView.setTextSize(16f);
        btnSure.setText("确认");
        btnCancel.setText("取消");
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
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Routing uses exact equality with the label text from the payway array; a label
                // with any other wording matches neither branch and nothing further happens after
                // the dialog closes.
                if (mTView.getText().equals("微信支付")) {
                    // Checks that WeChat is installed and supported before starting a request, so
                    // no prepay order is created when the app cannot take it.
                    if (ShareUtils.isWXAppInstalledAndSupported(getApplicationContext())) {
                        PayByWeiXin();
                    } else {
                        Toast.makeText(getApplicationContext(), "手机中不存在微信，或者版本过低", Toast.LENGTH_SHORT).show();
                    }
                } else if (mTView.getText().equals("支付宝支付")) {
                    ShowToast("支付宝支付");
                }

            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    //微信支付
    public void PayByWeiXin() {
        // The progress dialog is shown before the request so the user cannot act again while the
        // prepay order is fetched.
        showWXPayProgressDialogInfo();
        weiXinPayRequestInfo.setToken(DataUtilHelper.getToken(getApplicationContext()));
        weiXinPayRequestInfo.setUsername(DataUtilHelper.getUserName(getApplicationContext()));
        // The amount is taken from the displayed text, not from fee, so it is whatever getData
        // last wrote into tv_fee.
        weiXinPayRequestInfo.setAmount(tv_fee.getText().toString());
        params = weiXinPayRequestInfo.getURLParams();
        HttpUtils.getInstance().
                post("https://api.shop.example/wap/app_user.php", params,
                        new ResultCallback<String>() {
                            @Override
                            public void onResponse(String response) {
                                String json = response.replace("\ufeff", "");
                                LogUtils.json(json);
                                try {
                                    jo = new JSONObject(json);
                                    errcode = jo.getInt("errcode");
                                    errmsg = jo.getString("errmsg").toString();
                                    if (errcode != null && errcode == 1) {
                                        WeiXinPayModel weiXinPayModel = new Gson().fromJson(errmsg, WeiXinPayModel.class);
                                        // The order number and total are saved before the WeChat
                                        // app opens; the total gets "元" appended, so a total of 50
                                        // is stored as "50元".
                                        DataUtil.getPayInfoSharedPreferences(IWantBuyGiftsActivity.this).edit()
                                                .putString("weixinpay", weiXinPayModel.getOrder().getOrder_sn())
                                                .putString("weixinpayAmount", weiXinPayModel.getOrder().getTotal()+"元")
                                                .commit();
                                        // The PayReq fields are copied from the server's pay_data
                                        // as received; the signature in paysign is computed by the
                                        // server over these values, so none may be changed here.
                                        PayReq request = new PayReq();
                                        request.appId = weiXinPayModel.getPay_config().getPay_data().getAppid();
                                        request.partnerId = weiXinPayModel.getPay_config().getPay_data().getPartnerid();
                                        request.prepayId = weiXinPayModel.getPay_config().getPay_data().getPrepayid();
                                        // "Sign=WXPay" is the fixed package value the WeChat SDK
                                        // expects for app payments.
                                        request.packageValue = "Sign=WXPay";
                                        request.nonceStr = weiXinPayModel.getPay_config().getPay_data().getNoncestr();
                                        request.timeStamp = weiXinPayModel.getPay_config().getPay_data().getTimestamp();
                                        request.sign = weiXinPayModel.getPay_config().getPay_data().getPaysign();
                                        api.sendReq(request);
                                        // Records "gifts" under wxpayflag in the WeChat pay
                                        // preferences, next to the order details saved above.
                                        DataUtil.getWXPayInfoSharedPreferences(IWantBuyGiftsActivity.this).edit()
                                                .putString("wxpayflag","gifts").commit();
                                        hidewxProgressDialogInfo();
                                    } else {
                                        // The dialog is hidden on this path only when errmsg is
                                        // present.
                                        if (errmsg != null) {
                                            hidewxProgressDialogInfo();
                                            ShowToast(errmsg.toString());
                                        }
                                    }
                                } catch (JSONException e) {
                                    // A parse failure hides the dialog but shows no message.
                                    e.printStackTrace();
                                    hidewxProgressDialogInfo();
                                }
                            }

                            @Override
                            public void onFailure(Exception e) {
                                // On a network or HTTP failure the dialog is closed before the
                                // error toast appears.
                                hidewxProgressDialogInfo();
                                ViewUtils.toastError(e);
                            }
                        }
                );
    }

    public void showWXPayProgressDialogInfo() {
        // A new dialog is created on each call and replaces the previous reference, so only the
        // latest one can be hidden by hidewxProgressDialogInfo.
        mypwxDialog = new ProgressDialog(this);
        mypwxDialog.setMessage("正在获取预支付订单...");
        mypwxDialog.setIndeterminate(false);
        mypwxDialog.setCanceledOnTouchOutside(false);
        mypwxDialog.setCancelable(false);
        mypwxDialog.show();
    }

    public void hidewxProgressDialogInfo() {
        // Posting to the UI thread lets this be called from any thread, and the null and isShowing
        // check means repeated calls do nothing extra.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mypwxDialog != null && mypwxDialog.isShowing()) {
                    mypwxDialog.dismiss();
                }
            }
        });
    }
}
