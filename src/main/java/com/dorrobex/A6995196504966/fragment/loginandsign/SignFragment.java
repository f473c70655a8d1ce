/*
 * Drives a sign-up screen that takes a phone number, password, SMS code and optional invite code.
 * Tapping the get-code text checks the phone number and posts a send-code request; a reply with
 * errcode 1 starts a 60-second countdown that locks that text. Tapping the sign button checks the
 * required fields and posts a register request; on errcode 1 it opens the login screen and
 * finishes the host activity. Both requests reuse the shared params map and read errcode and
 * errmsg from the reply in the same way. Focus changes recolour the four field hints.
 */
package com.dorrobex.A6995196504966.fragment.loginandsign;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrobex.A6995196504966.R;
import com.dorrobex.A6995196504966.activity.LoginActivity;
import com.dorrobex.A6995196504966.http.HttpUtils;
import com.dorrobex.A6995196504966.interfaces.ResultCallback;
import com.dorrobex.A6995196504966.model.BaseRequestInfo;
import com.dorrobex.A6995196504966.model.loginandsign.SignRequestInfo;
import com.dorrobex.A6995196504966.model.loginandsign.SignSeedSMSRequestInfo;
import com.dorrobex.A6995196504966.utils.LogUtils;
import com.dorrobex.A6995196504966.utils.RegEx;
import com.dorrobex.A6995196504966.utils.ViewUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is also the focus listener for its four input fields, which are attached in
 * onCreateView.
 */
public class SignFragment extends Fragment implements View.OnFocusChangeListener {

    EditText et_sign_phone_num, et_sign_password, et_sign_pin, et_sign_invitecode;
    Button btn_sign;
    TextView tv_getpin;
    /**
     * Both request objects live as long as the fragment and are reused on every click, with their
     * fields overwritten before each post.
     */
    SignSeedSMSRequestInfo signSeedSMSRequestInfo = new SignSeedSMSRequestInfo();
    SignRequestInfo signRequestInfo = new SignRequestInfo();
    /**
     * Each request first clears whatever map this holds and then reassigns it to the map that
     * getURLParams returns.
     */
    public Map<String, String> params = new HashMap<>();
    /**
     * These values are read fresh from the input fields on each click, so they hold whatever was
     * typed at the last tap.
     */
    private   String mobile_phone;
    private  String time;
    private  String sign;
    private String password;
    private String code;
    /**
     * Sent as the request type for the send-code call, while action below is sent for the register
     * call.
     */
    private final String act = "sendcode";
    private final String action  ="register";
    /**
     * Starts as null and, after any sign tap, holds the trimmed invite text, which may be empty
     * because no check is made on it.
     */
    private String invitecode=null;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Views are bound here; their click listeners are added in onActivityCreated, which runs
        // after this method, so the fields are non-null there.
        View view = inflater.inflate(R.layout.fragment_sign, container, false);
        et_sign_phone_num = (EditText) view.findViewById(R.id.et_sign_phone_num);
        et_sign_password = (EditText) view.findViewById(R.id.et_sign_password);
        et_sign_invitecode = (EditText) view.findViewById(R.id.et_sign_invitecode);
        et_sign_pin = (EditText) view.findViewById(R.id.et_sign_pin);
        tv_getpin = (TextView) view.findViewById(R.id.tv_getpin);
        btn_sign = (Button) view.findViewById(R.id.btn_sign);
        et_sign_phone_num.setOnFocusChangeListener(this);
        et_sign_password.setOnFocusChangeListener(this);
        et_sign_invitecode.setOnFocusChangeListener(this);
        et_sign_pin.setOnFocusChangeListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        tv_getpin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mobile_phone = et_sign_phone_num.getText().toString().trim();
                // The format check runs before the empty check, but the empty case still wins
                // because it is tested first.
                boolean isphone = RegEx.isMobile(mobile_phone);
                if (TextUtils.isEmpty(mobile_phone)) {
                    Toast.makeText(getContext(), "手机号码不能为空", Toast.LENGTH_SHORT).show();
                } else if(!isphone) {
                    Toast.makeText(getContext(), "手机号码格式错误", Toast.LENGTH_SHORT).show();
                } else{
                    params.clear();
                     // Time and sign are copied from static values on BaseRequestInfo, not
                     // computed here.
                     time  = BaseRequestInfo.Time;
                     sign  = BaseRequestInfo.Sign;
                    signSeedSMSRequestInfo.setSign(sign);
                    signSeedSMSRequestInfo.setTime(time);
                    signSeedSMSRequestInfo.setAct(act);
                    signSeedSMSRequestInfo.setMobile_phone(mobile_phone);
                    params = signSeedSMSRequestInfo.getURLParams();
                    HttpUtils.getInstance().post("https://api.shop.example/wap/app_login.php",params, new ResultCallback<String>() {
                        @Override
                        public void onResponse(String s) {
                            // The reply can arrive after the fragment is detached, when
                            // getActivity returns null; returning early avoids the later
                            // getContext and Toast calls.
                            if (getActivity() == null) return;
                            // Kept as a nullable Integer so that a reply that cannot be parsed
                            // leaves it null, and no success or rate-limit branch fires.
                            Integer errcode=null;
                            String errmsg=null;

                            // Removes any U+FEFF byte order mark, which would stop JSONObject from
                            // parsing the text.
                            String replace = s.replace("\uFEFF", "");
                            LogUtils.json(replace);
                            try {
                                JSONObject jo = new JSONObject(replace);
                                // If errcode is present but errmsg is missing, getString throws
                                // after errcode is set; for example, {"errcode":1} still starts
                                // the countdown, with errmsg left null.
                                errcode = jo.getInt("errcode");
                                errmsg = jo.getString("errmsg").toString();

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // 1 means the SMS was sent, 1005 means requests came too often, and
                            // any other parsed errmsg is shown as it stands.
                            if (errcode != null&&errcode==1) {
                                // 60 * 1000 = 60000 ms in total, ticking every 1000 ms, so the
                                // label counts down about once a second.
                                timecount = new TimeCount(60 * 1000,1000);//倒计时60s
                                timecount.start();
                                Toast.makeText(getContext(),"短信发送成功",Toast.LENGTH_SHORT).show();
                            }else if(errcode!=null&&errcode==1005) {
                                Toast.makeText(getContext(),"操作过于频繁，请稍后再试" ,Toast.LENGTH_SHORT).show();
                            }else if (errmsg!=null) {
                                Toast.makeText(getContext(),errmsg.toString(),Toast.LENGTH_SHORT).show();
                            }
                        }
                        @Override
                        public void onFailure(Exception error) {
                            // Network or transport failures go to the shared error toast rather
                            // than to the JSON branches above.
                            ViewUtils.toastError(error);
                        }
                    });
                }
            }
        });
        btn_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mobile_phone = et_sign_phone_num.getText().toString().trim();
                password = et_sign_password.getText().toString().trim();
                code = et_sign_pin.getText().toString().trim();
                   // The invite code is read but never checked, so an empty one is sent as it
                   // stands.
                   invitecode = et_sign_invitecode.getText().toString().trim();

                // Checks run in order and stop at the first failure, showing only its message; the
                // request is sent only when phone, format, password, password rule and code all
                // pass.
                if (TextUtils.isEmpty(mobile_phone)) {
                    Toast.makeText(getContext(), "手机号码不能为空", Toast.LENGTH_SHORT).show();
                } else if (!RegEx.isMobile(mobile_phone)) {
                    Toast.makeText(getContext(), "手机号码格式错误", Toast.LENGTH_SHORT).show();

                } else if (TextUtils.isEmpty(password)) {
                    Toast.makeText(getContext(), "密码不能为空", Toast.LENGTH_SHORT).show();

                } else if (!RegEx.passwordLimit(password)) {
                    Toast.makeText(getContext(), "密码以字母开头，长度在6-18之间，只能包含字母、数字和下划线", Toast.LENGTH_SHORT).show();

                } else if (TextUtils.isEmpty(code)) {
                    Toast.makeText(getContext(), "验证码不能为空", Toast.LENGTH_SHORT).show();

                }else{
                    params.clear();
                    signRequestInfo.setAction(action);
                    signRequestInfo.setMobile_phone(mobile_phone);
                    signRequestInfo.setPassword(password);
                    signRequestInfo.setCode(code);
                    signRequestInfo.setInvitecode(invitecode);

                    params = signRequestInfo.getURLParams();

                    HttpUtils.getInstance().post("https://api.shop.example/wap/app_login.php",params, new ResultCallback<String>() {
                        @Override
                        public void onResponse(String s) {
                            // Same detach guard as the send-code reply; it also keeps
                            // getActivity().finish() below from being called on null.
                            if (getActivity() == null) return;
                            Integer errcode=null;
                            String errmsg=null;
                            // Parsing matches the send-code reply: strip the byte order mark, then
                            // read errcode and errmsg, leaving them null on a parse failure.
                            String replace = s.replace("\uFEFF", "");
                            LogUtils.json(replace);
                            try {
                                JSONObject jo = new JSONObject(replace);
                                errcode = jo.getInt("errcode");
                                errmsg = jo.getString("errmsg").toString();

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // On success the login screen is started and the host activity is
                            // finished, so Back does not return to this form.
                            if(errcode!=null&&errcode==1){
                                Toast.makeText(getContext(),"注册成功,请登录",Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(getActivity(), LoginActivity.class);
                                startActivity(intent);
                                getActivity().finish();
                            }else if (errmsg!=null){
                                Toast.makeText(getContext(),errmsg.toString(),Toast.LENGTH_SHORT).show();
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

    }
    /**
     * Holds the most recent countdown; it stays null until a send-code reply with errcode 1
     * arrives.
     */
    TimeCount timecount;
    /**
     * Countdown that locks the get-code text while it runs and unlocks it when it ends; it is
     * started only from the send-code reply.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // Restores the label and makes it tappable again so a new code can be requested.
            tv_getpin.setText("重新获取");
            tv_getpin.setClickable(true);

        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Clickability is turned off on every tick, so the text cannot start another request
            // mid-countdown.
            tv_getpin.setClickable(false);
            // Integer division drops the remainder: 59400 ms shows 59 and 999 ms shows 0.
            tv_getpin.setText(millisUntilFinished / 1000 + "秒");
        }
    }


    /**
     * Each field's own hasFocus() is checked rather than the hasFocus argument; a field that gains
     * focus gets a white hint while the other three get text_hui, and a field that loses focus
     * sets all four hints to text_hui.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only the four registered field ids are handled; any other view falls through to default
        // and changes nothing.
        switch (v.getId()) {
            case R.id.et_sign_phone_num:
                if (et_sign_phone_num.hasFocus()) {
                    et_sign_phone_num.setHintTextColor(getResources().getColor(R.color.white));
                    et_sign_password.setHintTextColor(getResources().getColor(R.color.text_hui));
                    et_sign_invitecode.setHintTextColor(getResources().getColor(R.color.text_hui));
                    et_sign_pin.setHintTextColor(getResources().getColor(R.color.text_hui));
                } else {
                    et_sign_phone_num.setHintTextColor(getResources().getColor(R.color.text_hui));
                    et_sign_password.setHintTextColor(getResources().getColor(R.color.text_hui));
                    et_sign_invitecode.setHintTextColor(getResources().getColor(R.color.text_hui));
                    et_sign_pin.setHintTextColor(getResources().getColor(R.color.text_hui));
                }
                break;
            case R.id.et_sign_password:
                if (et_sign_password.hasFocus()) {
                    et_sign_phone_num.setHintTextColor(getResources().getColor(R.color.text_hui));
                    et_sign_password.setHintTextColor(getResources().getColor(R.color.white));
                    et_sign_invitecode.setHintTextColor(getResources().getColor(R.color.text_hui));
                    et_sign_pin.setHintTextColor(getResources().getColor(R.color.text_hui));
                } else {
                    et_sign_phone_num.setHintTextColor(getResources().getColor(R.color.text_hui));
                    et_sign_password.setHintTextColor(getResources().getColor(R.color.text_hui));
                    et_sign_invitecode.setHintTextColor(getResources().getColor(R.color.text_hui));
                    et_sign_pin.setHintTextColor(getResources().getColor(R.color.text_hui));
                }
                break;
            case R.id.et_sign_invitecode:
                if (et_sign_invitecode.hasFocus()) {
                    et_sign_phone_num.setHintTextColor(getResources().getColor(R.color.text_hui));
                    et_sign_password.setHintTextColor(getResources().getColor(R.color.text_hui));
                    et_sign_invitecode.setHintTextColor(getResources().getColor(R.color.white));
                    et_sign_pin.setHintTextColor(getResources().getColor(R.color.text_hui));
              
                } else {
                    et_sign_phone_num.setHintTextColor(getResources().getColor(R.color.text_hui));
                    et_sign_password.setHintTextColor(getResources().getColor(R.color.text_hui));
                    et_sign_invitecode.setHintTextColor(getResources().getColor(R.color.text_hui));
                    et_sign_pin.setHintTextColor(getResources().getColor(R.color.text_hui));
               
                }
                break;
            case R.id.et_sign_pin:
                if (et_sign_pin.hasFocus()) {
                    et_sign_phone_num.setHintTextColor(getResources().getColor(R.color.text_hui));
                    et_sign_password.setHintTextColor(getResources().getColor(R.color.text_hui));
                    et_sign_invitecode.setHintTextColor(getResources().getColor(R.color.text_hui));
                    et_sign_pin.setHintTextColor(getResources().getColor(R.color.white));
                } else {
                    et_sign_phone_num.setHintTextColor(getResources().getColor(R.color.text_hui));
                    et_sign_password.setHintTextColor(getResources().getColor(R.color.text_hui));
                    et_sign_invitecode.setHintTextColor(getResources().getColor(R.color.text_hui));
                    et_sign_pin.setHintTextColor(getResources().getColor(R.color.text_hui));
                }
                break;
            default:
                break;
        }
    }
}
