/*
 * Builds and drives the shop's home tab: a scroll view with two rotating ad carousels, a vertical
 * flash-sale ticker, a four-item new-goods block, a tabbed category strip, a hot-goods grid, brand
 * tiles and an endlessly paged "guess you like" grid. A pull-to-refresh (or the automatic refresh
 * posted in onCreateView) calls getData, which signs the request with a time-based MD5 hash, posts
 * it, clears every list and refills them from the JSON sections of the reply, then calls
 * getGuessData for the first page of the bottom grid. Later pages come from getGuessData,
 * triggered by the scroll view reaching its bottom or by the load-more listener. Fields isRefresh,
 * isLoadMore, start and params carry state between these calls. Clicks on banners, tiles and
 * category ads share one rule: "text" opens an info dialog, "cat" switches the host activity to
 * its category tab, "adv" opens a web page and "goods" opens a goods detail screen.
 */
package com.dorrobex.A6995196504966.fragment.mainpagerfragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrobex.A6995196504966.views.NoScrollViewPager;
import com.dorrobex.A6995196504966.R;
import com.dorrobex.A6995196504966.activity.GoodsDetailActivity;
import com.dorrobex.A6995196504966.activity.HelpCenterActivity;
import com.dorrobex.A6995196504966.activity.HotSaleActivity;
import com.dorrobex.A6995196504966.activity.IWantEnterActivity;
import com.dorrobex.A6995196504966.activity.LoginActivity;
import com.dorrobex.A6995196504966.activity.MainPagerActivity;
import com.dorrobex.A6995196504966.activity.TuduangWebActivity;
import com.dorrobex.A6995196504966.adapter.discoverAdapter.GridViewAdapter;
import com.dorrobex.A6995196504966.adapter.mainpagerAdapter.FourImgRecyclerAdapter;
import com.dorrobex.A6995196504966.adapter.mainpagerAdapter.JinXuanRvAdapter;
import com.dorrobex.A6995196504966.adapter.mainpagerAdapter.RemenRecyclerAdapter;
import com.dorrobex.A6995196504966.adapter.product.MainProductVPagerAdapter;
import com.dorrobex.A6995196504966.adapter.product.PinPaiVPagerAdapter;
import com.dorrobex.A6995196504966.http.HttpUtils;
import com.dorrobex.A6995196504966.interfaces.ResultCallback;
import com.dorrobex.A6995196504966.model.discover.DiscoverGoodsListModel;
import com.dorrobex.A6995196504966.model.discover.DiscoverGoodsRequestInfo;
import com.dorrobex.A6995196504966.model.mainpager.MainFragmentRequestInfo;
import com.dorrobex.A6995196504966.model.mainpager.MainPagerRequestInfo;
import com.dorrobex.A6995196504966.utils.DataUtilHelper;
import com.dorrobex.A6995196504966.utils.DownloadSheQuan;
import com.dorrobex.A6995196504966.utils.LogUtils;
import com.dorrobex.A6995196504966.utils.MD5Util;
import com.dorrobex.A6995196504966.utils.SetDateUtils;
import com.dorrobex.A6995196504966.utils.ViewUtils;
import com.dorrobex.A6995196504966.views.RecyclerSpace;
import com.dorrobex.A6995196504966.views.ScrollBottomScrollView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.GridViewScrollWithHeaderAndFooter;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.jude.rollviewpager.RollPagerView;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.Holder;
import com.orhanobut.dialogplus.OnBackPressListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.paradoxie.autoscrolltextview.VerticalTextview;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the click listener for the four shortcut buttons and the four new-goods cells;
 * onClick tells them apart by view id.
 */
public class ShouyeFragment extends Fragment implements View.OnClickListener{

    DialogPlus dialogInfo;
    /**
     * Paging offset that each refresh resets start to, so the "guess" grid restarts from its first
     * page.
     */
    private static final String START = "0";
    private Toolbar toolbar_homepager;


    private TabLayout tabviews;

    /**
     * True while a "guess" page request is in flight; scrollBottom returns early while it is set,
     * and getGuessData's callbacks clear it on every outcome.
     */
    private boolean isLoadMore = false;
    /**
     * Kept as a string because it is sent as a request parameter; getGuessData parses it, adds
     * limit and stores the sum back after each successful page.
     */
    private String start = START;
    /**
     * Page size for the "guess" grid; with "30", offsets run 0, 30, 60 and so on.
     */
    private String limit = "30";
    DiscoverGoodsRequestInfo discoverGoodsRequestInfo = new DiscoverGoodsRequestInfo();

    DiscoverGoodsListModel discoverGoodsListModel = new DiscoverGoodsListModel();
    /**
     * Backs the "guess" grid adapter; pages are appended to it, and it is only emptied at the
     * start of a successful refresh reply.
     */
    List<DiscoverGoodsListModel> list_mainpager_guess = new ArrayList<>();

    /**
     * Set by the pull-to-refresh handler before getData; while true, a successful reply clears all
     * lists first, and every getData outcome (success, parse error or failure) ends the refresh
     * animation and resets it to false.
     */
    private boolean isRefresh = false;
    /**
     * Filled by getData from the main request and then cleared and replaced by getGuessData, so
     * getGuessData relies on getData having run at least once to leave a non-null map here.
     */
    public Map<String, String> params;
    private ImageView jinxuan_image;
    MainPagerRequestInfo mainPagerRequestInfo = new MainPagerRequestInfo();
    MainFragmentRequestInfo mainFragmentRequestInfo = new MainFragmentRequestInfo();

    private JinXuanRvAdapter jinXuanRvAdapter;
    List<MainFragmentRequestInfo.Img.AdvImg> list_vp_adv_img = new ArrayList<>();

    List<MainFragmentRequestInfo.Img.MiaoShaImg> list_miaosha_text = new ArrayList<>();
    List<String> miaosha_text = new ArrayList<>();

    List<MainFragmentRequestInfo.PinPai.AdvImg> list_pinpai_adv_img = new ArrayList<>();
    List<MainFragmentRequestInfo.PinPai.FourImg> list_pinpai_four_img = new ArrayList<>();
    List<MainFragmentRequestInfo.Cat> list_cat = new ArrayList<>();
    List<MainFragmentRequestInfo.XinPin> list_mainpager_xinpin = new ArrayList<>();
    List<MainFragmentRequestInfo.ReMen> list_mainpager_remen = new ArrayList<>();
    List<MainFragmentRequestInfo.Img.MrxpImg> list_mrxpImgs=new ArrayList<>();
    /**
     * Handles taps on the brand four-tile grid; position indexes list_pinpai_four_img, which holds
     * the same items the tile adapter was created with.
     */
    FourImgRecyclerAdapter.FourItemOnclickListener fourItemOnclickListener = new FourImgRecyclerAdapter.FourItemOnclickListener() {
        @Override
        public void itemOnclickListener(View v, int position) {
            String type = list_pinpai_four_img.get(position).getType();
            String value = list_pinpai_four_img.get(position).getValue();

            // Unlike the banner listeners there is no "text" branch here, so a tile of that type
            // does nothing; "adv" needs a non-empty value to open the page.
            if(type.equals("adv")&&!value.isEmpty()){
                HelpCenterActivity.StartHelpActivity(getActivity(),value,"品牌专柜");
            }else if(type.equals("cat")){
                ((MainPagerActivity)getActivity()).setFresh(1);
                ((MainPagerActivity)getActivity()).setValue(list_pinpai_four_img.get(position).getValue());
                // The two calls above hand the category value to the host activity, then this
                // simulated tap switches the bottom navigation to the category tab, which can read
                // it there.
                rb_fenlei.performClick();
            }else if(type.equals("goods")){
                GoodsDetailActivity.startGDActivity(getActivity(),list_pinpai_four_img.get(position).getValue());
            }

        }
    };

    /**
     * Handles taps on the lower (brand) carousel using the shared type rule; the inner "adv" check
     * repeats the outer one, so only the non-empty value test matters there.
     */
    PinPaiVPagerAdapter.VpImageItemOnclickListener PPImageItemOnclickListener = new PinPaiVPagerAdapter.VpImageItemOnclickListener() {
        @Override
        public void vpImageOnclickListener(View v, int position) {
            String type = list_pinpai_adv_img.get(position).getType();
            String value = list_pinpai_adv_img.get(position).getValue();
            if(type.equals("text")){
                showDialog_Info(list_pinpai_adv_img.get(position).getValue());
            }else if(type.equals("cat")) {
                ((MainPagerActivity)getActivity()).setFresh(1);
                ((MainPagerActivity)getActivity()).setValue(list_pinpai_adv_img.get(position).getValue());
                rb_fenlei.performClick();
            }else if(type.equals("adv")){

                    if(type.equals("adv")&&!value.isEmpty()){
                        HelpCenterActivity.StartHelpActivity(getActivity(),value,"品牌专柜");
                    }
                }else if(type.equals("goods")){
                GoodsDetailActivity.startGDActivity(getActivity(),list_pinpai_adv_img.get(position).getValue());
            }


        }
    };

    /**
     * Handles taps on the upper (product) carousel with the same type rule as the brand carousel;
     * the only difference is the page title passed for "adv" items.
     */
    MainProductVPagerAdapter.VpImageItemOnclickListener vpImageItemOnclickListener = new MainProductVPagerAdapter.VpImageItemOnclickListener() {
        @Override
        public void vpImageOnclickListener(View v, int position) {
            String value = list_vp_adv_img.get(position).getValue();
            String type = list_vp_adv_img.get(position).getType();

            // For "text" the value is the message itself, shown in showDialog_Info; for the other
            // types it is a category value, a page address or a goods id.
            if(type.equals("text")){
                showDialog_Info(list_vp_adv_img.get(position).getValue());
            }else if(type.equals("cat")) {
                ((MainPagerActivity)getActivity()).setFresh(1);
                ((MainPagerActivity)getActivity()).setValue(list_vp_adv_img.get(position).getValue());
                // Relies on onAttach having found rb_fenlei in a MainPagerActivity host; the cast
                // above has the same requirement.
                rb_fenlei.performClick();
            }else if(type.equals("adv")){

                    if(type.equals("adv")&&!value.isEmpty()){
                        HelpCenterActivity.StartHelpActivity(getActivity(),value,"节日专区");
                    }
            }else if(type.equals("goods")){
                GoodsDetailActivity.startGDActivity(getActivity(),list_vp_adv_img.get(position).getValue());
            }

        }
    };
    /**
     * Ticker that cycles miaosha_text; its clicks index list_miaosha_text, so both lists must stay
     * in the same order and length.
     */
    VerticalTextview scroll_tv_miaosha;
    ImageView xinpin_img ;
    MainProductVPagerAdapter VPagerAdapter;
    PinPaiVPagerAdapter PPVPagerAdapter;

    private RemenRecyclerAdapter remenRecyclerAdapter;
    private RecyclerView rv_jinxuan;

    /**
     * These views live in the host activity, not in this fragment's layout, and are only looked up
     * in onAttach.
     */
    private RadioButton rb_main, rb_fenlei, rb_discover, rb_persional;

    Button btn_buy_gift, btn_hot_sale, btn_help_center, btn_mypromotion;
    RollPagerView rollviewpager_adv_img, mainpager_adv_img; //上面是产品专柜  下面是品牌专柜
    GridViewScrollWithHeaderAndFooter grid_view;
    RecyclerView rc_remen;
    RecyclerView mainpager_four_img;

    FourImgRecyclerAdapter fourImgRecyclerAdapter;
    GridViewAdapter gridViewAdapter;
    private TextView tv_toolbar_title;
    private ImageView iv_left_top, iv_change_layout;
    LinearLayout l_xinpin1, l_xinpin2, l_xinpin3, l_xinpin4;
    TextView tv_goods_name1, tv_goods_name2, tv_goods_name3, tv_goods_name4;// name
    TextView tv_shop_price1, tv_shop_price2, tv_shop_price3, tv_shop_price4;//shop_price
    TextView tv_sales_count1, tv_sales_count2, tv_sales_count3, tv_sales_count4;//sales_count
    ImageView iv_goods_img1, iv_goods_img2, iv_goods_img3, iv_goods_img4;// imgs

    /**
     * Wraps the scroll view; it provides the pull-to-refresh gesture and the load-more hook, and
     * its enabled state is switched by the scroll view's touch listener.
     */
    PtrClassicFrameLayout test_recycler_view_frame; //下拉刷新和加载更多

    private NoScrollViewPager viewPager;

    /**
     * Lives in the host activity; shown once the page is scrolled past one screen height and
     * hidden again at the top or by its own click.
     */
    Button btn_top; //点击回回到顶部的控件



    /**
     * Looks up the four new-goods cells (name, price, sales count, image and clickable container)
     * and routes container clicks to onClick; must run before xinpinData writes into these views.
     */
    public void xinpinInit(View view) {
        tv_goods_name1 = (TextView) view.findViewById(R.id.tv_goods_name1);
        tv_goods_name2 = (TextView) view.findViewById(R.id.tv_goods_name2);
        tv_goods_name3 = (TextView) view.findViewById(R.id.tv_goods_name3);
        tv_goods_name4 = (TextView) view.findViewById(R.id.tv_goods_name4);
        tv_shop_price1 = (TextView) view.findViewById(R.id.tv_shop_price1);
        tv_shop_price2 = (TextView) view.findViewById(R.id.tv_shop_price2);
        tv_shop_price3 = (TextView) view.findViewById(R.id.tv_shop_price3);
        tv_shop_price4 = (TextView) view.findViewById(R.id.tv_shop_price4);
        tv_sales_count1 = (TextView) view.findViewById(R.id.tv_sales_count1);
        tv_sales_count2 = (TextView) view.findViewById(R.id.tv_sales_count2);
        tv_sales_count3 = (TextView) view.findViewById(R.id.tv_sales_count3);
        tv_sales_count4 = (TextView) view.findViewById(R.id.tv_sales_count4);

        iv_goods_img1 = (ImageView) view.findViewById(R.id.iv_goods_img1);
        iv_goods_img2 = (ImageView) view.findViewById(R.id.iv_goods_img2);
        iv_goods_img3 = (ImageView) view.findViewById(R.id.iv_goods_img3);
        iv_goods_img4 = (ImageView) view.findViewById(R.id.iv_goods_img4);

        l_xinpin1 = (LinearLayout) view.findViewById(R.id.l_xinpin1);
        l_xinpin2 = (LinearLayout) view.findViewById(R.id.l_xinpin2);
        l_xinpin3 = (LinearLayout) view.findViewById(R.id.l_xinpin3);
        l_xinpin4 = (LinearLayout) view.findViewById(R.id.l_xinpin4);

        l_xinpin1.setOnClickListener(this);
        l_xinpin2.setOnClickListener(this);
        l_xinpin3.setOnClickListener(this);
        l_xinpin4.setOnClickListener(this);
    }
    RelativeLayout l_xp;
    /**
     * Gift and promotion entries require a login: DataUtilHelper.IfLogin must return exactly "1",
     * and a null or any other value opens the login screen instead.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // IfLogin is called twice here, once for the null test and once for the value test.
            case R.id.btn_buy_gift:
                if(DataUtilHelper.IfLogin(getActivity())!=null){
                    if(DataUtilHelper.IfLogin(getActivity()).equals("1")){
                        StartActivity(IWantEnterActivity.class);
                    }else{
                        login();
                    }
                }else {
                    login();
                }
                break;
            case R.id.btn_help_center:
                // Opens the help page in the in-app web activity with a fixed title.
                HelpCenterActivity.StartHelpActivity(getActivity(),"http://shop.example/wap/article_cat.php?id=1&app=1","帮助中心");
                break;
            case R.id.btn_hot_sale:
                StartActivity(HotSaleActivity.class);
                break;
            case R.id.btn_mypromotion:
                if(DataUtilHelper.IfLogin(getActivity())!=null){
                        if(DataUtilHelper.IfLogin(getActivity()).equals("1")){
                            StartActivity(TuduangWebActivity.class);
                        }else{
                            login();
                        }
                }else {
                    login();
                }
                break;
            // Each cell maps to a fixed index of list_mainpager_xinpin, so these clicks expect at
            // least four entries; getData only shows the block when the list has more than three.
            case R.id.l_xinpin1:
                GoodsDetailActivity.startGDActivity(getActivity(), list_mainpager_xinpin.get(0).getGoods_id());
                break;
            case R.id.l_xinpin2:
                GoodsDetailActivity.startGDActivity(getActivity(), list_mainpager_xinpin.get(1).getGoods_id());
                break;
            case R.id.l_xinpin3:
                GoodsDetailActivity.startGDActivity(getActivity(), list_mainpager_xinpin.get(2).getGoods_id());
                break;
            case R.id.l_xinpin4:
                GoodsDetailActivity.startGDActivity(getActivity(), list_mainpager_xinpin.get(3).getGoods_id());
                break;

        }
    }

    /**
     * Opens the login screen with a "loginflag" extra so the login activity can tell which flow
     * sent the user there.
     */
    public void login() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        intent.putExtra("loginflag", "productdetail");
        startActivity(intent);
    }

    /**
     * Plain helper that starts the given activity class with no extras.
     */
    public void StartActivity(Class c) {
        Intent intent = new Intent(getActivity(), c);
        startActivity(intent);
    }

    /**
     * Fills the four new-goods cells from indexes 0 to 3, so the caller must pass a list of at
     * least four items; getData guards this with its size check.
     */
    public void xinpinData(List<MainFragmentRequestInfo.XinPin> list_mainpager_xinpin) {

        tv_goods_name1.setText(list_mainpager_xinpin.get(0).getGoods_name());
        tv_goods_name2.setText(list_mainpager_xinpin.get(1).getGoods_name());
        tv_goods_name3.setText(list_mainpager_xinpin.get(2).getGoods_name());
        tv_goods_name4.setText(list_mainpager_xinpin.get(3).getGoods_name());
        // Prices get a fixed currency sign prefix; a price of "59.00" shows as "￥59.00".
        tv_shop_price1.setText("￥" + list_mainpager_xinpin.get(0).getShop_price());
        tv_shop_price2.setText("￥" + list_mainpager_xinpin.get(1).getShop_price());
        tv_shop_price3.setText("￥" + list_mainpager_xinpin.get(2).getShop_price());
        tv_shop_price4.setText("￥" + list_mainpager_xinpin.get(3).getShop_price());
        // Sales count is passed as text; if getSales_count returned a number instead of a string,
        // TextView.setText would treat it as a resource id.
        tv_sales_count1.setText(list_mainpager_xinpin.get(0).getSales_count());
        tv_sales_count2.setText(list_mainpager_xinpin.get(1).getSales_count());
        tv_sales_count3.setText(list_mainpager_xinpin.get(2).getSales_count());
        tv_sales_count4.setText(list_mainpager_xinpin.get(3).getSales_count());

        // Image paths in the reply are relative, so a fixed host prefix is prepended; Glide caches
        // both the original and resized image on disk.
        Glide.with(getContext()).load("http://shop.example/" + list_mainpager_xinpin.get(0).getGoods_img()).fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_goods_img1);
        Glide.with(getContext()).load("http://shop.example/" + list_mainpager_xinpin.get(1).getGoods_img()).fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_goods_img2);
        Glide.with(getContext()).load("http://shop.example/" + list_mainpager_xinpin.get(2).getGoods_img()).fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_goods_img3);
        Glide.with(getContext()).load("http://shop.example/" + list_mainpager_xinpin.get(3).getGoods_img()).fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_goods_img4);

    }

    /**
     * Grabs views from the host activity because the toolbar, back-to-top button and bottom radio
     * buttons belong to it; when the host is not a MainPagerActivity these fields stay null.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only this host type has the ids looked up below, and later code casts getActivity() to
        // it.
        if (activity instanceof MainPagerActivity) {
            MainPagerActivity mainActivity = (MainPagerActivity) activity;
            btn_top=(Button)mainActivity.findViewById(R.id.btn_top);
            viewPager = (NoScrollViewPager) mainActivity.findViewById(R.id.viewPager);
            tv_toolbar_title = (TextView) mainActivity.findViewById(R.id.tv_toolbar_title);
            toolbar_homepager = (Toolbar) mainActivity.findViewById(R.id.toolbar_homepager);
            // Menu items are looked up from the host toolbar's menu, so the menu must already be
            // inflated when the fragment attaches.
            menuItem_shoppingcart = toolbar_homepager.getMenu().findItem(R.id.item_shoppingcart);
            menuItem_search = toolbar_homepager.getMenu().findItem(R.id.item_search);

            iv_left_top = (ImageView) mainActivity.findViewById(R.id.iv_left_top);
            iv_change_layout = (ImageView) mainActivity.findViewById(R.id.iv_change_layout);
            rb_main = (RadioButton) mainActivity.findViewById(R.id.rb_main);
            rb_fenlei = (RadioButton) mainActivity.findViewById(R.id.rb_fenlei);
            rb_discover = (RadioButton) mainActivity.findViewById(R.id.rb_discover);
            rb_persional = (RadioButton) mainActivity.findViewById(R.id.rb_persional);
            // sv_scrollview is assigned later in onCreateView; the click only runs after the view
            // exists, so reading it here is fine at click time.
            btn_top.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    btn_top.setVisibility(View.GONE);
                    sv_scrollview.post(new Runnable() {
                        @Override
                        public void run() {
                            sv_scrollview.fullScroll(View.FOCUS_UP);
                        }
                    });
                }
            });
        }
    }
    /**
     * Shows the blocking "loading" dialog as soon as the fragment is created; hideDialogInfo
     * closes it when the first getData reply or failure arrives.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showDialogInfo();
    }



    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * Restarts the ticker and both carousels with a 3000 ms dwell and 500 ms transition each time
     * the tab becomes visible again; onPause stops them so they do not animate in the background.
     */
    @Override
    public void onResume() {
        super.onResume();
        scroll_tv_miaosha.startAutoScroll();
        mainpager_adv_img.setPlayDelay(3000);
        mainpager_adv_img.setAnimationDurtion(500);
        rollviewpager_adv_img.setPlayDelay(3000);
        rollviewpager_adv_img.setAnimationDurtion(500);

    }

    /**
     * Mirrors onResume; these views are created in onCreateView, which runs before the first
     * onPause.
     */
    @Override
    public void onPause() {
        super.onPause();
        scroll_tv_miaosha.stopAutoScroll();
        mainpager_adv_img.setStop();
        rollviewpager_adv_img.setStop();
    }

    private MenuItem menuItem_search;
    private MenuItem menuItem_shoppingcart;

    /**
     * Wires every section to its adapter before any data arrives, so getData only has to refill
     * lists and notify; the data load itself is started by the refresh posted below.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         View view = inflater.inflate(R.layout.fragment_shouye, container,
                 false);
        mainpager_adv_img = (RollPagerView) view.findViewById(R.id.mainpager_adv_img);
        l_xp=(RelativeLayout)view.findViewById(R.id.l_xp);
        rollviewpager_adv_img = (RollPagerView) view.findViewById(R.id.rollviewpager_adv_img);
        tabviews = (TabLayout) view.findViewById(R.id.sliding_tabs);
        jinxuan_image = (ImageView) view.findViewById(R.id.jinxuan_image);
        rv_jinxuan = (RecyclerView) view.findViewById(R.id.jinxuan_rv);
//设置jinxuan rv的布局管理器
        LinearLayoutManager jinxuanmanager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        // Horizontal list for the category goods; its adapter is replaced whenever a category tab
        // is selected.
        rv_jinxuan.setLayoutManager(jinxuanmanager);

        //添加数据
        VPagerAdapter = new MainProductVPagerAdapter(getContext(), list_vp_adv_img);
        // Each carousel gets its click listener before being attached, so clicks map positions
        // into the list passed to its adapter.
        VPagerAdapter.setVpImageItemOnclickListener(vpImageItemOnclickListener);
        rollviewpager_adv_img.setAdapter(VPagerAdapter);
        PPVPagerAdapter = new PinPaiVPagerAdapter(getContext(), list_pinpai_adv_img);
        PPVPagerAdapter.setVpImageItemOnclickListener(PPImageItemOnclickListener);
        mainpager_adv_img.setAdapter(PPVPagerAdapter);
        scroll_tv_miaosha = (VerticalTextview) view.findViewById(R.id.scroll_tv_miaosha);
        // Ticker text size, padding and colour; the ticker then holds each line for 3000 ms and
        // animates changes over 500 ms.
        scroll_tv_miaosha.setText(15, 8, Color.BLACK);//设置属性
        scroll_tv_miaosha.setTextStillTime(3000);//设置停留时长间隔
        scroll_tv_miaosha.setAnimTime(500);//设置进入和退出的时间间隔

        // Position is the index of the shown ticker line, which matches list_miaosha_text because
        // getData builds miaosha_text from it in the same order.
        scroll_tv_miaosha.setOnItemClickListener(new VerticalTextview.OnItemClickListener() {


            @Override
            public void onItemClick(int position) {
                GoodsDetailActivity.startGDActivity(getActivity(), list_miaosha_text.get(position).getValue());
            }
        });

        // Must run before any getData reply, since xinpinData writes into the views found there.
        xinpinInit(view);

        sv_scrollview = (ScrollBottomScrollView) view.findViewById(R.id.sv_scrollview);
        // Reaching the bottom of the scroll view triggers the next "guess" page through
        // scrollBottomListener.
        sv_scrollview.setScrollBottomListener(scrollBottomListener);
        xinpin_img=(ImageView)view.findViewById(R.id.xinpin_img);
        rc_remen = (RecyclerView) view.findViewById(R.id.rc_remen);
        mainpager_four_img = (RecyclerView) view.findViewById(R.id.mainpager_four_img);
        // Adds spacing between the brand tiles; the argument is passed straight to the decoration.
        mainpager_four_img.addItemDecoration(new RecyclerSpace(3));
        grid_view = (GridViewScrollWithHeaderAndFooter) view.findViewById(R.id.grid_view);
        test_recycler_view_frame = (PtrClassicFrameLayout) view.findViewById(R.id.test_recycler_view_frame);
        // Posting delays the refresh until the layout has been attached; autoRefresh then calls
        // onRefreshBegin, which starts the first getData.
        test_recycler_view_frame.post(new Runnable() {
            @Override
            public void run() {
                test_recycler_view_frame.autoRefresh(true);
                sv_scrollview.fullScroll(View.FOCUS_UP);
                sv_scrollview.scrollTo(10,10);
            }
        });
        remenRecyclerAdapter = new RemenRecyclerAdapter(getContext(), list_mainpager_remen);
        GridLayoutManager gridlayoutManager1 = new GridLayoutManager(getContext(), 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };


        // Four columns where the first two items each take two spans: with six hot items, items 0
        // and 1 fill the first row and items 2 to 5 fill the second row of four.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 0 || position == 1) {
                    return 2;
                } else {
                    return 1;
                }
            }
        });
        rc_remen.setLayoutManager(gridLayoutManager);
        rc_remen.setAdapter(remenRecyclerAdapter);

        fourImgRecyclerAdapter = new FourImgRecyclerAdapter(getContext(), list_pinpai_four_img);
        // Vertical scrolling is turned off because the grid sits inside the outer scroll view,
        // which does all scrolling.
        mainpager_four_img.setLayoutManager(new GridLayoutManager(getContext(), 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mainpager_four_img.setAdapter(fourImgRecyclerAdapter);
        fourImgRecyclerAdapter.setFourItemOnclickListener(fourItemOnclickListener);
        // A pull resets paging to START and marks a refresh, so getData clears old content before
        // refilling.
        test_recycler_view_frame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isRefresh = true;
                start = START;
                getData();
            }
        });


        // Load-more fetches the next "guess" page; scrollBottom registers the same behaviour
        // again.
        test_recycler_view_frame.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                LogUtils.d("2");
                isLoadMore = true;
                getGuessData();
            }
        });

        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

        int width = wm.getDefaultDisplay().getWidth();
        // Screen height is the scroll distance past which the back-to-top button appears; width is
        // read but not needed below.
        final int height = wm.getDefaultDisplay().getHeight();




        // Arbitrates between the outer pull-to-refresh and the inner scroll view, and decides
        // whether the back-to-top button shows.
        sv_scrollview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // At the very top, pulling down must be allowed again and the back-to-top button
                // hidden, or it would stay visible after returning.
                if (sv_scrollview.getScrollY() == 0) {
                    test_recycler_view_frame.setEnabled(true);//1.首先这个部分的代码，主要是解决父容器和子容器滑动的冲突问题
                    //不管处在任何状态下，只要处在最顶端，都需要能够下拉，那么就不能禁用？

                    btn_top.setVisibility(View.GONE);//2.其次要在回到顶部的时候，停用隐藏回到顶部按钮
                    //否则如果已经隐藏过一次，又返回顶部的时候，隐藏按钮将都不会隐藏
                } else if (sv_scrollview.getChildAt(0).getHeight()
                        - sv_scrollview.getHeight() == sv_scrollview.getScrollY()) {

                } else {

                    // Example: on a screen 1920 px high the button appears once scrollY reaches
                    // 1920; below that, refresh is disabled and the button hidden.
                    if (sv_scrollview.getScrollY()>=height){
                        btn_top.setVisibility(View.VISIBLE);

                    } else{
                        test_recycler_view_frame.setEnabled(false);
                        btn_top.setVisibility(View.GONE);
                    }
                }
                // Regardless of position, a finger down disables the pull-to-refresh and lifting
                // it enables it again, so a pull is not taken by the refresh layout mid-scroll.
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:    //手指按下
                        test_recycler_view_frame.setEnabled(false); //3.如果是用户在触摸的时候，那就停用
                        break;
                    case MotionEvent.ACTION_UP:        //手指松开
                        test_recycler_view_frame.setEnabled(true);
                        break;
                }
                // Returning false leaves the event to the scroll view, so normal scrolling still
                // happens.
                return false;
            }
        });




        // The grid shows list_mainpager_guess, which getGuessData appends pages to.
        gridViewAdapter = new GridViewAdapter(getContext(), list_mainpager_guess);
        grid_view.setAdapter(gridViewAdapter);

        btn_hot_sale = (Button) view.findViewById(R.id.btn_hot_sale);
        btn_buy_gift = (Button) view.findViewById(R.id.btn_buy_gift);
        btn_help_center = (Button) view.findViewById(R.id.btn_help_center);
        btn_mypromotion = (Button) view.findViewById(R.id.btn_mypromotion);

        btn_hot_sale.setOnClickListener(this);
        btn_buy_gift.setOnClickListener(this);
        btn_help_center.setOnClickListener(this);
        btn_mypromotion.setOnClickListener(this);

        return view;
    }

    /**
     * Fixed download location of the companion app package offered from showDialog_Info.
     */
    private String apk_update_url = "http://quanzi.shop.example/shequanmingpin.apk";
    /**
     * Keeps only the part after the last slash, so a path ending in "/dir/app.apk" gives
     * "app.apk".
     */
    String newFilename = apk_update_url.substring(apk_update_url.lastIndexOf("/") + 1);
    /**
     * Expected path of the downloaded package on external storage; showDialog_Info checks it to
     * choose between opening and downloading.
     */
    File file = new File(Environment.getExternalStorageDirectory() + "/DownLoad/" + newFilename);
    /**
     * time and sign are recomputed before each main request and copied into mainPagerRequestInfo.
     */
    private String time, sign;
    /**
     * Computes the same time and sign values as getData, without sending anything.
     */
    public void getJxData() {
        time=SetDateUtils.getTime(System.currentTimeMillis());
        sign= MD5Util.stringToMD5(String.valueOf(Long.parseLong(time)*4)+"SIGN_SALT_PLACEHOLDER");
    }
    /**
     * Loads the whole home page in one request and rebuilds every section from the reply; also the
     * path that ends a pull-to-refresh.
     */
    public void getData() { //app_index_new_v2.php
        // The signature hashes four times the numeric time value followed by a constant string;
        // for a time of "1000" the hashed text is "4000" plus that constant. Long.parseLong throws
        // if getTime returns non-digits.
        time=SetDateUtils.getTime(System.currentTimeMillis());
        sign= MD5Util.stringToMD5(String.valueOf(Long.parseLong(time)*4)+"SIGN_SALT_PLACEHOLDER");
        System.out.println("time="+ time);
        System.out.println("sign="+ sign);
        mainPagerRequestInfo.setSign(sign);
        mainPagerRequestInfo.setTime(time);
        // The request object turns its fields, including the time and sign just set, into the form
        // parameters.
        params=mainPagerRequestInfo.getURLParams();
        HttpUtils.getInstance().post("https://ca.shop.example/wap/app_index_new_v2.php", params, new ResultCallback<String>() {
            @Override
            public void onResponse(String s) {
                // The reply can arrive after the fragment has been detached; without this check
                // the Toast and Glide calls below would get a null activity or context.
                if (getActivity() == null) return;

                String errmsg = null;
                Integer errcode = null;
                JSONObject jo = null;
                try {

                    // Strips a byte-order mark from the reply, since JSONObject would reject text
                    // that starts with one.
                    String s1=s.replace("\ufeff","");
                    LogUtils.json(s1);

                    jo = new JSONObject(s1);
                    errcode = jo.getInt("errcode");
                    errmsg = jo.getJSONObject("errmsg").toString();
                    // All sections are read before the errcode check, so a reply missing any of
                    // these keys throws JSONException and ends in the catch, even with a
                    // non-success errcode.
                    String strxinpin=jo.getJSONObject("errmsg").getString("xinpin").toString();
                    String strremen=jo.getJSONObject("errmsg").getString("remen").toString();
                    String stradv = new JSONObject(jo.getJSONObject("errmsg").getString("img")).getString("adv_img").toString();
                    String strpinpai = new JSONObject(jo.getJSONObject("errmsg").getString("pinpai")).getString("adv_img").toString();
                    String strmiaosha = new JSONObject(jo.getJSONObject("errmsg").getString("img")).getString("miaosha_img").toString();
                    String strmrxp_img=new JSONObject(jo.getJSONObject("errmsg").getString("img")).getString("mrxp_img").toString(); // 每日新品
                    String strpinpai_four = new JSONObject(jo.getJSONObject("errmsg").getString("pinpai")).getString("four_img").toString();
                    String strcat=jo.getJSONObject("errmsg").getString("cat").toString();

                    // Lists are emptied before refilling so a refresh replaces content instead of
                    // appending; the guess grid is notified at once because its next page only
                    // arrives later from getGuessData.
                    if (isRefresh) {

                        list_vp_adv_img.clear();
                        list_pinpai_adv_img.clear();
                        list_mainpager_remen.clear();
                        list_mainpager_xinpin.clear();
                        list_mainpager_guess.clear();
                        list_miaosha_text.clear();
                        list_pinpai_four_img.clear();
                        list_mrxpImgs.clear();
                        list_cat.clear();
                        tabtitles.clear();
                        miaosha_text.clear();
                        gridViewAdapter.notifyDataSetChanged();


                    }

                    // errcode 1 is success; 1001 shows a "refresh and retry" message; anything
                    // else shows the errmsg text.
                    if (errcode != null && errcode == 1) {
                        JSONArray data_mrxpimg=new JSONArray(strmrxp_img);
                        for (int i = 0; i < data_mrxpimg.length(); i++) {


                            MainFragmentRequestInfo.Img.MrxpImg mrxpImg = new Gson().fromJson(data_mrxpimg.get(i).toString(), MainFragmentRequestInfo.Img.MrxpImg.class);

                            list_mrxpImgs.add(mrxpImg);
                        }
                        // Only the first daily-new entry is used, for the banner image and its
                        // click.
                        if (list_mrxpImgs.size() > 0) {
                            Glide.with(getActivity()).load("http://shop.example/"+list_mrxpImgs.get(0).getImg2()).asBitmap().into(xinpin_img);
                        }
                        // The click only shows the entry's value as a Toast and checks the list
                        // size again, since the list may be cleared by a later refresh.
                        xinpin_img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (list_mrxpImgs.size() > 0) {
                                    Toast.makeText(getContext(),list_mrxpImgs.get(0).getValue()+"",Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        // Every category goes into list_cat, but its name is added to tabtitles
                        // only once; tab i matches list_cat index i only while names are distinct.
                        JSONArray data_cat=new JSONArray(strcat);
                        for (int i = 0; i < data_cat.length(); i++) {
                            MainFragmentRequestInfo.Cat cat = new Gson().fromJson(data_cat.get(i).toString(), MainFragmentRequestInfo.Cat.class);
                            list_cat.add(cat);
                            if(!tabtitles.contains(cat.getName())){
                                tabtitles.add(cat.getName());

                            }
                        }
                        // Rebuilds the category tabs and goods strip; jinxuanData reads index 0,
                        // so the reply must contain at least one category.
                        jinxuanData(list_cat,tabtitles);
                        JSONArray data_xinpin=new JSONArray(strxinpin);
                        for (int i = 0; i < data_xinpin.length(); i++) {
                            MainFragmentRequestInfo.XinPin xinPin = new Gson().fromJson(data_xinpin.get(i).toString(), MainFragmentRequestInfo.XinPin.class);
                            list_mainpager_xinpin.add(xinPin);
                        }

                        // The new-goods block needs four entries for xinpinData and the cell
                        // clicks; with three or fewer it is hidden instead.
                        if(list_mainpager_xinpin.size()>3){
                            l_xp.setVisibility(View.VISIBLE);
                            xinpinData(list_mainpager_xinpin);
                        }else {
                            l_xp.setVisibility(View.GONE);
                        }
                        JSONArray data_remen = new JSONArray(strremen);
                        for (int i = 0; i < data_remen.length(); i++) {
                            // Only the first six hot items are kept, which fills the two rows of
                            // the four-span grid (two wide items, then four).
                            if (i < 6) {
                                MainFragmentRequestInfo.ReMen reMen = new Gson().fromJson(data_remen.get(i).toString(), MainFragmentRequestInfo.ReMen.class);
                                list_mainpager_remen.add(reMen);
                            }
                        }
                        remenRecyclerAdapter.notifyDataSetChanged();
                        Gson gson = new GsonBuilder().create();
                        mainFragmentRequestInfo = gson.fromJson(errmsg, MainFragmentRequestInfo.class);
                        JSONArray data_adv = new JSONArray(stradv);
                        JSONArray data_pinpai = new JSONArray(strpinpai);
                        JSONArray data_miaosha = new JSONArray(strmiaosha);
                        JSONArray data_pinpai_four = new JSONArray(strpinpai_four);
                        // The carousel and tile lists are filled in reply order and each adapter
                        // is notified right after its list is complete.
                        for (int i = 0; i < data_adv.length(); i++) {
                            MainFragmentRequestInfo.Img.AdvImg advImg = new Gson().fromJson(data_adv.get(i).toString(), MainFragmentRequestInfo.Img.AdvImg.class);
                            list_vp_adv_img.add(advImg);
                        }
                        VPagerAdapter.notifyDataSetChanged();
                        for (int i = 0; i < data_pinpai.length(); i++) {
                            MainFragmentRequestInfo.PinPai.AdvImg advImg = new Gson().fromJson(data_pinpai.get(i).toString(), MainFragmentRequestInfo.PinPai.AdvImg.class);
                            list_pinpai_adv_img.add(advImg);
                        }
                        PPVPagerAdapter.notifyDataSetChanged();
                        for (int i = 0; i < data_pinpai_four.length(); i++) {
                            MainFragmentRequestInfo.PinPai.FourImg fourImg = new Gson().fromJson(data_pinpai_four.get(i).toString(), MainFragmentRequestInfo.PinPai.FourImg.class);
                            list_pinpai_four_img.add(fourImg);
                        }
                        fourImgRecyclerAdapter.notifyDataSetChanged();
                        MainFragmentRequestInfo.Img.MiaoShaImg miaoShaImg;
                        for (int i = 0; i < data_miaosha.length(); i++) {
                            miaoShaImg = new Gson().fromJson(data_miaosha.get(i).toString(), MainFragmentRequestInfo.Img.MiaoShaImg.class);
                            list_miaosha_text.add(miaoShaImg);
                        }
                        // Ticker lines are built from list_miaosha_text in the same order, which
                        // keeps ticker click positions aligned with that list.
                        for (int i = 0; i < list_miaosha_text.size(); i++) {
                            miaosha_text.add(list_miaosha_text.get(i).getText());
                        }

                        scroll_tv_miaosha.setTextList(miaosha_text);
                        // Chains the first "guess" page after the main sections; start was reset
                        // to START by the refresh handler.
                        getGuessData();

                    } else if (errcode != null && errcode == 1001) {
                        // 1001 is answered with a fixed "refresh and retry" message rather than
                        // the server text.
                        Toast.makeText(getContext(), "请刷新重试", Toast.LENGTH_LONG).show();
                    } else {
                        if (errmsg != null) {
                            Toast.makeText(getContext(), errmsg.toString(), Toast.LENGTH_LONG).show();
                        }
                    }
                    // Every path, success or error, closes the loading dialog, and when this was a
                    // refresh it also ends the refresh animation and re-enables load-more.
                    hideDialogInfo();
                    if (isRefresh) {
                        test_recycler_view_frame.refreshComplete();
                        test_recycler_view_frame.setLoadMoreEnable(true);//加载更多可用
                        isRefresh = false;
                    }

                } catch (JSONException e) {
                    // JSONException and JsonSyntaxException get the same "no network or bad data"
                    // message and the same cleanup as a normal reply.
                    Toast.makeText(getActivity(), "无网络连接，或数据异常", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                    if (isRefresh) {
                        test_recycler_view_frame.refreshComplete();
                        test_recycler_view_frame.setLoadMoreEnable(true);//加载更多可用
                        isRefresh = false;
                    }
                    hideDialogInfo();
                }catch (JsonSyntaxException e) {
                    Toast.makeText(getActivity(), "无网络连接，或数据异常", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                    if (isRefresh) {
                        test_recycler_view_frame.refreshComplete();
                        test_recycler_view_frame.setLoadMoreEnable(true);//加载更多可用
                        isRefresh = false;
                    }
                    hideDialogInfo();
                }
            }

            // Network failure shows the error, closes the loading dialog and, during a refresh,
            // ends it so the pull indicator does not stay visible.
            @Override
            public void onFailure(Exception error) {
                ViewUtils.toastError(error);
                hideDialogInfo();
                if (isRefresh) {
                    test_recycler_view_frame.refreshComplete();
                    test_recycler_view_frame.setLoadMoreEnable(true);//加载更多可用
                    isRefresh = false;
                }

            }
        });
    }

    private List<String> tabtitles = new ArrayList<>();

    /**
     * Builds one custom tab per title and shows the first category's ad image and goods; tab
     * selection swaps both using the tab's position as an index into list_cat.
     */
    private void jinxuanData(final List<MainFragmentRequestInfo.Cat> list_cat, List<String> tabtitles) {
        // Tabs are cleared first because this runs on every successful getData.
        tabviews.removeAllTabs();
        for (int i = 0; i < tabtitles.size(); i++) {
            View tabView = LayoutInflater.from(getContext()).inflate(R.layout.tab_item, null);
            TextView tv = (TextView) tabView.findViewById(R.id.tab_text);
            tv.setText(tabtitles.get(i));
            tabviews.addTab(tabviews.newTab().setCustomView(tabView));
            // The first tab's text view is marked selected by hand so its selected styling shows
            // before any tab event fires.
            if (i == 0) {
                tabviews.getTabAt(i).getCustomView().findViewById(R.id.tab_text).setSelected(true);
            }
        }
        tabviews.getTabAt(0).isSelected();

        Glide.with(getContext()).load("http://shop.example/" + list_cat.get(0).getAdv().getImg()).asBitmap().into(jinxuan_image);
        // The adapter gets the display width, which it can use to size its items.
        jinXuanRvAdapter = new JinXuanRvAdapter(getContext(), list_cat.get(0).getGoods_list(), getActivity().getWindowManager().getDefaultDisplay().getWidth());


        rv_jinxuan.setAdapter(jinXuanRvAdapter);
        // Selecting a tab loads that category's ad image and replaces the strip adapter with a new
        // one built from its goods list.
        tabviews.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // onUnselected clears the selected state of the previous tab's text, so only the
                // current tab's text shows as selected.
                if (tab.isSelected()) {
                    tab.getCustomView().findViewById(R.id.tab_text).setSelected(true);
                    Glide.with(getContext()).load("http://shop.example/" + list_cat.get(tab.getPosition()).getAdv().getImg()).asBitmap().into(jinxuan_image);
                    jinXuanRvAdapter = new JinXuanRvAdapter(getContext(), list_cat.get(tab.getPosition()).getGoods_list(), getActivity().getWindowManager().getDefaultDisplay().getWidth());
                    rv_jinxuan.setAdapter(jinXuanRvAdapter);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tab.getCustomView().findViewById(R.id.tab_text).setSelected(false);

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // The ad image follows the shared type rule, always reading the category of the currently
        // selected tab.
        jinxuan_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getSelectedTabPosition returns -1 when no tab is selected, so this expects a
                // selected tab when the image is tapped.
                String type = list_cat.get(tabviews.getSelectedTabPosition()).getAdv().getType();
                String value = list_cat.get(tabviews.getSelectedTabPosition()).getAdv().getValue();
                if(type.equals("text")){
                    showDialog_Info(list_cat.get(tabviews.getSelectedTabPosition()).getAdv().getValue());
                }else if(type.equals("cat")) {
                    ((MainPagerActivity)getActivity()).setFresh(1);
                    ((MainPagerActivity)getActivity()).setValue(value);
                    rb_fenlei.performClick();
                }else if(type.equals("adv")){

                    if(type.equals("adv")&&!value.isEmpty()){
                            HelpCenterActivity.StartHelpActivity(getActivity(),value,"品牌专柜");
                    }
                }else if(type.equals("goods")){
                    GoodsDetailActivity.startGDActivity(getActivity(),list_cat.get(tabviews.getSelectedTabPosition()).getAdv().getValue());
                }



            }
        });
    }

    /**
     * Fetches one page of "guess" goods at offset start and size limit, appends it to the grid and
     * advances start; called after each successful getData and on load-more or bottom-of-scroll.
     */
    public void getGuessData() {
        discoverGoodsRequestInfo.setStart(start);
        discoverGoodsRequestInfo.setLimit(limit);
        // Clears the map left by the previous request before replacing it; this needs getData to
        // have set params first.
        params.clear();
        params=discoverGoodsRequestInfo.getURLParams();
        HttpUtils.getInstance().post("https://ca.shop.example/wap/app_index_getgoods.php", params,new ResultCallback<String>() {
            @Override
            public void onResponse(String s) {
                // Skips handling if the fragment was detached while the request was in flight.
                if (getActivity() == null) return;
                Integer errcode = null;
                String errmsg = null;
                try {
                    String s1=s.replace("\ufeff","");
                    LogUtils.json(s1);
                    JSONObject jo = new JSONObject(s1);
                    // Here errmsg holds the goods array as text on success and a message on error;
                    // a parse error leaves errcode null, which falls to the last branch.
                    errcode = jo.getInt("errcode");
                    errmsg = jo.getString("errmsg").toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // On success the items are appended, so earlier pages stay; only a refresh in
                // getData empties the grid.
                if (errcode != null && errcode == 1) {
                    JSONArray data_discover;
                    try {
                        data_discover = new JSONArray(errmsg);
                        for (int i = 0; i < data_discover.length(); i++) {
                            discoverGoodsListModel = new Gson().fromJson(data_discover.get(i).toString(), DiscoverGoodsListModel.class);
                            list_mainpager_guess.add(discoverGoodsListModel);
                        }
                        // start only advances when a page parsed; with "0" and limit "30" the next
                        // request asks for offset 30.
                        int nextStart=Integer.parseInt(start)+Integer.parseInt(limit);
                        start=String.valueOf(nextStart);
                        gridViewAdapter.notifyDataSetChanged();



                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                } else if (errcode != null && errcode == 1001) {
                    // 1001 不提示
                } else {
                    // Errors other than 1001 show the server text unless it is empty or missing;
                    // 1001 is ignored silently.
                    if (!TextUtils.isEmpty(errmsg)) {
                        Toast.makeText(getContext(), errmsg.toString(), Toast.LENGTH_SHORT).show();
                    }
                }
                // Clearing the flag on every outcome lets the next bottom-of-scroll event start a
                // new page.
                if (isLoadMore) {
                    isLoadMore = false;
                }
            }

            @Override
            public void onFailure(Exception error) {
                ViewUtils.toastError(error);

                if (isLoadMore) {
                    isLoadMore = false;
                }
            }
        });
    }

    //dialog
    public void showDialogInfo() {
        // Builds a transparent, non-cancelable "loading" dialog and keeps it in dialogInfo so
        // hideDialogInfo can close it; back press also closes it.
        View dialogview = getActivity().getLayoutInflater().inflate(R.layout.dialog_info, null);
        TextView tv_progressBar = (TextView) dialogview.findViewById(R.id.tv_dialog_info);
        tv_progressBar.setText("加载中");

        Holder holder = new ViewHolder(dialogview);

        // Transparent content and overlay backgrounds leave only the dialog layout's own drawing
        // visible.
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
     * Can be called from any thread; the dismiss is posted to the UI thread, and nothing happens
     * once the fragment is detached.
     */
    public void hideDialogInfo() {
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Guards against a dialog that was never created or is already closed, since
                // several paths call this.
                if (dialogInfo != null && dialogInfo.isShowing()) {

                    dialogInfo.dismiss();
                }
            }
        });

    }
    /**
     * Shows a message with a "got it" button, plus a second download button only when the message
     * contains the same app name shown on that button.
     */
    public void showDialog_Info(String strinfo){
        View dialogview = getActivity().getLayoutInflater().inflate(R.layout.logout_dialog_info, null);
        AppCompatButton btnLogout = (AppCompatButton) dialogview.findViewById(R.id.btnLogout);
        TextView textView = (TextView) dialogview.findViewById(R.id.textView);
        AppCompatButton btnContinue = (AppCompatButton) dialogview.findViewById(R.id.btnContinue);
        textView.setText(strinfo);
        btnContinue.setText("知道了");
        btnLogout.setText("下载社圈名品");
        // The check is a plain substring match on the message text.
        if(strinfo.contains("社圈名品")){
            btnLogout.setVisibility(View.VISIBLE);
        }else{
            btnLogout.setVisibility(View.GONE);
        }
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
                }).create();
        // If the package file is already present as a file, the helper offers to open it; if the
        // path is missing it offers to download; either way this dialog closes.
        btnLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A path that exists but is a directory does nothing besides closing the dialog.
                if (file.exists()) {
                    if (file.isFile()) {
                        new DownloadSheQuan(getContext()).showOpenDialog();
                    }
                } else {
                    new DownloadSheQuan(getContext()).showDialog();
                }
                dialog.dismiss();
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


    /**
     * Assigned in onCreateView; the touch, back-to-top and auto-refresh code all read it.
     */
    ScrollBottomScrollView sv_scrollview;
    /**
     * Called by the scroll view when it reaches its bottom, and starts the next "guess" page.
     */
    ScrollBottomScrollView.ScrollBottomListener scrollBottomListener = new ScrollBottomScrollView.ScrollBottomListener() {
        @Override
        public void scrollBottom() {
            // Prevents a second page request while one is still pending, since the bottom can be
            // reported repeatedly while scrolling.
            if (isLoadMore) return;
            isLoadMore = true;
            getGuessData();
            // Registers the load-more listener again and turns load-more on, so the refresh layout
            // can also trigger further pages after this one.
            test_recycler_view_frame.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void loadMore() {
                    LogUtils.d("2");
                    isLoadMore = true;
                    getGuessData();
                }
            });
            test_recycler_view_frame.setLoadMoreEnable(true);
        }
    };


}
