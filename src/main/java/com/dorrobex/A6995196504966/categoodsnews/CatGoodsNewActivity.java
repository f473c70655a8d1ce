/*
 * Shows the goods of one category in a two-column grid, paged by a start offset that moves in
 * steps of ten. onCreate reads the category id and name from the intent, builds the views, asks
 * for the first page and then wires pull-to-refresh and load-more. Every request goes through
 * initData, whose callback appends each reply to datas, the list the grid's adapter is built on.
 * The fields start, index and isLoadMore carry the paging state between the two listeners and that
 * callback. A refresh clears the list and resets start before asking again, while load-more adds
 * ten to start and a failed page takes the ten back off.
 */
package com.dorrobex.A6995196504966.categoodsnews;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.dorrobex.A6995196504966.AppBaseActivity;
import com.dorrobex.A6995196504966.R;
import com.dorrobex.A6995196504966.activity.GoodsDetailActivity;
import com.dorrobex.A6995196504966.activity.SearchActivity;
import com.dorrobex.A6995196504966.categoodsnews.customviews.CustomRefreshHeader;
import com.dorrobex.A6995196504966.categoodsnews.customviews.GridItemDecoration;
import com.dorrobex.A6995196504966.kyloading.KyLoadingBuilder;
import com.dorrobex.A6995196504966.model.BaseRequestInfo;
import com.dorrobex.A6995196504966.utils.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class CatGoodsNewActivity extends AppBaseActivity {
    private MenuItem menuItem_search, menuItem_shoppingcart;
    private TextView tvTitles;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView mRecyclerView;
    private CatGoodsNewAdapter catGoodsNewAdapter;
    /**
     * The grid's adapter is built on this list, so each reply is appended here and the adapter is
     * then told to redraw.
     */
    private List<CatGoodsNewChildModel.ErrmsgBean.CatGoodsBean> datas = new ArrayList<>();
    private CatGoodsNewChildModel.ErrmsgBean catGoodsChildModel = new CatGoodsNewChildModel.ErrmsgBean();
    private String cat_id;
    private String cat_name;
    /**
     * Offset sent with every request, kept as a string: a refresh resets it to START and each
     * load-more adds 10 to it.
     */
    private String start = "0";
    private static final String START = "0";
    /**
     * Page size, matching the step of 10 that load-more adds and that onError subtracts.
     */
    private String limit = "10";
    private int count = 0;
    /**
     * Numeric copy of start while a load-more is pending, so onError can step back from the same
     * value.
     */
    private int index = 0;
    /**
     * Tells the shared callback which kind of request is in flight, so it ends either the refresh
     * header or the adapter's load-more footer.
     */
    private boolean isLoadMore = false;
    private Toolbar toolbar;
    KyLoadingBuilder builder;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_catgoodsnew);

        // The dialog stays up until hidenLoading runs in either callback of the first request.
        showLoading();

        // The category id and name come in under the extra keys goods_id and goods_name.
        cat_id = getIntent().getStringExtra("goods_id");
        cat_name = getIntent().getStringExtra("goods_name");

        // initViews must come first: initData's callbacks use refreshLayout and the adapter, and
        // refreshAndLoadMore sets listeners on both.
        initViews();
        initData(START, limit);
        refreshAndLoadMore();
    }

    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.inflateMenu(R.menu.acitivity_mainpager);

        tvTitles = (TextView) findViewById(R.id.tv_goods_title);
        tvTitles.setText(cat_name);

        menuItem_shoppingcart = toolbar.getMenu().findItem(R.id.item_shoppingcart);
        menuItem_search = toolbar.getMenu().findItem(R.id.item_search);

        // The menu is shared with another screen, so the cart item is hidden here and only search
        // stays visible.
        menuItem_shoppingcart.setVisible(false);

        //搜索
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.item_search) {
                    Intent intent = new Intent(CatGoodsNewActivity.this, SearchActivity.class);
                    startActivity(intent);
                }
                // Returns false for every item, reporting the click as not consumed even after
                // search opens.
                return false;
            }
        });

        //退出Activity
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new CustomRefreshHeader(this));
        // Load-more on the refresh layout is switched off because paging runs through the
        // adapter's own load-more listener.
        refreshLayout.setEnableLoadMore(false);

        mRecyclerView = (RecyclerView) findViewById(R.id.goods_rv);

        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        mRecyclerView.addItemDecoration(new GridItemDecoration(this));
        catGoodsNewAdapter = new CatGoodsNewAdapter(datas);
        mRecyclerView.setAdapter(catGoodsNewAdapter);
        catGoodsNewAdapter.setOnItemClickListener(new CatGoodsNewAdapter.OnItemClickListener() {
            @Override
            public void clickListener(String goodsId) {
                GoodsDetailActivity.startGDActivity(CatGoodsNewActivity.this, goodsId);
            }
        });
    }


    /**
     * Posts a cat_goods request for cat_id at the given offset and page size; a good reply is
     * appended to datas, and any failure ends whichever refresh or load-more is running.
     */
    private void initData(String start, String limit) {
        OkHttpUtils
                .post()
                .url("https://api.shop.example/wap/app_category.php")
                .addParams("time", BaseRequestInfo.Time)
                .addParams("sign", BaseRequestInfo.Sign)
                .addParams("act", "cat_goods")
                .addParams("cat_id", cat_id)
                .addParams("start", start)
                .addParams("limit", limit)
                .build()
                .execute(new CatGoosChildCllback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        hidenLoading();
                        // A failed load-more undoes its step: with start "10", load-more sets
                        // index to 20 and start to "20"; on failure index goes back to 10 and
                        // start to "10", so the next try asks for the same page.
                        if (isLoadMore) {
                            index = index - 10;
                            CatGoodsNewActivity.this.start = String.valueOf(index);
                            catGoodsNewAdapter.loadMoreFail();
                        } else {
                            // Closes the refresh header after 200 ms and marks it as failed.
                            refreshLayout.finishRefresh(200, false);
                        }
                    }

                    @Override
                    public void onResponse(CatGoodsNewChildModel catGoodsNewChildModel, int id) {
                        hidenLoading();

                        LogUtils.json(new Gson().toJson(catGoodsNewChildModel));

                        // An errcode of 1 marks success; any other value sends the reply down the
                        // error path below.
                        if (catGoodsNewChildModel.getErrcode() == 1) {
                            catGoodsChildModel.setCat_count("" + catGoodsNewChildModel.getErrmsg().getCat_count());
                            datas.addAll(catGoodsNewChildModel.getErrmsg().getCat_goods());
                            catGoodsNewAdapter.notifyDataSetChanged();
                            // Only a refresh needs its header closed here; a load-more is closed
                            // by loadMoreEnd or loadMoreComplete below.
                            if (!isLoadMore) {
                                refreshLayout.finishRefresh(200, true);
                            }
                            // An empty page ends paging: loadMoreEnd gets true after a refresh and
                            // false after a load-more.
                            if (catGoodsNewChildModel.getErrmsg().getCat_goods().size() == 0) {
                                catGoodsNewAdapter.loadMoreEnd(isLoadMore ? false : true);
                            } else {
                                catGoodsNewAdapter.loadMoreComplete();
                            }
                        } else {
                            // The error message is joined onto an empty string, so a null errmsg
                            // shows as the text null.
                            ShowToast("" + catGoodsNewChildModel.getErrmsg());
                            // Ends the refresh or load-more as a failed request does, stepping the
                            // offset back.
                            onError(null, null, id);
                        }
                    }
                });
    }

    /**
     * 刷新和加载更多
     */
    private void refreshAndLoadMore() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The Handler is made inside onRefresh, on the thread that called it, and the
                // reset and request run 500 ms later on that thread.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        isLoadMore = false;
                        // The list is cleared and the grid redrawn before the request, so the
                        // first page replaces the old rows instead of adding to them.
                        datas.clear();
                        catGoodsNewAdapter.notifyDataSetChanged();
                        count = 0;
                        start = START;
                        initData(start, limit);
                    }
                }, 500);
            }
        });

        catGoodsNewAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Set before the request, so that callback treats this page as a load-more.
                isLoadMore = true;
                // advance the page offset by one page
                index = Integer.parseInt(start);
                index = index + 10;
                start = String.valueOf(index);
                initData(start, limit);
            }
        }, mRecyclerView);


    }

    //显示Loading加载框
    public void showLoading() {
        // A new builder is made on each call; hidenLoading dismisses whichever one was made last.
        builder = new KyLoadingBuilder(this);
        builder.setIcon(R.drawable.loading);
        builder.setOutsideTouchable(false);
        builder.setBackTouchable(true);
        builder.show();
    }

    //隐藏Loading框
    public void hidenLoading() {
        // The dismissal is posted to the UI thread, whichever thread the callback that calls this
        // runs on.
        CatGoodsNewActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // builder is set only by showLoading, so the check covers a call made before any
                // dialog was shown.
                if (builder != null) {
                    builder.dismiss();
                }
            }
        });

    }

}
