/*
 * Shows the member center: the avatar and user name from locally stored profile data, a member
 * level title fetched from the server, and three entries that open the member, lower-order and
 * withdrawal screens. onCreate binds the views in init and then calls getData, whose asynchronous
 * response writes to user_title, so init must come first. The response handling uses fields
 * inherited from AppBaseActivity (params, jo, errcode, errmsg) and overwrites them on each reply.
 */
package com.dorrobex.A6995196504966.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrobex.A6995196504966.AppBaseActivity;
import com.dorrobex.A6995196504966.R;
import com.dorrobex.A6995196504966.http.HttpUtils;
import com.dorrobex.A6995196504966.interfaces.ResultCallback;
import com.dorrobex.A6995196504966.model.vipmembercenter.VipMemberCenterRequestInfo;
import com.dorrobex.A6995196504966.utils.DataUtilHelper;
import com.dorrobex.A6995196504966.utils.LogUtils;
import com.dorrobex.A6995196504966.utils.ViewUtils;
import com.dorrobex.A6995196504966.views.CircleImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import org.json.JSONException;
import org.json.JSONObject;

public class VipMemberCenterActivity extends AppBaseActivity implements View.OnClickListener{
    Toolbar tb_vip;
    CircleImageView iv_user_image;
    TextView tv_username;
    TextView user_title;
    RelativeLayout rl_senior_member;
    RelativeLayout rl_lower_order;
    RelativeLayout rl_apply_withdraw;
    /**
     * Reused request object; getData sets its token and username on each call before reading the
     * URL params.
     */
    VipMemberCenterRequestInfo vipMemberCenterRequestInfo = new VipMemberCenterRequestInfo();


    public static void startVIPActivity(Activity activity){
        Intent intent = new Intent(activity,VipMemberCenterActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_member_center);
        init();
        getData();
    }

    public void init(){
        tb_vip = (Toolbar)findViewById(R.id.tb_vip);

        tb_vip.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        iv_user_image = (CircleImageView)findViewById(R.id.iv_user_image);
        tv_username = (TextView)findViewById(R.id.tv_username);
        user_title = (TextView)findViewById(R.id.user_title);
        // Caching is off on both disk and memory, so the avatar is fetched anew on each visit. A
        // failed load shows R.mipmap.icon instead.
        Glide.with(this).load(DataUtilHelper.getHead_img(getApplicationContext()))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .error(R.mipmap.icon)
                .into(iv_user_image);
        tv_username.setText(DataUtilHelper.getUserName(getApplicationContext()));

        rl_senior_member = (RelativeLayout)findViewById(R.id.rl_senior_member);
        rl_lower_order = (RelativeLayout)findViewById(R.id.rl_lower_order);
        rl_apply_withdraw = (RelativeLayout)findViewById(R.id.rl_apply_withdraw);

        rl_senior_member.setOnClickListener(this);
        rl_lower_order.setOnClickListener(this);
        rl_apply_withdraw.setOnClickListener(this);
    }


    /**
     * Posts the token and username, then sets the level title from the reply.
     */
    public void getData(){
        vipMemberCenterRequestInfo.setToken(DataUtilHelper.getToken(getApplicationContext()));
        vipMemberCenterRequestInfo.setUsername(DataUtilHelper.getUserName(getApplicationContext()));
        params = vipMemberCenterRequestInfo.getURLParams();

        HttpUtils.getInstance().post("https://mall.example/wap/app_distribute.php", params, new ResultCallback<String>() {
            @Override
            public void onResponse(String s) {
                // Strips byte order mark characters, which would otherwise make JSONObject fail to
                // parse the body.
                s = s.replace("\uFEFF", "");
                LogUtils.json(s);
                try {
                    jo = new JSONObject(s);
                    errcode = jo.getInt("errcode");
                    errmsg = jo.getString("errmsg").toString();
                    // errcode is a boxed value, hence the null checks. Code 1 means errmsg holds a
                    // nested JSON object with the level name, 2003 sends the user to
                    // MainPagerActivity with flag true, and any other code shows errmsg as a
                    // toast.
                    if (errcode != null && errcode == 1) {
                        JSONObject jo_errmsg = new JSONObject(errmsg);
                        String title = jo_errmsg.getString("levelname");

                        // JSONObject.getString returns the text "null" for a JSON null, so a null
                        // level name removes the title view from the layout rather than showing
                        // that word.
                        if(!title.equals("null")){
                            user_title.setText(title);
                        }else {
                            user_title.setVisibility(View.GONE);
                        }
                    } else if (errcode != null && errcode == 2003) {
                        MainPagerActivity.startActivity(VipMemberCenterActivity.this, true);
                    } else if (errmsg != null) {
                        ShowToast(errmsg.toString());
                    }

                } catch (JSONException e) {
                    // Parse errors are only logged, and the title keeps its layout default.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Exception e) {
                // Network failures only produce a toast; the title is left untouched.
                ViewUtils.toastError(e);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_senior_member:
                Intent intent = new Intent(VipMemberCenterActivity.this,MyMemberActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_lower_order:
                Intent intent1 = new Intent(VipMemberCenterActivity.this,SeniorMemberOrderActivity.class);
                startActivity(intent1);
                break;
            case R.id.rl_apply_withdraw:
                Intent intent3 = new Intent(VipMemberCenterActivity.this,WithDrawalActivity.class);
                startActivity(intent3);
                break;
            default:
                break;
        }
    }

}
