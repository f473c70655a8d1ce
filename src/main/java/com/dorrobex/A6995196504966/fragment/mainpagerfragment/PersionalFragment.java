package com.dorrobex.A6995196504966.fragment.mainpagerfragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.dorrobex.A6995196504966.R;
import com.dorrobex.A6995196504966.WeiLaiGouApp;
import com.dorrobex.A6995196504966.activity.AboutActivity;
import com.dorrobex.A6995196504966.activity.AccountDetailActivity;
import com.dorrobex.A6995196504966.activity.AddressManageActivity;
import com.dorrobex.A6995196504966.activity.BoundsActivity;
import com.dorrobex.A6995196504966.activity.ChoujiangWebActivity;
import com.dorrobex.A6995196504966.activity.IWantEnterActivity;
import com.dorrobex.A6995196504966.activity.MainPagerActivity;
import com.dorrobex.A6995196504966.activity.MessageActivity;
import com.dorrobex.A6995196504966.activity.OrderCatActivity;
import com.dorrobex.A6995196504966.activity.PassWordManagerActivity;
import com.dorrobex.A6995196504966.activity.PersonalInfoActivity;
import com.dorrobex.A6995196504966.activity.SaveMoneyActivity;
import com.dorrobex.A6995196504966.activity.ShoucangActivity;
import com.dorrobex.A6995196504966.activity.TuduangWebActivity;
import com.dorrobex.A6995196504966.activity.VerifyActivity;
import com.dorrobex.A6995196504966.activity.VipMemberCenterActivity;
import com.dorrobex.A6995196504966.activity.WebViewActivity;
import com.dorrobex.A6995196504966.http.HttpUtils;
import com.dorrobex.A6995196504966.interfaces.ResultCallback;
import com.dorrobex.A6995196504966.model.BaseRequestInfo;
import com.dorrobex.A6995196504966.model.personal.LogoutRequestInfo;
import com.dorrobex.A6995196504966.model.personal.MemberCenterRequestInfo;
import com.dorrobex.A6995196504966.model.personal.UnReadMessageInfo;
import com.dorrobex.A6995196504966.model.personal.UnReadMessageModel;
import com.dorrobex.A6995196504966.model.personal.UserInfo;
import com.dorrobex.A6995196504966.utils.DataUtil;
import com.dorrobex.A6995196504966.utils.DataUtilHelper;
import com.dorrobex.A6995196504966.utils.ExampleUtil;
import com.dorrobex.A6995196504966.utils.HxHelper;
import com.dorrobex.A6995196504966.utils.LogUtils;
import com.dorrobex.A6995196504966.utils.SetDateUtils;
import com.dorrobex.A6995196504966.utils.ShareUtils;
import com.dorrobex.A6995196504966.utils.ViewUtils;
import com.dorrobex.A6995196504966.views.CircleImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.hyphenate.chat.ChatClient;
import com.jauker.widget.BadgeView;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.Holder;
import com.orhanobut.dialogplus.OnBackPressListener;
import com.orhanobut.dialogplus.ViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Personal page tab. Member info and unread messages are fetched only while the cached login flag
 * is "1"; the logout row clears local session state and restarts MainPagerActivity.
 */
public class PersionalFragment extends Fragment implements View.OnClickListener {
    Button btn_buygift;
    Button btn_order;
    Button btn_order1;
    String iflogin;
    CircleImageView iv_user_image;
    LinearLayout l_about;
    LinearLayout l_balance;
    private LinearLayout l_dfh;
    private LinearLayout l_dfk;
    private LinearLayout l_dsh;
    LinearLayout l_kefu;
    LinearLayout l_myorder;
    LinearLayout l_password_manager;
    LinearLayout l_personal_info;
    LinearLayout l_phonecheck;
    LinearLayout l_received_address;
    LinearLayout l_tuiguang;
    LinearLayout l_user;
    LinearLayout l_vip_membercenter;
    private LinearLayout l_ysh;
    private LinearLayout ll_my_bounds;
    private LinearLayout ll_my_message;
    private LinearLayout ll_my_money;
    PtrClassicFrameLayout ptr_persional;
    LinearLayout r_logout;
    BadgeView badgeView;
    ScrollView scrollView;
    RadioButton rb_persional;
    TextView tv_balance;
    TextView tv_gift;
    TextView tv_kefu;
    TextView tv_logout;
    TextView tv_myorder;
    TextView tv_parent_name;
    private TextView tv_person_sc;
    TextView tv_personal_info;
    TextView tv_phonecheck;
    TextView tv_received_address;
    TextView tv_tuiguang;
    TextView tv_user_level;
    TextView tv_username;
    TextView tv_vip_membercenter;
    private BadgeView badgeView1;
    private boolean isRefresh = false;
    LogoutRequestInfo logoutRequestInfo = new LogoutRequestInfo();
    MemberCenterRequestInfo memberCenterRequestInfo = new MemberCenterRequestInfo();
    UnReadMessageModel unReadMessageInfo = new UnReadMessageModel();
    private List<UnReadMessageInfo.ErrmsgBean> list_unmessage = new ArrayList<>();
    public Map<String, String> params = new HashMap();
    private final String act = "logout";
    private final String act_user = "default";
    int fresh = 0;
    private Map<String, String> urlParams = new HashMap();
    private static SharedPreferences preferences1 = null;
    private static final String START = "0";
    private String start = START;
    private String limit = "10";

    public PersionalFragment() {
    }

    /**
     * The tab button lives in the host activity's layout, so the listener is attached only when
     * the host is MainPagerActivity.
     */
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof MainPagerActivity) {
            this.rb_persional = (RadioButton) activity.findViewById(R.id.rb_persional);
            this.rb_persional.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Auto-refresh runs only on the first tap of the tab while logged in, because
                    // fresh is incremented right after; this class never decrements it.
                    if (DataUtilHelper.IfLogin(PersionalFragment.this.getContext()) != null && DataUtilHelper.IfLogin(PersionalFragment.this.getContext()).equals("1") && PersionalFragment.this.fresh == 0) {
                        // Posted so the refresh starts after the current click has been handled.
                        // autoRefresh reaches onRefreshBegin, which sets isRefresh and calls
                        // getdata.
                        PersionalFragment.this.ptr_persional.post(new Runnable() {
                            public void run() {
                                PersionalFragment.this.ptr_persional.autoRefresh(true);
                                PersionalFragment.this.scrollView.scrollTo(10, 10);
                            }
                        });
                        PersionalFragment.this.fresh++;
                    }
                }
            });
        }
    }

    /**
     * Needs ptr_persional, which is assigned in onCreateView, so call this only after the view
     * exists (onActivityCreated does).
     */
    public void ptr() {
        this.ptr_persional.setPtrHandler(new PtrDefaultHandler() {
            public void onRefreshBegin(PtrFrameLayout frame) {
                PersionalFragment.this.isRefresh = true;
                PersionalFragment.this.getdata();
            }
        });
    }

    /**
     * iflogin is read once in onCreateView. A login state change made after the view was created
     * is seen here only once the view is built again.
     */
    public void onResume() {
        super.onResume();
        if (this.iflogin != null && this.iflogin.equals("1")) {
            getdata();
            getMessage();
        }
    }

    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_persional, container, false);
        this.tv_logout = (TextView) view.findViewById(R.id.tv_logout);
        this.tv_vip_membercenter = (TextView) view.findViewById(R.id.tv_vip_membercenter);
        this.tv_kefu = (TextView) view.findViewById(R.id.tv_kefu);
        this.tv_personal_info = (TextView) view.findViewById(R.id.tv_personal_info);
        this.tv_phonecheck = (TextView) view.findViewById(R.id.tv_phonecheck);
        this.tv_myorder = (TextView) view.findViewById(R.id.tv_myorder);
        this.tv_received_address = (TextView) view.findViewById(R.id.tv_received_address);
        this.tv_tuiguang = (TextView) view.findViewById(R.id.tv_tuiguang);
        this.ll_my_message = (LinearLayout) view.findViewById(R.id.ll_my_message);
        this.ll_my_money = (LinearLayout) view.findViewById(R.id.ll_my_money);
        this.ll_my_bounds = (LinearLayout) view.findViewById(R.id.l_bounds);
        this.l_dfk = (LinearLayout) view.findViewById(R.id.l_dfk);
        this.l_dfh = (LinearLayout) view.findViewById(R.id.l_dfh);
        this.l_dsh = (LinearLayout) view.findViewById(R.id.l_dsh);
        this.l_ysh = (LinearLayout) view.findViewById(R.id.l_ysh);
        this.l_dfk.setOnClickListener(this);
        this.l_dfh.setOnClickListener(this);
        this.l_dsh.setOnClickListener(this);
        this.l_ysh.setOnClickListener(this);
        this.l_vip_membercenter = (LinearLayout) view.findViewById(R.id.l_vip_membercenter);
        this.l_password_manager = (LinearLayout) view.findViewById(R.id.l_password_manager);
        this.r_logout = (LinearLayout) view.findViewById(R.id.r_logout);
        this.l_about = (LinearLayout) view.findViewById(R.id.l_about);
        this.l_kefu = (LinearLayout) view.findViewById(R.id.l_kefu);
        this.l_personal_info = (LinearLayout) view.findViewById(R.id.l_personal_info);
        this.l_phonecheck = (LinearLayout) view.findViewById(R.id.l_phonecheck);
        this.l_myorder = (LinearLayout) view.findViewById(R.id.l_myorder);
        this.l_received_address = (LinearLayout) view.findViewById(R.id.l_received_address);
        this.l_tuiguang = (LinearLayout) view.findViewById(R.id.l_tuiguang);
        this.ll_my_message.setOnClickListener(this);
        this.ll_my_money.setOnClickListener(this);
        this.l_vip_membercenter.setOnClickListener(this);
        this.l_password_manager.setOnClickListener(this);
        this.r_logout.setOnClickListener(this);
        this.l_kefu.setOnClickListener(this);
        this.l_personal_info.setOnClickListener(this);
        this.l_phonecheck.setOnClickListener(this);
        this.l_myorder.setOnClickListener(this);
        this.l_received_address.setOnClickListener(this);
        this.l_tuiguang.setOnClickListener(this);
        this.l_about.setOnClickListener(this);
        this.ll_my_bounds.setOnClickListener(this);
        this.ptr_persional = (PtrClassicFrameLayout) view.findViewById(R.id.ptr_persional);
        this.scrollView = (ScrollView) view.findViewById(R.id.scrollView);
        this.l_user = (LinearLayout) view.findViewById(R.id.l_user);
        this.l_balance = (LinearLayout) view.findViewById(R.id.l_balance);
        this.l_balance.setOnClickListener(this);
        this.tv_person_sc = (TextView) view.findViewById(R.id.tv_person_sc);
        this.iv_user_image = (CircleImageView) view.findViewById(R.id.iv_user_image);
        this.tv_username = (TextView) view.findViewById(R.id.tv_username);
        this.tv_user_level = (TextView) view.findViewById(R.id.tv_user_level);
        this.tv_parent_name = (TextView) view.findViewById(R.id.tv_parent_name);
        this.tv_balance = (TextView) view.findViewById(R.id.tv_balance);
        this.tv_gift = (TextView) view.findViewById(R.id.tv_person_gift);
        this.btn_buygift = (Button) view.findViewById(R.id.btn_buygift);
        this.btn_buygift.setOnClickListener(this);
        this.badgeView = new BadgeView(getContext());
        this.tv_person_sc.setOnClickListener(this);
        // preferences1 is static, so every instance shares the last reference assigned here.
        preferences1 = getActivity().getSharedPreferences("iflogin", Context.MODE_PRIVATE);
        this.iflogin = preferences1.getString("iflogin", null);
        if (this.iflogin != null && this.iflogin.equals("1")) {
        }
        return view;
    }

    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ptr();
        // Pull-to-refresh is enabled only when the scroll view is at its top. The DOWN and UP
        // cases below then override that, so the final state depends on the event type. Returning
        // false leaves scrolling to the ScrollView.
        this.scrollView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (PersionalFragment.this.scrollView.getScrollY() == 0)
                    PersionalFragment.this.ptr_persional.setEnabled(true);
                else {
                    PersionalFragment.this.ptr_persional.setEnabled(false);
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Pull-to-refresh is off while the finger is down.
                        PersionalFragment.this.ptr_persional.setEnabled(false);
                        break;

                    case MotionEvent.ACTION_UP:
                        // Pull-to-refresh is back on once the finger is lifted.
                        PersionalFragment.this.ptr_persional.setEnabled(true);
                        break;
                }
                return false;
            }


        });
    }

    public void onClick(View v) {
        // Used only by the "my order" row, and without an index extra. The four status rows go
        // through onstartActivity instead.
        Intent intent = new Intent(getActivity(), OrderCatActivity.class);
        switch (v.getId()) {
            case R.id.l_bounds:
                startActivity(new Intent(getActivity(), BoundsActivity.class));
                break;
            case R.id.l_dfk:
                onstartActivity(1);
                break;
            case R.id.l_dfh:
                onstartActivity(2);
                break;
            case R.id.l_dsh:
                onstartActivity(3);
                break;
            case R.id.l_ysh:
                onstartActivity(4);
                break;
            case R.id.ll_my_message:
                Intent intent2 = new Intent(getActivity(), MessageActivity.class);
                Bundle bundle = new Bundle();
                if (list_unmessage != null) {
                    // list_unmessage is filled asynchronously by getMessage. A tap before that
                    // response arrives passes an empty or partial list.
                    bundle.putSerializable("unmessage", (Serializable) list_unmessage);
                }
                intent2.putExtras(bundle);
                startActivity(intent2);
                break;
            case R.id.r_logout:
                // params is shared with getdata, and both replace it with a fresh map from
                // getURLParams.
                params.clear();
                logoutRequestInfo.setSign(BaseRequestInfo.Sign);
                logoutRequestInfo.setTime(BaseRequestInfo.Time);
                logoutRequestInfo.setAct(act);
                logoutRequestInfo.setUsername(DataUtilHelper.getUserName(getContext()));
                logoutRequestInfo.setToken(DataUtilHelper.getToken(getContext()));
                params = logoutRequestInfo.getURLParams();
                HttpUtils.getInstance().post("https://ca.shop.example/wap/app_user.php", params, new ResultCallback<String>() {
                    @Override
                    public void onResponse(String s) {

                        // Strips a leading byte-order mark (U+FEFF); JSONObject cannot parse text
                        // that starts with it.
                        String s1 = s.replace("\ufeff", "");

                        LogUtils.json(s1);

                        Integer errcode = null;
                        String errmsg = null;
                        try {
                            JSONObject jo = new JSONObject(s1);
                            errcode = jo.getInt("errcode");
                            errmsg = jo.getString("errmsg").toString();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Both 1 and 2003 are treated as a finished logout. 2003 is the same code
                        // getdata answers by restarting the main page. A parse failure leaves
                        // errcode null, and no branch runs.
                        if (errcode != null && errcode == 1 || errcode != null && errcode == 2003) {
                            setTag("null");
                            setAlias("null");
                            Toast.makeText(WeiLaiGouApp.getApp(), "退出成功", Toast.LENGTH_SHORT).show();

                            // Local state is cleared in this order: info preferences first, then
                            // the chat client logout. Its onSuccess writes an empty hx_username
                            // back into the cleared store. After that come the login flags, each
                            // reset to "0".
                            DataUtil.getInfoSharedPreferences(getContext()).edit().clear().commit();
                            ChatClient.getInstance().logout(true, new com.hyphenate.helpdesk.callback.Callback() {
                                @Override
                                public void onSuccess() {
                                    DataUtil.getInfoSharedPreferences(WeiLaiGouApp.getApp()).edit().putString("hx_username", "").commit();
                                }

                                @Override
                                public void onError(int i, String s) {

                                }

                                @Override
                                public void onProgress(int i, String s) {

                                }
                            });
                            DataUtil.getInfoSharedPreferences_iflogin(getContext()).edit().putString("iflogin", "0").commit();
                            DataUtil.getInfoSharedPreferences_LoginIntoPersonal(getContext()).edit().putString("LoginIntoPersonal", "0").commit();
                            DataUtil.getInfoSharedPreferences_LoginIntoShoppingCat(getContext()).edit().putString("LoginIntoShoppingCat", "0").commit();
                            DataUtil.getInfoSharedPreferences_LoginIntoProductDetail(getContext()).edit().putString("LoginIntoProductDetail", "0").commit();
                            // The current activity is finished and a new MainPagerActivity is
                            // started, so every tab is rebuilt with the logged-out flag.
                            getActivity().finish();
                            Intent intent = new Intent(getActivity(), MainPagerActivity.class);
                            startActivity(intent);

                        } else if (errcode != null && errcode == 2002) {
                            Toast.makeText(getContext(), errmsg.toString(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Exception error) {
                        ViewUtils.toastError(error);
                    }
                });
                break;
            case R.id.l_tuiguang:
                StartActivity(TuduangWebActivity.class);
                break;
            case R.id.l_received_address:
                StartActivity(AddressManageActivity.class);
                break;
            case R.id.l_myorder:
                startActivity(intent);
                break;
            case R.id.l_phonecheck:
                VerifyActivity.startVerifyActivity(getActivity());
                break;
            case R.id.l_personal_info:
                StartActivity(PersonalInfoActivity.class);
                break;
            case R.id.l_about:
                StartActivity(AboutActivity.class);
                break;
            case R.id.l_password_manager:
                Intent intent1 = new Intent(getActivity(), PassWordManagerActivity.class);
                startActivity(intent1);
                break;
            case R.id.l_balance:
                StartActivity(AccountDetailActivity.class);
                break;
            case R.id.l_vip_membercenter:
                VipMemberCenterActivity.startVIPActivity(getActivity());
                break;
            case R.id.l_kefu:
                String hx_username = DataUtil.getInfoSharedPreferences(getContext()).getString("hx_username", "");
                HxHelper.getInstance().startChat(getContext(), getActivity(), hx_username, true);
                break;
            case R.id.tv_person_sc:
                ShoucangActivity.startShoucangActivity(getActivity());
                break;
            case R.id.btn_buygift:
                StartActivity(IWantEnterActivity.class);
                break;
            case R.id.ll_my_money:
                startActivity(new Intent(getActivity(), SaveMoneyActivity.class));
                break;
        }
    }

    /**
     * Rebuilds the unread list from scratch. It is cleared before the request, so it stays empty
     * until the response arrives, and stays empty on failure or on a non-1 errcode.
     */
    private void getMessage() {
        urlParams.clear();
        list_unmessage.clear();
        unReadMessageInfo.setUsername(DataUtilHelper.getUserName(getContext()));
        unReadMessageInfo.setToken(DataUtilHelper.getToken(getContext()));
        unReadMessageInfo.setTime(BaseRequestInfo.Time);
        unReadMessageInfo.setSign(BaseRequestInfo.Sign);
        unReadMessageInfo.setLimit(limit);
        // Always requests the first page: start is START ("0") and limit is "10".
        unReadMessageInfo.setStart(START);
        urlParams = unReadMessageInfo.getURLParams();
        HttpUtils.getInstance().post("https://shop.example/wap/app_user.php", urlParams, new ResultCallback<String>() {
            @Override
            public void onResponse(String s) {
                String s1 = s.replace("\ufeff", "");

                LogUtils.json(s1);
                try {
                    JSONObject jo = new JSONObject(s1);
                    Integer errcode = jo.getInt("errcode");
                    String errmsg = jo.getString("errmsg").toString();
                    if (errcode == 1) {
                        // On errcode 1 the errmsg field holds a JSON array text. Each element is
                        // mapped to one ErrmsgBean in response order.
                        JSONArray jsonArray = new JSONArray(errmsg);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Gson gson = new Gson();
                            UnReadMessageInfo.ErrmsgBean unreadModel = gson.fromJson(jsonArray.get(i).toString(), UnReadMessageInfo.ErrmsgBean.class);
                            list_unmessage.add(unreadModel);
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
    }

    public void StartActivity(Class c) {
        Intent intent = new Intent(getActivity(), c);
        startActivity(intent);
    }

    /**
     * Reloads member info. Called from onResume and from pull-to-refresh; only the latter sets
     * isRefresh, so only then is the refresh indicator finished below.
     */
    public void getdata() {

        params.clear();

        memberCenterRequestInfo.setToken(DataUtilHelper.getToken(getContext()));
        memberCenterRequestInfo.setTime(BaseRequestInfo.Time);
        memberCenterRequestInfo.setSign(BaseRequestInfo.Sign);
        memberCenterRequestInfo.setAct(act_user);
        memberCenterRequestInfo.setUsername(DataUtilHelper.getUserName(getContext()));
        params = memberCenterRequestInfo.getURLParams();
        System.out.println("time=" + SetDateUtils.getTime(System.currentTimeMillis()));

        HttpUtils.getInstance().post("https://ca.shop.example/wap/app_user.php", params, new ResultCallback<String>() {
            @Override
            public void onResponse(String s) {
                // The response can arrive after the fragment has left its activity. The code below
                // needs getActivity() for Glide and for navigation.
                if (getActivity() == null) return;

                Integer errcode = null;
                String errmsg = null;

                String s1 = s.replace("\ufeff", "");

                LogUtils.json(s1);
                try {
                    JSONObject jo = new JSONObject(s1);
                    errcode = jo.getInt("errcode");
                    errmsg = jo.getString("errmsg").toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // errcode 1 means errmsg holds the user object as JSON. 2003 restarts the main
                // page, 1001 is silent, and any other code with a message is shown as a toast.
                if (errcode != null && errcode == 1) {

                    Gson gson = new GsonBuilder().create();
                    UserInfo user = gson.fromJson(errmsg, UserInfo.class);

                    // Looks only at the second character. "ht..." gives 't', so head_img_http is
                    // saved and loaded. A value shorter than 2 characters yields ' ' and takes the
                    // else branch.
                    char c = user.getHead_img().length() > 1 ? user.getHead_img().charAt(1) : ' ';
                    if (String.valueOf(c).equals("t")) {
                        DataUtil.saveUserAvatar(getActivity().getApplicationContext(), user.getHead_img_http());
                        Glide.with(getActivity().getApplicationContext()).load(user.getHead_img_http()).diskCacheStrategy(DiskCacheStrategy.NONE).into(iv_user_image);
                    } else {
                        // No disk cache and no memory cache, so an avatar replaced at the same URL
                        // is fetched again on every load. R.mipmap.icon is shown if loading fails.
                        Glide.with(getActivity().getApplicationContext()).load(user.getHead_img()).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).error(R.mipmap.icon).into(iv_user_image);
                    }

                    // Captured as finals for the click listener. Each successful load installs a
                    // new listener, so the count shown is the one from the latest response.
                    final int acti_num = user.getActi_num();
                    int acti_status = user.getActi_status();
                    final String user_id = user.getUser_id();
                    System.out.println("userid=" + user_id);
                    // Only 1 and 0 change visibility. Any other status leaves tv_gift as it was.
                    if (acti_status == 1) {
                        tv_gift.setVisibility(View.VISIBLE);
                        tv_gift.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (acti_num > 0) {
                                    Toast.makeText(getContext(), "您有" + acti_num + "次抽奖机会", Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent(getActivity(), ChoujiangWebActivity.class);
                                    intent.putExtra("user_id", user_id);
                                    startActivity(intent);
                                } else {
                                    Toast.makeText(getContext(), "您还没有抽奖机会", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    } else if (acti_status == 0) {
                        tv_gift.setVisibility(View.GONE);
                    }

                    tv_username.setText(user.getUsername());
                    tv_user_level.setText(user.getLevel_name());
                    tv_parent_name.setText(user.getParent_name());
                    tv_balance.setText(user.getMoney());
                } else if (errcode != null && errcode == 2003) {
                    MainPagerActivity.startActivity(getActivity(), true);
                } else if (errcode != null && errcode == 1001) {
                    // 1001 不提示
                } else if (errmsg != null) {
                    Toast.makeText(getContext(), errmsg.toString(), Toast.LENGTH_SHORT).show();
                }

                // Ends the pull-to-refresh only when this load came from a pull. Loads started by
                // onResume leave the indicator alone.
                if (isRefresh) {
                    ptr_persional.refreshComplete();
                    ptr_persional.setLoadMoreEnable(true);
                    isRefresh = false;
                }
            }

            @Override
            public void onFailure(Exception error) {
                ViewUtils.toastError(error);
                if (isRefresh) {
                    ptr_persional.refreshComplete();
                    ptr_persional.setLoadMoreEnable(true);
                    isRefresh = false;
                }
            }
        });
    }

    /**
     * Confirmation dialog. Touching outside cannot cancel it, but back dismisses it. Both buttons
     * always dismiss it.
     */
    public void showDialog_kefu(final String strinfo) {


        final View dialogview = getActivity().getLayoutInflater().inflate(R.layout.logout_dialog_info, null);
        final AppCompatButton btnLogout = (AppCompatButton) dialogview.findViewById(R.id.btnLogout);
        final TextView textView = (TextView) dialogview.findViewById(R.id.textView);
        final AppCompatButton btnContinue = (AppCompatButton) dialogview.findViewById(R.id.btnContinue);
        textView.setText(strinfo);
        btnContinue.setText("确定");
        btnLogout.setText("取消");
        Holder holder = new ViewHolder(dialogview);
        final DialogPlus dialog = DialogPlus.newDialog(getActivity())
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

        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 联系客服QQ
                if (ShareUtils.isQQClientAvailable(getContext())) {


                    // An empty text gives a toast and nothing is opened. Otherwise the fixed
                    // prefix is removed, the rest is trimmed, and it is passed as the "qq" extra.
                    if (strinfo == null || strinfo.isEmpty()) {

                        Toast.makeText(getContext(), "请稍后再试",
                                Toast.LENGTH_SHORT).show();
                    } else {

                        String  msg=   strinfo.replace("请联系客服QQ：","").trim();
                        Intent intent = new Intent(getActivity(),
                                WebViewActivity.class);
                        intent.putExtra("qq", msg);
                        startActivity(intent);
                    }
                } else {
                    Toast.makeText(getContext(), "手机中不存在QQ",
                            Toast.LENGTH_SHORT).show();

                }
                dialog.dismiss();
            }
        });
        btnLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * These are Handler message codes, unrelated to the server errcode 1001 that getdata ignores.
     */
    private static final int MSG_SET_ALIAS = 1001;
    private static final int MSG_SET_TAGS = 1002;

    /**
     * Created without an explicit Looper, so it runs on the thread that builds the fragment. The
     * delayed 60 s retries below are queued here.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:


                    JPushInterface.setAliasAndTags(getContext(), (String) msg.obj, null, mAliasCallback);

                    break;

                case MSG_SET_TAGS:


                    JPushInterface.setAliasAndTags(getContext(), null, (Set<String>) msg.obj, mTagsCallback);

                    break;
            }
        }
    };

    /**
     * Splits on commas into an insertion-ordered set, so duplicates are dropped: "a,b,a" becomes
     * {a, b}. One invalid item aborts the whole call and sends nothing.
     */
    private void setTag(String tag) {
        // 检查 tag 的有效性

        if (TextUtils.isEmpty(tag)) {
            LogUtils.d("极光推送error_tag_empty-tag不能为空");
            return;
        }

        // ","隔开的多个转换成 Set

        String[] sArray = tag.split(",");

        Set<String> tagSet = new LinkedHashSet<String>();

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
     * An empty or invalid alias is only logged and nothing is sent.
     */
    private void setAlias(String alias) {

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
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    break;
                // 6002 is a timeout. The same alias is re-sent after 1000 * 60 = 60000 ms, but
                // only while connected. Each further timeout schedules another retry.
                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    if (ExampleUtil.isConnected(getContext())) {
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    }
                    break;
                // Any other non-zero code is only logged, with no retry.
                default:
                    logs = "Failed with errorCode = " + code;
            }

            LogUtils.d(logs);

        }
    };
    private final TagAliasCallback mTagsCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    break;
                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    if (ExampleUtil.isConnected(getContext())) {
                        // Retries with the tag set reported back in the callback.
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
     * i is passed as the "index" extra; the four status rows send 1 to 4 in the order l_dfk,
     * l_dfh, l_dsh, l_ysh.
     */
    private void onstartActivity(int i) {
        Intent intent = new Intent(getContext(), OrderCatActivity.class);
        intent.putExtra("index", i);
        startActivity(intent);
    }

    /**
     * Removes the pending delayed retries, so a queued message does not call getContext() after
     * the fragment is gone.
     */
    public void onDestroy() {
        super.onDestroy();
        mHandler.removeMessages(MSG_SET_ALIAS);
        mHandler.removeMessages(MSG_SET_TAGS);
    }
}
