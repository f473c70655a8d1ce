/*
 * Shows one product, identified by a goods_id extra, and lets a logged-in user buy it or add it to
 * the cart. onCreate binds the views, waits for layout to measure the image pager, shows a loading
 * spinner and posts the detail request; onResume posts the request again. A successful detail
 * response fills the pager, texts and spec lists, then fetches the newest comment, and the first
 * small scroll fetches the long detail images once. The buy and cart buttons open a bottom dialog
 * with a spec grid and a quantity stepper, and its button posts the chosen goods JSON to the cart
 * endpoint. Every request and callback here overwrites the same params, jo, errcode and errmsg
 * fields, while spec, GoodsNumber and quantity carry the dialog's choices to its button handler.
 */
package com.dorrobex.A6995196504966.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrobex.A6995196504966.AppBaseActivity;
import com.dorrobex.A6995196504966.R;
import com.dorrobex.A6995196504966.adapter.product.ImagesDetailRecyclerAdapter;
import com.dorrobex.A6995196504966.adapter.product.ProductVPagerAdapter;
import com.dorrobex.A6995196504966.adapter.product.PropertyListRecyclerAdapter;
import com.dorrobex.A6995196504966.adapter.product.PropertyListRecyclerAdapter1;
import com.dorrobex.A6995196504966.http.HttpUtils;
import com.dorrobex.A6995196504966.interfaces.ResultCallback;
import com.dorrobex.A6995196504966.kyloading.KyLoadingBuilder;
import com.dorrobex.A6995196504966.model.product.CommentModel;
import com.dorrobex.A6995196504966.model.product.CommentRequestInfo;
import com.dorrobex.A6995196504966.model.product.ImagesDetailModel;
import com.dorrobex.A6995196504966.model.product.ProductDetailImageRequestInfo;
import com.dorrobex.A6995196504966.model.product.ProductDetailModel;
import com.dorrobex.A6995196504966.model.product.ProductDetailModel1;
import com.dorrobex.A6995196504966.model.product.ProductDetailRequestInfo;
import com.dorrobex.A6995196504966.model.shopcart.AddGoodsRequestInfo;
import com.dorrobex.A6995196504966.utils.DataUtilHelper;
import com.dorrobex.A6995196504966.utils.LogUtils;
import com.dorrobex.A6995196504966.utils.ViewUtils;
import com.bigkoo.snappingstepper.SnappingStepper;
import com.bigkoo.snappingstepper.listener.SnappingStepperValueChangeListener;
import com.bumptech.glide.Glide;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.google.gson.Gson;
import com.hankkin.library.GradationScrollView;
import com.hankkin.library.ScrollViewContainer;
import com.jude.rollviewpager.RollPagerView;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.Holder;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own clicks and the scroll view's scroll events. The title bar fades in as the page
 * scrolls, and the detail images load only once the page is first scrolled.
 */
public class ProductDetailActivity extends AppBaseActivity implements View.OnClickListener,GradationScrollView.ScrollViewListener {
    /**
     * The four tv_*_price views and tv_level are filled only from the ProductDetailModel branch of
     * getData, and only when the response carries rank prices.
     */
    TextView tv_shop_price_formated,tv_market_price,tv_sales_count,tv_level_price,tv_zcyh_price,tv_zs_price,tv_hg_price,tv_zz_price,
    tv_good_detail_title_good,tv_goods_name,tv_goods_brief,tv_nocomment,tv_level;
    RelativeLayout ll_good_detail;
    private RollPagerView mRollViewPager;
    private RecyclerAdapterWithHF mAdapter;
    ScrollViewContainer scrollViewcontainer;
    GradationScrollView scrollview;
    RecyclerView rc_productdetail_foot;
    KyLoadingBuilder builder;
    LinearLayout l_comment,l_noLogin;
    ImageView iv_good_detai_back,iv_good_detai_share,iv_bottom_shopcart,iv_comment_rank;
    /**
     * These four request objects are reused on every call: each caller sets its fields and then
     * converts them with getURLParams into the shared params map.
     */
    ProductDetailRequestInfo productDetailRequestInfo =new ProductDetailRequestInfo();
    ProductDetailImageRequestInfo productDetailImageRequestInfo =new ProductDetailImageRequestInfo();
    CommentRequestInfo commentRequestInfo =new CommentRequestInfo();
    AddGoodsRequestInfo addGoodsRequestInfo =new AddGoodsRequestInfo();
    PropertyListRecyclerAdapter propertyListRecyclerAdapter;
    PropertyListRecyclerAdapter1 propertyListRecyclerAdapter1;
    TextView tv_goods_number,tv_add_shopcart,tv_IWantBuy,tv_add_time,tv_content,tv_user_name,tv_comment_detail;

    /**
     * Measured height of the image pager in pixels. It is 0 until the first layout pass and is the
     * divisor for the title-bar fade in onScrollChanged.
     */
    private int height;

    ImagesDetailRecyclerAdapter imagesDetailRecyclerAdapter;
    ProductVPagerAdapter productVPagerAdapter;
    /**
     * getData fills at most one of these two per response: productDetailModel1 when Level is
     * "注册用户", productDetailModel otherwise. Code that needs a model checks productDetailModel
     * first.
     */
    ProductDetailModel productDetailModel;
    ProductDetailModel1 productDetailModel1;
    /**
     * Number of items to order. It stays null until showDialogInfo reads the stepper, and the
     * stepper listener updates it after that.
     */
    Integer quantity;
    DialogPlus dialogInfo;
    private String goods_id;
    /**
     * Level is the goods.level text from the last successful detail response. GoodsNumber is the
     * stock as a string: getData sets it from the goods, a spec click replaces it with that spec's
     * stock, and the dialog button parses it with Integer.parseInt.
     */
    String Level,GoodsNumber;
    /**
     * These lists are handed by reference to the adapters in init, so callers clear or append in
     * place and then call notifyDataSetChanged. Each list must stay the same instance.
     */
    List<String> vp_image=new ArrayList<>();
    /**
     * list_comment and list_id are only appended to, never cleared.
     */
    List<CommentModel.Errmsg> list_comment=new ArrayList<>();
    List<ProductDetailModel.Goods.Specification> list_spec = new ArrayList<>();
    List<ProductDetailModel1.Goods.Specification> list_spec1 = new ArrayList<>();
    List<ImagesDetailModel.Image> list_id = new ArrayList<>();
    /**
     * Holds the chosen spec id for the add-goods request. The spec click listeners clear it before
     * adding, so it holds zero or one id.
     */
    List<String> spec=new ArrayList<>();
    /**
     * Starts true and is cleared on the first scroll into the fade band, so getDetailImage runs at
     * most once per activity instance.
     */
    boolean get=true;
    /**
     * Puts goods_id in the intent, where onCreate reads it back as the id for every request.
     */
    public static void startPDActivity(Activity mactivity, String goods_id) {
        Intent intent = new Intent(mactivity, ProductDetailActivity.class);
        intent.putExtra("goods_id",goods_id);
        mactivity.startActivity(intent);
    }

    /**
     * Must run after init, because it uses mRollViewPager, ll_good_detail and scrollview.
     */
    private void initListeners() {
        // RollPagerView布局监听
        ViewTreeObserver vto = mRollViewPager.getViewTreeObserver();
        // Waits for a layout pass, because getHeight returns 0 before the pager has been measured.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ll_good_detail.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                //获取到高度
                height = mRollViewPager.getHeight();

                // The scroll listener is attached only after height is set, so onScrollChanged
                // never divides by the unmeasured 0.
                scrollview.setScrollViewListener(ProductDetailActivity.this);
            }
        });
    }
    /**
     * Picks one of three bands from the vertical offset y. At the top (y <= 0) the bar is
     * transparent with the fanhui2 and fenxiang2 icons. For 1..100 the alpha grows with y. Above
     * 100 the bar is solid white and the icons are left as they were.
     */
    @Override
    public void onScrollChanged(GradationScrollView scrollView, int x, int y,
                                int oldx, int oldy) {

        if (y <= 0) {   //设置标题的背景颜色
            ll_good_detail.setBackgroundColor(Color.argb(0, 255, 255,255));
            iv_good_detai_back.setImageResource(R.mipmap.fanhui2);
            iv_good_detai_share.setImageResource(R.mipmap.fenxiang2);
        } else if (y > 0 && y <= 100) { //设置背景颜色透明度渐变
            // Alpha is 255 * y / height. For example, with height 500 and y 50 the scale is 0.1,
            // so alpha is 25.5, which the cast truncates to 25.
            float scale = (float) y / height;
            float alpha = (255 * scale);
            ll_good_detail.setBackgroundColor(Color.argb((int) alpha, 255, 255,
                    255));
            iv_good_detai_back.setImageResource(R.mipmap.fanhui);
            iv_good_detai_share.setImageResource(R.mipmap.fenxiang);

            // 首次滑动时加载详情图片
            if(get) {
                // The first time the offset enters this band, the detail images are requested on a
                // new thread. The flag is cleared right after, so later scrolls do not append a
                // second copy to list_id.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        getDetailImage();
                    }
                }).start();
                get=false;
            }
        } else {    //设置普通颜色
            // Past 100 px the bar is opaque. The icons set in the fade band stay in place.
            ll_good_detail.setBackgroundColor(Color.WHITE);
        }
    }
    /**
     * The detail request runs on every resume, so coming back from login or the cart reloads the
     * page with the current token. On first start it follows the call in onCreate, so the request
     * is posted twice.
     */
    @Override
    public void onResume() {
        super.onResume();
        getData();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
        goods_id=getIntent().getStringExtra("goods_id");
        init();
        initListeners();
        showLoading();
        getData();
    }
    /**
     * Binds the views and creates the adapters over the shared lists. The two spec adapters get
     * their click listeners here but are attached to a RecyclerView only inside showDialogInfo.
     */
    public void init(){
        scrollViewcontainer=(ScrollViewContainer)findViewById(R.id.scrollViewcontainer);
        ll_good_detail=(RelativeLayout)findViewById(R.id.ll_good_detail);
        tv_good_detail_title_good=(TextView) findViewById(R.id.tv_good_detail_title_good);
        scrollview=(GradationScrollView)findViewById(R.id.scrollview);
        tv_nocomment=(TextView) findViewById(R.id.tv_nocomment);
        l_comment=(LinearLayout)findViewById(R.id.l_comment);
        l_noLogin=(LinearLayout)findViewById(R.id.l_noLogin);
        iv_good_detai_back=(ImageView) findViewById(R.id.iv_good_detai_back);
        iv_good_detai_back.setOnClickListener(this);
        iv_good_detai_share=(ImageView) findViewById(R.id.iv_good_detai_share);
        iv_good_detai_share.setOnClickListener(this);
        iv_bottom_shopcart=(ImageView) findViewById(R.id.iv_bottom_shopcart);
        iv_bottom_shopcart.setOnClickListener(this);

        tv_goods_name=(TextView) findViewById(R.id.tv_goods_name);
        tv_goods_brief=(TextView) findViewById(R.id.tv_goods_brief);
        tv_shop_price_formated=(TextView) findViewById(R.id.tv_shop_price_formated);
        tv_market_price=(TextView)findViewById(R.id.tv_market_price);
        tv_sales_count=(TextView)findViewById(R.id.tv_sales_count);

        tv_level=(TextView)findViewById(R.id.tv_level);
        tv_level_price=(TextView)findViewById(R.id.tv_level_price);
        tv_zcyh_price=(TextView)findViewById(R.id.tv_zcyh_price);
        tv_zs_price=(TextView)findViewById(R.id.tv_zs_price);
        tv_hg_price=(TextView)findViewById(R.id.tv_hg_price);
        tv_zz_price=(TextView)findViewById(R.id.tv_zz_price);

        // Adds a strike-through to the market price so it reads as the crossed-out original price.
        tv_market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        //设置滚动图
        mRollViewPager = (RollPagerView) findViewById(R.id.roll_view_pager);
        // The pager auto-plays every 3000 ms, with a 500 ms page animation.
        mRollViewPager.setPlayDelay(3000);//设置播放时间间隔
        mRollViewPager.setAnimationDurtion(500);
        //RollPagerView设置适配器
        propertyListRecyclerAdapter=new PropertyListRecyclerAdapter(this,list_spec);
        propertyListRecyclerAdapter.setPropertyItemOnclickListener(propertyItemOnclickListener);
        propertyListRecyclerAdapter1=new PropertyListRecyclerAdapter1(this,list_spec1);
        propertyListRecyclerAdapter1.setPropertyItemOnclickListener(propertyItemOnclickListener1);
        productVPagerAdapter=new ProductVPagerAdapter(this,vp_image);
        mRollViewPager.setAdapter(productVPagerAdapter);


        rc_productdetail_foot=(RecyclerView) findViewById(R.id.rc_productdetail_foot);
         imagesDetailRecyclerAdapter = new ImagesDetailRecyclerAdapter(this,
                 list_id);
        // The image adapter is wrapped in a header/footer adapter, so getDetailImage notifies
        // mAdapter rather than the inner adapter.
        mAdapter = new RecyclerAdapterWithHF(imagesDetailRecyclerAdapter);
        //设置LayoutManager为LinearLayoutManager
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
        // Returning false stops the list from scrolling on its own. Its rows then move with the
        // enclosing scroll view.
        @Override
        public boolean canScrollVertically() {
            return false;
        }
    };
        rc_productdetail_foot.setLayoutManager(layoutManager);
        rc_productdetail_foot.setAdapter(mAdapter);

        tv_comment_detail=(TextView)findViewById(R.id.tv_comment_detail);
        tv_comment_detail.setOnClickListener(this);
        tv_user_name=(TextView)findViewById(R.id.tv_user_name);
        tv_add_time=(TextView)findViewById(R.id.tv_add_time);
        tv_content=(TextView)findViewById(R.id.tv_content);
        iv_comment_rank=(ImageView) findViewById(R.id.iv_comment_rank);

        tv_IWantBuy=(TextView) findViewById(R.id.tv_IWantBuy);
        tv_add_shopcart=(TextView) findViewById(R.id.tv_add_shopcart);
        tv_IWantBuy.setOnClickListener(this);
        tv_add_shopcart.setOnClickListener(this);

    }
    /**
     * Sends the token and username only when IfLogin returns "1". A null or any other value sends
     * empty strings, which the server treats as a guest request.
     */
    public void getData() {
        if(DataUtilHelper.IfLogin(getApplicationContext())!=null) {
            if (DataUtilHelper.IfLogin(getApplicationContext()).equals("1")) {
                productDetailRequestInfo.setToken(DataUtilHelper.getToken(getApplicationContext()));
                productDetailRequestInfo.setUsername(DataUtilHelper.getUserName(getApplicationContext()));
            }else{
                productDetailRequestInfo.setToken("");
                productDetailRequestInfo.setUsername("");
            }
        }else{
            productDetailRequestInfo.setToken("");
            productDetailRequestInfo.setUsername("");
        }productDetailRequestInfo.setId(goods_id);
        // params is replaced with this request's fields. getDetailImage, getComment and the dialog
        // button reuse the same field the same way.
        params=productDetailRequestInfo.getURLParams();
        HttpUtils.getInstance().post("https://shop.example/wap/app_goods.php", params, new ResultCallback<String>() {
            @Override
            public void onResponse(String s) {
                //去掉字符串中的BOM字符，否则无法解析
                s = s.replace("\uFEFF", "");
                // The response is logged only after the BOM is stripped, so the log shows the
                // exact text that is parsed.
                LogUtils.json(s);
                try {
                    jo = new JSONObject(s);
                    // getInt throws a JSONException when errcode is missing or not numeric. The
                    // catch below then only dismisses the spinner.
                    errcode=jo.getInt("errcode");
                    // On success, errmsg is not a message but a JSON object in text form. It is
                    // parsed again below for the goods level and specs.
                    errmsg = jo.getString("errmsg").toString();
                    // Result codes: 1 fills the page, 2003 sends the user to MainPagerActivity
                    // with true, 3002 shows a toast and closes this page, and any other code shows
                    // errmsg as a toast.
                    if(errcode!=null&&errcode==1) {
                        LogUtils.d(new JSONObject(new JSONObject(errmsg).getString("goods")).getString("level"));
                        // Level is read from errmsg.goods.level. The share button and the choice
                        // of model depend on it.
                        Level = (new JSONObject(new JSONObject(errmsg).getString("goods")).getString("level"));
                        // The level "注册用户" selects the ProductDetailModel1 shape and hides the
                        // l_noLogin block. Any other level uses ProductDetailModel.
                        if (Level.equals("注册用户")) {

                            // GoodsNumber is reset here to the whole product's stock, dropping any
                            // spec stock chosen before this reload.
                            productDetailModel1 = new Gson().fromJson(errmsg, ProductDetailModel1.class);
                            GoodsNumber = productDetailModel1.getGoods().getGoods_number();
                            l_noLogin.setVisibility(View.GONE);
                            // The image URLs are copied into the list the pager adapter already
                            // holds, then the adapter is notified.
                            vp_image.clear();
                            for(String image : productDetailModel1.getPictures()) {
                                vp_image.add(image);
                            }
                            productVPagerAdapter.notifyDataSetChanged();
                            tv_goods_name.setText(productDetailModel1.getGoods().getGoods_name());
                            // The brief is only ever made visible here, never hidden, so an empty
                            // brief after a non-empty one leaves the view shown with empty text.
                            if(!TextUtils.isEmpty(productDetailModel1.getGoods().getGoods_brief())) {
                                tv_goods_brief.setVisibility(View.VISIBLE);
                            }
                            tv_goods_brief.setText(productDetailModel1.getGoods().getGoods_brief());
                            tv_shop_price_formated.setText("￥" + productDetailModel1.getGoods().getShop_price_formated());
                            tv_market_price.setText(productDetailModel1.getGoods().getMarket_price());
                            tv_sales_count.setText("月销量：" + productDetailModel1.getGoods().getSales_count() + "件");
                            // The specification array is parsed again from the raw JSON, and each
                            // element is mapped through Gson into list_spec1. An empty array
                            // leaves the list empty.
                            JSONArray ja_spec = new JSONArray(new JSONObject(new JSONObject(errmsg).getString("goods")).getString("specification"));
                            list_spec1.clear();
                            for (int i = 0; i < ja_spec.length(); i++) {
                                ProductDetailModel1.Goods.Specification specification = new Gson().fromJson(ja_spec.get(i).toString(), ProductDetailModel1.Goods.Specification.class);
                                list_spec1.add(specification);
                            }
                            propertyListRecyclerAdapter1.notifyDataSetChanged();
                        } else {
                            productDetailModel = new Gson().fromJson(errmsg, ProductDetailModel.class);
                            GoodsNumber=productDetailModel.getGoods().getGoods_number();
                            // l_noLogin starts visible in this branch and is hidden again below
                            // when rank_prices is null.
                            l_noLogin.setVisibility(View.VISIBLE);
                            vp_image.clear();
                            for (String image : productDetailModel.getPictures()) {
                                vp_image.add(image);
                            }
                            productVPagerAdapter.notifyDataSetChanged();
                            tv_goods_name.setText(productDetailModel.getGoods().getGoods_name());
                            if(!TextUtils.isEmpty(productDetailModel.getGoods().getGoods_brief())) {
                                tv_goods_brief.setVisibility(View.VISIBLE);
                            }
                            tv_goods_brief.setText(productDetailModel.getGoods().getGoods_brief());
                            tv_shop_price_formated.setText("￥" + productDetailModel.getGoods().getShop_price_formated());
                            tv_market_price.setText(productDetailModel.getGoods().getMarket_price());
                            tv_sales_count.setText("月销量：" + productDetailModel.getGoods().getSales_count() + "件");
                            // Rank prices are read by position: 0 for "注册用户", 1 for "钻销商", 2 for
                            // "皇冠合伙人" and 3 for "至尊店主", so the array must have at least four
                            // entries. For example, the level "钻销商" shows entry 1 as the user's
                            // own price.
                            if(productDetailModel.getRank_prices()!=null) {
                                tv_level.setText(productDetailModel.getGoods().getLevel() + "售价（您的当前级别）：");
                                if (productDetailModel.getGoods().getLevel().equals("注册用户")) {
                                    tv_level_price.setText(productDetailModel.getRank_prices().get(0).getPrice() + "元");
                                } else if (productDetailModel.getGoods().getLevel().equals("钻销商")) {
                                    tv_level_price.setText(productDetailModel.getRank_prices().get(1).getPrice() + "元");
                                } else if (productDetailModel.getGoods().getLevel().equals("皇冠合伙人")) {
                                    tv_level_price.setText(productDetailModel.getRank_prices().get(2).getPrice() + "元");
                                } else if (productDetailModel.getGoods().getLevel().equals("至尊店主")) {
                                    tv_level_price.setText(productDetailModel.getRank_prices().get(3).getPrice() + "元");
                                }
                                // All four tiers are listed as well, whatever the user's level.
                                tv_zcyh_price.setText(productDetailModel.getRank_prices().get(0).getPrice() + "元");
                                tv_zs_price.setText(productDetailModel.getRank_prices().get(1).getPrice() + "元");
                                tv_hg_price.setText(productDetailModel.getRank_prices().get(2).getPrice() + "元");
                                tv_zz_price.setText(productDetailModel.getRank_prices().get(3).getPrice() + "元");
                                // In this branch the spec list is loaded only when rank prices
                                // exist. Without them, list_spec keeps whatever it held before.
                                JSONArray ja_spec = new JSONArray(new JSONObject(new JSONObject(errmsg).getString("goods")).getString("specification"));
                                list_spec.clear();
                                for (int i = 0; i < ja_spec.length(); i++) {
                                    ProductDetailModel.Goods.Specification specification = new Gson().fromJson(ja_spec.get(i).toString(), ProductDetailModel.Goods.Specification.class);
                                    list_spec.add(specification);
                                }
                                propertyListRecyclerAdapter.notifyDataSetChanged();
                            }else{
                                // With no rank prices, the rank price block stays hidden.
                                l_noLogin.setVisibility(View.GONE);
                            }
                        }
                        // The comment request starts only after a successful detail response, so a
                        // failed or off-shelf product never asks for comments.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                getComment();
                            }
                        }).start();

                    }else if(errcode != null && errcode == 2003) {
                        MainPagerActivity.startActivity(ProductDetailActivity.this,true);
                    }else if(errcode !=null&&errcode==3002){
                        ShowToast("商品已下架");
                        finish();
                        overridePendingTransition(0,R.anim.swipeback_stack_right_out);
                    }else if(errmsg != null) {
                        Toast.makeText(ProductDetailActivity.this, errmsg.toString(), Toast.LENGTH_SHORT).show();
                    }
                    // The spinner is dismissed after every parsed outcome, including the 3002 path
                    // that closes the page.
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
     * Decides login differently from getData: it sends credentials whenever getToken and
     * getUserName are both non-null, without checking IfLogin.
     */
    public void getDetailImage() {
        if(DataUtilHelper.getToken(getApplicationContext())!=null&&DataUtilHelper.getUserName(getApplicationContext())!=null){
            productDetailImageRequestInfo.setToken(DataUtilHelper.getToken(getApplicationContext()));
            productDetailImageRequestInfo.setUsername(DataUtilHelper.getUserName(getApplicationContext()));
        }else{
            productDetailImageRequestInfo.setToken("");
            productDetailImageRequestInfo.setUsername("");
        }productDetailImageRequestInfo.setId(goods_id);
        // The old params map is cleared before the field is pointed at this request's map.
        params.clear();
        params=productDetailImageRequestInfo.getURLParams();
        HttpUtils.getInstance().post("https://shop.example/wap/app_goods.php", params, new ResultCallback<String>() {
            @Override
            public void onResponse(String s) {
                //去掉字符串中的BOM字符，否则无法解析
                s = s.replace("\uFEFF", "");
                LogUtils.json(s);
                try {
                    jo = new JSONObject(s);
                    errcode=jo.getInt("errcode");
                    errmsg = jo.getString("errmsg").toString();
                    // errmsg is parsed as an array before errcode is checked. When errmsg is not
                    // an array, a JSONException goes to the catch and no toast is shown.
                    JSONArray ja_image = new JSONArray(errmsg);
                    if(errcode!=null&&errcode==1) {
                        for (int i = 0; i < ja_image.length(); i++) {
                            ImagesDetailModel.Image imagesDetailModel = new Gson().fromJson(ja_image.get(i).toString(), ImagesDetailModel.Image.class);
                            // Images are appended without clearing. The get flag keeps this call
                            // to one per activity, so the list is filled only once.
                            list_id.add(imagesDetailModel);
                        }
                        mAdapter.notifyDataSetChanged();
                    }else if(errmsg != null) {
                        Toast.makeText(ProductDetailActivity.this, errmsg.toString(), Toast.LENGTH_SHORT).show();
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
    /**
     * Asks for comments starting at offset 0 with a limit of 1, so the response holds at most the
     * newest single comment.
     */
    public void getComment() {
        // The start and limit are sent as strings, because the request object takes string values.
        commentRequestInfo.setId(goods_id);
        commentRequestInfo.setStart("0");
        commentRequestInfo.setLimit("1");
        params.clear();
        params=commentRequestInfo.getURLParams();
        HttpUtils.getInstance().post("https://shop.example/wap/app_goods.php", params, new ResultCallback<String>() {
            @Override
            public void onResponse(String s) {
                //去掉字符串中的BOM字符，否则无法解析
                s = s.replace("\uFEFF", "");
                LogUtils.json(s);
                try {
                    jo = new JSONObject(s);
                    errcode=jo.getInt("errcode");
                    errmsg = jo.getString("errmsg").toString();
                    if(errcode!=null&&errcode==1) {
                        if (!errmsg.equals("[]")) {
                            // errmsg is compared with the literal text "[]" to spot an empty
                            // result. Anything else is parsed as a JSON array of comments.
                            JSONArray ja_comment = new JSONArray(errmsg);
                            for (int i = 0; i < ja_comment.length(); i++) {
                                CommentModel.Errmsg commentModel = new Gson().fromJson(ja_comment.get(i).toString(), CommentModel.Errmsg.class);
                               list_comment.add(commentModel);
                            }
                            // Only index 0 is shown. list_comment is appended on every call, which
                            // happens on each resume, so index 0 stays the first comment ever
                            // loaded.
                            tv_user_name.setText(list_comment.get(0).getUser_name());
                            tv_add_time.setText(list_comment.get(0).getAdd_time());
                            tv_content.setText(list_comment.get(0).getContent());
                            // A comment_rank from "1" to "5" picks the matching star image. Any
                            // other value leaves the image as it is.
                            if(list_comment.get(0).getComment_rank().equals("1")) {
                                Glide.with(getApplicationContext()).load(R.mipmap.comment_star1).into(iv_comment_rank);
                            }else if(list_comment.get(0).getComment_rank().equals("2")) {
                            Glide.with(getApplicationContext()).load(R.mipmap.comment_star2).into(iv_comment_rank);
                        }else if(list_comment.get(0).getComment_rank().equals("3")){
                            Glide.with(getApplicationContext()).load(R.mipmap.comment_star3).into(iv_comment_rank);
                        }else if(list_comment.get(0).getComment_rank().equals("4")) {
                            Glide.with(getApplicationContext()).load(R.mipmap.comment_star4).into(iv_comment_rank);
                        }else if(list_comment.get(0).getComment_rank().equals("5")) {
                            Glide.with(getApplicationContext()).load(R.mipmap.comment_star5).into(iv_comment_rank);
                        }
                        }else{
                            // An empty comment list hides the comment block and shows the
                            // no-comment text instead.
                            l_comment.setVisibility(View.GONE);
                            tv_nocomment.setVisibility(View.VISIBLE);
                        }
                    }else if(errmsg != null) {
                        Toast.makeText(ProductDetailActivity.this, errmsg.toString(), Toast.LENGTH_SHORT).show();
                    }
                    // The spinner is dismissed here too. By this point getData has normally
                    // dismissed it already.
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
    @Override
    public void onClick(View v) {
        // Every action except back and comments needs IfLogin to return "1". A null or any other
        // value sends the user to login.
        switch (v.getId()) {
            case R.id.iv_good_detai_back:
                onBackPressed();
                break;
            case R.id.iv_bottom_shopcart:
                // A logged-in user goes straight to the cart. A guest goes to LoginActivity with
                // loginflag "ShoppingCartDetailActivity", while the other actions use login() with
                // "productdetail".
                if(DataUtilHelper.IfLogin(getApplicationContext())!=null) {
                    if (DataUtilHelper.IfLogin(getApplicationContext()).equals("1")) {
                        ShoppingCartDetailActivity.startActivity(ProductDetailActivity.this);
                    } else {
                        Intent intent = new Intent(this, LoginActivity.class);
                        intent.putExtra("loginflag","ShoppingCartDetailActivity");
                        startActivity(intent);
                    }
                }else{
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.putExtra("loginflag","ShoppingCartDetailActivity");
                    startActivity(intent);
                }
                break;
            case R.id.iv_good_detai_share:
                if(DataUtilHelper.IfLogin(getApplicationContext())!=null) {
                    if (DataUtilHelper.IfLogin(getApplicationContext()).equals("1")) {
                        // Level is set only by a successful getData response; until then there is
                        // nothing to share.
                        if (Level == null) {
                            break;
                        }
                        Intent intent = new Intent(this, ShareActivity.class);
                        LogUtils.d(Level);
                        // Picks the model the same way getData filled it, so the model read here
                        // is the one set for the current Level. The thumbnail path is relative and
                        // is prefixed with the site root.
                        if (Level.equals("注册用户")) {
                            intent.putExtra("goods_name", productDetailModel1.getGoods().getGoods_name());
                            intent.putExtra("goods_sn", productDetailModel1.getGoods().getGoods_sn());
                            intent.putExtra("share_url", productDetailModel1.getGoods().getShare_url());
                            intent.putExtra("goods_thumb", "https://shop.example/" + productDetailModel1.getGoods().getGoods_thumb());
                        } else {
                            intent.putExtra("goods_name", productDetailModel.getGoods().getGoods_name());
                            intent.putExtra("goods_sn", productDetailModel.getGoods().getGoods_sn());
                            intent.putExtra("share_url", productDetailModel.getGoods().getShare_url());
                            intent.putExtra("goods_thumb", "https://shop.example/" + productDetailModel.getGoods().getGoods_thumb());
                        }

                        startActivity(intent);
                        // Passing 0 and 0 opens the share screen with no transition animation.
                        overridePendingTransition(0, 0);
                    } else {
                        login();
                    }
                }else {
                    login();
                }
                break;
            case R.id.tv_IWantBuy:
                if(DataUtilHelper.IfLogin(getApplicationContext())!=null) {
                    if (DataUtilHelper.IfLogin(getApplicationContext()).equals("1")) {
                        // showDialogInfo returns without showing anything until a detail response
                        // has set a model, so this handler can run only after data has loaded.
                        showDialogInfo("下一步", new View.OnClickListener() {

                            public void onClick(View v) {
                                // The stock is checked before the goods are sent to the cart.
                                if(quantity>Integer.parseInt(GoodsNumber)){
                                    // For example, with a stock of "5" and a quantity of 6, the
                                    // request is blocked with this toast. A non-numeric
                                    // GoodsNumber would make parseInt throw instead.
                                    ShowToast("输入的数量超过库存");
                                    return;
                                }
                                JSONObject goodsJson=new JSONObject();
                                try {
                                    // The goods id comes from whichever model is non-null, trying
                                    // productDetailModel first.
                                    if(productDetailModel!=null){
                                        goodsJson.put("goods_id",productDetailModel.getGoods().getGoods_id());
                                    }else{
                                        goodsJson.put("goods_id",productDetailModel1.getGoods().getGoods_id());
                                    }
                                    // spec becomes a JSON array of zero or one spec id, followed
                                    // by the quantity. This whole object is sent as the goods
                                    // parameter.
                                    goodsJson.put("spec",new JSONArray(spec));
                                    goodsJson.put("number",quantity);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // This logs jo, the last response parsed, not the goodsJson request
                                // body.
                                LogUtils.json(jo.toString());
                                // The params map left by the previous request is cleared before it
                                // is replaced with the add-goods fields.
                                params.clear();
                                addGoodsRequestInfo.setToken(DataUtilHelper.getToken(getApplicationContext()));
                                addGoodsRequestInfo.setUsername(DataUtilHelper.getUserName(getApplicationContext()));
                                addGoodsRequestInfo.setGoods(goodsJson.toString());
                                params=addGoodsRequestInfo.getURLParams();
                                // Add-to-cart goes to the flow endpoint, unlike the goods endpoint
                                // used for reading details.
                                HttpUtils.getInstance().post("https://shop.example/wap/app_flow.php", params, new ResultCallback<String>() {
                                    @Override
                                    public void onResponse(String s) {
                                        //去掉字符串中的BOM字符，否则无法解析
                                        s = s.replace("\uFEFF", "");
                                        LogUtils.json(s);
                                        try {
                                            jo = new JSONObject(s);
                                            errcode=jo.getInt("errcode");
                                            errmsg = jo.getString("errmsg").toString();
                                            // Codes: 1 means added, 2003 redirects to
                                            // MainPagerActivity, 3005 asks the user to choose a
                                            // product attribute, and anything else shows errmsg.
                                            if(errcode!=null&&errcode==1) {
                                                //添加成功
                                                hideDialogInfo();
                                                // The dialog is hidden before the cart opens, so it
                                                // is not left on this page when the user comes back.
                                                ShoppingCartDetailActivity.startActivity(ProductDetailActivity.this);
                                            }else if(errcode != null && errcode == 2003) {
                                                MainPagerActivity.startActivity(ProductDetailActivity.this,true);
                                            }else if(errcode !=null&&errcode==3005){
                                                ShowToast("请选择商品的属性");
                                            } else if(errmsg != null) {
                                                Toast.makeText(ProductDetailActivity.this, errmsg.toString(), Toast.LENGTH_SHORT).show();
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
                        });
                    } else {
                        login();
                    }
                }else{
                    login();
                }
                break;
            // Add-to-cart uses the same dialog and request as buying. On success it shows a toast
            // and closes the dialog, but stays on this page.
            case R.id.tv_add_shopcart:
                if(DataUtilHelper.IfLogin(getApplicationContext())!=null) {
                    if (DataUtilHelper.IfLogin(getApplicationContext()).equals("1")) {
                        // The button label "加入购物车" is the only dialog difference from the buy path
                        // before the request is sent.
                        showDialogInfo("加入购物车", new View.OnClickListener() {

                            public void onClick(View v) {

                            // The stock is checked before the goods are sent to the cart.
                            if(quantity>Integer.parseInt(GoodsNumber)){
                                ShowToast("输入的数量超过库存");
                                return;
                            }
                            JSONObject goodsJson=new JSONObject();
                            try {
                                // This builds the same goods JSON as the buy handler: the goods id
                                // from the first non-null model, the selected spec ids and the
                                // quantity.
                                if(productDetailModel!=null){
                                    goodsJson.put("goods_id",productDetailModel.getGoods().getGoods_id());
                                }else{
                                    goodsJson.put("goods_id",productDetailModel1.getGoods().getGoods_id());
                                }
                                goodsJson.put("spec",new JSONArray(spec));
                                goodsJson.put("number",quantity);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // This logs the previous response object, not goodsJson.
                            LogUtils.json(jo.toString());
                            params.clear();
                            addGoodsRequestInfo.setToken(DataUtilHelper.getToken(getApplicationContext()));
                            addGoodsRequestInfo.setUsername(DataUtilHelper.getUserName(getApplicationContext()));
                            addGoodsRequestInfo.setGoods(goodsJson.toString());
                            params=addGoodsRequestInfo.getURLParams();
                            // The same flow endpoint and the same result codes as the buy handler.
                            // Only the success branch differs.
                            HttpUtils.getInstance().post("https://shop.example/wap/app_flow.php", params, new ResultCallback<String>() {
                                @Override
                                public void onResponse(String s) {
                                    //去掉字符串中的BOM字符，否则无法解析
                                    s = s.replace("\uFEFF", "");
                                    LogUtils.json(s);
                                    try {
                                        jo = new JSONObject(s);
                                        errcode=jo.getInt("errcode");
                                        errmsg = jo.getString("errmsg").toString();
                                        if(errcode!=null&&errcode==1) {
                                            //添加成功
                                            ShowToast("添加成功，快去购物车结算吧！");
                                            // The dialog is closed after the success toast, and
                                            // the user stays on the product page.
                                            hideDialogInfo();
                                        }else if(errcode != null && errcode == 2003) {
                                            // Code 2003 sends the user to MainPagerActivity with
                                            // true, as in the other requests.
                                            MainPagerActivity.startActivity(ProductDetailActivity.this,true);
                                        }else if(errcode !=null&&errcode==3005){
                                        ShowToast("请选择商品的属性");
                                        } else if(errmsg != null) {
                                            Toast.makeText(ProductDetailActivity.this, errmsg.toString(), Toast.LENGTH_SHORT).show();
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
                        });
                    } else {
                        login();
                    }
                }else{
                    login();
                }
                break;
            case R.id.tv_comment_detail:
                // Opens the full comment list for the same goods_id, with no login check.
                Intent intent = new Intent(this, CommentActivity.class);
                intent.putExtra("goods_id",goods_id);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Shows a login toast and opens LoginActivity with loginflag "productdetail". The same flag is
     * used for share, buy and add-to-cart.
     */
    public void login(){
        ShowToast("请先登录");
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("loginflag","productdetail");
        startActivity(intent);
    }

    /**
     * Creates a new spinner each time and keeps it in builder. Only onCreate calls this, so every
     * dismiss in the callbacks acts on that one instance.
     */
    public void  showLoading(){
        //初始化加载图标
        builder = new KyLoadingBuilder(this);
        builder.setIcon(R.drawable.loading);
        //设置是否可以外部点击取消
        builder.setOutsideTouchable(false);
        //设置是否可以按返回键取消
        builder.setBackTouchable(true);
        // The back key can cancel the spinner, but touching outside it cannot.
        builder.show();
    }
    /**
     * The adapter for the ProductDetailModel spec grid calls this when a spec is clicked. The
     * tv_goods_number it updates belongs to the current dialog, because the grid exists only
     * inside showDialogInfo.
     */
    PropertyListRecyclerAdapter.PropertyItemOnclickListener propertyItemOnclickListener = new  PropertyListRecyclerAdapter.PropertyItemOnclickListener(){

        @Override
        public void propertyOnclickListener(View v, int position) {
            // The grid is refreshed first, and then the clicked item's getChoise result decides
            // which stock text to show.
            propertyListRecyclerAdapter.notifyDataSetChanged();
            // A chosen spec makes spec hold just its id, and its product_number becomes both
            // GoodsNumber and the stock shown. For example, a spec with product_number "3" shows
            // 库存：3.
            if(list_spec.get(position).getChoise()){
            spec.clear();
            spec.add(list_spec.get(position).getId());
            GoodsNumber=list_spec.get(position).getProduct_number();
            tv_goods_number.setText("库存："+GoodsNumber);}else {
                // Deselecting empties spec and shows the product's total stock again. GoodsNumber
                // keeps the last chosen spec's value.
                spec.clear();
                tv_goods_number.setText("库存："+productDetailModel.getGoods().getGoods_number());
            }
        }
    };

    /**
     * Mirrors the listener above for the ProductDetailModel1 spec grid, reading list_spec1 and
     * productDetailModel1.
     */
    PropertyListRecyclerAdapter1.PropertyItemOnclickListener propertyItemOnclickListener1 = new  PropertyListRecyclerAdapter1.PropertyItemOnclickListener(){

        @Override
        public void propertyOnclickListener(View v, int position) {
            // The same order as above: refresh the grid, then read the clicked item's choice to
            // set spec and the stock text.
            propertyListRecyclerAdapter1.notifyDataSetChanged();
            if(list_spec1.get(position).getChoise()){
            spec.clear();
            spec.add(list_spec1.get(position).getId());
            GoodsNumber=list_spec1.get(position).getProduct_number();
            tv_goods_number.setText("库存："+GoodsNumber);}else {
                spec.clear();
                tv_goods_number.setText("库存："+productDetailModel1.getGoods().getGoods_number());
            }
        }
    };


    /**
     * Builds a new bottom dialog on each call, bound to the given button text and click handler.
     * The dialog handler then reads quantity, spec and GoodsNumber when it is pressed.
     */
    public void showDialogInfo(String btnText, View.OnClickListener btnAddOnClickListener) {
        // Until a detail response has set one of the two models there is nothing to order.
        if(productDetailModel==null&&productDetailModel1==null){
            return;
        }
        // A new view is inflated every time, and tv_goods_number is pointed at it so the spec
        // listeners update the dialog that is showing.
        View dialogview = getLayoutInflater().inflate(R.layout.create_order_view, null);


        tv_goods_number=(TextView) dialogview.findViewById(R.id.tv_goods_number);
        ImageView iv_goods_thumb=(ImageView)dialogview.findViewById(R.id.iv_goods_thumb);
        TextView tv_goods_name=(TextView)dialogview.findViewById(R.id.tv_goods_name);
        TextView tv_user_prices=(TextView)dialogview.findViewById(R.id.tv_user_prices);
        TextView tv_choose=(TextView)dialogview.findViewById(R.id.tv_choose);
        SnappingStepper stepper =(SnappingStepper)dialogview.findViewById(R.id.stepperp);
        Button btnAdd = (Button)dialogview.findViewById(R.id.btnAdd);

        btnAdd.setText(btnText);

        // Uses productDetailModel when it is set. Otherwise it falls back to productDetailModel1,
        // which the check above guarantees is non-null.
        if(productDetailModel!=null){
            tv_goods_name.setText(productDetailModel.getGoods().getGoods_name());
            // The level "注册用户" shows shop_price. Every other level shows user_prices.
            if(productDetailModel.getGoods().getLevel().equals("注册用户")){
            tv_user_prices.setText(productDetailModel.getGoods().getShop_price());}else{
                tv_user_prices.setText(productDetailModel.getGoods().getUser_prices());
            }
            tv_goods_number.setText("库存："+GoodsNumber);
        Glide.with(getApplicationContext()).load("https://shop.example/"+productDetailModel.getGoods().getGoods_thumb()).into(iv_goods_thumb);
        // The spec grid is shown only when the specification list's string form is not "[]", which
        // is how an empty Java list prints. The grid reuses the adapter created in init.
        if(!productDetailModel.getGoods().getSpecification().toString().equals("[]")){
            tv_choose.setVisibility(View.VISIBLE);
            RecyclerView rvPropertylist = (RecyclerView) dialogview.findViewById(R.id.rvPropertylist);
            // Specs are laid out three per row.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
            rvPropertylist.setLayoutManager(gridLayoutManager);
            rvPropertylist.setAdapter(propertyListRecyclerAdapter);
        }}else{
            // The ProductDetailModel1 branch sets the same fields and shows its grid under the
            // same "[]" rule.
            tv_goods_name.setText(productDetailModel1.getGoods().getGoods_name());
            if(productDetailModel1.getGoods().getLevel().equals("注册用户")){
                tv_user_prices.setText(productDetailModel1.getGoods().getShop_price());}else{
                tv_user_prices.setText(productDetailModel1.getGoods().getUser_prices());
            }
            tv_goods_number.setText("库存："+GoodsNumber);
            Glide.with(getApplicationContext()).load("https://shop.example/"+productDetailModel1.getGoods().getGoods_thumb()).into(iv_goods_thumb);
            if(!productDetailModel1.getGoods().getSpecification().toString().equals("[]")){
                tv_choose.setVisibility(View.VISIBLE);
                RecyclerView rvPropertylist = (RecyclerView) dialogview.findViewById(R.id.rvPropertylist);
                GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
                rvPropertylist.setLayoutManager(gridLayoutManager);
                rvPropertylist.setAdapter(propertyListRecyclerAdapter1);
            }
        }
        // The dialog sits at the bottom, is not expanded, and can be cancelled by the user.
        Holder holder = new ViewHolder(dialogview);
        dialogInfo = DialogPlus.newDialog(this)
                .setContentHolder(holder)
                .setGravity(Gravity.BOTTOM)
                .setExpanded(false)
                .setCancelable(true)
                .create();
        //确定继续下单按钮监听
        btnAdd.setOnClickListener(btnAddOnClickListener);

        // quantity starts at the stepper's initial value, so the confirm handler has a number even
        // if the stepper is never touched.
        quantity=stepper.getValue();
        // Each stepper change overwrites quantity, and the button handler reads it when pressed.
        stepper.setOnValueChangeListener(new SnappingStepperValueChangeListener(){
            @Override
            public void onValueChange(View view, int value) {
                quantity=value;
            }
        });
        dialogInfo.show();
    }
    /**
     * Posts the dismiss to the UI thread, so it can be called from any network callback.
     */
    public void hideDialogInfo() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Does nothing when no dialog has been created or the dialog is already closed.
                if(null != dialogInfo) {
                    if(dialogInfo.isShowing()) {
                        dialogInfo.dismiss();
                    }
                }
            }
        });
    }
}
