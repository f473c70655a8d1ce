/*
 * Lets the user edit one text field of their profile or store and posts the new value to the
 * server. The caller passes a display title and the current value as intent extras. onCreate maps
 * the title to the server-side field key kept in modifyInfo and sets a matching length limit, hint
 * and input type. A text watcher keeps the Save button enabled only while the box is non-empty.
 * Tapping Save sends the token, username, field key and trimmed text in one POST, and the screen
 * closes when the reply reports success.
 */
package com.dorrobex.A6995196504966.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrobex.A6995196504966.MyBaseActivity;
import com.dorrobex.A6995196504966.R;
import com.dorrobex.A6995196504966.http.HttpUtils;
import com.dorrobex.A6995196504966.interfaces.ResultCallback;
import com.dorrobex.A6995196504966.model.personalInfo.ModifyPersonalRequestInfo;
import com.dorrobex.A6995196504966.utils.DataUtil;
import com.dorrobex.A6995196504966.utils.LogUtils;
import com.dorrobex.A6995196504966.utils.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

//修改个人信息
public class ModifyUserInfoActivity extends MyBaseActivity implements View.OnClickListener {
    /**
     * Server-side field keys. onCreate copies one of them into modifyInfo, and Save sends it as
     * the name of the field being changed.
     */
    private final String NICHENG = "nicheng";//店铺名称
    private final String DP_DESC = "dp_desc";//店铺简介
    private final String TRUENAME = "truename";//真实姓名
    private final String MOBILE_PHONE = "mobile_phone";//手机
    private final String WEIXIN = "weixin";//微信号
    private final String ADDRESS = "address";//详细地址

    TextView tv_modifyinfo_title;//标题
    TextView tv_save;
    TextView tv_cancel;
    EditText et_modifyinfo;
    private String modifyInfo;
    private String titletext;
    private String text;

    /**
     * One request object reused across taps; each Save overwrites all four of its values before
     * building the parameters.
     */
    ModifyPersonalRequestInfo modifyPersonalRequestInfo = new ModifyPersonalRequestInfo();

    /**
     * onCreate calls equals on titletext, so it must be non-null and should match one of the known
     * titles. text prefills the edit box and may be null or empty.
     */
    public static void startModifyActivity(Activity activity, String titletext, String text) {
        Intent intent = new Intent(activity, ModifyUserInfoActivity.class);
        intent.putExtra("titletext", titletext);
        intent.putExtra("text", text);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_user_info);
        titletext = getIntent().getStringExtra("titletext");
        text = getIntent().getStringExtra("text");
        // init must run first because it looks up et_modifyinfo, which the branches below
        // configure. It also attaches the text watcher before setText, so the prefilled value
        // already sets the Save button's state.
        init();
        // An unknown title matches no branch and leaves modifyInfo null and the box unconstrained.
        // setFilters replaces the whole filter array, so each branch installs a single
        // LengthFilter; for example, the phone branch caps input at 11 characters.
        if (titletext.equals("店铺名称")) {
            modifyInfo = NICHENG;
            et_modifyinfo.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});   //最大输入长度
        }
        if(titletext.equals("店铺简介")){
            modifyInfo = DP_DESC;
            et_modifyinfo.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});   //最大输入长度
        }
        if (titletext.equals("真实姓名")) {
            modifyInfo = TRUENAME;
            et_modifyinfo.setHint("请填写真实姓名");
            et_modifyinfo.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});   //最大输入长度
        }
        if (titletext.equals("手机")) {
            modifyInfo = MOBILE_PHONE;
            et_modifyinfo.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});   //最大输入长度
            et_modifyinfo.setHint("请填写手机号");
            et_modifyinfo.setInputType(InputType.TYPE_CLASS_PHONE);   //输入文本的类型为电话号码
        }
        if (titletext.equals("微信")) {
            modifyInfo = WEIXIN;
            et_modifyinfo.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});   //最大输入长度
            et_modifyinfo.setHint("请填写微信号");
        }
        if (titletext.equals("详细地址")) {
            modifyInfo = ADDRESS;
            et_modifyinfo.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});   //最大输入长度
            et_modifyinfo.setHint("请填写详细地址");
        }
        tv_modifyinfo_title.setText(titletext);
        et_modifyinfo.setText(text);

        // Moves the cursor after the prefilled text, e.g. to position 5 for a five-character
        // value. It is skipped for null or empty text, where there is nothing to move past.
        if(text != null && !"".equals(text)){
            et_modifyinfo.setSelection(et_modifyinfo.getText().length());
        }

    }

    @Override
    public void onBackPressed() {
        // overridePendingTransition right after finishing replaces the default close animation
        // with no enter animation and a slide-right exit.
        super.onBackPressed();
        finish();
        overridePendingTransition(0, R.anim.swipeback_stack_right_out);
    }

    public void init() {
        tv_modifyinfo_title = (TextView) findViewById(R.id.tv_modifyinfo_title);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_save = (TextView) findViewById(R.id.tv_save);
        tv_save.setOnClickListener(this);
        // Cancel goes through onBackPressed so it closes with the same slide-out animation as the
        // back key.
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        et_modifyinfo = (EditText) findViewById(R.id.et_modifyinfo);
        et_modifyinfo.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The length is checked before trimming, so spaces alone enable Save here even
                // though Save sends the trimmed string.
                if (s.length() != 0) {
                    tv_save.setClickable(true);
                    tv_save.setTextColor(getResources().getColor(R.color.white));
                } else {//内容变化之后如果为空 保存按钮不可点击置灰
                    tv_save.setClickable(false);
                    tv_save.setTextColor(getResources().getColor(R.color.text_hui));
                }
            }
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_save://保存
                //登陆成功之后获取保存拿到的token和userName
                modifyPersonalRequestInfo.setToken(DataUtil.getSharedPreferencesInfo(this, "loginInfo", DataUtil.getTOKEN()));
                // Token and username are read from the loginInfo shared preferences under keys
                // supplied by DataUtil. modifyinfo1 names the field and modifyinfo carries its new
                // value; typing "  abc  " in the real-name box sends truename with "abc".
                modifyPersonalRequestInfo.setUsername(DataUtil.getSharedPreferencesInfo(this, "loginInfo", DataUtil.getUSERNAME()));
                modifyPersonalRequestInfo.setModifyinfo1(modifyInfo);
                modifyPersonalRequestInfo.setModifyinfo(et_modifyinfo.getText().toString().trim());
                params = modifyPersonalRequestInfo.getURLParams();
                HttpUtils.getInstance().post("https://api.shop.example/wap/app_user.php", params, new ResultCallback<String>() {
                    @Override
                    public void onResponse(String response) {
                        //去掉字节顺序标记feff，防止解析出错
                        String stringResult = response.replace("\ufeff", "");
                        LogUtils.json(stringResult);
                        try {
                            // getInt and getString throw JSONException when errcode or errmsg is
                            // missing or unusable. Such a reply is only printed, and the screen
                            // stays open with no message.
                            jo = new JSONObject(stringResult);
                            errcode = jo.getInt("errcode");
                            errmsg = jo.getString("errmsg").toString();
                            // Code 1 means success: a toast, then the screen closes with the
                            // slide-out exit. Code 2003 opens MainPagerActivity with a true flag,
                            // and any other code shows the server's errmsg as a toast.
                            if (errcode != null && errcode == 1) {
                                ShowToast("修改成功");
                                finish();
                                overridePendingTransition(0, R.anim.swipeback_stack_right_out);
                            }
                            else if (errcode != null && errcode == 2003)
                            {
                                MainPagerActivity.startActivity(ModifyUserInfoActivity.this,true);
                            }
                            else
                            {
                                if (errmsg != null)
                                {
                                    ShowToast(errmsg.toString());
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onFailure(Exception error) {
                        // On a transport failure the error is shown via ViewUtils.toastError and
                        // the screen stays open, so Save can be tapped again.
                        ViewUtils.toastError(error);
                    }
                });
                break;
        }
    }
}
