/*
 * Shows the signed-in user's profile and opens an editor for each field when its row is tapped.
 * getData posts a profile request built from the username and token saved under "loginInfo",
 * parses the JSON reply and fills the avatar and the value labels. It runs from onCreate and again
 * from onResume. The parsed values go into static fields, which onClick later passes to the editor
 * screens, so the editors start from the most recently loaded profile. Network callbacks and click
 * handling both go through the same activity instance and its request object.
 */
package com.dorrobex.A6995196504966.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrobex.A6995196504966.AppBaseActivity;
import com.dorrobex.A6995196504966.R;
import com.dorrobex.A6995196504966.WeiLaiGouApp;
import com.dorrobex.A6995196504966.http.HttpUtils;
import com.dorrobex.A6995196504966.interfaces.ResultCallback;
import com.dorrobex.A6995196504966.model.personal.PersonalCenterRequestInfo;
import com.dorrobex.A6995196504966.model.personalInfo.PersonalInfoModel;
import com.dorrobex.A6995196504966.utils.DataUtil;
import com.dorrobex.A6995196504966.utils.LogUtils;
import com.dorrobex.A6995196504966.utils.ViewUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalInfoActivity extends AppBaseActivity implements View.OnClickListener {

    Toolbar tb_personal;
    ImageView iv_head_img;
    TextView tv_null_nicheng;
    TextView tv_null_dp_desc;
    TextView tv_null_sex;
    TextView tv_null_weixin;
    TextView tv_null_address;
    TextView tv_head_img;
    TextView tv_dp_desc;
    TextView tv_nicheng;
    TextView tv_sex;
    TextView tv_weixin;
    TextView tv_address;
    TextView tv_null_truename;
    TextView tv_null_mobile_phone;
    TextView tv_truename;
    TextView tv_mobile_phone;
    /**
     * Reused for every load; getData overwrites act, username and token on it before each request.
     */
    PersonalCenterRequestInfo personalCenterRequestInfo = new PersonalCenterRequestInfo();
    /**
     * Holds the parsed extend_info_list entries from the latest successful response; getData
     * clears it before refilling it.
     */
    List<PersonalInfoModel.ExtendInfoList> list_extendinfolist = new ArrayList<>();
    /**
     * These are static, so they outlive this activity instance and every instance shares them.
     * onClick reads them to prefill the editors, and each stays null until a profile load
     * succeeds.
     */
    private static String nicheng;
    private static String dp_desc;
    private static String sex;
    private static String weixin;
    private static String address;
    private static String truename;
    private static String mobile_phone;
    private static String userLogo;
    private static String content_team;
    private static String content_earn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info);
        init();
        getData();
    }

    public void init() {
        tb_personal = (Toolbar) findViewById(R.id.tb_personal);
        tb_personal.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        iv_head_img = (ImageView) findViewById(R.id.iv_head_img);
        tv_null_nicheng = (TextView) findViewById(R.id.tv_null_nicheng);
        tv_null_dp_desc = (TextView) findViewById(R.id.tv_null_dp_desc);
        tv_null_sex = (TextView) findViewById(R.id.tv_null_sex);
        tv_null_weixin = (TextView) findViewById(R.id.tv_null_weixin);
        tv_null_address = (TextView) findViewById(R.id.tv_null_address);
        tv_null_truename = (TextView) findViewById(R.id.tv_null_truename);
        tv_null_mobile_phone = (TextView) findViewById(R.id.tv_null_mobile_phone);

        tv_head_img = (TextView) findViewById(R.id.tv_head_img);
        tv_dp_desc = (TextView) findViewById(R.id.tv_dp_desc);
        tv_nicheng = (TextView) findViewById(R.id.tv_nicheng);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_weixin = (TextView) findViewById(R.id.tv_weixin);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_truename = (TextView) findViewById(R.id.tv_truename);
        tv_mobile_phone = (TextView) findViewById(R.id.tv_mobile_phone);


        tv_head_img.setOnClickListener(this);
        tv_dp_desc.setOnClickListener(this);
        tv_nicheng.setOnClickListener(this);
        tv_sex.setOnClickListener(this);
        tv_weixin.setOnClickListener(this);
        tv_address.setOnClickListener(this);
        tv_truename.setOnClickListener(this);
        tv_mobile_phone.setOnClickListener(this);


    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on resume picks up changes saved in the editor screens that onClick opened,
        // once the user comes back here.
        getData();

    }


    /**
     * Reads the credentials from shared preferences on each call, so a login change made elsewhere
     * is used on the next load. The UI is updated inside the callback, not when this method
     * returns.
     */
    public void getData() {
        personalCenterRequestInfo.setAct("profile");
        personalCenterRequestInfo.setUsername(DataUtil.getSharedPreferencesInfo(getApplicationContext(), "loginInfo", "username"));
        personalCenterRequestInfo.setToken(DataUtil.getSharedPreferencesInfo(getApplicationContext(), "loginInfo", "token"));
        params = personalCenterRequestInfo.getURLParams();
        HttpUtils.getInstance().post("https://ca.mall.example/wap/app_user.php",params,new ResultCallback<String>(){
            @Override
            public void onResponse(String s) {
                try {
                    // Strips any byte-order mark so the text parses as JSON. A leading BOM would
                    // make the JSONObject constructor throw.
                    s = s.replace("\uFEFF", "");
                    LogUtils.json(s);
                    jo = new JSONObject(s);
                    // getInt throws JSONException when "errcode" is missing or not numeric; the
                    // catch below logs it and leaves the screen unchanged.
                    errcode = jo.getInt("errcode");
                    errmsg = jo.getString("errmsg").toString();
                    if(errcode != null && errcode == 1){
                        // On success the "errmsg" key holds an object rather than a message; it
                        // carries "extend_info_list" as an array and "user_info" as an object.
                        JSONObject Json = jo.getJSONObject("errmsg");
                        JSONArray ja_extend = new JSONArray(Json.getString("extend_info_list"));
                        PersonalInfoModel.UserInfo user_info = new Gson().fromJson(Json.getString("user_info"), PersonalInfoModel.UserInfo.class);
                        // Clearing first stops entries from repeating when onResume reloads the
                        // profile.
                        list_extendinfolist.clear();
                        for (int i = 0;i<ja_extend.length();i++){
                            PersonalInfoModel.ExtendInfoList extendInfoList = new Gson().fromJson(ja_extend.get(i).toString(), PersonalInfoModel.ExtendInfoList.class);
                            list_extendinfolist.add(extendInfoList);
                        }

                                /*头像*/
                        Glide.with(WeiLaiGouApp.getApp()).load(user_info.getDp_logo_http()).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(iv_head_img);
                        userLogo = user_info.getDp_logo_http();
                              /*信息*/
                        nicheng = user_info.getNicheng();
                        dp_desc = user_info.getDp_desc();
                        truename = user_info.getTruename();
                        mobile_phone = user_info.getMobile_phone();
                        sex = user_info.getSex(); /*0代表女，1代表男*/
                        weixin = user_info.getWeixin();
                        address = user_info.getAddress();
                        // An extend_info_list with fewer than two entries leaves the missing
                        // contents null.
                        content_team = list_extendinfolist.size() > 0 ? list_extendinfolist.get(0).getContent() : null;
                        content_earn = list_extendinfolist.size() > 1 ? list_extendinfolist.get(1).getContent() : null;
                        // Each label is set only when its value is non-empty, so a missing or
                        // empty field leaves the label with the text it already had.
                        if(!TextUtils.isEmpty(user_info.getNicheng())){
                            tv_null_nicheng.setText(user_info.getNicheng());

                        }


                        if(!TextUtils.isEmpty(user_info.getDp_desc())){
                            tv_null_dp_desc.setText(user_info.getDp_desc());

                        }



                        // Only "0" and "1" change the label; any other non-empty value leaves it
                        // unchanged, although the static sex field still stores that value.
                        if(!TextUtils.isEmpty(user_info.getSex())){
                            if (user_info.getSex().equals("0")) {
                                tv_null_sex.setText("女");
                            }else if (user_info.getSex().equals("1")) {
                                tv_null_sex.setText("男");
                            }
                        }

                        if(!TextUtils.isEmpty(user_info.getWeixin())){
                            tv_null_weixin.setText(user_info.getWeixin());

                        }


                        if(!TextUtils.isEmpty(user_info.getAddress())){
                            tv_null_address.setText(user_info.getAddress());

                        }

                        if(!TextUtils.isEmpty(user_info.getTruename())){
                            tv_null_truename.setText(user_info.getTruename());

                        }

                        if(!TextUtils.isEmpty(user_info.getMobile_phone())){
                            tv_null_mobile_phone.setText(user_info.getMobile_phone());
                        }
                        if(!TextUtils.isEmpty(content_team)){
                        }
                        if(!TextUtils.isEmpty(content_earn)){
                        }
                    }else if(errcode!= null &&errcode ==2003) {
                        MainPagerActivity.startActivity(PersonalInfoActivity.this,true);
                    } else if(errmsg != null){
                        ShowToast(errmsg.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Exception error) {
                // Called when the transport fails, as opposed to the server returning an error
                // code.
                ViewUtils.toastError(error);
            }
        });
    }


    @Override
    public void onClick(View view) {
        // Each editable row opens its own editor. The title string names the field, and the last
        // loaded value is passed as the starting text.
        switch (view.getId()){
            case R.id.tv_head_img:
                Intent intent = new Intent(PersonalInfoActivity.this,UserLogoActivity.class);
                // Passes the last loaded logo URL, which is null if no load has succeeded yet.
                intent.putExtra("userLogo",userLogo);
                startActivity(intent);
                break;
            case R.id.tv_dp_desc:
                ModifyUserInfoActivity.startModifyActivity(this,"店铺简介",dp_desc);
                break;
            case R.id.tv_nicheng:
             ModifyUserInfoActivity.startModifyActivity(this,"店铺名称",nicheng);
                break;
            case R.id.tv_sex:
              // Sex goes to ModifyUserInfoActivity2 with the raw "0"/"1" code instead of display
              // text, unlike the other fields.
              ModifyUserInfoActivity2.startModifyActivity(this,"性别",sex);
                break;
            case R.id.tv_weixin:
               ModifyUserInfoActivity.startModifyActivity(this,"微信",weixin);
                break;
            case R.id.tv_address:
           ModifyUserInfoActivity.startModifyActivity(this,"详细地址",address);
                break;
            case R.id.tv_truename:
            ModifyUserInfoActivity.startModifyActivity(this,"真实姓名",truename);
                break;
            case R.id.tv_mobile_phone:
         ModifyUserInfoActivity.startModifyActivity(this,"手机",mobile_phone);
                break;
        }
    }


}
