/*
 * Shows one product's detail page inside GoodsDetailActivity and drives its add-to-cart and buy
 * flows. onCreateView reads goods_id, and initView starts the loading dialog and getData.
 * getData's response fills either productDetailModel1 (level "注册用户") or productDetailModel, plus
 * the banner, texts, rank prices and the SPEC or SPEC1 option groups, then calls getComment.
 * onAttach wires the host activity's share, collect, chat, cart, add-to-cart and buy views; the
 * last two open showDialogInfo, whose option-tap listeners record one option id per group in
 * choose_map and recompute the price. The dialog button copies choose_map into the shared spec
 * list in group order and posts goods_id, spec and quantity, and the request callbacks clear spec
 * so the next press rebuilds it.
 */
package com.dorrobex.A6995196504966.fragment.GoodsDetail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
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
import com.dorrobex.A6995196504966.WeiLaiGouApp;
import com.dorrobex.A6995196504966.activity.GoodsDetailActivity;
import com.dorrobex.A6995196504966.activity.LoginActivity;
import com.dorrobex.A6995196504966.activity.MainPagerActivity;
import com.dorrobex.A6995196504966.activity.ShareActivity;
import com.dorrobex.A6995196504966.activity.ShoppingCartDetailActivity;
import com.dorrobex.A6995196504966.adapter.product.NetworkImageHolderView;
import com.dorrobex.A6995196504966.adapter.product.PriceRecyclerAdapter;
import com.dorrobex.A6995196504966.adapter.product.RVPropertyListRecyclerAdapter;
import com.dorrobex.A6995196504966.adapter.product.RVPropertyListRecyclerAdapter1;
import com.dorrobex.A6995196504966.fragment.preview.ImageHelper;
import com.dorrobex.A6995196504966.fragment.preview.ImageInfo;
import com.dorrobex.A6995196504966.http.HttpUtils;
import com.dorrobex.A6995196504966.interfaces.ResultCallback;
import com.dorrobex.A6995196504966.kyloading.KyLoadingBuilder;
import com.dorrobex.A6995196504966.model.SpecImageRequestInfo;
import com.dorrobex.A6995196504966.model.product.CommentModel;
import com.dorrobex.A6995196504966.model.product.CommentRequestInfo;
import com.dorrobex.A6995196504966.model.product.ProductDetailModel;
import com.dorrobex.A6995196504966.model.product.ProductDetailModel1;
import com.dorrobex.A6995196504966.model.product.ProductDetailRequestInfo;
import com.dorrobex.A6995196504966.model.shopcart.AddGoodsRequestInfo;
import com.dorrobex.A6995196504966.model.shopcart.ShouCangRequestInfo;
import com.dorrobex.A6995196504966.model.shopcart.ShouCangquxiaoRequestInfo;
import com.dorrobex.A6995196504966.utils.DataUtil;
import com.dorrobex.A6995196504966.utils.DataUtilHelper;
import com.dorrobex.A6995196504966.utils.HxHelper;
import com.dorrobex.A6995196504966.utils.LogUtils;
import com.dorrobex.A6995196504966.utils.ViewUtils;
import com.dorrobex.A6995196504966.views.NoScrollViewPager;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bigkoo.snappingstepper.SnappingStepper;
import com.bigkoo.snappingstepper.listener.SnappingStepperValueChangeListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host must be a GoodsDetailActivity, because onAttach casts the context to it and sets
 * listeners on its bottom-bar views directly. tv_goods_number, iv_goods_thumb, tv_user_prices and
 * btnAdd are not taken from the fragment layout. They are rebound to the dialog's views on each
 * showDialogInfo call.
 */
public class GoodsInfoFragment extends Fragment implements View.OnClickListener {
    TextView tv_product_work;
    /**
     * Stock label inside the option dialog, null until showDialogInfo first runs. The option
     * listeners write "库存：" plus the chosen option's stock or the goods' stock into it.
     */
    TextView tv_goods_number;
    private FragmentManager fragmentManager;
    private GoodsDetailImageFragment goodsDetailImageFragment;
    /**
     * Thumbnail in the option dialog, rebound for each dialog. The option listeners swap it to the
     * tapped option's image, or back to the goods thumb when the option has none.
     */
    private ImageView iv_goods_thumb;
    TextView tv_content;
    /**
     * Price text in the option dialog. On each tap the option listeners reset it to the base
     * price, read that text back, add the chosen options' prices and write the formatted sum, so
     * the text has to stay a plain number between taps.
     */
    private TextView tv_user_prices;
    TextView tv_user_name;
    TextView tv_add_time;
    TextView tv_goods_name;
    TextView tv_goods_brief;
    TextView tv_shop_price_formated;
    TextView tv_market_price;
    TextView tv_sales_count;
    TextView tv_comment_detail;
    TextView tv_nocomment;
    TextView tv_level;
    TextView tv_level_price;

    /**
     * Pager of the host activity, looked up only when the comment link is tapped.
     */
    public NoScrollViewPager vp_content;
    /**
     * Product id from the fragment arguments, sent in the detail, comment and collect requests.
     */
    private String goods_id;
    /**
     * Loading dialog created by showLoading before the first getData. getData's callbacks and
     * getComment dismiss it, so it must exist before any response arrives.
     */
    KyLoadingBuilder builder;
    private ScrollView sv_goods_info;
    RecyclerView rv_price;
    /**
     * Picture banner; it turns automatically while the fragment is resumed and is stopped in
     * onPause.
     */
    public ConvenientBanner vp_item_goods_img;

    /**
     * Request holders reused for every call. Each use sets the token, username, id or other fields
     * again and then turns them into a parameter map with getURLParams.
     */
    ProductDetailRequestInfo productDetailRequestInfo = new ProductDetailRequestInfo();
    CommentRequestInfo commentRequestInfo = new CommentRequestInfo();
    ShouCangRequestInfo shoucangRequestInfo = new ShouCangRequestInfo();
    ShouCangquxiaoRequestInfo shouCangquxiaoRequestInfo = new ShouCangquxiaoRequestInfo();
    AddGoodsRequestInfo addGoodsRequestInfo = new AddGoodsRequestInfo();
    SpecImageRequestInfo specImageRequestInfo = new SpecImageRequestInfo();
    /**
     * Parameter map of the latest request, replaced by each request. getComment and the dialog
     * buttons call clear() before replacing it, which relies on getData having assigned it first.
     * Both run only after a detail response, so it is set by then.
     */
    public Map<String, String> params;
    public GoodsDetailActivity activity;
    /**
     * Result of the most recently parsed response. Every callback overwrites errcode, errmsg and
     * jo, so they only hold meaning inside the callback that just set them.
     */
    public Integer errcode;
    public String errmsg = null;
    public JSONObject jo = null;

    /**
     * Picture paths from the detail response, cleared and refilled on each load; they feed the
     * banner and imageInfoList.
     */
    List<String> vp_image = new ArrayList<>();
    /**
     * Parsed comments; getComment appends to this list and shows only the element at index 0.
     */
    List<CommentModel.Errmsg> list_comment = new ArrayList<>();
    /**
     * Flat lists of option entries and option types parsed from the detail response. getData
     * regroups them into SPEC or SPEC1.
     */
    List<ProductDetailModel.Goods.Specification> list_spec = new ArrayList<>();
    List<ProductDetailModel1.Goods.Specification> list_spec1 = new ArrayList<>();
    List<ProductDetailModel.Goods.Type> list_type = new ArrayList<>();
    List<ProductDetailModel1.Goods.Type> list_type1 = new ArrayList<>();
    /**
     * Member rank prices. priceRecyclerAdapter holds this same list, so getData clears and refills
     * it in place and then notifies the adapter, instead of making a new list.
     */
    List<ProductDetailModel.RankPrices> list_rank = new ArrayList<>();
    /**
     * Chosen option ids in group order, built from choose_map when the dialog button is pressed
     * and posted as the "spec" array. A null entry marks a group with no choice.
     */
    List<String> spec = new ArrayList<>();
    /**
     * Maps a spec group index to the chosen option's id, with at most one entry per group. The
     * option listeners add, replace or remove entries, and onResume clears the map when the user
     * is logged in.
     */
    Map<Integer, String> choose_map = new HashMap<>();

    /**
     * Option lists grouped by spec type: index i holds every option whose type matches the i-th
     * type's cla. SPEC is built only for non-"注册用户" data that has rank prices, and SPEC1 only for
     * "注册用户" data. The add-to-cart code uses whichever one is non-null.
     */
    List<ProductDetailModel.Goods.Specification>[] SPEC;
    List<ProductDetailModel1.Goods.Specification>[] SPEC1;
    TextView tv_good_detail_title_good;
    ImageView iv_comment_rank;
    RelativeLayout ll_good_detail;
    LinearLayout l_comment;
    LinearLayout l_noLogin;
    /**
     * Level string of the last successful detail response. Share, the rank-price lookup and the
     * branch in getData all compare it against "注册用户".
     */
    String Level;
    ProductDetailModel productDetailModel;
    ProductDetailModel1 productDetailModel1;
    /**
     * Stock shown in the dialog. It holds the goods' total after a load, or the tapped option's
     * stock when there is only one spec group.
     */
    String GoodsNumber;
    String Is_collect;

    /**
     * Collect flag from the detail response. "0" makes the collect button send a collect request
     * and any other value a cancel request; "1" shows the filled icon. The collect callbacks set
     * it after a successful reply.
     */
    private String is_collect;

    /**
     * The current option bottom sheet. A new one replaces it on each showDialogInfo call, and
     * hideDialogInfo closes it.
     */
    DialogPlus dialogInfo;

    private String specimageurl = null;


    private String kefu = null;

    /**
     * Preview entries for the banner pictures, one per vp_image index, passed to the image preview
     * when a banner page is tapped.
     */
    List<ImageInfo> imageInfoList = new ArrayList<>();

    /**
     * Customer-service ids copied from the goods' kefu array on each load.
     */
    List<String> list_kefu = new ArrayList<>();
    /**
     * Confirm button of the current dialog. Its text comes from the caller, and the option
     * listeners enable it or grey it out according to the matched product's stock.
     */
    private Button btnAdd;
    private Map<String, String> paramsimage = new HashMap<>();
    private Map<String, String> paramsimage1 = new HashMap<>();
    /**
     * Quantity posted as "number". It is set to the stepper value when the dialog opens and on
     * every stepper change, and is never below 1.
     */
    Integer quantity;

    /**
     * Adapters for the rank prices and for the two kinds of option groups. The option adapters are
     * recreated by each successful load and handed to the dialog by showDialogInfo.
     */
    PriceRecyclerAdapter priceRecyclerAdapter;
    RVPropertyListRecyclerAdapter rvPropertyListRecyclerAdapter;
    RVPropertyListRecyclerAdapter1 rvPropertyListRecyclerAdapter1;

    /**
     * Handles taps in the spec picker for members whose level is not "注册用户" (data in
     * productDetailModel and SPEC). specIndex is the index of the spec group and position is the
     * option inside SPEC[specIndex]. The option's choise flag decides whether the tap counts as a
     * select or a deselect.
     */
    RVPropertyListRecyclerAdapter.RVItemOnclickListener rvItemOnclickListener = new RVPropertyListRecyclerAdapter.RVItemOnclickListener() {
        @Override
        public void RVOnclickListener(View view, final int position, final int specIndex) {
            // Redraws the option list so every group shows its current choise flags. The branch
            // below reads the tapped option's flag as it is now, with true handled as a selection
            // and false as a deselection.
            rvPropertyListRecyclerAdapter.notifyDataSetChanged();
            if (SPEC[specIndex].get(position).getChoise()) {
                // skipMemoryCache(true) with DiskCacheStrategy.NONE makes Glide fetch the picture
                // again on every tap. An option with an image shows that image; otherwise the
                // goods thumb is shown, so an earlier option's image does not stay on screen.
                if (!TextUtils.isEmpty(SPEC[specIndex].get(position).getImg()) && !"".equals(SPEC[specIndex].get(position).getImg())) {
                    Glide.with(getActivity().getApplicationContext())
                            .load("http://shop.example/" + SPEC[specIndex].get(position).getImg()).asBitmap().fitCenter()
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(iv_goods_thumb);
                }else {
                    Glide.with(getActivity().getApplicationContext())
                            .load("http://shop.example/" + productDetailModel.getGoods()
                                    .getGoods_thumb()).asBitmap().fitCenter()
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(iv_goods_thumb);
                }

                // A group keeps one choice: an existing entry for specIndex is replaced by the new
                // option id, and a first choice is simply added.
                if (choose_map.containsKey(specIndex)) {
                    choose_map.remove(specIndex);
                    spec.remove(choose_map.get(specIndex));
                    choose_map.put(specIndex, SPEC[specIndex].get(position).getId());
                } else {
                    choose_map.put(specIndex, SPEC[specIndex].get(position).getId());
                }
                // The option's own stock is shown only when the goods has a single spec group.
                // With two or more groups the label keeps its value here, and the matched
                // product's stock is checked in the loop below.
                if (SPEC.length >= 0 && SPEC.length < 2) {
                    GoodsNumber = SPEC[specIndex].get(position).getProduct_number();
                    tv_goods_number.setText("库存：" + GoodsNumber);
                }
            } else {
                // Deselecting drops the group from choose_map; with one group the stock label
                // falls back to the goods' total.
                choose_map.remove(specIndex);
                if (SPEC.length >= 0 && SPEC.length < 2) {
                    tv_goods_number.setText("库存：" + productDetailModel.getGoods().getGoods_number());
                }
            }

            // "#.00" always prints two decimals but no leading zero below one: 107.5 becomes
            // "107.50" and 0.5 becomes ".50".
            DecimalFormat df = new DecimalFormat("#.00");
            // Puts the base price back before adding option prices, so repeated taps don't pile
            // option prices onto a total that already includes them. "注册用户" uses shop_price; other
            // levels use user_prices.
            if (productDetailModel.getGoods().getLevel().equals("注册用户")) {
                tv_user_prices.setText(productDetailModel.getGoods().getShop_price());
            } else {
                tv_user_prices.setText(productDetailModel.getGoods().getUser_prices());
            }


            String s = tv_user_prices.getText().toString();
            Double price0 = 0.0;
            String product_count = "";

            // Walks every group in index order. For each selected option it adds the option's
            // price and appends its id to a "|"-joined key, and after each addition it compares
            // the key without the trailing "|" with every product's goods_attr. A product
            // therefore matches only if it lists ids in group order. Example: picking 12 (price
            // 5.00) in group 0 and 30 (2.50) in group 1 tests the keys "12" and then "12|30". If
            // product "12|30" has product_number 0, the low-stock toast shows and btnAdd is
            // disabled.
            for (int i = 0; i < SPEC.length; i++) {
                for (int y = 0; y < SPEC[i].size(); y++) {
                    if (SPEC[i].get(y).getChoise()) {
                        price0 = price0 + Double.parseDouble(SPEC[i].get(y).getPrice());
                        product_count = product_count + SPEC[i].get(y).getId() + "|";
                        String substring = product_count.substring(0, product_count.length() - 1);


                        for (int m = 0; m < productDetailModel.getGoods().getProducts().size(); m++) {
                            if (substring.equals(productDetailModel.getGoods().getProducts().get(m).getGoods_attr())) {
                                if (productDetailModel.getGoods().getProducts().get(m).getProduct_number() <= 0) {
                                    Toast.makeText(activity, "库存不足", Toast.LENGTH_SHORT).show();
                                    btnAdd.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.huitouming));
                                    btnAdd.setEnabled(false);
                                } else {
                                    btnAdd.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.maincolor_bule));
                                    btnAdd.setEnabled(true);
                                }

                            }
                        }

                    }


                }
            }

            // With base "100.00" and the picks above, price0 is 7.5 and the label becomes
            // "107.50". A base text that isn't a number makes parseDouble throw
            // NumberFormatException.
            tv_user_prices.setText(df.format(Double.parseDouble(s) + price0) + "");
            LogUtils.d(choose_map.toString());
        }
    };

    /**
     * Follows the same steps as rvItemOnclickListener, but over SPEC1 and productDetailModel1, the
     * data getData fills for level "注册用户". getData attaches it to rvPropertyListRecyclerAdapter1.
     */
    RVPropertyListRecyclerAdapter1.RVItemOnclickListener rvItemOnclickListener1 = new RVPropertyListRecyclerAdapter1.RVItemOnclickListener() {
        @Override
        public void RVOnclickListener(View view, final int position, final int specIndex) {
            rvPropertyListRecyclerAdapter1.notifyDataSetChanged();
            if (SPEC1[specIndex].get(position).getChoise()) {

                if (!TextUtils.isEmpty(SPEC1[specIndex].get(position).getImg()) && !"".equals(SPEC1[specIndex].get(position).getImg())) {
                    Glide.with(getActivity().getApplicationContext())
                            .load("http://shop.example/" + SPEC1[specIndex].get(position).getImg()).asBitmap().fitCenter()
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(iv_goods_thumb);
                } else {
                    Glide.with(getActivity().getApplicationContext())
                            .load("http://shop.example/" + productDetailModel1.getGoods()
                                    .getGoods_thumb()).asBitmap().fitCenter()
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(iv_goods_thumb);
                }

                if (choose_map.containsKey(specIndex)) {
                    choose_map.remove(specIndex);
                    spec.remove(choose_map.get(specIndex));
                    choose_map.put(specIndex, SPEC1[specIndex].get(position).getId());
                } else {
                    choose_map.put(specIndex, SPEC1[specIndex].get(position).getId());
                }

                if (SPEC1.length >= 0 && SPEC1.length < 2) {
                    GoodsNumber = SPEC1[specIndex].get(position).getProduct_number();
                    tv_goods_number.setText("库存：" + GoodsNumber);
                }
            } else {
                choose_map.remove(specIndex);
                if (SPEC1.length >= 0 && SPEC1.length < 2) {
                    tv_goods_number.setText("库存：" + productDetailModel1.getGoods().getGoods_number());
                }
            }

            DecimalFormat df = new DecimalFormat("#.00");
            if (productDetailModel1.getGoods().getLevel().equals("注册用户")) {
                tv_user_prices.setText(productDetailModel1.getGoods().getShop_price());
            } else {
                tv_user_prices.setText(productDetailModel1.getGoods().getUser_prices());
            }


            String s = tv_user_prices.getText().toString();
            Double price0 = 0.0;
            String product_count = "";

            for (int i = 0; i < SPEC1.length; i++) {
                for (int y = 0; y < SPEC1[i].size(); y++) {
                    if (SPEC1[i].get(y).getChoise()) {
                        price0 = price0 + Double.parseDouble(SPEC1[i].get(y).getPrice());
                        product_count = product_count + SPEC1[i].get(y).getId() + "|";
                        String substring = product_count.substring(0, product_count.length() - 1);


                        // Products are taken from productDetailModel1 here, and matching uses the
                        // same "|"-joined key in group order.
                        for (int m = 0; m < productDetailModel1.getGoods().getProducts().size(); m++) {
                            if (substring.equals(productDetailModel1.getGoods().getProducts().get(m).getGoods_attr())) {
                                if (productDetailModel1.getGoods().getProducts().get(m).getProduct_number() <= 0) {
                                    Toast.makeText(activity, "库存不足", Toast.LENGTH_SHORT).show();
                                    btnAdd.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.huitouming));
                                    btnAdd.setEnabled(false);
                                } else {
                                    btnAdd.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.maincolor_bule));
                                    btnAdd.setEnabled(true);
                                }
                            }
                        }

                    }


                }
            }

            tv_user_prices.setText(df.format(Double.parseDouble(s) + price0) + "");
            LogUtils.d(choose_map.toString());
        }
    };

    boolean isnull = false;

    /**
     * 绑定分享、收藏、客服、购物车和购买按钮的点击事件
     */
    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // The cast ties the fragment to GoodsDetailActivity; any other host throws
        // ClassCastException. These listeners are set before onCreateView, so a tap can arrive
        // before getData has returned, which is why share and showDialogInfo return early when
        // there is no data.
        activity = (GoodsDetailActivity) context;
        activity.ll_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // IfLogin returning "1" is the logged-in case; null or any other value sends the
                // user to login() instead.
                if (DataUtilHelper.IfLogin(getContext()) != null) {
                    if (DataUtilHelper.IfLogin(getContext()).equals("1")) {
                        // Level "注册用户" means getData filled productDetailModel1; every other level
                        // fills productDetailModel. Level stays null until the detail has loaded,
                        // and there is nothing to share before that.
                        if (Level == null) return;
                        Intent intent1 = new Intent(getActivity(), ShareActivity.class);
                        LogUtils.d(Level);
                        if (Level.equals("注册用户")) {
                            intent1.putExtra("goods_name", productDetailModel1.getGoods().getGoods_name());
                            intent1.putExtra("goods_sn", productDetailModel1.getGoods().getGoods_sn());
                            intent1.putExtra("share_url", productDetailModel1.getGoods().getShare_url());
                            intent1.putExtra("goods_thumb", "http://shop.example/" + productDetailModel1.getGoods().getGoods_thumb());
                        } else {
                            intent1.putExtra("goods_name", productDetailModel.getGoods().getGoods_name());
                            intent1.putExtra("goods_sn", productDetailModel.getGoods().getGoods_sn());
                            intent1.putExtra("share_url", productDetailModel.getGoods().getShare_url());
                            intent1.putExtra("goods_thumb", "http://shop.example/" + productDetailModel.getGoods().getGoods_thumb());

                        }


                        startActivity(intent1);
                        // No transition animation is played when ShareActivity opens.
                        getActivity().overridePendingTransition(0, 0);
                    } else {
                        login();
                    }

                } else {
                    login();
                }
            }
        });

        //收藏
        activity.ll_shoucang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DataUtilHelper.IfLogin(getContext()) != null) {
                    if (DataUtilHelper.IfLogin(getContext()).equals("1")) {
                        if ("0".equals(is_collect)) {
                            shoucangRequestInfo.setToken(DataUtilHelper.getToken(getContext()));
                            shoucangRequestInfo.setUsername(DataUtilHelper.getUserName(getContext()));
                            shoucangRequestInfo.setId(goods_id);
                            Map<String, String> params = shoucangRequestInfo.getURLParams();
                            HttpUtils.getInstance().post("https://api.shop.example/wap/app_goods.php", params, new ResultCallback<String>() {
                                @Override
                                public void onResponse(String s) {
                                    // Removes any U+FEFF byte order mark characters so the text
                                    // begins with the JSON object, because JSONObject does not
                                    // skip that character. Every response callback here does the
                                    // same.
                                    String s1 = s.replace("\uFEFF", "");
                                    LogUtils.json(s1);
                                    try {
                                        jo = new JSONObject(s1);
                                        // getInt throws JSONException when errcode is missing or
                                        // not numeric. The catch then only prints the stack trace,
                                        // so nothing changes on screen.
                                        errcode = jo.getInt("errcode");
                                        errmsg = jo.getString("errmsg").toString();
                                        // Only errcode 1 counts as success. Any other code leaves
                                        // is_collect and the icon as they were and shows nothing.
                                        if (errcode != null && errcode == 1) {
                                            Toast toast = Toast.makeText(WeiLaiGouApp.getApp(), "收藏成功", Toast.LENGTH_LONG);
                                            toast.setGravity(Gravity.CENTER, 0, 0);
                                            // The cast expects the toast's default view to be a
                                            // LinearLayout. The icon is inserted at index 0, ahead
                                            // of the text.
                                            LinearLayout toastView = (LinearLayout) toast.getView();
                                            ImageView imageCodeProject = new ImageView(WeiLaiGouApp.mContext);
                                            imageCodeProject.setImageResource(R.drawable.shoucang_big);
                                            toastView.addView(imageCodeProject, 0);
                                            toast.show();
                                            // The state and icon change only after the server
                                            // confirms, so the next tap takes the opposite branch.
                                            is_collect = "1";
                                            activity.ll_shoucang.setBackground(getResources().getDrawable(R.drawable.big_shoucang));
                                        }


                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                // A network failure is ignored: no message is shown and the state
                                // is unchanged.
                                @Override
                                public void onFailure(Exception error) {


                                }
                            });
                        } else {
                            shouCangquxiaoRequestInfo.setToken(DataUtilHelper.getToken(getContext()));
                            shouCangquxiaoRequestInfo.setUsername(DataUtilHelper.getUserName(getContext()));
                            shouCangquxiaoRequestInfo.setId(goods_id);
                            Map<String, String> params = shouCangquxiaoRequestInfo.getURLParams();
                            HttpUtils.getInstance().post("https://api.shop.example/wap/app_goods.php", params, new ResultCallback<String>() {
                                @Override
                                public void onResponse(String s) {
                                    String s1 = s.replace("\uFEFF", "");
                                    LogUtils.json(s1);
                                    try {
                                        jo = new JSONObject(s1);
                                        errcode = jo.getInt("errcode");
                                        errmsg = jo.getString("errmsg").toString();
                                        if (errcode != null && errcode == 1) {
                                            is_collect = "0";
                                            activity.ll_shoucang.setBackground(getResources().getDrawable(R.drawable.shoucang_big));
                                            Toast toast = Toast.makeText(getContext(), "取消收藏", Toast.LENGTH_LONG);
                                            toast.setGravity(Gravity.CENTER, 0, 0);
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
                    } else {
                        // Here a logged-out tap opens LoginActivity directly with loginflag
                        // "productdetail", without the "请先登录" toast that login() shows.
                        Intent intent1 = new Intent(getActivity(), LoginActivity.class);
                        intent1.putExtra("loginflag","productdetail");
                        startActivity(intent1);
                    }
                } else {
                    Intent intent1 = new Intent(getActivity(), LoginActivity.class);
                    intent1.putExtra("loginflag","productdetail");
                    startActivity(intent1);
                }
            }
        });

        // The chat opens only for a logged-in user; see huanxin.
        activity.iv_kf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DataUtilHelper.IfLogin(getContext()) != null) {
                    if (DataUtilHelper.IfLogin(context).equals("1")) {
                        huanxin();
                    } else {
                        login();
                    }
                } else {
                    login();
                }

            }
        });

        // Opens the cart when the user is logged in; otherwise opens LoginActivity with loginflag
        // "ShoppingCartActivity".
        activity.iv_bottom_shopcart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DataUtilHelper.IfLogin(getContext()) != null) {
                    if (DataUtilHelper.IfLogin(getContext()).equals("1")) {
                        ShoppingCartDetailActivity.startActivity(getActivity());
                    } else {
                        Intent intent1 = new Intent(getActivity(), LoginActivity.class);
                        intent1.putExtra("loginflag","ShoppingCartActivity");
                        startActivity(intent1);
                    }
                } else {
                    Intent intent1 = new Intent(getActivity(), LoginActivity.class);
                    intent1.putExtra("loginflag","ShoppingCartActivity");
                    startActivity(intent1);
                }

            }
        });
        // Opens the option dialog with "加入购物车" as its button text. The listener passed in runs
        // when that button is pressed and posts the chosen options to the cart endpoint.
        activity.tv_add_shopcart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DataUtilHelper.IfLogin(getContext()) != null) {
                    if (DataUtilHelper.IfLogin(getContext()).equals("1")) {

                        showDialogInfo("加入购物车", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Payload sent as the "goods" parameter: goods_id, "spec" as the
                                // ids in group order, and "number" as quantity. Example: choices
                                // "12" and "30" with quantity 2 give spec ["12","30"] and number
                                // 2.
                                JSONObject jo1 = new JSONObject();
                                try {
                                    // A non-null SPEC means member-level data was loaded;
                                    // otherwise SPEC1 is used, and with neither (member goods
                                    // without rank prices) no group is sent. spec is filled in
                                    // group order, and a group with no choice adds null.
                                    if (SPEC != null) {
                                        for (int i = 0; i < SPEC.length; i++) {
                                            spec.add(choose_map.get(i));
                                        }
                                    } else if (SPEC1 != null) {
                                        for (int i = 0; i < SPEC1.length; i++) {
                                            spec.add(choose_map.get(i));
                                        }
                                    }
                                    // productDetailModel is checked first, so when loads at
                                    // different levels have filled both models, its goods_id is
                                    // the one sent.
                                    if (productDetailModel != null) {
                                        jo1.put("goods_id", productDetailModel.getGoods().getGoods_id());
                                    } else {
                                        jo1.put("goods_id", productDetailModel1.getGoods().getGoods_id());
                                    }
                                    jo1.put("spec", new JSONArray(spec));
                                    jo1.put("number", quantity);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                                // params is cleared and then replaced by the cart request's own
                                // map.
                                params.clear();
                                addGoodsRequestInfo.setToken(DataUtilHelper.getToken(getContext()));
                                addGoodsRequestInfo.setUsername(DataUtilHelper.getUserName(getContext()));
                                addGoodsRequestInfo.setGoods(jo1.toString());
                                params = addGoodsRequestInfo.getURLParams();
                                // A null in spec means some group has no entry in choose_map. spec
                                // is cleared here and on the response paths below because each
                                // press appends a full round of ids; otherwise the old ids would
                                // be sent again ahead of the new ones.
                                if (spec.contains(null)) {
                                    Toast.makeText(WeiLaiGouApp.getApp(), "请选择商品的属性", Toast.LENGTH_SHORT).show();
                                    spec.clear();
                                } else {
                                    HttpUtils.getInstance().post("https://api.shop.example/wap/app_flow.php", params, new ResultCallback<String>() {
                                        @Override
                                        public void onResponse(String s) {
                                            String s1 = s.replace("\uFEFF", "");
                                            LogUtils.json(s1);
                                            try {
                                                jo = new JSONObject(s1);
                                                errcode = jo.getInt("errcode");
                                                errmsg = jo.getString("errmsg").toString();
                                                // Response codes: 1 shows the success toast, closes
                                                // the dialog and clears spec; 2003 opens
                                                // MainPagerActivity with true; 3005 asks for
                                                // attributes. 3007 asks for attributes when fewer
                                                // groups are chosen than exist, and otherwise shows
                                                // the server message. Any other code shows the
                                                // server message.
                                                if (errcode != null && errcode == 1) {
                                                    Toast.makeText(WeiLaiGouApp.getApp(), "添加成功，快去购物车结算吧！", Toast.LENGTH_LONG).show();
                                                    hideDialogInfo();
                                                    spec.clear();
                                                } else if (errcode != null && errcode == 2003) {
                                                    MainPagerActivity.startActivity(getActivity(), true);
                                                } else if (errcode != null && errcode == 3005) {
                                                    Toast.makeText(WeiLaiGouApp.getApp(), "请选择商品的属性", Toast.LENGTH_LONG).show();
                                                    spec.clear();
                                                } else if (errcode != null && errcode == 3007) {
                                                    // The group count comes from SPEC when it exists,
                                                    // otherwise from SPEC1.
                                                    if (SPEC != null) {
                                                        if (choose_map.size() != SPEC.length) {
                                                            Toast.makeText(WeiLaiGouApp.getApp(), "请选择商品的属性", Toast.LENGTH_SHORT).show();
                                                        } else {
                                                            if (errmsg != null) {
                                                                Toast.makeText(WeiLaiGouApp.getApp(), errmsg.toString(), Toast.LENGTH_SHORT).show();
                                                                spec.clear();
                                                            }
                                                        }
                                                    } else {
                                                        if (choose_map.size() != SPEC1.length) {
                                                            Toast.makeText(WeiLaiGouApp.getApp(), "请选择商品的属性", Toast.LENGTH_SHORT).show();
                                                        } else {
                                                            if (errmsg != null) {
                                                                Toast.makeText(WeiLaiGouApp.getApp(), errmsg.toString(), Toast.LENGTH_SHORT).show();
                                                                spec.clear();
                                                            }
                                                        }
                                                    }

                                                } else if (errmsg != null) {
                                                    Toast.makeText(WeiLaiGouApp.getApp(), errmsg.toString(), Toast.LENGTH_SHORT).show();
                                                    spec.clear();
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                spec.clear();
                                            }

                                        }

                                        @Override
                                        public void onFailure(Exception error) {
                                            // A network failure shows the error through ViewUtils
                                            // and clears spec for the next try.
                                            ViewUtils.toastError(error);
                                            spec.clear();
                                        }
                                    });
                                }
                            }
                        });

                    } else {
                        login();
                    }
                } else {
                    login();
                }
            }
        });

        // Follows the same flow as add to cart with "下一步" as the button text, except that success
        // closes the dialog and opens ShoppingCartDetailActivity instead of showing a toast.
        activity.tv_IWantBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (DataUtilHelper.IfLogin(getContext()) != null) {
                    if (DataUtilHelper.IfLogin(getContext()).equals("1")) {
                        showDialogInfo("下一步", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                JSONObject jo1 = new JSONObject();

                                try {
                                    if (SPEC != null) {
                                        for (int i = 0; i < SPEC.length; i++) {

                                            spec.add(choose_map.get(i));
                                        }
                                    } else if (SPEC1 != null) {
                                        for (int i = 0; i < SPEC1.length; i++) {

                                            spec.add(choose_map.get(i));
                                        }
                                    }
                                    if (productDetailModel != null) {
                                        jo1.put("goods_id", productDetailModel.getGoods().getGoods_id());
                                    } else {
                                        jo1.put("goods_id", productDetailModel1.getGoods().getGoods_id());
                                    }
                                    jo1.put("spec", new JSONArray(spec));
                                    jo1.put("number", quantity);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                params.clear();
                                addGoodsRequestInfo.setToken(DataUtilHelper.getToken(getContext()));
                                addGoodsRequestInfo.setUsername(DataUtilHelper.getUserName(getContext()));
                                addGoodsRequestInfo.setGoods(jo1.toString());
                                params = addGoodsRequestInfo.getURLParams();
                                if (spec.contains(null)) {
                                    Toast.makeText(getContext(), "请选择商品的属性", Toast.LENGTH_SHORT).show();
                                    spec.clear();
                                } else {
                                    HttpUtils.getInstance().post("https://api.shop.example/wap/app_flow.php", params, new ResultCallback<String>() {
                                        @Override
                                        public void onResponse(String s) {
                                            String s1 = s.replace("\uFEFF", "");
                                            LogUtils.json(s1);
                                            try {
                                                jo = new JSONObject(s1);
                                                errcode = jo.getInt("errcode");
                                                errmsg = jo.getString("errmsg").toString();
                                                if (errcode != null && errcode == 1) {
                                                    hideDialogInfo();
                                                    ShoppingCartDetailActivity.startActivity(getActivity());
                                                    spec.clear();
                                                } else if (errcode != null && errcode == 2003) {
                                                    MainPagerActivity.startActivity(getActivity(), true);
                                                } else if (errcode != null && errcode == 3005) {
                                                    Toast.makeText(WeiLaiGouApp.getApp(), "请选择商品的属性", Toast.LENGTH_LONG).show();
                                                    spec.clear();
                                                } else if (errcode != null && errcode == 3007) {
                                                    if (SPEC != null) {
                                                        if (choose_map.size() != SPEC.length) {
                                                            Toast.makeText(WeiLaiGouApp.getApp(), "请选择商品的属性", Toast.LENGTH_SHORT).show();
                                                        } else {
                                                            if (errmsg != null) {
                                                                Toast.makeText(WeiLaiGouApp.getApp(), errmsg.toString(), Toast.LENGTH_SHORT).show();
                                                                spec.clear();
                                                            }
                                                        }
                                                    } else {
                                                        if (choose_map.size() != SPEC1.length) {
                                                            Toast.makeText(WeiLaiGouApp.getApp(), "请选择商品的属性", Toast.LENGTH_SHORT).show();
                                                        } else {
                                                            if (errmsg != null) {
                                                                Toast.makeText(WeiLaiGouApp.getApp(), errmsg.toString(), Toast.LENGTH_SHORT).show();
                                                                spec.clear();
                                                            }
                                                        }
                                                    }

                                                } else if (errmsg != null) {
                                                    Toast.makeText(WeiLaiGouApp.getApp(), errmsg.toString(), Toast.LENGTH_SHORT).show();
                                                    spec.clear();
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                spec.clear();
                                            }

                                        }

                                        @Override
                                        public void onFailure(Exception error) {
                                            ViewUtils.toastError(error);
                                            spec.clear();
                                        }
                                    });
                                }
                            }
                        });
                    } else {
                        login();
                    }
                } else {
                    login();
                }

            }
        });

    }

    /**
     * Opens the customer-service chat through HxHelper with the id stored under "hx_username" in
     * the info preferences ("" when absent). It does so only when both the user name and the phone
     * number are non-null. Both product models are passed, and either may be null; the local kefu
     * hides the field of the same name.
     */
    private void huanxin() {
        String username = DataUtilHelper.getUserName(getContext());
        String mobile_phone = DataUtilHelper.getMobile_Phone(getContext());
        String kefu = DataUtil.getInfoSharedPreferences(getContext()).getString("hx_username", "");
        if (username != null && mobile_phone != null) {
            HxHelper.getInstance().startChat(getContext(), getActivity(), kefu, true).sendMessage(productDetailModel, productDetailModel1);
        }
    }


    /**
     * Each resume restarts the banner at a 4000 ms interval. For a logged-in user it also reloads
     * the detail, so level prices and collect state match the current login; on the first resume
     * this is a second request after the one from initView. choose_map is cleared along with the
     * reload, so old choices are not sent with the new option groups.
     */
    @Override
    public void onResume() {
        super.onResume();
        vp_item_goods_img.startTurning(4000L);


        if (DataUtilHelper.IfLogin(getContext()) != null) {
            if (DataUtilHelper.IfLogin(getContext()).equals("1")) {
                getData();
                if (choose_map.size() > 0) {
                    choose_map.clear();
                }
            }
        }
        //轮播图
        if (vp_item_goods_img != null) {
            // The listener is set again on every resume; a tap opens the preview of imageInfoList
            // at that page.
            vp_item_goods_img.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    ImageHelper.getInstance().init(getActivity()).intentPrew(imageInfoList, position, true);
                }
            });
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        //停止自动翻页
        vp_item_goods_img.stopTurning();
    }

    /**
     * 初始化布局
     *
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // goods_id has to be read before initView, since initView calls getData, which sends it.
        // getArguments() must not be null here.
        View view = inflater.inflate(R.layout.fragment_goods_info, container, false);
        goods_id = getArguments().getString("goods_id");
        initView(view);
        initListener();
        return view;
    }

    /**
     * 初始化控件
     *
     * @param view
     */
    private void initView(View view) {
        // The adapter keeps the list_rank reference, so getData can refill that list in place.
        rv_price = (RecyclerView) view.findViewById(R.id.rv_price);
        priceRecyclerAdapter = new PriceRecyclerAdapter(getContext(), list_rank);
        rv_price.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_price.setAdapter(priceRecyclerAdapter);
        //滚动视图
        sv_goods_info = (ScrollView) view.findViewById(R.id.sv_goods_info);
        //轮播图
        vp_item_goods_img = (ConvenientBanner) view.findViewById(R.id.vp_item_goods_img);
        //宝贝详情
        ll_good_detail = (RelativeLayout) view.findViewById(R.id.ll_good_detail);
        // 宝贝详情 标题
        tv_good_detail_title_good = (TextView) view.findViewById(R.id.tv_good_detail_title_good);
        //查看更多评论
        tv_comment_detail = (TextView) view.findViewById(R.id.tv_comment_detail);
        //评论
        l_comment = (LinearLayout) view.findViewById(R.id.l_comment);
        //会员等级价格布局
        l_noLogin = (LinearLayout) view.findViewById(R.id.l_noLogin);

        //商品名称
        tv_goods_name = (TextView) view.findViewById(R.id.tv_goods_name);

        tv_goods_brief = (TextView) view.findViewById(R.id.tv_goods_brief);
        //价格
        tv_shop_price_formated = (TextView) view.findViewById(R.id.tv_shop_price_formated);
        //市场价格
        tv_market_price = (TextView) view.findViewById(R.id.tv_market_price);
        //月销量
        tv_sales_count = (TextView) view.findViewById(R.id.tv_sales_count);
        //用户等级
        tv_level = (TextView) view.findViewById(R.id.tv_level);
        //等级对应的价格
        tv_level_price = (TextView) view.findViewById(R.id.tv_level_price);
        //仓库
        tv_product_work = (TextView) view.findViewById(R.id.tv_product_work);

        //无评论提示
        tv_nocomment = (TextView) view.findViewById(R.id.tv_nocomment);
        //最新一条评论
        tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
        tv_add_time = (TextView) view.findViewById(R.id.tv_add_time);
        tv_content = (TextView) view.findViewById(R.id.tv_content);
        iv_comment_rank = (ImageView) view.findViewById(R.id.iv_comment_rank);
        tv_market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中间横线
        // The first icon marks unselected pages and the second the current page.
        vp_item_goods_img.setPageIndicator(new int[]{R.mipmap.index_white, R.mipmap.index_red});
        vp_item_goods_img.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);


        // The loading dialog must exist before getData, because getData's response and failure
        // paths call builder.dismiss().
        showLoading();
        getData();

    }

    /**
     * 初始化监听
     */
    private void initListener() {
        // Only the comment link is routed to this fragment's onClick; the bottom-bar views get
        // their own listeners in onAttach.
        tv_comment_detail.setOnClickListener(this);
    }

    /**
     * 获取评论详情
     */
    public void getComment() {

        // Start 0 and limit 1 ask for the first comment of this product only.
        commentRequestInfo.setId(goods_id);
        commentRequestInfo.setStart("0");
        commentRequestInfo.setLimit("1");
        params.clear();
        params = commentRequestInfo.getURLParams();
        HttpUtils.getInstance().post("https://api.shop.example/wap/app_goods.php", params, new ResultCallback<String>() {
            @Override
            public void onResponse(String s) {
                String s1 = s.replace("\uFEFF", "");
                LogUtils.json(s1);
                try {
                    jo = new JSONObject(s1);
                    errcode = jo.getInt("errcode");
                    errmsg = jo.getString("errmsg").toString();
                    if (errcode != null && errcode == 1) {
                        // errmsg holds the comment array as text. The exact text "[]" means there
                        // are no comments, so the comment block is hidden and the no-comment hint
                        // is shown.
                        if (!errmsg.equals("[]")) {
                            JSONArray ja_comment = new JSONArray(errmsg);
                            for (int i = 0; i < ja_comment.length(); i++) {
                                // Each array element is parsed on its own with Gson into
                                // CommentModel.Errmsg.
                                CommentModel.Errmsg errmsg1 = new Gson().fromJson(ja_comment.get(i).toString(), CommentModel.Errmsg.class);
                                list_comment.add(errmsg1);
                            }
                            if (list_comment != null) {
                                // Only the first parsed comment is shown. A rank of "1" to "5"
                                // picks the matching star image; any other rank leaves the image
                                // as it was.
                                tv_user_name.setText(list_comment.get(0).getUser_name());
                                tv_add_time.setText(list_comment.get(0).getAdd_time());
                                tv_content.setText(list_comment.get(0).getContent());

                                if (list_comment.get(0).getComment_rank().equals("1")) {
                                    Glide.with(WeiLaiGouApp.getApp()).load(R.mipmap.comment_star1).into(iv_comment_rank);
                                } else if (list_comment.get(0).getComment_rank().equals("2")) {
                                    Glide.with(WeiLaiGouApp.getApp()).load(R.mipmap.comment_star2).into(iv_comment_rank);
                                } else if (list_comment.get(0).getComment_rank().equals("3")) {
                                    Glide.with(WeiLaiGouApp.getApp()).load(R.mipmap.comment_star3).into(iv_comment_rank);
                                } else if (list_comment.get(0).getComment_rank().equals("4")) {
                                    Glide.with(WeiLaiGouApp.getApp()).load(R.mipmap.comment_star4).into(iv_comment_rank);
                                } else if (list_comment.get(0).getComment_rank().equals("5")) {
                                    Glide.with(WeiLaiGouApp.getApp()).load(R.mipmap.comment_star5).into(iv_comment_rank);
                                }
                            }
                        } else {
                            l_comment.setVisibility(View.GONE);
                            tv_nocomment.setVisibility(View.VISIBLE);
                        }
                    } else if (errmsg != null) {
                        Toast.makeText(WeiLaiGouApp.getApp(), errmsg.toString(), Toast.LENGTH_SHORT).show();
                    }
                    // Dismisses the loading dialog, which getData has already dismissed; a JSON
                    // error skips this call.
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
     * 获取商品详情信息
     */
    public void getData() {
        // A logged-out request sends an empty token and username; the level in the response then
        // decides which model is filled.
        if (DataUtilHelper.IfLogin(getContext()) != null) {
            if (DataUtilHelper.IfLogin(getContext()).equals("1")) {
                productDetailRequestInfo.setToken(DataUtilHelper.getToken(getContext()));
                productDetailRequestInfo.setUsername(DataUtilHelper.getUserName(getContext()));
            } else {
                productDetailRequestInfo.setToken("");
                productDetailRequestInfo.setUsername("");
            }
        } else {
            productDetailRequestInfo.setToken("");
            productDetailRequestInfo.setUsername("");
        }
        productDetailRequestInfo.setId(goods_id);
        // params is replaced here, not cleared; this is its first assignment, and getComment and
        // the dialog buttons later rely on it.
        params = productDetailRequestInfo.getURLParams();
        HttpUtils.getInstance().post("https://api.shop.example/wap/app_goods.php", params, new ResultCallback<String>() {
            @Override
            public void onResponse(String s) {
                String s1 = s.replace("\uFEFF", "");
                LogUtils.json(s1);
                try {
                    jo = new JSONObject(s1);
                    errcode = jo.getInt("errcode");
                    errmsg = jo.getString("errmsg").toString();
                    if (errcode != null && errcode == 1) {
                        // errmsg here is the data object as text. Its "goods" object holds level,
                        // kefu, specification and type, and rank_prices sits beside "goods".
                        LogUtils.d(new JSONObject(new JSONObject(errmsg).getString("goods")).getString("level"));
                        String level = new JSONObject(new JSONObject(errmsg).getString("goods")).getString("level");
                        // 校验客服字段为数组
                        new JSONArray(new JSONObject(new JSONObject(errmsg).getString("goods")).getString("kefu"));
                        // Level is stored before the branch, so share and the rank lookup use the
                        // same value.
                        Level = level;
                        // "注册用户" fills productDetailModel1 and SPEC1 and hides the rank price
                        // block. Any other level fills productDetailModel and, when rank_prices is
                        // present, SPEC and the rank list.
                        if (level.equals("注册用户")) {
                            productDetailModel1 = new Gson().fromJson(errmsg, ProductDetailModel1.class);
                            GoodsNumber = productDetailModel1.getGoods().getGoods_number();
                            is_collect = productDetailModel1.getGoods().getIs_collect();
                            l_noLogin.setVisibility(View.GONE);
                            // The lists are cleared before refilling, so a reload from onResume
                            // does not duplicate pictures, preview entries or service ids.
                            vp_image.clear();
                            imageInfoList.clear();
                            list_kefu.clear();
                            for (String kefu : productDetailModel1.getGoods().getKefu()) {
                                list_kefu.add(kefu);
                            }

                            for (String image : productDetailModel1.getPictures()) {
                                vp_image.add(image);
                            }
                            for (int i = 0; i < vp_image.size(); i++) {
                                ImageInfo imageInfo = ImageHelper.getInstance().init(activity).setImageInfo(vp_image, i);
                                imageInfoList.add(imageInfo);
                            }
                            setLoopView(vp_image);

                            tv_goods_name.setText(productDetailModel1.getGoods().getGoods_name());
                            // The brief view is made visible only for a non-empty brief; its text
                            // is set either way.
                            if (!TextUtils.isEmpty(productDetailModel1.getGoods().getGoods_brief())) {
                                tv_goods_brief.setVisibility(View.VISIBLE);
                            }
                            tv_goods_brief.setText(productDetailModel1.getGoods().getGoods_brief());
                            tv_shop_price_formated.setText("￥" + productDetailModel1.getGoods().getShop_price_formated());
                            tv_market_price.setText(productDetailModel1.getGoods().getMarket_price());
                            tv_sales_count.setText("月销量：" + productDetailModel1.getGoods().getSales_count() + "件");
                            tv_product_work.setText("仓库：" + productDetailModel1.getGoods().getSuppliers_name());

                            // The specification and type arrays are read from the raw JSON again,
                            // apart from the Gson model, to build the groups.
                            JSONArray ja_spec = new JSONArray(new JSONObject(new JSONObject(errmsg).getString("goods")).getString("specification"));
                            JSONArray ja_type = new JSONArray(new JSONObject(new JSONObject(errmsg).getString("goods")).getString("type"));
                            // Makes one list per type. Each option whose type equals a type's cla
                            // goes into that type's list, in response order. Example: types
                            // [color, size] and options [red/color, M/size, blue/color] give
                            // SPEC1[0] = [red, blue] and SPEC1[1] = [M]. An option whose type
                            // matches no cla is in no group.
                            SPEC1 = new ArrayList[ja_type.length()];
                            list_type1.clear();
                            for (int i = 0; i < ja_type.length(); i++) {
                                List<ProductDetailModel1.Goods.Specification> new_spec = new ArrayList<>();
                                SPEC1[i] = new_spec;
                                ProductDetailModel1.Goods.Type type = new Gson().fromJson(ja_type.get(i).toString(), ProductDetailModel1.Goods.Type.class);
                                list_type1.add(type);
                            }
                            list_spec1.clear();
                            for (int i = 0; i < ja_spec.length(); i++) {
                                ProductDetailModel1.Goods.Specification specification = new Gson().fromJson(ja_spec.get(i).toString(), ProductDetailModel1.Goods.Specification.class);
                                list_spec1.add(specification);
                            }
                            for (int i = 0; i < ja_type.length(); i++) {
                                for (int y = 0; y < ja_spec.length(); y++) {
                                    if (list_spec1.get(y).getType().equals(list_type1.get(i).getCla())) {
                                        SPEC1[i].add(list_spec1.get(y));
                                    }

                                }
                            }
                            // A new adapter is made on every load, and showDialogInfo hands the
                            // current one to the dialog, so a dialog opened later shows the
                            // reloaded options.
                            rvPropertyListRecyclerAdapter1 = new RVPropertyListRecyclerAdapter1(getContext(), SPEC1);
                            rvPropertyListRecyclerAdapter1.setRvItemOnclickListener(rvItemOnclickListener1);
                            rvPropertyListRecyclerAdapter1.notifyDataSetChanged();

                        } else {
                            productDetailModel = new Gson().fromJson(errmsg, ProductDetailModel.class);
                            GoodsNumber = productDetailModel.getGoods().getGoods_number();
                            is_collect = productDetailModel.getGoods().getIs_collect();
                            l_noLogin.setVisibility(View.VISIBLE);
                            imageInfoList.clear();
                            vp_image.clear();
                            list_kefu.clear();
                            for (String kefu : productDetailModel.getGoods().getKefu()) {
                                list_kefu.add(kefu);
                            }

                            for (String image : productDetailModel.getPictures()) {
                                vp_image.add(image);
                            }
                            for (int i = 0; i < vp_image.size(); i++) {
                                ImageInfo imageInfo = ImageHelper.getInstance().init(activity).setImageInfo(vp_image, i);
                                imageInfoList.add(imageInfo);
                            }
                            setLoopView(vp_image);

                            tv_goods_name.setText(productDetailModel.getGoods().getGoods_name());
                            if (!TextUtils.isEmpty(productDetailModel.getGoods().getGoods_brief())) {
                                tv_goods_brief.setVisibility(View.VISIBLE);
                            }

                            tv_goods_brief.setText(productDetailModel.getGoods().getGoods_brief());
                            tv_shop_price_formated.setText("￥" + productDetailModel.getGoods().getShop_price_formated());
                            tv_market_price.setText(productDetailModel.getGoods().getMarket_price());
                            tv_sales_count.setText("月销量：" + productDetailModel.getGoods().getSales_count() + "件");
                            tv_product_work.setText("仓库：" + productDetailModel.getGoods().getSuppliers_name());
                            // Without rank_prices the rank block is hidden, and SPEC and its
                            // adapter are not rebuilt.
                            if (productDetailModel.getRank_prices() != null) {
                                tv_level.setText(productDetailModel.getGoods().getLevel() + "售价（您的当前级别）：");

                                JSONArray ja_spec = new JSONArray(new JSONObject(new JSONObject(errmsg).getString("goods")).getString("specification"));
                                JSONArray ja_type = new JSONArray(new JSONObject(new JSONObject(errmsg).getString("goods")).getString("type"));
                                JSONArray ja_rank = new JSONArray(new JSONObject(errmsg).getString("rank_prices"));
                                SPEC = new ArrayList[ja_type.length()];
                                // priceRecyclerAdapter shares list_rank, so the list is refilled
                                // in place and the adapter notified.
                                list_rank.clear();
                                for (int i = 0; i < ja_rank.length(); i++) {
                                    ProductDetailModel.RankPrices rankPrices = new Gson().fromJson(ja_rank.get(i).toString(), ProductDetailModel.RankPrices.class);
                                    list_rank.add(rankPrices);
                                }
                                priceRecyclerAdapter.notifyDataSetChanged();
                                // Finds the rank whose name equals the user's level. With several
                                // matches the last one wins; with none, the level price label
                                // keeps its old text.
                                for (int i = 0; i < list_rank.size(); i++) {
                                    if (list_rank.get(i).getRank_name().equals(Level)) {
                                        tv_level_price.setText(list_rank.get(i).getPrice() + "元");
                                    }
                                }

                                list_type.clear();
                                for (int i = 0; i < ja_type.length(); i++) {
                                    List<ProductDetailModel.Goods.Specification> new_spec = new ArrayList<>();
                                    SPEC[i] = new_spec;
                                    ProductDetailModel.Goods.Type type = new Gson().fromJson(ja_type.get(i).toString(), ProductDetailModel.Goods.Type.class);
                                    list_type.add(type);
                                }
                                list_spec.clear();
                                for (int i = 0; i < ja_spec.length(); i++) {
                                    ProductDetailModel.Goods.Specification specification = new Gson().fromJson(ja_spec.get(i).toString(), ProductDetailModel.Goods.Specification.class);
                                    list_spec.add(specification);
                                }
                                for (int i = 0; i < ja_type.length(); i++) {
                                    for (int y = 0; y < ja_spec.length(); y++) {
                                        if (list_spec.get(y).getType().equals(list_type.get(i).getCla())) {
                                            SPEC[i].add(list_spec.get(y));
                                        }

                                    }
                                }
                                rvPropertyListRecyclerAdapter = new RVPropertyListRecyclerAdapter(getContext(), SPEC);
                                rvPropertyListRecyclerAdapter.setRvItemOnclickListener(rvItemOnclickListener);
                                rvPropertyListRecyclerAdapter.notifyDataSetChanged();
                            } else {
                                l_noLogin.setVisibility(View.GONE);
                            }
                        }
                        // "1" shows the filled icon big_shoucang and any other value shoucang_big;
                        // the collect listener from onAttach keeps the icon in step after each
                        // toggle.
                        activity.ll_shoucang.setBackground(getResources().getDrawable("1".equals(is_collect) ? R.drawable.big_shoucang : R.drawable.shoucang_big));
                        // The single-comment request is started from a new thread once the detail
                        // is on screen.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                getComment();
                            }
                        }).start();


                    } else if (errcode != null && errcode == 2003) {
                        // 2003 sends the user to MainPagerActivity with true, as the cart flows
                        // do.
                        MainPagerActivity.startActivity(getActivity(), true);
                    } else if (errcode != null && errcode == 3002) {
                        // 3002 shows the "商品已下架" toast and, when activity is set, closes the
                        // detail activity with a slide-out animation.
                        Toast.makeText(WeiLaiGouApp.getApp(), "商品已下架", Toast.LENGTH_SHORT).show();
                        if (activity != null) {
                            activity.finish();
                            activity.overridePendingTransition(0, R.anim.swipeback_stack_right_out);
                        }
                    } else if (errmsg != null) {
                        Toast.makeText(WeiLaiGouApp.getApp(), errmsg.toString(), Toast.LENGTH_SHORT).show();
                    }
                    // Every parsed outcome dismisses the loading dialog; the catch and onFailure
                    // dismiss it too, so it also closes after a parse error or a network failure.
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
     * 设置轮播图
     *
     * @param imgUrls
     */
    public void setLoopView(List<String> imgUrls) {
        // setPages creates one NetworkImageHolderView per entry of imgUrls, and that holder loads
        // each page's picture.
        vp_item_goods_img.setPages(
                new CBViewHolderCreator() {
                    @Override
                    public Object createHolder() {
                        return new NetworkImageHolderView();
                    }
                }, imgUrls);
    }

    /**
     * 自定义加载框
     */
    public void showLoading() {
        // Touches outside the loading dialog don't close it; Back does.
        builder = new KyLoadingBuilder(getContext());
        builder.setIcon(R.drawable.loading);
        builder.setOutsideTouchable(false);
        builder.setBackTouchable(true);
        builder.show();
    }

    /**
     * 控件点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // The comment link switches the host's pager to page 2; the pager is looked up from the
        // activity on each tap.
        switch (v.getId()) {
            case R.id.tv_comment_detail:
                vp_content = (NoScrollViewPager) getActivity().findViewById(R.id.vp_content);
                vp_content.setCurrentItem(2);
                break;
            default:
                break;
        }
    }

    /**
     * Shows the "请先登录" toast and opens LoginActivity with loginflag "productdetail".
     */
    public void login() {
        Toast.makeText(getContext(), "请先登录", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(getContext(), LoginActivity.class);
        intent.putExtra("loginflag", "productdetail");
        startActivity(intent);
    }


    /**
     * Builds and shows a new bottom sheet for choosing options and quantity; btnText labels its
     * confirm button and onClickListener runs when that button is pressed. It also rebinds the
     * view fields the option listeners write to, so those listeners always update the newest
     * dialog.
     */
    public void showDialogInfo(String btnText, View.OnClickListener onClickListener) {
        // Nothing to choose from until the detail has loaded.
        if (productDetailModel == null && productDetailModel1 == null) return;

        View dialogview = getActivity().getLayoutInflater().inflate(R.layout.create_order_view_rv, null);
        tv_goods_number = (TextView) dialogview.findViewById(R.id.tv_goods_number);
        iv_goods_thumb = (ImageView) dialogview.findViewById(R.id.iv_goods_thumb);
        TextView tv_goods_name = (TextView) dialogview.findViewById(R.id.tv_goods_name);
        tv_user_prices = (TextView) dialogview.findViewById(R.id.tv_user_prices);
        TextView tv_choose = (TextView) dialogview.findViewById(R.id.tv_choose);
        final SnappingStepper stepper = (SnappingStepper) dialogview.findViewById(R.id.stepperp);
        // The stepper starts at 1, and a value of 0 is pushed back to 1, so quantity stays at
        // least 1. quantity is also read from the stepper right away, so a press without touching
        // the stepper sends 1.
        stepper.setValue(1);
        stepper.setOnValueChangeListener(new SnappingStepperValueChangeListener() {
            @Override
            public void onValueChange(View view, int value) {
                if (value == 0) {
                    stepper.setValue(1);
                    quantity = 1;
                } else {
                    quantity = value;
                }
            }
        });
        quantity = stepper.getValue();
        btnAdd = (Button) dialogview.findViewById(R.id.btnAdd);
        btnAdd.setText(btnText);

        // productDetailModel wins when both models are set. This branch leaves the stock label to
        // the option listener, while the other branch sets it from GoodsNumber.
        if (productDetailModel != null) {
            tv_goods_name.setText(productDetailModel.getGoods().getGoods_name());
            if (productDetailModel.getGoods().getLevel().equals("注册用户")) {
                tv_user_prices.setText(productDetailModel.getGoods().getShop_price());
            } else {
                tv_user_prices.setText(productDetailModel.getGoods().getUser_prices());
            }
            Glide.with(getContext()).load("http://shop.example/" +
                    productDetailModel.getGoods().getGoods_thumb()).into(iv_goods_thumb);
            // An empty option list prints as "[]"; in that case the option list view is left
            // without an adapter.
            String spec1 = productDetailModel.getGoods().getSpecification().toString();

            if (!spec1.equals("[]")) {
                RecyclerView rvPropertylist = (RecyclerView) dialogview.findViewById(R.id.rvPropertylist);
                rvPropertylist.setLayoutManager(new LinearLayoutManager(getContext()));
                rvPropertylist.setAdapter(rvPropertyListRecyclerAdapter);
            }
        } else {
            tv_goods_name.setText(productDetailModel1.getGoods().getGoods_name());
            if (productDetailModel1.getGoods().getLevel().equals("注册用户")) {
                tv_user_prices.setText(productDetailModel1.getGoods().getShop_price());
            } else {
                tv_user_prices.setText(productDetailModel1.getGoods().getUser_prices());
            }

            tv_goods_number.setText("库存：" + GoodsNumber);
            Glide.with(getContext()).load("http://shop.example/" +
                    productDetailModel1.getGoods().getGoods_thumb()).into(iv_goods_thumb);
            String spec1 = productDetailModel1.getGoods().getSpecification().toString();

            if (!spec1.equals("[]")) {
                RecyclerView rvPropertylist = (RecyclerView) dialogview.findViewById(R.id.rvPropertylist);
                rvPropertylist.setLayoutManager(new LinearLayoutManager(getContext()));
                rvPropertylist.setAdapter(rvPropertyListRecyclerAdapter1);
            }
        }


        // The sheet sits at the bottom, opens unexpanded, and can be closed with Back or an
        // outside tap.
        com.orhanobut.dialogplus.Holder holder = new ViewHolder(dialogview);
        dialogInfo = DialogPlus.newDialog(getContext())
                .setContentHolder(holder)
                .setGravity(Gravity.BOTTOM)
                .setExpanded(false)
                .setCancelable(true)
                .create();
        // The caller's listener goes on btnAdd, whose enabled state the option listeners may
        // change after a stock check.
        btnAdd.setOnClickListener(onClickListener);
        dialogInfo.show();
    }

    /**
     * Posts the dismissal to the UI thread so request callbacks can call it; nothing happens when
     * no dialog is showing.
     */
    public void hideDialogInfo() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dialogInfo != null && dialogInfo.isShowing()) dialogInfo.dismiss();
            }
        });
    }
}
