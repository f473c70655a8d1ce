/*
 * Lets a user reset the payment password with an SMS code sent to the phone number stored by
 * DataUtilHelper, which is shown in tv_bindphone once the activity exists. Tapping
 * tv_getverify_code posts a send-code request built from BaseRequestInfo's time and sign. On
 * errcode 1 it starts a TimeCount that locks that view for 60 seconds. The TextChange watcher
 * styles btn_change_pay_pw from the lengths of both fields. Tapping it posts the code, the new
 * password, and the stored token and username, and finishes the host activity on errcode 1.
 */
package com.dorrobex.A6995196504966.fragment.resetpaypw;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrobex.A6995196504966.R;
import com.dorrobex.A6995196504966.http.HttpUtils;
import com.dorrobex.A6995196504966.interfaces.ResultCallback;
import com.dorrobex.A6995196504966.model.BaseRequestInfo;
import com.dorrobex.A6995196504966.model.loginandsign.SignSeedSMSRequestInfo;
import com.dorrobex.A6995196504966.model.personal.ResetPayPWRequestInfo;
import com.dorrobex.A6995196504966.utils.DataUtilHelper;
import com.dorrobex.A6995196504966.utils.LogUtils;
import com.dorrobex.A6995196504966.utils.ViewUtils;
import com.dorrobex.A6995196504966.views.ClearableEditText;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class ForgetPayPDFragment extends Fragment implements View.OnClickListener {

    TextView tv_bindphone, tv_getverify_code;
    ClearableEditText cet_verify_code, cet_new_pay_pw;
    Button btn_change_pay_pw;
    /**
     * Both request objects live as long as the fragment and are refilled through their setters on
     * each click, so values from an earlier tap are overwritten rather than rebuilt.
     */
    SignSeedSMSRequestInfo signSeedSMSRequestInfo = new SignSeedSMSRequestInfo();
    ResetPayPWRequestInfo resetPayPWRequestInfo = new ResetPayPWRequestInfo();
    /**
     * Each request replaces this reference with the map returned by that request's getURLParams,
     * so it holds whichever request was built last.
     */
    public Map<String, String> params = new HashMap<String, String>();
    private final String act = "sendcode";
    private String time, sign, mobile_phone, code;
    /**
     * Assigned only after a successful send; every successful send creates and starts a fresh
     * timer.
     */
    TimeCount timecount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_forget_pay_pd, container, false);
        tv_bindphone = (TextView) view.findViewById(R.id.tv_bindphone);
        tv_getverify_code = (TextView) view.findViewById(R.id.tv_getverify_code);
        cet_verify_code = (ClearableEditText) view.findViewById(R.id.cet_verify_code);
        cet_new_pay_pw = (ClearableEditText) view.findViewById(R.id.cet_new_pay_pw);
        btn_change_pay_pw = (Button) view.findViewById(R.id.btn_change_pay_pw);

        tv_getverify_code.setOnClickListener(this);
        btn_change_pay_pw.setOnClickListener(this);

        // One watcher instance serves both fields, so typing in either one re-checks the button
        // against both lengths.
        TextChange textChange = new TextChange();
        cet_verify_code.addTextChangedListener(textChange);
        cet_new_pay_pw.addTextChangedListener(textChange);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so tv_bindphone is already bound, and getContext is available
        // for reading the stored number.
        tv_bindphone.setText("您绑定的手机号码是\n" + DataUtilHelper.getMobile_Phone(getContext()));

    }

    class TextChange implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The button is styled as active only when the new password is exactly 6 characters
            // and the code exactly 4, for example "123456" and "1234"; "12345" with "1234" goes to
            // the inactive branch. Lengths are counted on the untrimmed text, while onClick trims
            // before sending.
            if (cet_new_pay_pw.getText().toString().length() == 6 && cet_verify_code.getText().toString().length() == 4) {
                btn_change_pay_pw.setEnabled(true);
                btn_change_pay_pw.setClickable(true);
                btn_change_pay_pw.setBackground(getResources().getDrawable(R.drawable.btn_shape));
            } else {
                // This branch changes only clickability and the background; it never calls
                // setEnabled(false), so once enabled the button stays enabled.
                btn_change_pay_pw.setClickable(false);
                btn_change_pay_pw.setBackground(getResources().getDrawable(R.drawable.unclickable_btn_shape));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    @Override
    public void onClick(View v) {
        // Both values are read for every click, whichever view was tapped. The SMS branch uses the
        // stored phone number rather than anything typed.
        mobile_phone = DataUtilHelper.getMobile_Phone(getContext());
        code = cet_verify_code.getText().toString().trim();
        switch (v.getId()) {
            case R.id.btn_change_pay_pw:
                resetPayPWRequestInfo.setToken(DataUtilHelper.getToken(getContext()));
                resetPayPWRequestInfo.setUsername(DataUtilHelper.getUserName(getContext()));
                resetPayPWRequestInfo.setMobile_code(code);
                resetPayPWRequestInfo.setNew_password(cet_new_pay_pw.getText().toString().trim());
                //初始化请求参数
                params.clear();
                // After the clear, the field points to the request object's own map, so the
                // cleared map is no longer used.
                params = resetPayPWRequestInfo.getURLParams();
                HttpUtils.getInstance().post("https://api.example/wap/app_distribute.php", params, new ResultCallback<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The user may have left the screen before the reply came.
                        if (getActivity() == null) return;
                        // Strips any U+FEFF byte-order mark, which would otherwise make the
                        // JSONObject constructor reject the body.
                        final String s = response.replace("\uFEFF", "");
                        LogUtils.json(s);
                        try {
                            JSONObject jo = new JSONObject(s);
                            // getInt and getString throw JSONException when a key is missing or
                            // has the wrong type; the catch then only logs, so the user sees no
                            // message.
                            Integer errcode = jo.getInt("errcode");
                            String errmsg = jo.getString("errmsg").toString();
                            // errcode 1 means success: the server's message is shown and the host
                            // activity is finished, which closes this screen.
                            if (errcode!= null && errcode==1) {
                                Toast.makeText(getContext(), errmsg.toString(), Toast.LENGTH_SHORT).show();
                                getActivity().finish();
                            } else {
                                Toast.makeText(getContext(), errmsg.toString(), Toast.LENGTH_SHORT).show();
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
                break;
            case R.id.tv_getverify_code:
                // Time and sign are read from BaseRequestInfo's static fields at the moment of the
                // tap, not computed here.
                time = BaseRequestInfo.Time;
                sign = BaseRequestInfo.Sign;
                signSeedSMSRequestInfo.setSign(sign);
                signSeedSMSRequestInfo.setTime(time);
                signSeedSMSRequestInfo.setAct(act);
                signSeedSMSRequestInfo.setMobile_phone(mobile_phone);
                //初始化请求参数
                params = signSeedSMSRequestInfo.getURLParams();
                HttpUtils.getInstance().post("https://api.example/wap/app_login.php", params, new ResultCallback<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (getActivity() == null) return;
                        final String s = response.replace("\uFEFF", "");
                        LogUtils.json(s);
                        // These start as null so that a body that fails to parse falls through to
                        // the final branch below, which shows nothing without a message, instead
                        // of being treated as success.
                        Integer errcode = null;
                        String errmsg = null;
                        try {
                            JSONObject jo = new JSONObject(s);
                            errcode = jo.getInt("errcode");
                            errmsg = jo.getString("errmsg").toString();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        //判断发送验证码是否成功
                        if (errcode!= null && errcode==1) {

                            // 60000 ms total with 1000 ms ticks; onTick shows whole seconds left
                            // using integer division, so 42700 ms remaining displays as 42秒.
                            timecount = new TimeCount(60000, 1000);
                            timecount.start();
                            Toast.makeText(getContext(), "已发送短信验证码到\n" + mobile_phone, Toast.LENGTH_SHORT).show();
                        } else if (errcode!= null && errcode == 1005) {
                            Toast.makeText(getContext(), "操作过于频繁，请稍后再试", Toast.LENGTH_SHORT).show();
                        } else if (errmsg != null) {
                            Toast.makeText(getContext(), errmsg.toString(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {

                        ViewUtils.toastError(e);
                    }
                });
                break;

        }
    }

    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长，和计时的时间间隔
        }

        @Override
        public void onFinish() {
            // When the countdown ends, the view shows a retry label and becomes tappable again, so
            // a new code can be requested.
            tv_getverify_code.setText("重新获取");//计时完毕时触发
            tv_getverify_code.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Disabling clicks on every tick keeps the send-code view locked for the whole
            // countdown, which stops repeat sends.
            tv_getverify_code.setClickable(false);
            tv_getverify_code.setText(millisUntilFinished / 1000 + "秒");//计时过程显示
        }
    }
}
