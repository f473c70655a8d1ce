/*
 * Runs the login screen, where a user either posts a username and password to the shop's login
 * endpoint or hands off to WeChat authorization. onCreateView wires the views and the WeChat
 * button, and onActivityCreated pre-fills the saved username and reads the host intent's
 * loginflag, which both login paths use to pick where to go next. On a successful password login,
 * the user JSON in the response registers a push alias and tag through a static Handler and is
 * saved to shared preferences. The fragment then routes by loginflag, finishes its activity and
 * asks a second endpoint whether the phone is verified, which can open a prompt on
 * MainPagerActivity.instance.
 */
package com.dorrobex.A6995196504966.fragment.loginandsign;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.dorrobex.A6995196504966.R;
import com.dorrobex.A6995196504966.WeiLaiGouApp;
import com.dorrobex.A6995196504966.activity.ForgetPasswordActivity;
import com.dorrobex.A6995196504966.activity.MainPagerActivity;
import com.dorrobex.A6995196504966.activity.ShoppingCartDetailActivity;
import com.dorrobex.A6995196504966.activity.VerifyActivity;
import com.dorrobex.A6995196504966.http.HttpUtils;
import com.dorrobex.A6995196504966.interfaces.ResultCallback;
import com.dorrobex.A6995196504966.model.BaseRequestInfo;
import com.dorrobex.A6995196504966.model.loginandsign.LoginRequestInfo;
import com.dorrobex.A6995196504966.model.personal.CheckIfVerifyRequestInfo;
import com.dorrobex.A6995196504966.model.personal.UserInfo;
import com.dorrobex.A6995196504966.utils.DataUtil;
import com.dorrobex.A6995196504966.utils.DataUtilHelper;
import com.dorrobex.A6995196504966.utils.ExampleUtil;
import com.dorrobex.A6995196504966.utils.LogUtils;
import com.dorrobex.A6995196504966.utils.ViewUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.Holder;
import com.orhanobut.dialogplus.OnBackPressListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles only the login button's clicks itself. The forgot-password link and the WeChat image get
 * their own anonymous listeners.
 */
public class LoginFragment extends Fragment implements View.OnClickListener{
    EditText et_login_phone_num;
    EditText et_login_password;
    Button btn_login;
    TextView tv_forgetpassword;
    DialogPlus dialogInfo;
    /**
     * Static, and reassigned to the "username_password" preferences on every onActivityCreated.
     * Here it is only read, to pre-fill the username field.
     */
    private static SharedPreferences preferences = null;  //创建全局SharedPreferences
    LoginRequestInfo loginRequestInfo = new LoginRequestInfo();
    /**
     * Shared by both requests. Each request replaces it with the map from its request object's
     * getURLParams, and ifverify first clears whatever map it holds at that moment.
     */
    public Map<String, String> params = new HashMap<>();
    /**
     * Sent as the request's act field on every password login.
     */
    private final String act = "login";
    private IWXAPI api;  //微信
    private ImageView wxLoginButton; //微信
    /**
     * Null until onActivityCreated reads the intent extra. The values this class acts on are
     * "ShoppingCartActivity", "PersionalCenter" and "productdetail"; any other value, null
     * included, leads to no routing.
     */
    private String loginflag;
    CheckIfVerifyRequestInfo checkIfVerifyRequestInfo = new CheckIfVerifyRequestInfo();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.fragment_login,container,false);
        et_login_phone_num =(EditText) v.findViewById(R.id.et_login_phone_num);
        et_login_password = (EditText) v.findViewById(R.id.et_login_password);
        btn_login = (Button) v.findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);
        tv_forgetpassword = (TextView) v.findViewById(R.id.tv_forgetpassword);
        tv_forgetpassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ForgetPasswordActivity.class);
                startActivity(intent);
            }
        });

        //微信
        api = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID");
        // Registers the same app id string that createWXAPI was given, so the auth request below
        // goes out under that id.
        api.registerApp("YOUR_WECHAT_APP_ID");
        wxLoginButton= (ImageView) v.findViewById(R.id.btn_wxlogin);
        wxLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A WeChat login is attempted only when the WeChat app is installed; otherwise a
                // toast is shown and nothing else happens.
                if (api != null && api.isWXAppInstalled()) {
                    final SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "wechat_sdk_demo_test";
                    // Writes loginflag to the "ifwxlogin" preferences with a synchronous commit
                    // before sending the request. The activity is finished a few lines later, so
                    // this fragment's copy of the flag goes away with it.
                    getActivity().getSharedPreferences("ifwxlogin", Context.MODE_PRIVATE)
                            .edit().putString("loginflag", loginflag).commit();
                    api.sendReq(req);
                    if("ShoppingCartActivity".equals(loginflag)){
                    }else if("PersionalCenter".equals(loginflag)){
                    }else if(!"productdetail".equals(loginflag)){

                    }
                    // Closes the login screen as soon as the auth request is dispatched, without
                    // waiting for a WeChat result.
                    getActivity().finish();
                    getActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
                } else {
                    Toast.makeText(getActivity(), "您还没有安装微信", Toast.LENGTH_SHORT).show();
                }
            }
        });

        return v;
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A missing "username" key returns null, which leaves the phone field empty.
        preferences = getActivity().getSharedPreferences("username_password", Context.MODE_PRIVATE);
        et_login_phone_num.setText(preferences.getString("username",null));
        Intent intent =getActivity().getIntent();
        // Read here rather than in onCreateView, which runs before this method. The value is
        // therefore set before any click can reach onClick or the WeChat listener.
        loginflag =intent.getStringExtra("loginflag");
        et_login_phone_num.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only one field's hint can be white at a time: the focused field gets white and
                // the other grey, and both go grey when focus leaves.
                if(et_login_phone_num.hasFocus()){
                    //设置hint的颜色
                    et_login_phone_num.setHintTextColor(getResources().getColor(R.color.white));
                    et_login_password.setHintTextColor(getResources().getColor(R.color.text_hui));
                }else {
                    et_login_password.setHintTextColor(getResources().getColor(R.color.text_hui));
                    et_login_phone_num.setHintTextColor(getResources().getColor(R.color.text_hui));
                }
            }
        });
        et_login_password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Mirrors the phone field's listener, so whichever field gains focus, the hint
                // colours stay consistent.
                if(et_login_password.hasFocus()){
                    //设置hint的颜色
                    et_login_password.setHintTextColor(getResources().getColor(R.color.white));
                    et_login_phone_num.setHintTextColor(getResources().getColor(R.color.text_hui));
                }else {
                    et_login_password.setHintTextColor(getResources().getColor(R.color.text_hui));
                    et_login_phone_num.setHintTextColor(getResources().getColor(R.color.text_hui));
                }
            }
        });
    }
    /**
     * 隐藏软键盘
     */
    public void hideSoftInputFromWindow() {
        // The keyboard is hidden only when the window's soft input mode is unspecified. The window
        // token comes from the view that currently has focus.
        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        if (params.softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED) {
            // 隐藏软键盘
            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    @Override
    public void onClick(View v) {
        // Both values are trimmed, so input made only of spaces counts as empty in the check
        // below.
        final String username = et_login_phone_num.getText().toString().trim();
        final String password = et_login_password.getText().toString().trim();
        // Sends the request only when both fields are non-empty; otherwise it shows a toast and no
        // request or dialog is created.
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
            // Shows the modal "登录中" dialog before the request. Every branch of onResponse and
            // onFailure calls hideDialogInfo to dismiss it.
            showDialogInfo();
            loginRequestInfo.setUsername(username);
            loginRequestInfo.setPassword(password);
            loginRequestInfo.setAct(act);
            // Time and Sign come from static fields on BaseRequestInfo, not from values computed
            // for this request.
            loginRequestInfo.setTime(BaseRequestInfo.Time);
            loginRequestInfo.setSign(BaseRequestInfo.Sign);
            params = loginRequestInfo.getURLParams();
            HttpUtils.getInstance().post("https://shop.example/wap/app_login.php", params, new ResultCallback<String>() {
                        @Override
                        public void onResponse(String s) {
                            // When the fragment is detached before the response arrives, the
                            // response is dropped before any use of the activity.
                            if (getActivity() == null) return;
                            Integer errcode = null;
                            String errmsg = null;
                            // Strips U+FEFF byte-order marks, which would otherwise make the
                            // JSONObject parse throw.
                            String S = s.replace("\uFEFF", "");
                            // A failure at any point leaves whatever was read so far. For example,
                            // a body with errcode 1010 but no errmsg keeps errcode 1010 with
                            // errmsg null, and unparsable text leaves both null and falls to the
                            // final branch.
                            try {
                                JSONObject jo = new JSONObject(S);
                                errcode = jo.getInt("errcode");
                                errmsg = jo.getString("errmsg").toString();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            //登陆成功判断
                            if(errcode!=null&&errcode==1){
                                LogUtils.d("登录成功");
                                hideSoftInputFromWindow();
                                Gson gson = new GsonBuilder().create();
                                UserInfo user = gson.fromJson(errmsg, UserInfo.class);
                                // The alias is always the returned username. A tag is sent only
                                // when it is one of the five listed codes, so a tag of "zs"
                                // reaches setTag as the set {"zs"}, while any other tag is not
                                // sent.
                                setAlias(user.getUsername());
                                if (user.getTag().equals("hg")){
                                    setTag(user.getTag());
                                }
                                else if (user.getTag().equals("zs")){
                                    setTag(user.getTag());
                                }else if (user.getTag().equals("jp")){
                                    setTag(user.getTag());
                                }else if (user.getTag().equals("wg")){
                                    setTag(user.getTag());
                                }else if (user.getTag().equals("pt")){
                                    setTag(user.getTag());
                                }
                                // Keeps the username so the field is pre-filled next time, and
                                // removes any stored password.
                                DataUtil.getInfoSharedPreferences_username_password(getContext()).edit()
                                        .putString("username",username)
                                        .remove("password")
                                        .commit();
                                // Other screens read these session values; ifverify below reads
                                // the token and username back from here.
                                DataUtil.getInfoSharedPreferences(getContext()).edit()
                                        .putString("token",user.getToken())
                                        .putString("username",user.getUsername())
                                        .putString("user_id",user.getUser_id())
                                        .putString("verify",user.getVerify())
                                        .putString("mobile_phone",user.getMobile_phone())
                                        .putString("hx_username",user.getHx_username())
                                        .putString("head_img",user.getHead_img())
                                        .commit();
                                DataUtil.getInfoSharedPreferences_iflogin(getContext()).edit().putString("iflogin","1").commit();

                                // Routing runs before finish, so the next screen is started from
                                // this still-live activity.
                                routeByLoginflag(getActivity(), loginflag);
                                getActivity().finish();
                                getActivity().overridePendingTransition(R.anim.slide_in_bottom,R.anim.slide_out_bottom);
                               Toast.makeText(WeiLaiGouApp.getApp(),"登录成功",Toast.LENGTH_SHORT).show();
                                // The verification check starts after the activity has been told
                                // to finish. Its dialog is built on MainPagerActivity.instance,
                                // not on this activity.
                                ifverify();//检测是否认证
                                hideDialogInfo();
                            }
                            else if(errcode!=null&&errcode==1010){
                                Toast.makeText(WeiLaiGouApp.getApp(), "登录失败，用户名或密码错误", Toast.LENGTH_SHORT).show();
                                hideDialogInfo();
                            }else {
                                // For any other code, the server's errmsg is shown when there is
                                // one; when parsing failed entirely, only the dialog is closed.
                                if (errmsg != null) {
                                    Toast.makeText(WeiLaiGouApp.getApp(), errmsg.toString(), Toast.LENGTH_SHORT).show();
                                }
                                hideDialogInfo();
                            }

                        }
                        @Override

                        public void onFailure(Exception error) {
                            // On a transport failure, the error is reported and the loading dialog
                            // is closed; no fields change.
                            ViewUtils.toastError(error);
                            hideDialogInfo();

                        }
                    });
        } else {
            Toast.makeText(WeiLaiGouApp.getApp(), "用户名或密码为空", Toast.LENGTH_SHORT).show();
        }

    }
    /** Marks which screen asked for the login (prefs LoginInto*) and opens it, after a password or a WeChat login. */
    public static void routeByLoginflag(Activity activity, String loginflag) {
        // Each matched branch sets its own LoginInto flag to "1" and the other two to "0". With an
        // unmatched or null flag, all three preferences are left as they were and no screen opens.
        if("ShoppingCartActivity".equals(loginflag)){
            DataUtil.getInfoSharedPreferences_LoginIntoShoppingCat(activity).edit().putString("LoginIntoShoppingCat","1").commit();
            DataUtil.getInfoSharedPreferences_LoginIntoPersonal(activity).edit().putString("LoginIntoPersonal","0").commit();
            DataUtil.getInfoSharedPreferences_LoginIntoProductDetail(activity).edit().putString("LoginIntoProductDetail","0").commit();
            ShoppingCartDetailActivity.startActivity(activity);
        }else if("PersionalCenter".equals(loginflag)){
            DataUtil.getInfoSharedPreferences_LoginIntoPersonal(activity).edit().putString("LoginIntoPersonal","1").commit();
            DataUtil.getInfoSharedPreferences_LoginIntoShoppingCat(activity).edit().putString("LoginIntoShoppingCat","0").commit();
            DataUtil.getInfoSharedPreferences_LoginIntoProductDetail(activity).edit().putString("LoginIntoProductDetail","0").commit();
            // Requires MainPagerActivity.instance to be set. The existing main screen is finished
            // and replaced by a fresh one.
            MainPagerActivity.instance.finish();
            Intent intent = new Intent(activity, MainPagerActivity.class);
            activity.startActivity(intent);
        }else if("productdetail".equals(loginflag)){
            DataUtil.getInfoSharedPreferences_LoginIntoPersonal(activity).edit().putString("LoginIntoPersonal","0").commit();
            DataUtil.getInfoSharedPreferences_LoginIntoShoppingCat(activity).edit().putString("LoginIntoShoppingCat","0").commit();
            // For product detail, only the flags are written and no activity is started.
            DataUtil.getInfoSharedPreferences_LoginIntoProductDetail(activity).edit().putString("LoginIntoProductDetail","1").commit();
        }
    }
    /**
     * Each call inflates and creates a new dialog and overwrites dialogInfo. Outside touches
     * cannot close it, but the back key does, through hideDialogInfo.
     */
    public void showDialogInfo(){
        View dialogview = getActivity().getLayoutInflater().inflate(R.layout.dialog_info,null);
        TextView textView =(TextView)dialogview.findViewById(R.id.tv_dialog_info);
        textView.setText("登录中");
        Holder holder = new ViewHolder(dialogview);
        dialogInfo = DialogPlus.newDialog(getActivity())
                .setContentBackgroundResource(android.R.color.transparent)
                .setContentHolder(holder)
                .setGravity(Gravity.CENTER)
                .setExpanded(false)
                .setCancelable(false)
                .setOnBackPressListener(new OnBackPressListener() {
                    @Override
                    public void onBackPressed(DialogPlus dialogPlus) {
                        hideDialogInfo();
                    }
                })
                .setOverlayBackgroundResource(android.R.color.transparent)
                .create();
        dialogInfo.show();
    }
    /**
     * Returns early when detached. Otherwise the dismiss is posted to the UI thread whichever
     * thread calls this, and it runs only if the dialog is showing, so repeated calls are harmless
     * no-ops.
     */
    public void hideDialogInfo(){
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(dialogInfo!=null&&dialogInfo.isShowing()){
                    dialogInfo.dismiss();
                }
            }
        });
    }    public void ifverify() {
        // Reads the token and username from the preferences that the success branch has just
        // committed, so it must run after those writes.
        params.clear();
        checkIfVerifyRequestInfo.setToken(DataUtilHelper.getToken(getContext()));
        checkIfVerifyRequestInfo.setUsername(DataUtilHelper.getUserName(getContext()));
        params = checkIfVerifyRequestInfo.getURLParams();
        HttpUtils.getInstance().post("https://ca.shop.example/wap/app_user.php", params, new ResultCallback<String>() {
            @Override
            public void onResponse(String s) {
                String S = s.replace("\uFEFF", "");
                LogUtils.json(S);//打印返回的json
                try {
                    JSONObject jo = new JSONObject(S);
                    Integer errcode = jo.getInt("errcode");
                    // Here errcode 1 means the phone is unverified and triggers the prompt. Any
                    // other code, a parse error or a failed request does nothing.
                    if (errcode != null && errcode == 1) {
                        ShowDialog();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(Exception error) {
            }
        });
    }
    /**
     * Builds the prompt on MainPagerActivity.instance because this fragment's own activity may
     * already be finishing. "我要认证" opens VerifyActivity, and "取消" or the back key just dismisses.
     */
    public void ShowDialog() {
        View dialogview = MainPagerActivity.instance.getLayoutInflater().inflate(R.layout.logout_dialog_info, null);
        AppCompatButton btnLogout = (AppCompatButton) dialogview.findViewById(R.id.btnLogout);
        AppCompatButton btnContinue = (AppCompatButton) dialogview.findViewById(R.id.btnContinue);
        TextView textView =(TextView)dialogview.findViewById(R.id.textView);
        textView.setText("检测到你的手机未认证，如不认证将不能进行密码修改，不能秒杀，不能使用手机号登录，请问您是否进行认证");
        textView.setTextColor(WeiLaiGouApp.getApp().getResources().getColor(R.color.red));
        btnLogout.setText("我要认证");
        btnContinue.setText("取消");
        Holder holder = new ViewHolder(dialogview);
        final DialogPlus dialog = DialogPlus.newDialog(MainPagerActivity.instance)
                .setContentHolder(holder)
                .setGravity(Gravity.CENTER)
                .setExpanded(false)
                .setCancelable(false)
                .setOnBackPressListener(new OnBackPressListener() {
                    @Override
                    public void onBackPressed(DialogPlus dialogPlus) {
                        dialogPlus.dismiss();
                    }
                })
                .create();
        btnLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                VerifyActivity.startVerifyActivity(MainPagerActivity.instance);
            }
        });
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    //**************极光推送，设置标签与别名****************
    private static final int MSG_SET_ALIAS = 1001;
    /**
     * The two message codes that mHandler uses to choose whether msg.obj is an alias string or a
     * tag set.
     */
    private static final int MSG_SET_TAGS = 1002;

    @SuppressLint("HandlerLeak")
    private static final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_SET_ALIAS:
                    // Sets only the alias here, passing null tags; the tags path below passes a
                    // null alias instead.
                    JPushInterface.setAliasAndTags(WeiLaiGouApp.getApp(), (String) msg.obj, null, mAliasCallback);
                    break;

                case MSG_SET_TAGS:
                    JPushInterface.setAliasAndTags(WeiLaiGouApp.getApp(), null, (Set<String>) msg.obj, mTagsCallback);
                    break;

                default:
            }
        }
    };
    /**
     * Handles alias results. Code 0 is logged as success. Code 6002 re-queues the same alias after
     * 60000 ms (1000 * 60), but only while a network connection is present, so each further 6002
     * schedules one more retry. Other codes are only logged.
     */
    private static final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    break;

                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    if (ExampleUtil.isConnected(MainPagerActivity.instance)) {
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    }
                    break;

                default:
                    logs = "Failed with errorCode = " + code;
            }
            LogUtils.d(logs);

        }

    };

    /**
     * Same handling as the alias callback, except that a 6002 re-queues the returned tag set under
     * MSG_SET_TAGS.
     */
    private static final TagAliasCallback mTagsCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    break;

                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    if (ExampleUtil.isConnected(MainPagerActivity.instance)) {
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_TAGS, tags), 1000 * 60);
                    }
                    break;

                default:
                    logs = "Failed with errorCode = " + code;
            }
            LogUtils.d(logs);

        }

    };

    /**
     * Splits on commas into a LinkedHashSet, which keeps order and drops duplicates, so "hg,hg"
     * becomes {"hg"}. One invalid item aborts the whole call, and an empty tag is logged and
     * ignored.
     */
    public static void setTag(String tag) {
        if (TextUtils.isEmpty(tag)) {
            LogUtils.d("极光推送error_tag_empty-tag不能为空");
            return;
        }

        Set<String> tagSet = new LinkedHashSet<String>();
        String[] sArray = tag.split(",");
        for (String sTagItme : sArray) {
            if (!ExampleUtil.isValidTagAndAlias(sTagItme)) {
                LogUtils.d("极光推送error_tag_gs_empty-格式不对");
                return;
            }
            tagSet.add(sTagItme);
        }
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_TAGS, tagSet));
    }
    /**
     * An empty alias or one that fails isValidTagAndAlias is logged and dropped. A valid one is
     * queued on mHandler instead of being sent directly.
     */
    public static void setAlias(String alias) {
        if (TextUtils.isEmpty(alias)) {
            LogUtils.d("极光推送error_alias_empty-alias不能为空");
            return;
        }
        if (!ExampleUtil.isValidTagAndAlias(alias)) {
            LogUtils.d("极光推送error_tag_gs_empty-格式不对");
            return;
        }
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));


    }
}
