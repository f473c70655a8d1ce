/*
 * Shows a product's detail page inside GoodsDetailActivity. It posts to the goods endpoint for the
 * product named by the "goods_id" argument, parses the reply into ProductDetailModel and fills the
 * banner, price, stock and warehouse views, then fetches one review. onAttach wires the host
 * activity's bottom bar (share, favourite, customer chat, cart, add to cart), and each of those
 * actions first checks DataUtilHelper.IfLogin for "1", otherwise sending the user to log in. The
 * add-to-cart sheet from showDialogInfo reuses the SPEC groups and adapter built by getData,
 * records one chosen spec id per group in choose_map, and turns them into the spec list posted to
 * the cart endpoint. Every network callback overwrites the shared jo, errcode and errmsg fields.
 */
package com.dorrobex.A6995196504966.fragment.GoodsDetail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrobex.A6995196504966.R;
import com.dorrobex.A6995196504966.activity.GoodsDetailActivity;
import com.dorrobex.A6995196504966.activity.LoginActivity;
import com.dorrobex.A6995196504966.activity.MainPagerActivity;
import com.dorrobex.A6995196504966.activity.ShareActivity;
import com.dorrobex.A6995196504966.activity.ShoppingCartDetailActivity;
import com.dorrobex.A6995196504966.adapter.product.NetworkImageHolderView;
import com.dorrobex.A6995196504966.adapter.product.PriceRecyclerAdapter;
import com.dorrobex.A6995196504966.adapter.product.RVPropertyListRecyclerAdapter;
import com.dorrobex.A6995196504966.http.HttpUtils;
import com.dorrobex.A6995196504966.interfaces.ResultCallback;
import com.dorrobex.A6995196504966.kyloading.KyLoadingBuilder;
import com.dorrobex.A6995196504966.model.SpecImageRequestInfo;
import com.dorrobex.A6995196504966.model.product.CommentModel;
import com.dorrobex.A6995196504966.model.product.CommentRequestInfo;
import com.dorrobex.A6995196504966.model.product.ProductDetailModel;
import com.dorrobex.A6995196504966.model.product.ProductDetailRequestInfo;
import com.dorrobex.A6995196504966.model.shopcart.AddGoodsRequestInfo;
import com.dorrobex.A6995196504966.model.shopcart.ShouCangRequestInfo;
import com.dorrobex.A6995196504966.model.shopcart.ShouCangquxiaoRequestInfo;
import com.dorrobex.A6995196504966.utils.DataUtil;
import com.dorrobex.A6995196504966.utils.DataUtilHelper;
import com.dorrobex.A6995196504966.utils.LogUtils;
import com.dorrobex.A6995196504966.utils.ViewUtils;
import com.dorrobex.A6995196504966.views.NoScrollViewPager;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.snappingstepper.SnappingStepper;
import com.bigkoo.snappingstepper.listener.SnappingStepperValueChangeListener;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.callback.Callback;
import com.hyphenate.helpdesk.easeui.util.IntentBuilder;
import com.hyphenate.helpdesk.model.ContentFactory;
import com.hyphenate.helpdesk.model.OrderInfo;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详情详情
 */

public class GoodNewInfoFragment extends Fragment implements View.OnClickListener {

    /**
     * Image carousel for the product pictures; it is filled by setLoopView and auto-turns from
     * onResume.
     */
    private ConvenientBanner vp_item_goods_img;
    private RelativeLayout ll_good_detail;
    private TextView tv_good_detail_title_good;
    private NoScrollViewPager vp_content;
    private TextView tv_comment_detail;
    private ScrollView sv_goods_info;
    private LinearLayout l_comment;
    private LinearLayout l_noLogin;
    private RecyclerView rv_price;
    /**
     * Parsed body of whichever request answered last; the detail, review, favourite and cart
     * callbacks all write here, so it only reflects the most recent reply.
     */
    public JSONObject jo = null;
    private PriceRecyclerAdapter priceRecyclerAdapter;
    private TextView tv_goods_number;
    private KyLoadingBuilder builder;
    private TextView tv_goods_name;
    private TextView tv_goods_brief;
    private TextView tv_shop_price_formated;
    private TextView tv_market_price;
    private TextView tv_sales_count;
    /**
     * Product id read from the fragment arguments in onCreateView; every request in this class
     * sends it.
     */
    private String goods_id;
    /**
     * Banner image URLs, cleared and refilled from the response's pictures on each successful
     * detail load.
     */
    List<String> vp_image = new ArrayList<>();
    ProductDetailRequestInfo productDetailRequestInfo = new ProductDetailRequestInfo();
    CommentRequestInfo commentRequestInfo = new CommentRequestInfo();
    ShouCangRequestInfo shoucangRequestInfo = new ShouCangRequestInfo();
    ShouCangquxiaoRequestInfo shouCangquxiaoRequestInfo = new ShouCangquxiaoRequestInfo();
    AddGoodsRequestInfo addGoodsRequestInfo = new AddGoodsRequestInfo();
    SpecImageRequestInfo specImageRequestInfo = new SpecImageRequestInfo();
    /**
     * Request parameters reused by the detail, review and cart calls; each call replaces it with
     * its own request object's getURLParams() result.
     */
    private Map<String, String> params = new HashMap<>();
    /**
     * Status code and payload string of the last response; errcode 1 is treated as success
     * everywhere, and errmsg holds either the data as JSON text or an error message.
     */
    private Integer errcode;
    private String errmsg = null;
    private ProductDetailModel productDetailModel = new ProductDetailModel();
    private TextView tv_level;
    private TextView tv_level_price;
    /**
     * Level string taken from the goods object on each successful load; in this class it is only
     * logged by the share action.
     */
    String Level;
    /**
     * Backing list for PriceRecyclerAdapter, handed over in initView.
     */
    List<ProductDetailModel.RankPrices> list_rank = new ArrayList<>();
    List<String> list_kefu = new ArrayList<>();
    List<ProductDetailModel.Goods.Type> list_type = new ArrayList<>();
    List<ProductDetailModel.Goods.Specification> list_spec = new ArrayList<>();
    List<CommentModel.Errmsg> list_comment = new ArrayList<>();
    /**
     * One list of specifications per goods type, indexed like the response's type array. It stays
     * null until the first successful detail load, and showDialogInfo refuses to open while it is
     * null.
     */
    List<ProductDetailModel.Goods.Specification>[] SPEC;
    DialogPlus dialogInfo;
    private Button btnAdd;
    /**
     * Quantity to add to the cart; it is seeded from the stepper's value when the sheet opens and
     * follows every stepper change.
     */
    Integer quantity;
    private RVPropertyListRecyclerAdapter rvPropertyListRecyclerAdapter;
    /**
     * Selected spec id per group, keyed by the group's index into SPEC. A group with no entry
     * counts as unselected when the cart request is built.
     */
    Map<Integer,String> choose_map = new HashMap<>();
    private TextView tv_product_work;
    /**
     * Scratch list of chosen spec ids assembled when the sheet's button is pressed; the cart
     * callbacks clear it after they handle a reply.
     */
    List<String> spec = new ArrayList<>();
    private GoodsDetailActivity activity;
    private ImageView iv_goods_thumb;
    /**
     * Stock figure shown in the sheet; it starts as the goods' total stock and, for products with
     * at most one spec group, becomes the picked option's product_number.
     */
    private String goods_number;
    private TextView tv_nocomment;
    private TextView tv_user_name;
    private TextView tv_add_time;
    private TextView tv_content;
    private ImageView iv_comment_rank;
    /**
     * Favourite flag from the detail response; "0" sends the favourite button down the add path,
     * and any other value, null included before the first load, takes the remove path.
     */
    private String is_collect;


    /**
     * Binds the host activity's bottom-bar views, so the host must be a GoodsDetailActivity or the
     * cast throws. These listeners read productDetailModel, goods_id and is_collect, which only
     * hold real data after getData succeeds.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (GoodsDetailActivity)context;
        activity.ll_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // IfLogin is called twice per click; a null result and any value other than "1"
                // both lead to the login screen.
                if(DataUtilHelper.IfLogin(getContext()) != null) {
                    if (DataUtilHelper.IfLogin(getContext()).equals("1")) {
                        // Nothing to share until the detail has loaded.
                        if (productDetailModel.getGoods() == null) return;
                        Intent intent1 = new Intent(getActivity(), ShareActivity.class);
                        LogUtils.d(Level);
                        intent1.putExtra("goods_name",productDetailModel.getGoods().getGoods_name());
                        intent1.putExtra("goods_sn",productDetailModel.getGoods().getGoods_sn());
                        intent1.putExtra("share_url",productDetailModel.getGoods().getShare_url());
                        // The thumbnail in the model is a relative path, so the shop host is
                        // prefixed to make an absolute image URL for the share screen.
                        intent1.putExtra("goods_thumb","http://shop.example/" + productDetailModel.getGoods().getGoods_thumb());
                        startActivity(intent1);
                        // Passing 0 for both animations opens the share screen with no transition.
                        getActivity().overridePendingTransition(0,0);
                    }else {
                        login();
                    }
                }else {
                    login();
                }

            }
        });
        activity.ll_shoucang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(DataUtilHelper.IfLogin(getContext()) != null) {
                    if (DataUtilHelper.IfLogin(getContext()).equals("1")) {

                        // Chooses the request by the current flag: "0" posts the add-favourite
                        // request and anything else posts the remove request, both to the same
                        // goods endpoint.
                        if("0".equals(is_collect)) {
                            shoucangRequestInfo.setToken(DataUtilHelper.getToken(getContext()));
                            shoucangRequestInfo.setUsername(DataUtilHelper.getUserName(getContext()));
                            shoucangRequestInfo.setId(goods_id);
                            Map<String, String> params = shoucangRequestInfo.getURLParams();
                            HttpUtils.getInstance().post("https://ca.shop.example/wap/app_goods.php", params, new ResultCallback<String>() {
                                @Override
                                public void onResponse(String s) {
                                    // Strips a UTF-8 byte order mark the server may prepend;
                                    // JSONObject would otherwise fail on the first character.
                                    String s1 = s.replace("\ufeff", "");
                                    LogUtils.json(s1);
                                    try {
                                        jo = new JSONObject(s1);
                                        errcode = jo.getInt("errcode");
                                        errmsg = jo.getString("errmsg").toString();

                                        // Only errcode 1 changes anything; other codes and
                                        // failures leave is_collect and the button as they were,
                                        // with no message.
                                        if (errcode != null && errcode == 1) {
                                            Toast toast = Toast.makeText(getContext(),"收藏成功", Toast.LENGTH_LONG);
                                            toast.setGravity(Gravity.CENTER,0,0);
                                            // Adds an icon above the toast text by inserting an
                                            // ImageView at index 0 of the toast's own layout,
                                            // which assumes the default toast view is a
                                            // LinearLayout.
                                            LinearLayout toastView = (LinearLayout) toast.getView();
                                            ImageView imageCodeProject = new ImageView(getContext());
                                            imageCodeProject.setImageResource(R.drawable.shoucang_big);
                                            toastView.addView(imageCodeProject, 0);
                                            toast.show();
                                            // The flag flips only after the server confirms, so
                                            // the next click sends the remove request.
                                            is_collect = "1";
                                            activity.ll_shoucang.setBackground(getResources().getDrawable(R.drawable.big_shoucang));
                                        }
                                    } catch (JSONException e) {

                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFailure(Exception error) {

                                }
                            });

                        }else {
                            shouCangquxiaoRequestInfo.setToken(DataUtilHelper.getToken(getContext()));
                            shouCangquxiaoRequestInfo.setUsername(DataUtilHelper.getUserName(getContext()));
                            shouCangquxiaoRequestInfo.setId(goods_id);
                            Map<String, String> params = shouCangquxiaoRequestInfo.getURLParams();
                            HttpUtils.getInstance().post("https://ca.shop.example/wap/app_goods.php", params, new ResultCallback<String>() {
                                @Override
                                public void onResponse(String s) {
                                    String s1 = s.replace("\ufeff", "");
                                    LogUtils.json(s1);
                                    try {
                                        jo = new JSONObject(s1);
                                        errcode = jo.getInt("errcode");
                                        errmsg = jo.getString("errmsg").toString();

                                        if (errcode != null && errcode == 1) {
                                            // After a confirmed removal the flag returns to "0",
                                            // so the next click adds the favourite again.
                                            is_collect = "0";
                                            Toast toast = Toast.makeText(getContext(),"取消收藏", Toast.LENGTH_LONG);
                                            toast.setGravity(Gravity.CENTER,0,0);
                                            LinearLayout toastView = (LinearLayout) toast.getView();
                                            ImageView imageCodeProject = new ImageView(getContext());
                                            imageCodeProject.setImageResource(R.drawable.big_shoucang);
                                            toastView.addView(imageCodeProject, 0);
                                            toast.show();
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

                    }else {
                        // This login path tags the request with "ShoppingCartActivity" instead of
                        // the "productdetail" tag that login() sends.
                        Intent intent1 = new Intent(getActivity(), LoginActivity.class);
                        intent1.putExtra("loginflag", "ShoppingCartActivity");
                        startActivity(intent1);
                    }
                }else {
                    Intent intent1 = new Intent(getActivity(), LoginActivity.class);
                    intent1.putExtra("loginflag", "ShoppingCartActivity");
                    startActivity(intent1);
                }
            }
        });
        activity.iv_kf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(DataUtilHelper.IfLogin(getContext()) != null){
                    if(DataUtilHelper.IfLogin(context).equals("1")){
                        // Opens customer chat only for a logged-in user; huanxin itself also needs
                        // a stored user name and phone.
                        huanxin();
                    }else {
                        login();
                    }
                }else {
                    login();
                }
            }
        });
        activity.iv_bottom_shopcart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(DataUtilHelper.IfLogin(getContext()) != null){
                    if(DataUtilHelper.IfLogin(getContext()).equals("1")){
                        // A logged-in user goes straight to the cart screen; anyone else is sent
                        // to log in with the cart tag.
                        ShoppingCartDetailActivity.startActivity(getActivity());
                    }else {
                        Intent intent1 = new Intent(getActivity(), LoginActivity.class);
                        intent1.putExtra("loginflag", "ShoppingCartActivity");
                        startActivity(intent1);
                    }
                }else {
                    Intent intent1 = new Intent(getActivity(), LoginActivity.class);
                    intent1.putExtra("loginflag", "ShoppingCartActivity");
                    startActivity(intent1);
                }
            }
        });
        activity.tv_add_shopcart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(DataUtilHelper.IfLogin(getContext()) != null) {
                    if (DataUtilHelper.IfLogin(getContext()).equals("1")) {

                        // Opens the spec sheet; the listener below runs when its button is
                        // pressed, so the cart request uses the selection and quantity current at
                        // that moment.
                        showDialogInfo("加入购物车", new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                JSONObject jo1 = new JSONObject();
                                try {
                                    // Walks the groups in index order and appends choose_map's id
                                    // for each one, null where the group has nothing picked.
                                    // Example: with SPEC of length 2 and only group 0 picked as
                                    // "12", spec becomes ["12", null].
                                    if(SPEC != null) {
                                        for (int i = 0; i < SPEC.length; i++) {
                                            spec.add(choose_map.get(i));
                                        }
                                    }else {
                                        for (int i = 0; i < SPEC.length; i++) {
                                            spec.add(choose_map.get(i));
                                        }
                                    }

                                    // The goods field is a JSON object of goods_id, the spec id
                                    // array in group order, and the chosen quantity, sent as a
                                    // string.
                                    jo1.put("goods_id",productDetailModel.getGoods().getGoods_id());
                                    jo1.put("spec",new JSONArray(spec));
                                    jo1.put("number",quantity);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                params.clear();
                                addGoodsRequestInfo.setToken(DataUtilHelper.getToken(getContext()));
                                addGoodsRequestInfo.setUsername(DataUtilHelper.getUserName(getContext()));
                                addGoodsRequestInfo.setGoods(jo1.toString());
                                params = addGoodsRequestInfo.getURLParams();
                                // A null entry means some group has no selection, so the request
                                // is not sent and the list is cleared for the next try. With no
                                // spec groups the list stays empty and the request goes out.
                                if(spec.contains(null)){
                                    Toast.makeText(getContext(),"请选择商品的属性",Toast.LENGTH_SHORT).show();
                                    spec.clear();
                                }else {
                                    HttpUtils.getInstance().post("https://ca.shop.example/wap/app_flow.php", params, new ResultCallback<String>() {
                                        @Override
                                        public void onResponse(String s) {
                                            String s1 = s.replace("\ufeff", "");
                                            LogUtils.json(s1);
                                            try {
                                                jo = new JSONObject(s1);
                                                errcode = jo.getInt("errcode");
                                                errmsg = jo.getString("errmsg").toString();

                                                if (errcode != null && errcode == 1) {
                                                    Toast.makeText(getContext(),"添加成功，快去购物车结算吧！",Toast.LENGTH_LONG).show();
                                                    // On success the sheet is closed; its selections in
                                                    // choose_map are kept until onResume clears them.
                                                    hideDialogInfo();
                                                    spec.clear();
                                                }else if (errcode != null && errcode == 2003) {
                                                    // errcode 2003 is handled here and in getData by
                                                    // opening MainPagerActivity with true instead of
                                                    // showing a message.
                                                    MainPagerActivity.startActivity(getActivity(), true);
                                                }else if (errcode != null && errcode == 3005) {
                                                    // Code 3005 gets the same "choose the attributes"
                                                    // toast as a local null entry.
                                                    Toast.makeText(getContext(),"请选择商品的属性",Toast.LENGTH_LONG).show();
                                                    spec.clear();
                                                }else if (errmsg != null) {
                                                    Toast.makeText(getContext(), errmsg.toString(), Toast.LENGTH_SHORT).show();
                                                    spec.clear();
                                                }

                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                spec.clear();
                                            }
                                        }

                                        @Override
                                        public void onFailure(Exception error) {
                                            // Network failures are shown through ViewUtils and the
                                            // id list is reset, so a retry rebuilds it from
                                            // choose_map.
                                            ViewUtils.toastError(error);
                                            spec.clear();
                                        }
                                    });
                                }
                            }
                        });
                    }else {
                        login();
                    }
                }else {
                    login();
                }
            }
        });
    }

    /**
     * Dismisses the spec sheet on the UI thread, because the cart callback calling it may not run
     * there; it does nothing if the sheet is absent or already closed.
     */
    private void hideDialogInfo() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dialogInfo != null && dialogInfo.isShowing()) {
                    dialogInfo.dismiss();
                }
            }
        });
    }

    /**
     * Opens the customer-service chat and sends a text message carrying the current product as an
     * order card. When the chat client has no earlier session it logs in first and does this only
     * on success; otherwise it does it at once.
     */
    private void huanxin() {

        final String username = DataUtilHelper.getUserName(getContext());
        final String mobile_phone = DataUtilHelper.getMobile_Phone(getContext());
        // Chat account name from the info preferences, defaulting to an empty string when none was
        // saved.
        String hx_username = DataUtil.getInfoSharedPreferences(getContext()).getString("hx_username","");

        // Nothing happens, not even a message, when the stored user name or mobile number is null.
        if (username != null && mobile_phone != null) {
            if (!ChatClient.getInstance().isLoggedInBefore()) {
                ChatClient.getInstance().login(hx_username, "<hx-password>", new Callback() {
                    @Override
                    public void onSuccess() {
                        // Loads groups and conversations into memory before the chat screen opens.
                        EMClient.getInstance().groupManager().loadAllGroups();
                        EMClient.getInstance().chatManager().loadAllConversations();
                        // The chat screen is addressed to the service number given here and shows
                        // the visitor's nickname and phone from the stored account.
                        Intent intent = new IntentBuilder(getContext())
                                .setServiceIMNumber("微货源")
                                .setVisitorInfo(ContentFactory.createVisitorInfo(null).nickName(username).phone(mobile_phone))     //设置访客相关信息
                                .build();
                        startActivity(intent);

                        // The order card is filled from the loaded product when there is one;
                        // without a loaded product it is sent empty.
                        OrderInfo info = ContentFactory.createOrderInfo(null);
                        if(productDetailModel != null && productDetailModel.getGoods() != null){
                            info.title(productDetailModel.getGoods().getGoods_name())
                                    .price("￥"+productDetailModel.getGoods().getShop_price())
                                    .imageUrl("http://shop.example/" + productDetailModel.getGoods().getGoods_thumb())
                                    .itemUrl(productDetailModel.getGoods().getShare_url());
                        }
                        if(productDetailModel != null && productDetailModel.getGoods() != null){
                            info.title(productDetailModel.getGoods().getGoods_name())
                                    .price("￥"+productDetailModel.getGoods().getShop_price())
                                    .imageUrl("http://shop.example/" + productDetailModel.getGoods().getGoods_thumb())
                                    .itemUrl(productDetailModel.getGoods().getShare_url());
                        }
                            // The text message and its order card go to the same service number
                            // the chat screen was opened with; the send callbacks ignore success,
                            // errors and progress.
                            Message message = Message.createTxtSendMessage("您好,你当前浏览的商品链接已传至客服，如有其它问题，请继续提问","微货源");
                            message.addContent(info);
                            ChatClient.getInstance().getChat().sendMessage(message, new Callback() {
                                @Override
                                public void onSuccess() {

                                }

                                @Override
                                public void onError(int code, String error) {

                                }

                                @Override
                                public void onProgress(int progress, String status) {

                                }
                            });

                    }

                    @Override
                    public void onError(int code, String message) {
                        // A failed chat login only writes a log line; the user sees no message.
                        LogUtils.d("环信登录失败");
                    }

                    @Override
                    public void onProgress(int progress, String status) {

                    }
                });
            } else {
                // With an existing session the steps match the success path above, without logging
                // in again.
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                Intent intent = new IntentBuilder(getContext())
                        .setServiceIMNumber("微货源")
                        .setVisitorInfo(ContentFactory.createVisitorInfo(null).nickName(username).phone(mobile_phone))     //设置访客相关信息
                        .build();
                startActivity(intent);
                OrderInfo info = ContentFactory.createOrderInfo(null);
                if(productDetailModel != null && productDetailModel.getGoods() != null){
                    info.title(productDetailModel.getGoods().getGoods_name())
                            .price("￥"+productDetailModel.getGoods().getShop_price())
                            .imageUrl("http://shop.example/" + productDetailModel.getGoods().getGoods_thumb())
                            .itemUrl(productDetailModel.getGoods().getShare_url());
                }
                if(productDetailModel != null && productDetailModel.getGoods() != null){
                    info.title(productDetailModel.getGoods().getGoods_name())
                            .price("￥"+productDetailModel.getGoods().getShop_price())
                            .imageUrl("http://shop.example/" + productDetailModel.getGoods().getGoods_thumb())
                            .itemUrl(productDetailModel.getGoods().getShare_url());
                }
                    Message message = Message.createTxtSendMessage("您好,你当前浏览的商品链接已传至客服，如有其它问题，请继续提问","微货源");
                    message.addContent(info);
                    ChatClient.getInstance().getChat().sendMessage(message, new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError(int code, String error) {

                        }

                        @Override
                        public void onProgress(int progress, String status) {

                        }
                    });

            }

        }
    }

    /**
     * Every resume restarts the banner's auto-turn at 4000 ms. A logged-in user also gets a fresh
     * detail load and has their spec choices dropped, so prices and stock follow the current
     * account.
     */
    @Override
    public void onResume() {
        super.onResume();
        vp_item_goods_img.startTurning(4000);
        if(DataUtilHelper.IfLogin(getContext()) != null) {
            if (DataUtilHelper.IfLogin(getContext()).equals("1")) {
                getData();
                if (choose_map.size() > 0){
                    choose_map.clear();
                }
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_goods_info, container, false);
        // The fragment needs a "goods_id" argument; without arguments getArguments() is null and
        // this line throws.
        goods_id = getArguments().getString("goods_id");

        // initView starts the first detail load, so listeners are attached right after the request
        // is sent.
        initView(view);
        initListener();
        return view;
    }

    private void initListener() {
        tv_comment_detail.setOnClickListener(this);
    }

    /**
     * Finds every view, sets up the rank price list and banner indicator, then shows the loading
     * overlay and starts the first load, whose callbacks dismiss the overlay.
     */
    private void initView(View view) {
        rv_price = (RecyclerView)view.findViewById(R.id.rv_price);
        priceRecyclerAdapter = new PriceRecyclerAdapter(getContext(),list_rank);
        rv_price.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_price.setAdapter(priceRecyclerAdapter);

        sv_goods_info = (ScrollView)view.findViewById(R.id.sv_goods_info);
        vp_item_goods_img = (ConvenientBanner) view.findViewById(R.id.vp_item_goods_img);
        ll_good_detail = (RelativeLayout)view.findViewById(R.id.ll_good_detail);
        tv_good_detail_title_good = (TextView)view.findViewById(R.id.tv_good_detail_title_good);
        tv_comment_detail = (TextView)view.findViewById(R.id.tv_comment_detail);
        l_comment = (LinearLayout)view.findViewById(R.id.l_comment);
        l_noLogin = (LinearLayout)view.findViewById(R.id.l_noLogin);

        tv_goods_name = (TextView)view.findViewById(R.id.tv_goods_name);
        tv_goods_brief = (TextView)view.findViewById(R.id.tv_goods_brief);
        tv_shop_price_formated = (TextView)view.findViewById(R.id.tv_shop_price_formated);
        tv_market_price = (TextView)view.findViewById(R.id.tv_market_price);
        tv_sales_count = (TextView)view.findViewById(R.id.tv_sales_count);

        tv_level = (TextView)view.findViewById(R.id.tv_level);
        tv_level_price = (TextView)view.findViewById(R.id.tv_level_price);

        tv_product_work = (TextView)view.findViewById(R.id.tv_product_work);

        tv_nocomment = (TextView)view.findViewById(R.id.tv_nocomment);
        tv_user_name = (TextView)view.findViewById(R.id.tv_user_name);
        tv_add_time = (TextView)view.findViewById(R.id.tv_add_time);
        tv_content = (TextView)view.findViewById(R.id.tv_content);
        iv_comment_rank = (ImageView)view.findViewById(R.id.iv_comment_rank);


        // Strikes through the market price so it reads as the original price next to the shop
        // price.
        tv_market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        vp_item_goods_img .setPageIndicator(new int[]{R.mipmap.index_white, R.mipmap.index_red});
        vp_item_goods_img.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        showLoading();
        getData();
    }



    /**
     * Loads the product detail; a logged-in user sends token and name, and everyone else sends
     * empty strings for both. On errcode 1 it refills the views, rebuilds the spec groups and
     * adapter, then asks for a review.
     */
    private void getData() {
        if(DataUtilHelper.IfLogin(getContext()) != null) {
            if (DataUtilHelper.IfLogin(getContext()).equals("1")) {
                productDetailRequestInfo.setToken(DataUtilHelper.getToken(getContext()));
                productDetailRequestInfo.setUsername(DataUtilHelper.getUserName(getContext()));
            }else {
                productDetailRequestInfo.setToken("");
                productDetailRequestInfo.setUsername("");
            }

        }else {
            productDetailRequestInfo.setToken("");
            productDetailRequestInfo.setUsername("");
        }
        productDetailRequestInfo.setId(goods_id);
        params = productDetailRequestInfo.getURLParams();
        HttpUtils.getInstance().post("https://ca.shop.example/wap/app_goods.php", params, new ResultCallback<String>() {

            @Override
            public void onResponse(String s) {
                // Strips a UTF-8 byte order mark before parsing, as in every callback here.
                String s1 = s.replace("\ufeff", "");
                LogUtils.json(s1);
                try {
                    jo = new JSONObject(s1);
                    errcode = jo.getInt("errcode");
                    errmsg = jo.getString("errmsg").toString();

                    if (errcode != null && errcode == 1) {

                        // errmsg holds the data as JSON text, so it is parsed again to reach
                        // goods.level; an absent level throws JSONException and skips the rest of
                        // the success path.
                        LogUtils.d(new JSONObject(new JSONObject(errmsg).getString("goods")).getString("level"));
                        String level = new JSONObject(new JSONObject(errmsg).getString("goods")).getString("level");
                        // kefu must parse as a JSON array
                        new JSONArray(new JSONObject(new JSONObject(errmsg).getString("goods")).getString("kefu"));
                        Level = level;
                        // Gson maps the whole payload to the model, replacing the previous one;
                        // share, chat and the sheet read this new instance.
                        productDetailModel = new Gson().fromJson(errmsg,ProductDetailModel.class);
                        goods_number = productDetailModel.getGoods().getGoods_number();
                        is_collect = productDetailModel.getGoods().getIs_collect();
                        // The not-logged-in notice is hidden after any successful load.
                        l_noLogin.setVisibility(View.GONE);
                        vp_image.clear();
                        list_kefu.clear();
                        for (String kf : productDetailModel.getGoods().getKefu()) {
                            list_kefu.add(kf);
                        }

                        for (String image : productDetailModel.getPictures()) {
                            vp_image.add(image);
                        }

                        setLoopView(vp_image);
                        tv_goods_name.setText(productDetailModel.getGoods().getGoods_name());
                        // The brief stays at its layout visibility when empty; it is only made
                        // visible when there is text.
                        if(!TextUtils.isEmpty(productDetailModel.getGoods().getGoods_brief())){
                            tv_goods_brief.setVisibility(View.VISIBLE);
                        }
                        tv_goods_brief.setText(productDetailModel.getGoods().getGoods_brief());
                        tv_shop_price_formated.setText("￥" + productDetailModel.getGoods().getShop_price_formated());
                        tv_market_price.setText(productDetailModel.getGoods().getMarket_price());
                        tv_sales_count.setText("月销量：" + productDetailModel.getGoods().getSales_count() + "件");
                        tv_product_work.setText("仓库：" + productDetailModel.getGoods().getSuppliers_name());

                        // Specification and type arrays are parsed again from the raw JSON so each
                        // element can be turned into its own model object.
                        JSONArray ja_spec = new JSONArray(new JSONObject(new JSONObject(errmsg).getString("goods")).getString("specification"));
                        JSONArray ja_type = new JSONArray(new JSONObject(new JSONObject(errmsg).getString("goods")).getString("type"));

                        // One empty group is allocated per type before any specifications are
                        // sorted, so each index of SPEC lines up with list_type.
                        SPEC = new ArrayList[ja_type.length()];
                        list_type.clear();
                        for (int i = 0; i < ja_type.length(); i++) {
                            List<ProductDetailModel.Goods.Specification> list = new ArrayList<ProductDetailModel.Goods.Specification>();
                            SPEC[i] = list;
                            ProductDetailModel.Goods.Type type = new Gson().fromJson(ja_type.get(i).toString(),ProductDetailModel.Goods.Type.class);
                            list_type.add(type);
                        }

                        list_spec.clear();
                        for (int i = 0; i < ja_spec.length(); i++) {

                            ProductDetailModel.Goods.Specification specification = new Gson().fromJson(ja_spec.get(i).toString(),ProductDetailModel.Goods.Specification.class);
                            list_spec.add(specification);
                        }

                        // Places each specification in the group whose type's cla equals the
                        // specification's type. Example: types [color, size] with specs red and
                        // blue of type color and M of type size give SPEC[0] = [red, blue] and
                        // SPEC[1] = [M].
                        for (int j = 0; j < ja_type.length(); j++) {
                            for (int i = 0; i < ja_spec.length(); i++) {
                                if(list_spec.get(i).getType().equals(list_type.get(j).getCla())){
                                    SPEC[j].add(list_spec.get(i));
                                }
                            }
                        }

                        // A new adapter is made on every successful load, so a sheet opened later
                        // shows the latest groups; the click listener keeps choose_map in step
                        // with it.
                        rvPropertyListRecyclerAdapter = new RVPropertyListRecyclerAdapter(getContext(),SPEC);
                        rvPropertyListRecyclerAdapter.setRvItemOnclickListener(rvItemOnclickListener);
                        rvPropertyListRecyclerAdapter.notifyDataSetChanged();
                        // The review request is started from a worker thread after the detail has
                        // been applied.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                getComment();
                            }
                        }).start();
                    }else if(errcode != null && errcode == 2003) {
                        MainPagerActivity.startActivity(getActivity(), true);
                    }else if(errcode != null && errcode == 3002) {
                        // Code 3002 shows a short toast, closes the detail screen and slides it
                        // out to the right.
                        Toast.makeText(getContext(),"商品已下架",Toast.LENGTH_SHORT).show();
                        getActivity().finish();
                        getActivity().overridePendingTransition(0, R.anim.swipeback_stack_right_out);
                    }else if (errmsg != null) {
                        Toast.makeText(getContext(), errmsg.toString(), Toast.LENGTH_SHORT).show();
                    }
                    // The loading overlay is dismissed on every outcome: any errcode, a parse
                    // error or a network failure.
                    builder.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();

                    builder.dismiss();
                }
            }

            @Override
            public void onFailure(Exception error) {
                ViewUtils.toastError(error);
                builder.dismiss();
            }
        });
    }

    /**
     * Requests the product's reviews starting at 0 with a limit of 1, so at most one review fills
     * the review block.
     */
    private void getComment(){

        commentRequestInfo.setId(goods_id);
        commentRequestInfo.setStart("0");
        commentRequestInfo.setLimit("1");
        // The shared params map is cleared and then replaced by this request's parameters.
        params.clear();
        params = commentRequestInfo.getURLParams();
        HttpUtils.getInstance().post("https://ca.shop.example/wap/app_goods.php", params, new ResultCallback<String>() {

            @Override
            public void onResponse(String s) {
                String s1 = s.replace("\ufeff", "");
                LogUtils.json(s1);
                try {
                    jo = new JSONObject(s1);
                    errcode = jo.getInt("errcode");
                    errmsg = jo.getString("errmsg").toString();

                    if (errcode != null && errcode == 1) {
                        // The literal "[]" means no reviews; the review block is then hidden and
                        // the empty label shown.
                        if (!errmsg.equals("[]")){
                            JSONArray ja_comment = new JSONArray(errmsg);
                            for (int i = 0;i < ja_comment.length(); i++) {
                                CommentModel.Errmsg commentModel = new Gson().fromJson(ja_comment.get(i).toString(),CommentModel.Errmsg.class);
                                // Parsed reviews are appended to list_comment, and the views below
                                // always show its first element.
                                list_comment.add(commentModel);
                            }
                            if(list_comment !=null){
                                tv_user_name.setText(list_comment.get(0).getUser_name());
                                tv_add_time.setText(list_comment.get(0).getAdd_time());
                                tv_content.setText(list_comment.get(0).getContent());
                                // Ranks "1" to "5" choose the matching star image; any other rank
                                // leaves the image as it was.
                                if (list_comment.get(0).getComment_rank().equals("1")) {
                                    Glide.with(getContext()).load(R.mipmap.comment_star1).into(iv_comment_rank);
                                }else if(list_comment.get(0).getComment_rank().equals("2")){
                                    Glide.with(getContext()).load(R.mipmap.comment_star2).into(iv_comment_rank);
                                }else if(list_comment.get(0).getComment_rank().equals("3")){
                                    Glide.with(getContext()).load(R.mipmap.comment_star3).into(iv_comment_rank);
                                }else if(list_comment.get(0).getComment_rank().equals("4")){
                                    Glide.with(getContext()).load(R.mipmap.comment_star4).into(iv_comment_rank);
                                }else if(list_comment.get(0).getComment_rank().equals("5")){
                                    Glide.with(getContext()).load(R.mipmap.comment_star5).into(iv_comment_rank);
                                }
                            }
                        }else {
                            l_comment.setVisibility(View.GONE);
                            tv_nocomment.setVisibility(View.VISIBLE);
                        }

                    }else if (errmsg != null) {
                        Toast.makeText(getContext(), errmsg.toString(), Toast.LENGTH_SHORT).show();

                    }
                    // Dismisses the loading overlay again on success or a server error; a parse
                    // error or network failure skips this.
                    builder.dismiss();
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
    /**
     * 初始化轮播图片
     */
    public void setLoopView(final List<String> imgUrls){

        // Each URL gets a NetworkImageHolderView page, so the banner shows one page per picture in
        // list order.
        vp_item_goods_img.setPages(new CBViewHolderCreator() {
            @Override
            public Object createHolder() {
                return new NetworkImageHolderView();
            }
        },imgUrls);
    }

    /**
     * Shows a log-in prompt and opens LoginActivity with the "productdetail" tag.
     */
    public void login() {
        Toast.makeText(getContext(), "请先登录", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(getContext(), LoginActivity.class);
        intent.putExtra("loginflag","productdetail");
        startActivity(intent);
    }

    /**
     * Creates and shows the loading overlay; outside touches do not close it, but the back key
     * does. The field keeps only the latest builder, which is the one the load callbacks dismiss.
     */
    public void showLoading(){
        builder = new KyLoadingBuilder(getContext());
        builder.setIcon(R.drawable.loading);
        builder.setOutsideTouchable(false);
        builder.setBackTouchable(true);
        builder.show();

    }

    @Override
    public void onClick(View v) {
        // The only click handled here is the review link, which switches the activity's pager to
        // page index 2.
        switch (v.getId()){
            case R.id.tv_comment_detail:
                vp_content = (NoScrollViewPager)getActivity().findViewById(R.id.vp_content);
                vp_content.setCurrentItem(2);
                break;
        }
    }

    /**
     * Handles a tap on an option. A selected option becomes the group's entry in choose_map,
     * replacing any earlier pick, and a deselected one removes the group's entry. The adapter is
     * refreshed first so the choice state of the options is redrawn.
     */
    RVPropertyListRecyclerAdapter.RVItemOnclickListener rvItemOnclickListener = new RVPropertyListRecyclerAdapter.RVItemOnclickListener() {
        @Override
        public void RVOnclickListener(View v, int position, int specIndex) {
            rvPropertyListRecyclerAdapter.notifyDataSetChanged();
            // getChoise() is read as the option's new state after the tap: true records its id,
            // false clears the group.
            if(SPEC[specIndex].get(position).getChoise()){
                if(choose_map.containsKey(specIndex)){
                    choose_map.remove(specIndex);
                    spec.remove(choose_map.get(specIndex));
                    choose_map.put(specIndex,SPEC[specIndex].get(position).getId());
                }else {
                    choose_map.put(specIndex,SPEC[specIndex].get(position).getId());
                }

                // Stock per option is shown only for products with zero or one spec group, since
                // one pick then fixes a single variant. Example: a single size group where M has
                // product_number 5 shows "库存：5".
                if(SPEC.length >= 0 && SPEC.length < 2){
                    goods_number = SPEC[specIndex].get(position).getProduct_number();
                    tv_goods_number.setText("库存：" + goods_number);
                }

            }else {
                choose_map.remove(specIndex);
                if(SPEC.length >= 0 && SPEC.length < 2) {
                    // Deselecting in a single-group product shows the goods' total stock again.
                    tv_goods_number.setText("库存：" + productDetailModel.getGoods().getGoods_number());
                }
            }
            LogUtils.d(choose_map.toString());
        }
    };

    /**
     * Builds and shows the bottom sheet used to add to the cart, filled with the product's name,
     * price, thumbnail, stock and spec options, and a button with the given label and listener. A
     * new sheet is created on every call.
     */
    public void showDialogInfo(String btnText, View.OnClickListener btnAddOnClickListener) {
        // Nothing to choose from until a detail load has succeeded; SPEC is set last by it.
        if (SPEC == null) return;
        View dialogview = getActivity().getLayoutInflater().inflate(R.layout.create_order_view_rv, null);

        // The field is pointed at this sheet's stock label so option clicks update the sheet that
        // is currently open.
        tv_goods_number = (TextView)dialogview.findViewById(R.id.tv_goods_number);
        iv_goods_thumb = (ImageView)dialogview.findViewById(R.id.iv_goods_thumb);
        TextView tv_goods_name = (TextView) dialogview.findViewById(R.id.tv_goods_name);
        TextView tv_user_prices = (TextView) dialogview.findViewById(R.id.tv_user_prices);
        TextView tv_choose = (TextView) dialogview.findViewById(R.id.tv_choose);
        SnappingStepper stepper = (SnappingStepper)dialogview.findViewById(R.id.stepperp);
        btnAdd = (Button) dialogview.findViewById(R.id.btnAdd);

        btnAdd.setText(btnText);

        if(productDetailModel != null) {
            tv_goods_name.setText(productDetailModel.getGoods().getGoods_name());
            // Shows the user price when the model has one and falls back to the shop price when it
            // is empty.
            if(TextUtils.isEmpty(productDetailModel.getGoods().getUser_prices())){
                tv_user_prices.setText(productDetailModel.getGoods().getShop_price());
            }else {
                tv_user_prices.setText(productDetailModel.getGoods().getUser_prices());
            }

            // SPEC is set by a successful detail load (checked above).
            if(SPEC.length >= 0 && SPEC.length < 2) {
                tv_goods_number.setText("库存：" + goods_number);
            }
            Glide.with(getContext()).load("http://shop.example/" + productDetailModel.getGoods().getGoods_thumb()).into(iv_goods_thumb);

            // The option list is attached only when the product has specifications, judged by the
            // list's toString() output; the shared adapter keeps its selection state between
            // openings.
            if(!productDetailModel.getGoods().getSpecification().toString().equals("[]")){
                RecyclerView rvPropertylist = (RecyclerView) dialogview.findViewById(R.id.rvPropertylist);
                // RecyclerView的布局排列
                rvPropertylist.setLayoutManager(new LinearLayoutManager(getContext()));
                rvPropertylist.setAdapter(rvPropertyListRecyclerAdapter);
            }
        }


        com.orhanobut.dialogplus.Holder holder = new ViewHolder(dialogview);
        // The sheet sits at the bottom, is not expanded, and can be dismissed by the user; a
        // dismissed sheet keeps choose_map as it is.
        dialogInfo = DialogPlus.newDialog(getContext())
                .setContentHolder(holder)
                .setGravity(Gravity.BOTTOM)
                .setExpanded(false)
                .setCancelable(true)
                .create();

        btnAdd.setOnClickListener(btnAddOnClickListener);
        // Quantity starts at the stepper's initial value, so pressing the button without touching
        // the stepper still sends a number.
        quantity = stepper.getValue();
        stepper.setOnValueChangeListener(new SnappingStepperValueChangeListener() {
            @Override
            public void onValueChange(View view, int value) {
                quantity = value;
            }
        });
        dialogInfo.show();
    }
}
