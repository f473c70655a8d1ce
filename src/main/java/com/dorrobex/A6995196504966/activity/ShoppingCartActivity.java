/*
 * Shows the user's shopping cart, lets a row be swiped to delete it, and submits the cart for
 * checkout. onCreate sets up the views and the swipe menu in init, then getData posts a cart
 * request. A successful reply fills list_shopcart, the subtotal and the item count on the checkout
 * button, or shows the empty-cart views instead. A swipe delete first adjusts the displayed totals
 * on screen, then drop_goods asks the server to drop the item and removes the row when the server
 * confirms. All three requests post to the same endpoint and share the params, jo, errcode, errmsg
 * and builder fields, so each response overwrites what the previous one left there.
 */
package com.dorrobex.A6995196504966.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrobex.A6995196504966.AppBaseActivity;
import com.dorrobex.A6995196504966.R;
import com.dorrobex.A6995196504966.adapter.shoppingcart.ShoppingCartAdapter;
import com.dorrobex.A6995196504966.http.HttpUtils;
import com.dorrobex.A6995196504966.interfaces.ResultCallback;
import com.dorrobex.A6995196504966.kyloading.KyLoadingBuilder;
import com.dorrobex.A6995196504966.model.BaseRequestInfo;
import com.dorrobex.A6995196504966.model.shopcart.BalanceRequestInfo;
import com.dorrobex.A6995196504966.model.shopcart.DropGoodsRequestInfo;
import com.dorrobex.A6995196504966.model.shopcart.ShoppingCartModel;
import com.dorrobex.A6995196504966.model.shopcart.ShoppingCartRequestInfo;
import com.dorrobex.A6995196504966.utils.DataUtil;
import com.dorrobex.A6995196504966.utils.DataUtilHelper;
import com.dorrobex.A6995196504966.utils.LogUtils;
import com.dorrobex.A6995196504966.utils.ViewUtils;
import com.dorrobex.A6995196504966.views.ListViewDecoration;
import com.dorrobex.A6995196504966.views.SystemBarTintManager;
import com.google.gson.Gson;
import com.yanzhenjie.recyclerview.swipe.Closeable;
import com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks itself only for btnBalance, the one view registered with this listener in init;
 * the toolbar's back navigation has its own listener.
 */
public class ShoppingCartActivity extends AppBaseActivity implements View.OnClickListener {

    Toolbar tb_toolbar;
    ImageView iv_nogoods;
    TextView tv_no_goods;
    TextView tvSubTotal;
    Button btnBalance;
    RelativeLayout relativelayout;
    /**
     * Swiping a row reveals the delete menu built by swipeMenuCreator, and tapping that menu goes
     * to menuItemClickListener.
     */
    SwipeMenuRecyclerView sm_recyclerview;
    TextView tv_tips;

    /**
     * Points to the most recently created instance; it is assigned in onCreate.
     */
    public static ShoppingCartActivity instance = null;
    ShoppingCartAdapter shoppingCartAdapter;
    DropGoodsRequestInfo dropGoodsRequestInfo = new DropGoodsRequestInfo();
    ShoppingCartRequestInfo shoppingCartRequestInfo = new ShoppingCartRequestInfo();
    /**
     * Backing list handed to the adapter in init. It is mutated in place and the adapter is then
     * notified, so it must never be replaced by a new list object.
     */
    List<ShoppingCartModel.GoodsList> list_shopcart = new ArrayList<>();

    public static void startActivity(Activity mActivity) {
        Intent intent = new Intent(mActivity, ShoppingCartActivity.class);
        mActivity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_cart);
        instance = this;
        // Writes "0" under the key LoginIntoShoppingCat in that preferences file on every
        // creation, before any request is made.
        DataUtil.getInfoSharedPreferences_LoginIntoPersonal(ShoppingCartActivity.this).edit().putString("LoginIntoShoppingCat", "0").commit();
        // init must run before getData, because the response callback writes to the views and the
        // adapter that init creates.
        init();
        getData();
    }

    private void setNotification() {
        if (Build.VERSION.SDK_INT >= 19)
            setTranslucentStatus(true);

        // The tint is applied at every API level; only the translucent flag needs API 19.
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.maincolor_bule);
    }

    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // Sets or clears the single FLAG_TRANSLUCENT_STATUS bit without touching the other window
        // flags. setAttributes is needed because changing the copied params alone does not update
        // the window.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    public void init() {
        tb_toolbar = (Toolbar) findViewById(R.id.tb_toolbar);
        tb_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShoppingCartActivity.this.onBackPressed();
            }
        });
        iv_nogoods = (ImageView) findViewById(R.id.iv_nogoods);
        tv_no_goods = (TextView) findViewById(R.id.tv_no_goods);
        tvSubTotal = (TextView) findViewById(R.id.tvSubTotal);
        btnBalance = (Button) findViewById(R.id.btnBalance);
        btnBalance.setOnClickListener(this);
        relativelayout = (RelativeLayout) findViewById(R.id.relativelayout);
        sm_recyclerview = (SwipeMenuRecyclerView) findViewById(R.id.sm_recyclerview);
        tv_tips = (TextView) findViewById(R.id.tv_tips);
        sm_recyclerview.setLayoutManager(new LinearLayoutManager(this));
        sm_recyclerview.setHasFixedSize(true); // 如果Item够简单，高度是确定的，打开FixSize将提高性能。
        sm_recyclerview.setItemAnimator(new DefaultItemAnimator());
        sm_recyclerview.addItemDecoration(new ListViewDecoration()); // 添加分割线。
        // 菜单创建器，在Item要创建菜单的时候调用。
        sm_recyclerview.setSwipeMenuCreator(swipeMenuCreator);
        // 菜单点击监听。
        sm_recyclerview.setSwipeMenuItemClickListener(menuItemClickListener);
        // The adapter keeps a reference to list_shopcart, so rows appear once getData fills the
        // list and calls notifyDataSetChanged.
        shoppingCartAdapter = new ShoppingCartAdapter(this, list_shopcart);
        sm_recyclerview.setAdapter(shoppingCartAdapter);
    }

    /**
     * Builds the request from the stored token and user name, and shows the loading dialog until a
     * response is handled. Within this class it is called only from onCreate, so the list it
     * appends to starts empty.
     */
    public void getData() {
        showLoading();
        shoppingCartRequestInfo.setToken(DataUtilHelper.getToken(getApplicationContext()));
        shoppingCartRequestInfo.setUsername(DataUtilHelper.getUserName(getApplicationContext()));
        params = shoppingCartRequestInfo.getURLParams();
        HttpUtils.getInstance().post("https://shop.example/wap/app_flow.php", params, new com.dorrobex.A6995196504966.interfaces.ResultCallback<String>() {
            @Override
            public void onResponse(String response) {
                // Strips the U+FEFF byte order mark, which would otherwise make JSONObject reject
                // the text.
                String result = response.replace("\ufeff", "");
                LogUtils.json(result);
                try {
                    jo = new JSONObject(result);
                    // errcode 1 means success and 2003 sends the user to MainPagerActivity. For
                    // any other code the errmsg text is shown as a toast.
                    errcode = jo.getInt("errcode");
                    errmsg = jo.getString("errmsg").toString();
                    if (errcode != null && errcode == 1) {
                        // These locals shadow the errmsg and jo fields. On success errmsg is
                        // itself a JSON object encoded as a string, so it is parsed a second time.
                        String errmsg = jo.getString("errmsg").toString();
                        JSONObject jo = new JSONObject(errmsg);

                        String goods = jo.getString("goods_list");
                        // A goods_list that serialises to the empty array means an empty cart;
                        // every other value takes the populated branch.
                        if (!goods.equals("[]")) {
                            // Reads the outer errmsg field, which holds the same string as the
                            // shadowing local, and maps it into the totals model.
                            ShoppingCartModel shoppingCartModel = new Gson().fromJson(ShoppingCartActivity.this.errmsg.toString(), ShoppingCartModel.class);
                            tvSubTotal.setText(shoppingCartModel.getTotal().getGoods_price());
                            // The label is a fixed prefix, then the total count, then a closing
                            // bracket. menuItemClickListener parses this exact shape back into an
                            // integer.
                            btnBalance.setText("结算（" + shoppingCartModel.getTotal().getTotal_number() + "）");
                            JSONArray ja_shopcart = new JSONArray(jo.getString("goods_list"));
                            for (int i = 0; i < ja_shopcart.length(); i++) {
                                // Each array element is parsed on its own and appended, keeping
                                // the server's order so that list positions match adapter
                                // positions.
                                ShoppingCartModel.GoodsList goodsList = new Gson().fromJson(ja_shopcart.get(i).toString(), ShoppingCartModel.GoodsList.class);
                                list_shopcart.add(goodsList);
                            }
                            shoppingCartAdapter.notifyDataSetChanged();
                            // Any flag but "1" (none on a fresh install) means the delete hint has
                            // not been shown yet. Setting it to "1" shows DeleteTipsActivity once.
                            if (!"1".equals(DataUtilHelper.getFlag(getApplicationContext()))) {
                                startActivity(new Intent(ShoppingCartActivity.this, DeleteTipsActivity.class));
                                // Passing zero for both animations opens the tips screen without a
                                // transition.
                                overridePendingTransition(0, 0);
                                DataUtil.getTipsSharedPreferences(getApplicationContext()).edit().putString("flag", "1").commit();
                            }
                        } else {
                            // Empty cart: only the placeholder image and text stay visible, and
                            // the list, the total bar and the tips are hidden.
                            iv_nogoods.setVisibility(View.VISIBLE);
                            tv_no_goods.setVisibility(View.VISIBLE);
                            relativelayout.setVisibility(View.GONE);
                            sm_recyclerview.setVisibility(View.GONE);
                            tv_tips.setVisibility(View.GONE);
                        }
                    } else if (errcode != null && errcode == 2003) {
                        MainPagerActivity.startActivity(ShoppingCartActivity.this, true);
                    } else if (errmsg != null) {
                        Toast.makeText(ShoppingCartActivity.this, errmsg.toString(), Toast.LENGTH_SHORT).show();
                    }
                    // Reached after every handled errcode, including the redirect on 2003. It is
                    // skipped when parsing throws.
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
     * adapterPosition is the row's index at the time of the swipe. It is used unchanged when the
     * reply arrives to remove the matching entry from list_shopcart.
     */
    public void drop_goods(String id, final int adapterPosition) {
        showLoading();
        dropGoodsRequestInfo.setId(id);
        dropGoodsRequestInfo.setToken(DataUtilHelper.getToken(getApplicationContext()));
        dropGoodsRequestInfo.setUsername(DataUtilHelper.getUserName(getApplicationContext()));
        // Empties the map left from the previous request before the field is pointed at the delete
        // request's parameters.
        params.clear();
        params = dropGoodsRequestInfo.getURLParams();
        HttpUtils.getInstance().post("https://shop.example/wap/app_flow.php", params, new com.dorrobex.A6995196504966.interfaces.ResultCallback<String>() {
            @Override
            public void onResponse(String response) {
                String result = response.replace("\ufeff", "");
                LogUtils.json(result);
                try {
                    jo = new JSONObject(result);
                    errcode = jo.getInt("errcode");
                    errmsg = jo.getString("errmsg").toString();
                    if (errcode != null && errcode == 1) {
                        // Removes the entry at the swiped index and animates that row away. The
                        // notifyDataSetChanged that follows then rebinds every row so that later
                        // positions are refreshed.
                        list_shopcart.remove(adapterPosition);
                        shoppingCartAdapter.notifyItemRemoved(adapterPosition);
                        shoppingCartAdapter.notifyDataSetChanged();
                        // When the last item is deleted, the same empty-cart views as in getData
                        // are shown.
                        if (list_shopcart.size() == 0) {
                            iv_nogoods.setVisibility(View.VISIBLE);
                            tv_no_goods.setVisibility(View.VISIBLE);
                            relativelayout.setVisibility(View.GONE);
                            sm_recyclerview.setVisibility(View.GONE);
                            tv_tips.setVisibility(View.GONE);
                        }

                    } else if (errcode != null && errcode == 2003) {
                        MainPagerActivity.startActivity(ShoppingCartActivity.this, true);
                    } else if (errmsg != null) {
                        Toast.makeText(ShoppingCartActivity.this, errmsg.toString(), Toast.LENGTH_SHORT).show();
                    }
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


    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            // The delete button is as wide as the item_height dimension, and MATCH_PARENT makes it
            // fill the row's height.
            int width = getResources().getDimensionPixelSize(R.dimen.item_height);
            int height = ViewGroup.LayoutParams.MATCH_PARENT;

            SwipeMenuItem deleteItem = new SwipeMenuItem(ShoppingCartActivity.this)
                    .setBackgroundDrawable(R.drawable.selector_red)
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setWidth(width).setHeight(height);
            // Only one item is added, on the right side, so it is always menu position 0.
            swipeRightMenu.addMenuItem(deleteItem);// 在Item右侧添加一个菜单。
        }
    };

    private OnSwipeMenuItemClickListener menuItemClickListener = new OnSwipeMenuItemClickListener() {
        @Override
        public void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction) {
            closeable.smoothCloseMenu();// 关闭被点击的菜单。
            if (menuPosition == 0) {
                // Requires tvSubTotal to hold a plain number and the button label to reduce to an
                // integer, otherwise parsing throws NumberFormatException. Example: subtotal
                // 120.0, item price 30.0, quantity 2 and label count 5 give a new subtotal of
                // 120.0 - 30.0 × 2 = 60.0, shown as "60.0", and a label count of 5 - 2 = 3.
                Double total = Double.parseDouble(tvSubTotal.getText().toString());
                Double goodprice = Double.parseDouble(list_shopcart.get(adapterPosition).getGoods_price());
                Integer goodnum = Integer.parseInt(list_shopcart.get(adapterPosition).getGoods_number());
                String sum = btnBalance.getText().toString().replace("结算（", "").replace("）", "");
                Integer Sum = Integer.parseInt(sum);
                Integer SUM = Sum - goodnum;
                // The entry is read for its rec_id before the request starts, because drop_goods
                // later removes it from the list at this same index.
                drop_goods(list_shopcart.get(adapterPosition).getRec_id(), adapterPosition);
                // The "#.0" pattern keeps exactly one decimal place, rounding the difference
                // half-even.
                DecimalFormat df = new DecimalFormat("#.0");
                tvSubTotal.setText(df.format(total - goodprice * goodnum) + "");
                btnBalance.setText("结算（" + SUM + "）");
            }
        }
    };

    KyLoadingBuilder builder;
    BalanceRequestInfo balanceRequestInfo = new BalanceRequestInfo();

    /**
     * Creates a new dialog on every call and replaces builder, so each callback dismisses
     * whichever dialog the field holds when it runs. Touches outside the dialog do not dismiss it,
     * but the back key does.
     */
    public void showLoading() {
        builder = new KyLoadingBuilder(this);
        builder.setIcon(R.drawable.loading);
        builder.setOutsideTouchable(false);
        builder.setBackTouchable(true);
        builder.show();
    }

    @Override
    public void onClick(View view) {
        showLoading();
        balanceRequestInfo.setToken(DataUtilHelper.getToken(getApplicationContext()));
        balanceRequestInfo.setUsername(DataUtilHelper.getUserName(getApplicationContext()));
        balanceRequestInfo.setAddress_id("");
        // Clears the previous request's parameter map before the field is replaced by the balance
        // request's parameters.
        params.clear();
        System.out.println("time=" + BaseRequestInfo.Time);
        System.out.println("signm=" + BaseRequestInfo.Sign);
        params = balanceRequestInfo.getURLParams();
        HttpUtils.getInstance().post("https://shop.example/wap/app_flow.php", params, new ResultCallback<String>() {
            @Override
            public void onResponse(String response) {
                String result = response.replace("\ufeff", "");
                LogUtils.json(result);
                try {
                    jo = new JSONObject(result);
                    errcode = jo.getInt("errcode");
                    errmsg = jo.getString("errmsg").toString();
                    // On success the full response text goes to BalanceActivity as the
                    // checkorder_info extra. Code 3013 shows the message and opens
                    // AddressManageActivity, while code 2003 redirects without dismissing the
                    // dialog.
                    if (errcode != null && errcode == 1) {
                        Intent intent = new Intent(ShoppingCartActivity.this, BalanceActivity.class);
                        intent.putExtra("checkorder_info", result);
                        startActivity(intent);
                        builder.dismiss();
                    } else if (errcode != null && errcode == 2003) {
                        MainPagerActivity.startActivity(ShoppingCartActivity.this, true);
                    } else if (errcode != null && errcode == 3013) {
                        ShowToast(errmsg);
                        builder.dismiss();
                        Intent intent = new Intent(ShoppingCartActivity.this, AddressManageActivity.class);
                        startActivity(intent);
                    } else if (errmsg != null) {
                        Toast.makeText(ShoppingCartActivity.this, errmsg.toString(), Toast.LENGTH_SHORT).show();
                        builder.dismiss();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Exception error) {
                // Network failures show an error toast and close the loading dialog, so the screen
                // stays usable.
                ViewUtils.toastError(error);
                builder.dismiss();
            }
        });
    }
}
