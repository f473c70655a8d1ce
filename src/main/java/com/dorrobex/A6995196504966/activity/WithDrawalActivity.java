/*
 * Sends a withdrawal request to app_user.php, using an SMS code requested beforehand. onClick
 * sends taps on the code link to the code request, and taps on the withdraw button to field
 * validation and then the filled WithDrawRequestInfo; both requests go through post(). post()
 * shows a loading dialog and, on errcode 1, either closes the screen (withdrawal) or starts a
 * 60-second TimeCount on the code link. Parsing uses the jo, errcode, errmsg and params fields
 * inherited from AppBaseActivity, and showLoading and the callbacks share builder.
 */
package com.dorrobex.A6995196504966.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrobex.A6995196504966.AppBaseActivity;
import com.dorrobex.A6995196504966.R;
import com.dorrobex.A6995196504966.http.HttpUtils;
import com.dorrobex.A6995196504966.interfaces.ResultCallback;
import com.dorrobex.A6995196504966.kyloading.KyLoadingBuilder;
import com.dorrobex.A6995196504966.model.personal.SeedVerifyCodeRequestInfo;
import com.dorrobex.A6995196504966.model.personal.WithDrawRequestInfo;
import com.dorrobex.A6995196504966.utils.DataUtilHelper;
import com.dorrobex.A6995196504966.utils.LogUtils;
import com.dorrobex.A6995196504966.utils.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请提现: amount, bank account and an SMS code sent to the bound phone → act_account.
 */
public class WithDrawalActivity extends AppBaseActivity implements View.OnClickListener {
    Toolbar toolbar;
    EditText et_amount, et_real_name, et_bank_name, et_bank_account, et_mobile_code, et_user_note;
    TextView tv_getverify_code;
    Button btn_withdraw;
    /**
     * Dialog of the latest request; showLoading replaces it on each call and both callbacks of
     * post dismiss it.
     */
    KyLoadingBuilder builder;
    TimeCount timecount;
    /**
     * Both request objects are created once and refilled on every click.
     */
    WithDrawRequestInfo withDrawRequestInfo = new WithDrawRequestInfo();
    SeedVerifyCodeRequestInfo seedVerifyCodeRequestInfo = new SeedVerifyCodeRequestInfo();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawal);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        et_amount = (EditText) findViewById(R.id.et_amount);
        et_real_name = (EditText) findViewById(R.id.et_real_name);
        et_bank_name = (EditText) findViewById(R.id.et_bank_name);
        et_bank_account = (EditText) findViewById(R.id.et_bank_account);
        et_mobile_code = (EditText) findViewById(R.id.et_mobile_code);
        et_user_note = (EditText) findViewById(R.id.et_user_note);
        tv_getverify_code = (TextView) findViewById(R.id.tv_getverify_code);
        btn_withdraw = (Button) findViewById(R.id.btn_withdraw);
        tv_getverify_code.setOnClickListener(this);
        btn_withdraw.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // Cancelled so that no later tick or finish writes to tv_getverify_code after the activity
        // is destroyed.
        if (timecount != null) {
            timecount.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_getverify_code:
                // Only token and username go into the code request; the phone named in the success
                // toast comes from local storage, not from the response.
                seedVerifyCodeRequestInfo.setToken(DataUtilHelper.getToken(getApplicationContext()));
                seedVerifyCodeRequestInfo.setUsername(DataUtilHelper.getUserName(getApplicationContext()));
                post(seedVerifyCodeRequestInfo.getURLParams(), false);
                break;
            case R.id.btn_withdraw:
                String amount = et_amount.getText().toString().trim();
                // The parsed value only gates the request; the trimmed text is what gets sent, so
                // "12.50" goes out as typed.
                double money = 0;
                try {
                    money = Double.parseDouble(amount);
                } catch (NumberFormatException e) {
                    // empty or not a number: treated as no amount
                }
                // Written as !(money > 0) so that zero, negatives and NaN all fail: "" throws and
                // stays 0, "-3" gives -3, and "NaN" parses to NaN, for which money > 0 is false.
                // Only the first failing field gets a toast, and user_note may be empty.
                if (!(money > 0)) {
                    ShowToast("请输入提现金额");
                } else if (TextUtils.isEmpty(et_real_name.getText().toString().trim())) {
                    ShowToast("请输入真实姓名");
                } else if (TextUtils.isEmpty(et_bank_name.getText().toString().trim())) {
                    ShowToast("请输入开户银行");
                } else if (TextUtils.isEmpty(et_bank_account.getText().toString().trim())) {
                    ShowToast("请输入银行账号");
                } else if (TextUtils.isEmpty(et_mobile_code.getText().toString().trim())) {
                    ShowToast("请输入验证码");
                } else {
                    withDrawRequestInfo.setToken(DataUtilHelper.getToken(getApplicationContext()));
                    withDrawRequestInfo.setUsername(DataUtilHelper.getUserName(getApplicationContext()));
                    withDrawRequestInfo.setAmount(amount);
                    withDrawRequestInfo.setReal_name(et_real_name.getText().toString().trim());
                    withDrawRequestInfo.setBank_name(et_bank_name.getText().toString().trim());
                    withDrawRequestInfo.setBank_account(et_bank_account.getText().toString().trim());
                    withDrawRequestInfo.setMobile_code(et_mobile_code.getText().toString().trim());
                    withDrawRequestInfo.setUser_note(et_user_note.getText().toString().trim());
                    post(withDrawRequestInfo.getURLParams(), true);
                }
                break;
        }
    }

    /** Sends the code request (withdraw false) or the withdrawal (withdraw true). */
    public void post(java.util.Map<String, String> map, final boolean withdraw) {
        // Must come before the request, since both callbacks dismiss the builder that showLoading
        // creates.
        showLoading();
        params = map;
        HttpUtils.getInstance().post("https://shop.example/wap/app_user.php", params, new ResultCallback<String>() {
            @Override
            public void onResponse(String response) {
                // Every U+FEFF byte order mark is removed before parsing, so a response prefixed
                // with one still parses.
                String json = response.replace("\ufeff", "");
                LogUtils.json(json);
                // Closed before parsing, so the dialog goes away even when the catch below runs.
                builder.dismiss();
                try {
                    jo = new JSONObject(json);
                    // getInt and getString throw JSONException on a missing key, which ends in the
                    // catch with no toast.
                    errcode = jo.getInt("errcode");
                    errmsg = jo.getString("errmsg");
                    if (errcode != null && errcode == 1) {
                        if (withdraw) {
                            ShowToast("提现申请已提交");
                            finish();
                        } else {
                            // Started only after the server returns 1 for the code request: 60,000
                            // ms in 1,000 ms steps, so the link is locked for about a minute.
                            timecount = new TimeCount(60000, 1000);
                            timecount.start();
                            ShowToast("短信已发送到" + DataUtilHelper.getMobile_Phone(getApplicationContext()));
                        }
                    } else if (errcode != null && errcode == 2003) {
                        MainPagerActivity.startActivity(WithDrawalActivity.this, true);
                    } else if (errcode != null && errcode == 1005) {
                        ShowToast("操作过于频繁，请稍后再试");
                    } else if (errmsg != null) {
                        ShowToast(errmsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Exception error) {
                ViewUtils.toastError(error);
                builder.dismiss();
            }
        });
    }

    /**
     * Back closes the dialog; touches outside it do not.
     */
    public void showLoading() {
        builder = new KyLoadingBuilder(this);
        builder.setIcon(R.drawable.loading);
        builder.setOutsideTouchable(false);
        builder.setBackTouchable(true);
        builder.show();
    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            tv_getverify_code.setText("重新获取");
            tv_getverify_code.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tv_getverify_code.setClickable(false);
            // Integer division drops the fraction: 42,700 ms left shows "42秒".
            tv_getverify_code.setText(millisUntilFinished / 1000 + "秒");
        }
    }
}
