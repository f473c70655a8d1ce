/*
 * Lets the user choose between two options, gender or a yes/no display setting, and posts the
 * choice to the server. The caller passes a title and the current value. For the two yes/no
 * titles, onCreate relabels the radio buttons; for the gender title, it preselects a button from
 * the current value. The radio group listener keeps a checkmark image on the selected button and
 * stores its code in sex. Save sends sex as the new value, together with the token, username and
 * the field key in modifyInfo.
 */
package com.dorrobex.A6995196504966.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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

//修改个人信息2
public class ModifyUserInfoActivity2 extends MyBaseActivity implements View.OnClickListener {
    /**
     * The only field key here. onCreate assigns it to modifyInfo just for the gender title, so the
     * yes/no titles save with modifyInfo left at null.
     */
    private final String SEX = "sex";//性别

    private RadioGroup radioGroup;
    RadioButton rb_nan;
    RadioButton rb_nv;
    TextView tv_modifyinfo2_title;//标题
    TextView tv_save;
    TextView tv_cancel;
    private String modifyInfo;
    private String titletext;
    private String text;
    /**
     * The code Save sends: "1" for rb_nan and "0" for rb_nv. Only the radio group listener sets
     * it, so it stays null until a button becomes checked.
     */
    private String sex;

    ModifyPersonalRequestInfo modifyPersonalRequestInfo = new ModifyPersonalRequestInfo();

    public static void startModifyActivity(Activity activity, String titletext, String text) {
        Intent intent = new Intent(activity, ModifyUserInfoActivity2.class);
        intent.putExtra("titletext", titletext);
        intent.putExtra("text", text);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_user_info2);
        titletext = getIntent().getStringExtra("titletext");
        text = getIntent().getStringExtra("text");
        init();
        if (titletext.equals("性别")) {
            //设置radioButton右边的勾选图片
            modifyInfo = SEX;
            //获取想要的图片
            Drawable goudra = getResources().getDrawable(R.mipmap.gou40);
            //按图片自身的宽高设置显示大小
            goudra.setBounds(0, 0, goudra.getMinimumWidth(), goudra.getMinimumHeight());
            // The current value picks the initial button: "0" checks rb_nv, "1" checks rb_nan, and
            // anything else leaves both unchecked with no checkmark. setChecked also fires the
            // group listener registered in init, so sex receives the same code before any tap.
            if(text.equals("0")){
                rb_nv.setChecked(true);
                rb_nan.setCompoundDrawables(null, null, null, null);
                rb_nv.setCompoundDrawables(null, null, goudra, null);
            }else if (text.equals("1")){
                rb_nan.setChecked(true);
                rb_nv.setCompoundDrawables(null, null, null, null);
                rb_nan.setCompoundDrawables(null, null, goudra, null);
            }

        }
        // Both yes/no titles reuse the same two buttons with new labels, so the first (yes) sends
        // "1" and the second (no) sends "0". This code preselects neither button for them.
        if (titletext.equals("显示狗窝队伍")){
            rb_nan.setText("是");
            rb_nv.setText("否");
        }
        if (titletext.equals("显示荣誉金")){
            rb_nan.setText("是");
            rb_nv.setText("否");
        }
        tv_modifyinfo2_title.setText(titletext);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity; the pending transition is then replaced with
        // no enter animation and a slide-right exit.
        super.onBackPressed();
        finish();
        overridePendingTransition(0, R.anim.swipeback_stack_right_out);
    }

    public void init() {
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        tv_modifyinfo2_title = (TextView) findViewById(R.id.tv_modifyinfo2_title);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_save = (TextView) findViewById(R.id.tv_save);
        rb_nan = (RadioButton) findViewById(R.id.rb_nan);
        rb_nv = (RadioButton) findViewById(R.id.rb_nv);
        // Cancel reuses onBackPressed so both ways out share the slide-out animation.
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tv_save.setOnClickListener(this);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                //获取想要的图片
                Drawable goudra = getResources().getDrawable(R.mipmap.gou40);
                //按图片自身的宽高设置显示大小
                goudra.setBounds(0, 0, goudra.getMinimumWidth(), goudra.getMinimumHeight());
                // setCompoundDrawables draws at the bounds set just above rather than the
                // intrinsic size, which is why setBounds is needed for the checkmark to show. Each
                // case clears the other button's drawable so only one checkmark is visible.
                switch (checkedId) {
                    case R.id.rb_nan://男
                        rb_nan.setCompoundDrawables(null, null, goudra, null);//右
                        rb_nv.setCompoundDrawables(null, null, null, null);
                        sex = "1";
                        break;
                    case R.id.rb_nv://女
                        rb_nan.setCompoundDrawables(null, null, null, null);
                        rb_nv.setCompoundDrawables(null, null, goudra, null);//右
                        sex = "0";
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_save://保存
                //登陆成功之后获取保存拿到的token和userName
                modifyPersonalRequestInfo.setToken(DataUtil.getSharedPreferencesInfo(this, "loginInfo", DataUtil.getTOKEN()));
                modifyPersonalRequestInfo.setUsername(DataUtil.getSharedPreferencesInfo(this, "loginInfo", DataUtil.getUSERNAME()));
                modifyPersonalRequestInfo.setModifyinfo1(modifyInfo);
                // Sends whatever the group listener last stored; choosing the second button, for
                // example, sends "0".
                modifyPersonalRequestInfo.setModifyinfo(sex);
                params = modifyPersonalRequestInfo.getURLParams();
                HttpUtils.getInstance().post("https://api.shop.example/wap/app_user.php", params, new ResultCallback<String>() {
                    @Override
                    public void onResponse(String response) {
                        //去掉字节顺序标记feff，防止解析出错
                        String stringResult = response.replace("\ufeff", "");
                        LogUtils.json(stringResult);
                        try {
                            // A missing errcode or errmsg throws JSONException, which is only
                            // printed, and the screen stays open.
                            jo = new JSONObject(stringResult);
                            errcode = jo.getInt("errcode");
                            errmsg = jo.getString("errmsg").toString();
                            // 1 means success: a toast, then the screen closes. 2003 opens
                            // MainPagerActivity with a true flag. Any other code shows the
                            // server's errmsg as a toast.
                            if (errcode != null && errcode == 1) {
                                ShowToast("修改成功");
                                finish();
                                overridePendingTransition(0, R.anim.swipeback_stack_right_out);
                            }
                            else if (errcode != null && errcode == 2003)
                            {
                                MainPagerActivity.startActivity(ModifyUserInfoActivity2.this,true);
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
                        // On a network or transport failure, ViewUtils.toastError reports it and
                        // the user can tap Save again.
                        ViewUtils.toastError(error);
                    }
                });
                break;
        }
    }
}
