/*
 * Lists the user's favourite goods in a swipe-menu list and removes them. getData posts act
 * collection_list to app_user.php and rebuilds two parallel lists from the reply: row models for
 * the adapter and goods ids kept by index. Tapping a row opens goods detail for that row's id; the
 * swipe 删除 item calls remove, which posts the id to app_goods.php and, on errcode 1, drops the
 * same index from both lists. The two lists must keep the same length and order, since one
 * position indexes both.
 */
package com.dorrobex.A6995196504966.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import com.dorrobex.A6995196504966.AppBaseActivity;
import com.dorrobex.A6995196504966.R;
import com.dorrobex.A6995196504966.adapter.product.ShoucangRVAdapter;
import com.dorrobex.A6995196504966.http.HttpUtils;
import com.dorrobex.A6995196504966.interfaces.ResultCallback;
import com.dorrobex.A6995196504966.kyloading.KyLoadingBuilder;
import com.dorrobex.A6995196504966.model.BaseRequestInfo;
import com.dorrobex.A6995196504966.model.shopcart.ShouCangquxiaoRequestInfo;
import com.dorrobex.A6995196504966.model.shoucang.ShoucangGoodsModel;
import com.dorrobex.A6995196504966.utils.DataUtilHelper;
import com.dorrobex.A6995196504966.utils.LogUtils;
import com.dorrobex.A6995196504966.utils.ViewUtils;
import com.google.gson.Gson;
import com.yanzhenjie.recyclerview.swipe.Closeable;
import com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的收藏: the user's favourites (act collection_list); tap → goods detail, swipe 删除 → remove
 * the favourite (cancel_collect).
 */
public class ShoucangActivity extends AppBaseActivity {
    Toolbar toolbar;
    SwipeMenuRecyclerView sm_shoucang;
    KyLoadingBuilder builder;
    ShoucangRVAdapter shoucangRVAdapter;
    /**
     * Cleared, filled and trimmed in place and never reassigned, with notifyDataSetChanged after
     * each change.
     */
    List<ShoucangGoodsModel.ErrmsgBean> list_shoucang = new ArrayList<>();
    /** goods_id of each row (the row model has no id field). */
    List<String> list_goods_id = new ArrayList<>();
    ShouCangquxiaoRequestInfo shouCangquxiaoRequestInfo = new ShouCangquxiaoRequestInfo();

    /**
     * Starts this screen from any activity, with no extras.
     */
    public static void startShoucangActivity(Activity activity) {
        activity.startActivity(new Intent(activity, ShoucangActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shoucang);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        sm_shoucang = (SwipeMenuRecyclerView) findViewById(R.id.sm_shoucang);
        sm_shoucang.setLayoutManager(new LinearLayoutManager(this));
        // Every row gets one right-side 删除 item, as wide as the item_height dimension and as tall
        // as the row.
        sm_shoucang.setSwipeMenuCreator(new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
                swipeRightMenu.addMenuItem(new SwipeMenuItem(ShoucangActivity.this)
                        .setBackgroundDrawable(R.drawable.selector_red)
                        .setText("删除")
                        .setTextColor(Color.WHITE)
                        .setWidth(getResources().getDimensionPixelSize(R.dimen.item_height))
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT));
            }
        });
        sm_shoucang.setSwipeMenuItemClickListener(new OnSwipeMenuItemClickListener() {
            @Override
            public void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction) {
                // The menu closes before the request, so the row does not stay open while it
                // waits.
                closeable.smoothCloseMenu();
                // adapterPosition is used as the index into both lists.
                remove(adapterPosition);
            }
        });
        shoucangRVAdapter = new ShoucangRVAdapter(this, list_shoucang);
        shoucangRVAdapter.setCzwSwipeRecycleviewClick(new ShoucangRVAdapter.CzwSwipeRecycleviewClick() {
            @Override
            public void onCzwClick(View view, int position) {
                // The row position maps to its id through list_goods_id.
                GoodsDetailActivity.startGDActivity(ShoucangActivity.this, list_goods_id.get(position));
            }
        });
        sm_shoucang.setAdapter(shoucangRVAdapter);
        getData();
    }

    public void getData() {
        showLoading();
        BaseRequestInfo requestInfo = new BaseRequestInfo();
        params = requestInfo.getURLParams();
        params.put("username", DataUtilHelper.getUserName(getApplicationContext()));
        params.put("token", DataUtilHelper.getToken(getApplicationContext()));
        params.put("act", "collection_list");
        HttpUtils.getInstance().post("https://shop.example/wap/app_user.php", params, new ResultCallback<String>() {
            @Override
            public void onResponse(String response) {
                String json = response.replace("\ufeff", "");
                LogUtils.json(json);
                builder.dismiss();
                try {
                    jo = new JSONObject(json);
                    errcode = jo.getInt("errcode");
                    errmsg = jo.getString("errmsg");
                    if (errcode != null && errcode == 1) {
                        JSONArray ja = new JSONArray(errmsg);
                        // Both lists are cleared before refilling, so a reload replaces the rows
                        // instead of appending to them.
                        list_shoucang.clear();
                        list_goods_id.clear();
                        for (int i = 0; i < ja.length(); i++) {
                            // Gson builds each row model, and goods_id is read separately with
                            // optString, which gives "" when missing, so both lists grow by one
                            // per element; [{"goods_id":"12",…},{"goods_id":"30",…}] gives ids
                            // ["12","30"].
                            list_shoucang.add(new Gson().fromJson(ja.get(i).toString(), ShoucangGoodsModel.ErrmsgBean.class));
                            list_goods_id.add(ja.getJSONObject(i).optString("goods_id"));
                        }
                        shoucangRVAdapter.notifyDataSetChanged();
                    } else if (errcode != null && errcode == 2003) {
                        MainPagerActivity.startActivity(ShoucangActivity.this, true);
                    } else if (errmsg != null) {
                        ShowToast(errmsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Exception error) {
                ViewUtils.toastError(error);
                builder.dismiss();
            }
        });
    }

    /** Removes the favourite on the server (app_goods.php), then the row. */
    public void remove(final int position) {
        showLoading();
        shouCangquxiaoRequestInfo.setToken(DataUtilHelper.getToken(getApplicationContext()));
        shouCangquxiaoRequestInfo.setUsername(DataUtilHelper.getUserName(getApplicationContext()));
        // The id of the swiped row goes into the request params.
        shouCangquxiaoRequestInfo.setId(list_goods_id.get(position));
        params = shouCangquxiaoRequestInfo.getURLParams();
        HttpUtils.getInstance().post("https://shop.example/wap/app_goods.php", params, new ResultCallback<String>() {
            @Override
            public void onResponse(String response) {
                String json = response.replace("\ufeff", "");
                LogUtils.json(json);
                builder.dismiss();
                try {
                    jo = new JSONObject(json);
                    errcode = jo.getInt("errcode");
                    errmsg = jo.getString("errmsg");
                    if (errcode != null && errcode == 1) {
                        // Rows go only after the server confirms; both lists lose the same index,
                        // the one captured when the request was sent.
                        list_shoucang.remove(position);
                        list_goods_id.remove(position);
                        shoucangRVAdapter.notifyDataSetChanged();
                        ShowToast("取消收藏");
                    } else if (errcode != null && errcode == 2003) {
                        MainPagerActivity.startActivity(ShoucangActivity.this, true);
                    } else if (errmsg != null) {
                        ShowToast(errmsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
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
     * Each call creates a new dialog and stores it in builder, and the callbacks dismiss whichever
     * dialog builder holds.
     */
    public void showLoading() {
        builder = new KyLoadingBuilder(this);
        builder.setIcon(R.drawable.loading);
        builder.setOutsideTouchable(false);
        builder.setBackTouchable(true);
        builder.show();
    }
}
