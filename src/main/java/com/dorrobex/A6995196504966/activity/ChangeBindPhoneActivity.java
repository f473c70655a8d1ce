/*
 * Lets the user replace the bound mobile number: first request an SMS code for the new number,
 * then submit the number and the code. Both text fields share one TextChange watcher, which
 * enables the submit button only for an 11-character number and a 4-character code. onClick reads
 * and trims both fields before branching. The code button checks the number, posts an SMS request
 * to the login endpoint and starts a 60-second TimeCount on success. The submit button posts the
 * token, user name, code and number to the user endpoint, and when the server answers errcode 1 it
 * saves the number locally and closes the screen.
 */
package com.dorrobex.A6995196504966.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorrobex.A6995196504966.AppBaseActivity;
import com.dorrobex.A6995196504966.R;
import com.dorrobex.A6995196504966.http.HttpUtils;
import com.dorrobex.A6995196504966.interfaces.ResultCallback;
import com.dorrobex.A6995196504966.model.BaseRequestInfo;
import com.dorrobex.A6995196504966.model.loginandsign.SignSeedSMSRequestInfo;
import com.dorrobex.A6995196504966.model.personal.ChangeNewPhoneRequestInfo;
import com.dorrobex.A6995196504966.utils.DataUtil;
import com.dorrobex.A6995196504966.utils.DataUtilHelper;
import com.dorrobex.A6995196504966.utils.LogUtils;
import com.dorrobex.A6995196504966.utils.RegEx;
import com.dorrobex.A6995196504966.utils.ViewUtils;
import com.dorrobex.A6995196504966.views.ClearableEditText;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更换绑定手机号
 */

public class ChangeBindPhoneActivity extends AppBaseActivity implements View.OnClickListener {

    ClearableEditText cet_new_phone; // 手机号
    ClearableEditText cet_changephone_code; // 验证码
    TextView tv_getverify_code; // 获取验证码
    Button btn_change_phone; // 绑定手机号按钮
    private String mobile_phone;//手机号
    private String code;//验证码
    /**
     * Fixed action value sent with every SMS request.
     */
    private final String act = "sendcode";
    /**
     * Both request objects are reused across clicks; each click sets their fields again before
     * getURLParams.
     */
    SignSeedSMSRequestInfo signSeedSMSRequestInfo = new SignSeedSMSRequestInfo();// 发送短信
    ChangeNewPhoneRequestInfo changeNewPhoneRequestInfo = new ChangeNewPhoneRequestInfo(); // 个人中心-更换手机绑定-请求实体
    /**
     * Replaced by a new timer on each successful code request.
     */
    TimeCount timecount;
    Toolbar tb_toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_bind_phone);
        // init has to run after setContentView, because it looks its views up in that layout.
        init();
    }

    // 初始化
    public void init() {

        tb_toolbar = (Toolbar)findViewById(R.id.tb_toolbar);
        tb_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        cet_new_phone = (ClearableEditText) findViewById(R.id.cet_new_phone);
        cet_changephone_code = (ClearableEditText) findViewById(R.id.cet_changephone_code);

        // One watcher instance for both fields, so editing either one re-checks the submit button
        // against both lengths.
        TextChange textChange = new TextChange();
        cet_new_phone.addTextChangedListener(textChange);
        cet_changephone_code.addTextChangedListener(textChange);

        tv_getverify_code = (TextView) findViewById(R.id.tv_getverify_code);
        btn_change_phone = (Button) findViewById(R.id.btn_change_phone);

        tv_getverify_code.setOnClickListener(this);
        btn_change_phone.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Read on every click, for both buttons, so each request uses the text as it stands at
        // that moment.
        mobile_phone = cet_new_phone.getText().toString().trim(); // 手机号
        code = cet_changephone_code.getText().toString().trim(); // 验证码
        // isphone is only consulted by the verification-code branch below.
        boolean isphone = RegEx.isMobile(mobile_phone);

        switch (v.getId()) {
            // Submit branch: it does no validation of its own; the watcher has already required 11
            // and 4 characters before the button could be enabled.
            case R.id.btn_change_phone:
                // 点击提交-更换绑定手机
                changeNewPhoneRequestInfo.setToken(DataUtilHelper.getToken(getApplicationContext())); // token
                changeNewPhoneRequestInfo.setUsername(DataUtilHelper.getUserName(getApplicationContext()));
                changeNewPhoneRequestInfo.setPhone_code(code);
                changeNewPhoneRequestInfo.setMobile_phone(mobile_phone);
                params = changeNewPhoneRequestInfo.getURLParams();
                HttpUtils.getInstance().post("https://shop.example/wap/app_user.php", params, new ResultCallback<String>() {
                    @Override
                    public void onResponse(String s) {
                        s = s.replace("\uFEFF", "");
                        LogUtils.json(s);
                        try {
                            jo = new JSONObject(s);
                            errcode = jo.getInt("errcode");
                            errmsg = jo.getString("errmsg").toString();
                            if (errcode != null && errcode == 1) {
                                // On success the new number is written to the info preferences
                                // under "mobile_phone" with commit, which writes synchronously,
                                // before the toast and finish.
                                DataUtil.getInfoSharedPreferences(getApplicationContext()).edit().putString("mobile_phone", mobile_phone).commit();
                                ShowToast(errmsg.toString());
                                finish();
                            } else if (errmsg != null) {
                                // Other replies show the server's errmsg and leave the screen open
                                // for another try.
                                ShowToast(errmsg.toString() );
                            }
                        } catch (JSONException e) {
                            // A reply that isn't valid JSON is only logged; no message is shown.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Exception error) {
                        ViewUtils.toastError(error);
                    }
                });
                break;
            case R.id.tv_getverify_code:

                // An empty number gets its own prompt; a non-empty number that fails
                // RegEx.isMobile gets the format error at the bottom.
                if (TextUtils.isEmpty(mobile_phone)) {
                    ShowToast("请输入手机号码");
                } else {
                    if (isphone) {
                        // 请求验证码
                        time = BaseRequestInfo.Time;
                        sign = BaseRequestInfo.Sign;
                        signSeedSMSRequestInfo.setSign(sign);
                        signSeedSMSRequestInfo.setTime(time);
                        signSeedSMSRequestInfo.setAct(act);
                        signSeedSMSRequestInfo.setMobile_phone(mobile_phone);

                        params = signSeedSMSRequestInfo.getURLParams();

                        HttpUtils.getInstance().post("https://shop.example/wap/app_login.php", params, new ResultCallback<String>() {
                            @Override
                            public void onResponse(String s) {
                                // Declared as null outside the try so the checks below still run
                                // after a parse error; if nothing could be read, none of them
                                // fires.
                                Integer errcode = null;
                                String errmsg = null;
                                s = s.replace("\uFEFF", "");
                                LogUtils.json(s);
                                try {
                                    JSONObject jo = new JSONObject(s);
                                    errcode = jo.getInt("errcode");
                                    errmsg = jo.getString("errmsg").toString();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                if (errcode != null && errcode == 1) {
                                    // 获取验证码成功
                                    timecount = new TimeCount(60000, 1000);
                                    timecount.start();
                                    ShowToast("短信已发送到" + mobile_phone + "\n请注意查收");
                                } else if (errcode != null && errcode == 1005) {
                                    ShowToast("操作过于频繁，请稍后再试");
                                } else if (errmsg != null) {
                                    ShowToast(errmsg.toString());
                                }
                            }

                            @Override
                            public void onFailure(Exception error) {
                                ViewUtils.toastError(error);
                            }
                        });

                    } else {
                        ShowToast("手机号码格式错误");
                    }
                }
                break;
        }

    }

    class TextChange implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // The lengths are checked on the untrimmed text, while onClick sends the trimmed
            // values.
            if (cet_new_phone.getText().toString().length() == 11 && cet_changephone_code.getText().toString().length() == 4) {
                btn_change_phone.setEnabled(true);
                btn_change_phone.setClickable(true);
                btn_change_phone.setBackground(getResources().getDrawable(R.drawable.btn_shape));
            } else {
                btn_change_phone.setEnabled(false);
                // The disabled state also swaps in the greyed drawable.
                btn_change_phone.setBackground(getResources().getDrawable(R.drawable.unclickable_btn_shape));
            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    }

    // 验证码倒计时
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restores the label and the clickability that onTick took away.
            tv_getverify_code.setText("重新获取");
            tv_getverify_code.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Called every second; integer division shows whole seconds, e.g. 59999 ms gives
            // "59秒".
            tv_getverify_code.setClickable(false);
            tv_getverify_code.setText(millisUntilFinished / 1000 + "秒");
        }
    }

}
