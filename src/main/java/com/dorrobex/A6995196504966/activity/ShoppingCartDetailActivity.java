/*
 * Shows the cart as a swipeable list and keeps it in step with the server. onCreate builds the
 * views and adapter in init, then getData posts the token and username and refills list_shopcart,
 * the same list object as ShopingCartData.cartListBeanArrayList, which the adapter also receives.
 * A swipe on one row calls drop_goods, the toolbar delete calls set_drop_goods for the checked
 * rows, and the balance button posts the checked ids and opens BalanceActivity. Each response has
 * its BOM stripped, is read into the inherited jo, errcode and errmsg fields, and branches on
 * errcode 1, 2003 and, for checkout, 3013. After each change the subtotal and select-all box are
 * read back from ShopingCartData.
 */
package com.dorrobex.A6995196504966.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrobex.A6995196504966.AppBaseActivity;
import com.dorrobex.A6995196504966.R;
import com.dorrobex.A6995196504966.ShopingCartData;
import com.dorrobex.A6995196504966.adapter.shoppingcart.ShoppingCartAdapter;
import com.dorrobex.A6995196504966.http.HttpUtils;
import com.dorrobex.A6995196504966.interfaces.ResultCallback;
import com.dorrobex.A6995196504966.kyloading.KyLoadingBuilder;
import com.dorrobex.A6995196504966.model.shopcart.BalanceRequestInfo;
import com.dorrobex.A6995196504966.model.shopcart.DropGoodsRequestInfo;
import com.dorrobex.A6995196504966.model.shopcart.SetDropGoodsRequestInfo;
import com.dorrobex.A6995196504966.model.shopcart.ShoppingCartModel;
import com.dorrobex.A6995196504966.model.shopcart.ShoppingCartRequestInfo;
import com.dorrobex.A6995196504966.utils.DataUtil;
import com.dorrobex.A6995196504966.utils.DataUtilHelper;
import com.dorrobex.A6995196504966.utils.LogUtils;
import com.dorrobex.A6995196504966.utils.ViewUtils;
import com.dorrobex.A6995196504966.views.ListViewDecoration;
import com.google.gson.Gson;
import com.yanzhenjie.recyclerview.swipe.Closeable;
import com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity registers itself as the click listener only on btnBalance, so onClick below handles
 * nothing but checkout.
 */
public class ShoppingCartDetailActivity extends AppBaseActivity implements View.OnClickListener{
    /**
     * Set to the activity from the latest onCreate; the shown code only assigns it.
     */
    public static ShoppingCartDetailActivity instance = null;
    KyLoadingBuilder builder;
    Button btnBalance;
    TextView tvSubTotal;
    Toolbar tb_toolbar;
    ImageView iv_nogoods;
    TextView tv_no_goods;
    CheckBox cb_all;
    SwipeMenuRecyclerView sm_recyclerview;
    ShoppingCartAdapter shoppingCartAdapter;
    RelativeLayout relativelayout;
    TextView tv_tips;
    /**
     * These request objects are reused on every call; each call sets the token and username again
     * before reading getURLParams, so the current login values are the ones sent.
     */
    SetDropGoodsRequestInfo setDropGoodsRequestInfo = new SetDropGoodsRequestInfo();
    DropGoodsRequestInfo dropGoodsRequestInfo = new DropGoodsRequestInfo();
    ShoppingCartRequestInfo shoppingCartRequestInfo = new ShoppingCartRequestInfo();
    /**
     * This field points at the shared static list rather than a new list, so clear, add and remove
     * here change ShopingCartData's rows directly, and getSubTotal and getAllCheck see those
     * changes.
     */
    List<ShoppingCartModel.GoodsList> list_shopcart = ShopingCartData.cartListBeanArrayList;
    private MenuItem menuItem_delete;

    /**
     * Static helper so callers can open the cart with only an Activity; no extras are passed.
     */
    public static void startActivity( Activity activity) {
        Intent intent = new Intent(activity, ShoppingCartDetailActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_cart_detail);
        // Assigned before init and getData so the static reference is already set while the first
        // load is in flight.
        instance = this;
        // Writes "0" under the key "LoginIntoShoppingCat" each time the cart opens; commit writes
        // synchronously.
        DataUtil.getInfoSharedPreferences_LoginIntoPersonal(this).edit().putString("LoginIntoShoppingCat","0").commit();
        // init must run first: it creates shoppingCartAdapter and the views that getData's
        // callback and the two listener registrations below use.
        init();
        getData(true);
        // These listeners can only be attached here, after init has created the adapter; they
        // update the subtotal and the select-all box whenever the adapter reports a change.
        shoppingCartAdapter.setOnSubTotalPriceChangeListener(totalPriceChangeListener);
        shoppingCartAdapter.setOnAllcheckListener(onAllcheckListener);
    }

    public void init() {
        cb_all             = (CheckBox) findViewById(R.id.cb_all);
        tb_toolbar         = (Toolbar) findViewById(R.id.tb_toolbar);
        tb_toolbar.inflateMenu(R.menu.menu_delete);
        menuItem_delete =  tb_toolbar.getMenu().findItem(R.id.item_delete);
        /* 添加Menu点击事件*/
        tb_toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.item_delete:
                        // The id list and position list come from ShopingCartData, which holds the
                        // current check state; only the ids go into the request text.
                        List<Integer> list_id = ShopingCartData.getPigcms_id();
                        List<Integer> list_position = ShopingCartData.getPostion();
                        String str_id = "";
                        // The empty check also guards the substring below, which would be called
                        // with -1 on an empty string.
                        if (list_id.size() == 0) {
                            ShowToast("请选中要删除的商品");
                        }
                        else{
                            for (int i = 0; i < list_id.size(); i++) {
                                // Joins ids with a trailing comma that the substring then drops,
                                // e.g. ids [12, 34] give "12,34," and then "12,34".
                                str_id = str_id + String.valueOf(list_id.get(i)) + ",";
                            }
                            set_drop_goods(str_id.substring(0, str_id.length() - 1), list_position);
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        tb_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        iv_nogoods = (ImageView)findViewById(R.id.iv_nogoods);
        tv_no_goods = (TextView)findViewById(R.id.tv_no_goods);
        tvSubTotal         = (TextView) findViewById(R.id.tvSubTotal);
        btnBalance         = (Button) findViewById(R.id.btnBalance);
        btnBalance.setOnClickListener(this);
        relativelayout  = (RelativeLayout) findViewById(R.id.relativelayout);
        sm_recyclerview = (SwipeMenuRecyclerView) findViewById(R.id.sm_recyclerview);
        tv_tips  = (TextView) findViewById(R.id.tv_tips);
        sm_recyclerview.setLayoutManager(new LinearLayoutManager(this));// 布局管理器。
        sm_recyclerview.setHasFixedSize(true);
        sm_recyclerview.setItemAnimator(new DefaultItemAnimator());// 设置Item默认动画。
        sm_recyclerview.addItemDecoration(new ListViewDecoration());// 添加分割线。
        // 菜单创建器。
        sm_recyclerview.setSwipeMenuCreator(swipeMenuCreator);
        // 菜单点击监听。
        sm_recyclerview.setSwipeMenuItemClickListener(menuItemClickListener);
        // The adapter gets the same list object, so notify calls after changes to list_shopcart
        // redraw the new contents.
        shoppingCartAdapter = new ShoppingCartAdapter(this,list_shopcart);
        sm_recyclerview.setAdapter(shoppingCartAdapter);
        // Shows the stored select-all state at once, before the network load finishes and sets it
        // again.
        cb_all.setChecked(ShopingCartData.getAllCheck());
        cb_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes the new box state into ShopingCartData first, so the subtotal and the
                // redrawn rows both read the updated checks.
                ShopingCartData.setAllCheck(cb_all.isChecked());
                tvSubTotal.setText(ShopingCartData.getSubTotal());
                shoppingCartAdapter.notifyDataSetChanged();
            }
        });
    }
    /*
    * 接口返回过来 list_shopcart
    * 设置到adapter
    * */
    public void getData(boolean ifShowLoding) {
        // onCreate passes true; with false no new loader is built and the callback dismisses
        // whatever builder already holds.
        if(ifShowLoding){
            showLoading();
        }
        shoppingCartRequestInfo.setToken(DataUtilHelper.getToken(getApplicationContext()));
        shoppingCartRequestInfo.setUsername(DataUtilHelper.getUserName(getApplicationContext()));
        // params is an inherited field; it is replaced with this request's parameters before
        // posting.
        params = shoppingCartRequestInfo.getURLParams();
        HttpUtils.getInstance().post("https://shop.example/wap/app_flow.php", params, new ResultCallback<String>() {
            @Override
            public void onResponse(String s) {
                // Removes a U+FEFF byte-order mark; org.json does not skip it, so a response
                // starting with one would not parse as an object.
                String s1 = s.replace("\ufeff", "");
                LogUtils.json(s1);
                try {
                    jo = new JSONObject(s1);
                    errcode = jo.getInt("errcode");
                    // On success errmsg holds the cart as JSON object text, which is parsed again
                    // below; on other codes it is the message shown in a toast.
                    errmsg = jo.getString("errmsg").toString();
                    if (errcode != null && errcode == 1) {
                        // Cleared before the refill so repeated loads do not duplicate rows; it
                        // also empties the shared list when the server reports no goods.
                        list_shopcart.clear();
                        // Compares the raw text of goods_list with "[]", so only a literally empty
                        // array selects the empty-cart layout.
                        if (new JSONObject(errmsg).getString("goods_list").equals("[]")) {
                            /*购物车中没有商品*/
                            iv_nogoods.setVisibility(View.VISIBLE);
                            tv_no_goods.setVisibility(View.VISIBLE);
                            relativelayout.setVisibility(View.GONE);
                            sm_recyclerview.setVisibility(View.GONE);
                            tv_tips.setVisibility(View.GONE);
                        }else{
                            // The whole object is mapped by Gson just to read total.goods_price;
                            // the rows are parsed separately below.
                            final ShoppingCartModel shoppingCartModel = new Gson().fromJson(errmsg.toString(), ShoppingCartModel.class);
                            tvSubTotal.setText(shoppingCartModel.getTotal().getGoods_price());
                            // Each array element is converted to a string and mapped to a
                            // GoodsList on its own, then appended in server order.
                            JSONArray ja_shopcart = new JSONArray(new JSONObject(errmsg).getString("goods_list"));
                            for (int i = 0; i < ja_shopcart.length(); i++) {
                                final ShoppingCartModel.GoodsList goodsList = new Gson().fromJson(ja_shopcart.get(i).toString(), ShoppingCartModel.GoodsList.class);
                                list_shopcart.add(goodsList);
                            }
                            shoppingCartAdapter.notifyDataSetChanged();
                            // Any flag but "1" (none on a fresh install) shows DeleteTipsActivity
                            // once. The flag is then set to "1" so later loads skip it.
                            if(!"1".equals(DataUtilHelper.getFlag(getApplicationContext()))){
                                /*第一次进入购物车*/
                                startActivity(new Intent(ShoppingCartDetailActivity.this,DeleteTipsActivity.class));
                                ShoppingCartDetailActivity.this.overridePendingTransition(0, 0);
                                // 记录已显示过提示
                                SharedPreferences.Editor editor = DataUtil.getTipsSharedPreferences(getApplicationContext()).edit();
                                editor.putString("flag", "1");
                                // 提交修改
                                editor.commit();
                            }
                        }
                        // Runs after the server total above, so the subtotal shown is the one
                        // computed from ShopingCartData's checked rows.
                        tvSubTotal.setText(ShopingCartData.getSubTotal());
                        // An empty cart always leaves the box unchecked, whatever getAllCheck
                        // returns.
                        cb_all.setChecked(!list_shopcart.isEmpty() && ShopingCartData.getAllCheck());
                    } else if (errcode != null && errcode == 2003) {
                        // Code 2003 opens MainPagerActivity with true and leaves the cart
                        // untouched.
                        MainPagerActivity.startActivity(ShoppingCartDetailActivity.this,true);
                    } else {
                        if (errmsg != null) {
                            Toast.makeText(ShoppingCartDetailActivity.this, errmsg.toString(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    //取消loading
                    builder.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Exception error) {
                // A network failure only shows a toast.
                ViewUtils.toastError(error);
            }
        });
    }

    /**
     * 删除单个商品
     */
    public void drop_goods(String id, final int adapterPosition) {
        // Deletes one row by its rec_id; adapterPosition is the row's index at the moment its
        // swipe menu was tapped.
        showLoading();
        dropGoodsRequestInfo.setId(id);
        dropGoodsRequestInfo.setToken(DataUtilHelper.getToken(getApplicationContext()));
        dropGoodsRequestInfo.setUsername(DataUtilHelper.getUserName(getApplicationContext()));
        // Clears the previous map held in params before pointing params at this request's
        // parameters.
        params.clear();
        params = dropGoodsRequestInfo.getURLParams();
        HttpUtils.getInstance().post("https://shop.example/wap/app_flow.php", params, new ResultCallback<String>() {
            @Override
            public void onResponse(String s) {
                String s1 = s.replace("\ufeff", "");
                LogUtils.json(s1);
                try {
                    jo = new JSONObject(s1);
                    errcode = jo.getInt("errcode");
                    errmsg = jo.getString("errmsg").toString();
                    if (errcode != null && errcode == 1)  {
                        // The row is removed by position only after the server confirms, so a
                        // failed request keeps the list as it was.
                        list_shopcart.remove(adapterPosition);
                        // notifyItemRemoved runs the removal animation and notifyDataSetChanged
                        // then rebinds every row, so later rows show their new positions.
                        shoppingCartAdapter.notifyItemRemoved(adapterPosition);
                        shoppingCartAdapter.notifyDataSetChanged();
                        tvSubTotal.setText(ShopingCartData.getSubTotal());
                        // Switching to the empty layout here matches what getData shows when
                        // goods_list is "[]".
                        if (list_shopcart.size() == 0) {
                            iv_nogoods.setVisibility(View.VISIBLE);
                            tv_no_goods.setVisibility(View.VISIBLE);
                            relativelayout.setVisibility(View.GONE);
                            sm_recyclerview.setVisibility(View.GONE);
                            tv_tips.setVisibility(View.GONE);
                        }
                    }  else if(errcode != null && errcode == 2003) {
                        MainPagerActivity.startActivity(ShoppingCartDetailActivity.this,true);
                    }else{
                        if(errmsg != null){
                            Toast.makeText(ShoppingCartDetailActivity.this, errmsg.toString(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    //取消loading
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

    /*
    * 选中状态的商品修改为删除
    * */
    public void set_drop_goods(String id, final List Position) {
        // The position list parameter is passed in by the toolbar handler; removal below instead
        // finds rows by their checked flag.
        showLoading();
        setDropGoodsRequestInfo.setId(id);
        setDropGoodsRequestInfo.setToken(DataUtilHelper.getToken(getApplicationContext()));
        setDropGoodsRequestInfo.setUsername(DataUtilHelper.getUserName(getApplicationContext()));
        params.clear();
        params = setDropGoodsRequestInfo.getURLParams();
        HttpUtils.getInstance().post("https://shop.example/wap/app_flow.php", params, new ResultCallback<String>() {
            @Override
            public void onResponse(String s) {
                String s1 = s.replace("\ufeff", "");
                LogUtils.json(s1);
                try {
                    jo = new JSONObject(s1);
                    errcode = jo.getInt("errcode");
                    errmsg = jo.getString("errmsg").toString();
                    if (errcode != null && errcode == 1)  {
                        // On success the server's errmsg is still shown as a toast, so the user
                        // sees the server's confirmation text.
                        if (errmsg != null) {
                            Toast.makeText(ShoppingCartDetailActivity.this, errmsg.toString(), Toast.LENGTH_SHORT).show();
                        }
                        // With select-all on, every row was in the request, so the whole list is
                        // cleared at once.
                        if(cb_all.isChecked()){
                            list_shopcart.clear();
                            shoppingCartAdapter.notifyDataSetChanged();
                        }else{
                            // Scans from the end so removing a row does not shift the indexes
                            // still to be visited, e.g. with rows 0..3 and 1 and 3 checked, 3 goes
                            // first and 1 is still at index 1.
                            for (int i = list_shopcart.size()-1; i >=0; i--) {
                                if (list_shopcart.get(i).isChecked()) {
                                    list_shopcart.remove(i);
                                    shoppingCartAdapter.notifyItemRemoved(i);
                                    shoppingCartAdapter.notifyItemRangeChanged(0, shoppingCartAdapter.getItemCount());
                                    shoppingCartAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                        // Recomputed after removal so the removed rows no longer count towards the
                        // total.
                        tvSubTotal.setText(ShopingCartData.getSubTotal());
                        if(list_shopcart.size()==0){
                            iv_nogoods.setVisibility(View.VISIBLE);
                            tv_no_goods.setVisibility(View.VISIBLE);
                            relativelayout.setVisibility(View.GONE);
                            sm_recyclerview.setVisibility(View.GONE);
                            tv_tips.setVisibility(View.GONE);
                        }
                    }  else if(errcode != null && errcode == 2003) {
                        MainPagerActivity.startActivity(ShoppingCartDetailActivity.this,true);
                    }else{
                        if(errmsg != null){
                            Toast.makeText(ShoppingCartDetailActivity.this, errmsg.toString(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    //取消loading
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
    public void showLoading(){
        // Each call makes a new builder and replaces the field, so builder.dismiss in any callback
        // acts on the latest loader.
        builder = new KyLoadingBuilder(this);
        builder.setIcon(R.drawable.loading);
        // Touches outside the loader do not close it, but the back key does.
        builder.setOutsideTouchable(false);
        builder.setBackTouchable(true);
        builder.show();
    }
    /*
    * 菜单创建器。在Item要创建菜单的时候调用。
    * 滑动右侧 删除
    * */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            // Width comes from the item_height dimension and height matches the row, so the button
            // fills the row's height.
            int width = getResources().getDimensionPixelSize(R.dimen.item_height);
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            // MATCH_PARENT 自适应高度，保持和内容一样高。
            SwipeMenuItem deleteItem = new SwipeMenuItem(ShoppingCartDetailActivity.this).setBackgroundDrawable(R.drawable.selector_red)
                    .setText("删除") // 文字
                    .setTextColor(Color.WHITE)
                    .setWidth(width).setHeight(height);
            // Only the right-side menu gets an item, so a swipe from the right shows one button at
            // menu position 0.
            swipeRightMenu.addMenuItem(deleteItem);
        }
    };
    /**
     * RecyclerView的Item的Menu点击监听。
     */
    private OnSwipeMenuItemClickListener menuItemClickListener = new OnSwipeMenuItemClickListener() {
        @Override
        public void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction) {
            closeable.smoothCloseMenu();// 关闭被点击的菜单。
            // Position 0 is the single delete button added by swipeMenuCreator.
            if (menuPosition == 0) {
                // The subtotal is recomputed from the checked rows once the server has dropped it.
                drop_goods(list_shopcart.get(adapterPosition).getRec_id(),adapterPosition);
            }
        }
    };
    /**
     * Called by the adapter when a row's check or amount changes; the text is read from
     * ShopingCartData.
     */
    ShoppingCartAdapter.OnSubTotalPriceChangeListener totalPriceChangeListener = new ShoppingCartAdapter.OnSubTotalPriceChangeListener() {
        @Override
        public void onSubTotalPriceChange() {
            tvSubTotal.setText(ShopingCartData.getSubTotal());
        }
    };
    /**
     * Called by the adapter when row checks change, so the box follows ShopingCartData's
     * select-all state.
     */
    ShoppingCartAdapter.OnAllcheckListener onAllcheckListener = new ShoppingCartAdapter.OnAllcheckListener() {
        @Override
        public void oncheckChange() {
            cb_all.setChecked(ShopingCartData.getAllCheck());
        }
    };

    /**
     * Reused for each checkout; token, username and rec_list are set again on every click.
     */
    BalanceRequestInfo balanceRequestInfo = new BalanceRequestInfo();
    /**
     * 结算
     * */
    @Override
    public void onClick(View v) {
        String str_id = "";
        List<Integer> list_id = ShopingCartData.getPigcms_id();
        // Checkout needs at least one checked id; otherwise a toast asks the user to pick goods
        // and no request is sent.
        if (list_id.size() > 0) {
            showLoading();
            for (int i = 0; i < list_id.size(); i++) {
                str_id = str_id + String.valueOf(list_id.get(i)) + ",";
            }
            // Built the same way as the delete ids, e.g. [5, 9] gives "5,9"; kept final so the
            // callback can pass it to BalanceActivity.
            final String rec_id = str_id.substring(0, str_id.length() - 1);
            balanceRequestInfo.setToken(DataUtilHelper.getToken(getApplicationContext()));
            balanceRequestInfo.setUsername(DataUtilHelper.getUserName(getApplicationContext()));
            balanceRequestInfo.setRec_list(str_id.substring(0, str_id.length() - 1));
            balanceRequestInfo.setWx_pay_account("V4");
            params.clear();
            params = balanceRequestInfo.getURLParams();
            HttpUtils.getInstance().post("https://shop.example/wap/app_flow.php", params, new ResultCallback<String>() {
                @Override
                public void onResponse(String s) {
                    //去掉bom
                    String s1 = s.replace("\ufeff", "");
                    LogUtils.json(s1);
                    try {
                        jo = new JSONObject(s1);
                        errcode = jo.getInt("errcode");
                        errmsg = jo.getString("errmsg").toString();
                        // On success the whole response text goes to BalanceActivity as
                        // checkorder_info, along with the joined ids as rec_id.
                        if (errcode != null && errcode == 1)  {
                            Intent intent = new Intent(ShoppingCartDetailActivity.this, BalanceActivity.class);
                            intent.putExtra("checkorder_info", s1);
                            intent.putExtra("rec_id", rec_id);
                            startActivity(intent);
                            builder.dismiss();
                        } else if(errcode != null && errcode == 2003) {
                            MainPagerActivity.startActivity(ShoppingCartDetailActivity.this,true);
                        }else if(errcode != null && errcode == 3013){
                            ShowToast(errmsg);
                            builder.dismiss();
                            Intent intent = new Intent(ShoppingCartDetailActivity.this, AddressManageActivity.class);
                            startActivity(intent);
                        }else{
                            if (errmsg != null) {
                                Toast.makeText(ShoppingCartDetailActivity.this, errmsg.toString(), Toast.LENGTH_SHORT).show();
                                builder.dismiss();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void onFailure(Exception error) {
                    // Unlike the other requests here, a checkout failure also dismisses the
                    // loader.
                    ViewUtils.toastError(error);
                    builder.dismiss();
                }
            });
        } else {
            ShowToast("请选择需要结算的商品");
        }

    }
}
