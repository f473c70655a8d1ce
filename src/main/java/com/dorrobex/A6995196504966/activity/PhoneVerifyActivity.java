/*
 * Confirms the user's phone number with an SMS code. One tap posts a send-code request with the
 * saved username and token; on success it starts a 60-second countdown that keeps the send link
 * unclickable. The verify button becomes enabled only while the input holds exactly four
 * characters. Tapping it posts the typed code, and on success the activity records "verify" as "1"
 * in the info preferences and closes. Both requests reuse the request objects held in fields, and
 * their callbacks share the same JSON parsing and error toasts.
 */
package com.dorrobex.A6995196504966.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrobex.A6995196504966.AppBaseActivity;
import com.dorrobex.A6995196504966.R;
import com.dorrobex.A6995196504966.http.HttpUtils;
import com.dorrobex.A6995196504966.interfaces.ResultCallback;
import com.dorrobex.A6995196504966.model.personal.SeedVerifyCodeRequestInfo;
import com.dorrobex.A6995196504966.model.personal.VerifyRequestInfo;
import com.dorrobex.A6995196504966.utils.DataUtil;
import com.dorrobex.A6995196504966.utils.DataUtilHelper;
import com.dorrobex.A6995196504966.utils.LogUtils;
import com.dorrobex.A6995196504966.utils.ViewUtils;
import com.dorrobex.A6995196504966.views.ClearableEditText;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneVerifyActivity extends AppBaseActivity implements View.OnClickListener {

    Toolbar tb_toolbar;
    ClearableEditText cet_verifty_code;
    TextView tv_getverify_code;
    Button btn_verify;
    /**
     * Refilled with fresh credentials on each send tap and reused for every request.
     */
    SeedVerifyCodeRequestInfo seedVerifyCodeRequestInfo = new SeedVerifyCodeRequestInfo();
    /**
     * Refilled with credentials and the typed code on each verify tap.
     */
    VerifyRequestInfo verifyRequestInfo = new VerifyRequestInfo();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_phone_verify);
        init();
    }

    public void init() {

        tb_toolbar = (Toolbar) findViewById(R.id.tb_toolbar);
        tb_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        cet_verifty_code = (ClearableEditText) findViewById(R.id.cet_verifty_code);
        cet_verifty_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The length is checked on every edit. For example, "123" disables the button,
                // "1234" enables it, and "12345" disables it again.
                if (s.length() == 4) {
                    btn_verify.setEnabled(true);
                    btn_verify.setClickable(true);
                    btn_verify.setBackground(getResources().getDrawable(R.drawable.btn_shape));

                } else {
                    // Disabling alone blocks clicks; the drawable change only makes the state
                    // visible.
                    btn_verify.setEnabled(false);
                    btn_verify.setBackground(getResources().getDrawable(R.drawable.unclickable_btn_shape));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        tv_getverify_code = (TextView) findViewById(R.id.tv_getverify_code);
        btn_verify = (Button) findViewById(R.id.btn_verify);
        tv_getverify_code.setOnClickListener(this);
        btn_verify.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Credentials are read from the helper at tap time instead of being cached, so they
            // always match what is currently stored.
            case R.id.btn_verify:
                verifyRequestInfo.setToken(DataUtilHelper.getToken(getApplicationContext()));
                verifyRequestInfo.setUsername(DataUtilHelper.getUserName(getApplicationContext()));
                // Trimming means surrounding spaces are not sent, though they still count toward
                // the four-character enable check above.
                verifyRequestInfo.setCode(cet_verifty_code.getText().toString().trim());

                params = verifyRequestInfo.getURLParams();
                HttpUtils.getInstance().post("https://ca.mall.example/wap/app_user.php", params, new ResultCallback<String>() {
                    @Override
                    public void onResponse(String s) {
                        s = s.replace("\uFEFF", "");
                        LogUtils.json(s);
                        try {
                            jo = new JSONObject(s);
                            errcode = jo.getInt("errcode");
                            errmsg = jo.getString("errmsg").toString();

                            if (errcode != null && errcode == 1) {


                                // commit writes synchronously, so the flag is already stored when
                                // finish returns control to the previous screen.
                                DataUtil.getInfoSharedPreferences(getApplicationContext()).edit().putString("verify", "1").commit();
                                ShowToast("手机验证成功");
                                finish();
                            } else if (errcode != null && errcode == 1002) {

                            } else if (errmsg != null) {
                                ShowToast(errmsg.toString());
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

                break;
            // Requests an SMS code. The countdown starts only after the server confirms, not when
            // the link is tapped.
            case R.id.tv_getverify_code:
                seedVerifyCodeRequestInfo.setToken(DataUtilHelper.getToken(getApplicationContext()));
                seedVerifyCodeRequestInfo.setUsername(DataUtilHelper.getUserName(getApplicationContext()));
                params = seedVerifyCodeRequestInfo.getURLParams();
                HttpUtils.getInstance().post("https://ca.mall.example/wap/app_user.php", params, new ResultCallback<String>() {
                    @Override
                    public void onResponse(String s) {
                        s = s.replace("\uFEFF", "");
                        LogUtils.json(s);
                        try {
                            jo = new JSONObject(s);
                            errcode = jo.getInt("errcode");
                            errmsg = jo.getString("errmsg").toString();

                            if (errcode != null && errcode == 1) {

                                // Sixty seconds with one-second ticks. Each success replaces the
                                // timecount reference with a new timer.
                                timecount = new TimeCount(60000, 1000);
                                timecount.start();
                                Toast.makeText(PhoneVerifyActivity.this, "短信已发送到" + DataUtilHelper.getMobile_Phone(getApplicationContext()) + "\n" + "请注意查收", Toast.LENGTH_SHORT).show();
                            } else if (errcode != null && errcode == 1005) {
                                ShowToast("操作过于频繁，请稍后再试");
                            } else {
                                Toast.makeText(PhoneVerifyActivity.this, errmsg.toString(), Toast.LENGTH_SHORT).show();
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
                break;
        }
    }

    /**
     * Holds the most recently started countdown.
     */
    TimeCount timecount;

    /**
     * Countdown that locks the send link while it runs and restores it when it ends. It depends on
     * tv_getverify_code having been bound in init.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // The link becomes clickable again with a "get again" label, so the user can request a
            // new code.
            tv_getverify_code.setText("重新获取");
            tv_getverify_code.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Clickability is reapplied on every tick, so the link stays locked for the whole
            // minute.
            tv_getverify_code.setClickable(false);
            // Integer division truncates. For example, 59,800 ms left shows as "59秒", and the
            // first tick after start shows 59 rather than 60.
            tv_getverify_code.setText(millisUntilFinished / 1000 + "秒");
        }
    }
}
