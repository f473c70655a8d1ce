/*
 * Handles password reset for a user who has forgotten it. The user enters a username, asks for an
 * SMS code, then submits the username with a 4-character code, and the server sends a new password
 * to the bound phone. onCreate first calls getData, which fetches a customer-service IM username
 * and stores it under "hx_secondname" in shared preferences. The private huanxin method reads that
 * value back to log in to the help-desk client. The contact link opens a chat through HxHelper
 * instead. Every response has U+FEFF characters stripped before JSON parsing, and errcode 1 marks
 * success.
 */
package com.dorrobex.A6995196504966.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrobex.A6995196504966.AppBaseActivity;
import com.dorrobex.A6995196504966.R;
import com.dorrobex.A6995196504966.http.HttpUtils;
import com.dorrobex.A6995196504966.interfaces.ResultCallback;
import com.dorrobex.A6995196504966.kyloading.KyLoadingBuilder;
import com.dorrobex.A6995196504966.model.BaseRequestInfo;
import com.dorrobex.A6995196504966.model.loginandsign.FindPwdSeedSMSRequestInfo;
import com.dorrobex.A6995196504966.model.loginandsign.ForgetPasswordRequestInfo;
import com.dorrobex.A6995196504966.model.personal.ForgetCenterModel;
import com.dorrobex.A6995196504966.model.personal.ForgetCenterRequestInfo;
import com.dorrobex.A6995196504966.utils.DataUtil;
import com.dorrobex.A6995196504966.utils.HxHelper;
import com.dorrobex.A6995196504966.utils.LogUtils;
import com.dorrobex.A6995196504966.utils.ViewUtils;
import com.dorrobex.A6995196504966.views.ClearableEditText;
import com.google.gson.Gson;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.EMClient;
import com.hyphenate.helpdesk.easeui.util.IntentBuilder;
import com.hyphenate.helpdesk.model.ContentFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPasswordActivity extends AppBaseActivity implements View.OnClickListener {

    private ForgetPasswordActivity mContext;
    private String code , username;
    private ForgetCenterRequestInfo forgetCenterRequestInfo = new ForgetCenterRequestInfo();

    Toolbar tb_toolbar;
    ClearableEditText cet_code,cet_username;
    // 60s获取验证码
    TimeCount timecount;
    TextView tv_getverify_code;
    Button btn_findpassword;
    private boolean ISCLICK = false;
    private TextView lianxi_kefu;
    KyLoadingBuilder builder;

    FindPwdSeedSMSRequestInfo findPwdSeedSMSRequestInfo = new FindPwdSeedSMSRequestInfo();
    ForgetPasswordRequestInfo forgetPasswordRequestInfo = new ForgetPasswordRequestInfo();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        mContext = this;
        // getData runs before init because it touches no views. Its callback only writes to shared
        // preferences, so the order does not matter for the UI.
        getData();
        init();
    }

    public void init(){
        tb_toolbar = (Toolbar) findViewById(R.id.tb_toolbar);
        tb_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        cet_code = (ClearableEditText) findViewById(R.id.cet_code);
        cet_username = (ClearableEditText) findViewById(R.id.cet_username);
        TextChange textChange = new TextChange();
        cet_code.addTextChangedListener(textChange);
        cet_username.addTextChangedListener(textChange);
        tv_getverify_code = (TextView) findViewById(R.id.tv_getverify_code);
        btn_findpassword = (Button) findViewById(R.id.btn_findpassword);
        tv_getverify_code.setOnClickListener(this);
        btn_findpassword.setOnClickListener(this);
        lianxi_kefu = (TextView) findViewById(R.id.tv_lianxi_kefu);
        lianxi_kefu.setOnClickListener(this);
    }

    // 判断数据是否满
    class TextChange implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // One watcher serves both fields, so each edit checks both of them. For example, code
            // "1234" with username "a" enables the button, while code "123" or an empty username
            // disables it.
            if (cet_code.getText().toString().length() == 4&&cet_username.getText().toString().length()>0) {
                btn_findpassword.setEnabled(true);
                btn_findpassword.setClickable(true);
                btn_findpassword.setBackground(getResources().getDrawable(R.drawable.btn_shape));
            } else {
                btn_findpassword.setEnabled(false);
                btn_findpassword.setBackground(getResources().getDrawable(R.drawable.unclickable_btn_shape));
            }
        }
        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    private void getData(){
        // Time and Sign are static values read from BaseRequestInfo, not computed per request.
        forgetCenterRequestInfo.setTime(BaseRequestInfo.Time);
        forgetCenterRequestInfo.setSign(BaseRequestInfo.Sign);
        params = forgetCenterRequestInfo.getURLParams();
        HttpUtils.getInstance().post("https://ca.shopapp.example/wap/app_login.php", params, new ResultCallback<String>() {
            @Override
            public void onResponse(String response) {
                // A byte-order mark at the front of the body would make JSONObject fail, so all
                // U+FEFF characters are removed first.
                String body = response.replace("\uFEFF", "");
                ForgetCenterModel.ErrmsgBean forgetCenterModel;
                try {
                    JSONObject jo = new JSONObject(body);
                    Integer errcode = jo.getInt("errcode");
                    String errmsg = jo.getString("errmsg").toString();

                    if (errcode != null && errcode == 1) {
                        // On success errmsg is itself a serialized object. It is parsed again and
                        // handed to Gson to fill an ErrmsgBean. Any other errcode is ignored
                        // without a message.
                        JSONObject jsonObject = new JSONObject(errmsg);
                        forgetCenterModel = new Gson().fromJson(jsonObject.toString(), ForgetCenterModel.ErrmsgBean.class);
                        String username = forgetCenterModel.getHx_username();
                        // The preferences file and the key share the same name. commit writes
                        // synchronously, so the value is stored once this returns.
                        SharedPreferences shared = getSharedPreferences("hx_secondname", MODE_PRIVATE);
                        SharedPreferences.Editor editor = shared.edit();
                        editor.putString("hx_secondname", username);
                        editor.commit();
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
    @Override
    public void onClick(View v) {
        // Both fields are read and trimmed before the switch, so every branch, including the
        // contact case that does not use them, sees the current input.
        code = cet_code.getText().toString().trim();
        username = cet_username.getText().toString().trim();
        switch (v.getId()){
            //点击找回密码
            case R.id.btn_findpassword:
                forgetPasswordRequestInfo.setUsername(username);
                forgetPasswordRequestInfo.setCode(code);
                params = forgetPasswordRequestInfo.getURLParams();
                HttpUtils.getInstance().post("https://ca.shopapp.example/wap/app_login.php", params, new ResultCallback<String>() {
                    @Override
                    public void onResponse(String response) {
                        String body = response.replace("\uFEFF","");
                        LogUtils.json(body);
                        try {
                                jo = new JSONObject(body);
                                errcode = jo.getInt("errcode");
                                errmsg = jo.getString("errmsg").toString();
                                // On success a toast is shown and the activity finishes at once.
                                // Otherwise the server's errmsg is shown as a toast.
                                if(errcode!=null&&errcode==1){
                                    ShowToast("密码重置成功，新密码已发送到\n您绑定的手机号码");
                                    finish();
                                }else{
                                    if(errmsg!=null){
                                        ShowToast(errmsg.toString());
                                    }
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

                //点击获取验证码
            case  R.id.tv_getverify_code:
                Toast.makeText(this, "===", Toast.LENGTH_SHORT).show();
                // Only the username is needed to request a code. An empty trimmed username stops
                // here with a toast and sends no request.
                if (TextUtils.isEmpty(username)) {
                    ShowToast("请填写用户名");
                }
                else{
                    findPwdSeedSMSRequestInfo.setUsername(username);
                    params = findPwdSeedSMSRequestInfo.getURLParams();
                    HttpUtils.getInstance().post("https://ca.shopapp.example/wap/app_user.php", params, new ResultCallback<String>() {
                        @Override
                        public void onResponse(String response) {
                            // These are locals, separate from the inherited fields, and parsing
                            // happens before any branching. If the JSON fails to parse, errcode
                            // stays null and the last branch runs, which stays silent because
                            // errmsg is also null.
                            Integer errcode = null;
                            String errmsg = null;
                            String body = response.replace("\uFEFF","");
                            LogUtils.json(body);
                            try {
                                JSONObject jo = new JSONObject(body);
                                errcode = jo.getInt("errcode");
                                errmsg = jo.getString("errmsg").toString();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (errcode != null && errcode == 1) {
                                // The 60-second countdown starts only after the server accepts the
                                // request, so a failed send leaves the button clickable.
                                timecount = new TimeCount(60000, 1000);
                                timecount.start();
                                ShowToast("短信已发送到您绑定的手机号码\n请注意查收");
                            } else if (errcode != null && errcode == 1005) {
                                ShowToast("操作过于频繁，请稍后再试");
                            } else {
                                if (!TextUtils.isEmpty(errmsg)) {
                                    ShowToast(errmsg.toString());
                                }
                            }
                       }
                        @Override
                        public void onFailure(Exception error) {
                            ViewUtils.toastError(error);
                        }
                    });
                }
                break;
                //点击联系客服
            case  R.id.tv_lianxi_kefu:
                // The contact link does not use the typed fields. It takes an account from
                // HxHelper and starts a chat with it through setUserInfo and startChat.
                String  number = HxHelper.getInstance().getRandomAccount();
                HxHelper.getInstance().setUserInfo(number, "", false).startChat(this,this, number, false);
                break;
        }
    }

    // Logs into the customer-service IM if needed, then opens the service chat
    private void huanxin() {
        String password = "YOUR_HX_PASSWORD";
        String secondUsername = DataUtil.getSharedPreferenceHxSeconde(this.getApplicationContext()).getString("hx_secondname", "");
        // The stored name defaults to "", so it is non-null unless null was written. A login is
        // attempted only when ChatClient reports no earlier session.
        if (!ChatClient.getInstance().isLoggedInBefore() && secondUsername != null) {
            ChatClient.getInstance().login(secondUsername, password, new com.hyphenate.helpdesk.callback.Callback() {
                @Override
                public void onSuccess() {
                    // builder is assigned only in showLoading, so showLoading has to run before
                    // this method or both dismiss calls would hit a null builder.
                    builder.dismiss();
                    Intent intent = new IntentBuilder(getApplicationContext())
                            .setServiceIMNumber("YOUR_SERVICE_IM_NUMBER")
                            .setVisitorInfo(ContentFactory.createVisitorInfo(null))
                            .build();
                    startActivity(intent);
                }
                @Override
                public void onError(int errorCode, String s) {
                }
                @Override
                public void onProgress(int i, String s) {
                }
            });
        } else {
            builder.dismiss();
            // With a session already present, groups and conversations are loaded into memory
            // before the chat screen opens.
            EMClient.getInstance().groupManager().loadAllGroups();
            EMClient.getInstance().chatManager().loadAllConversations();
            Intent intent = new IntentBuilder(getApplicationContext())
                    .setServiceIMNumber("YOUR_SERVICE_IM_NUMBER")
                    .setVisitorInfo(ContentFactory.createVisitorInfo(null))
                    .build();
            startActivity(intent);
        }

    }

    public void showLoading() {
        builder = new KyLoadingBuilder(this);
        builder.setIcon(R.drawable.loading);
        // The dialog ignores touches outside it, but the back key can still close it.
        builder.setOutsideTouchable(false);
        builder.setBackTouchable(true);
        builder.show();
    }

    // 60s倒计时
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        @Override
        public void onFinish() {
            // When the countdown ends the link is clickable again and its text resets, so the user
            // can ask for another code.
            tv_getverify_code.setText("重新获取");
            tv_getverify_code.setClickable(true);
        }
        @Override
        public void onTick(long millisUntilFinished) {
            tv_getverify_code.setClickable(false);
            tv_getverify_code.setText(millisUntilFinished / 1000 + "秒");
        }
    }
}
