/*
 * Shows paged reviews for the product whose goods_id comes with the launching intent, in a
 * RecyclerView wrapped for header and footer support inside a pull-to-refresh layout. onCreate
 * builds the adapters and then posts an automatic refresh. A refresh clears the list and resets
 * start, load-more keeps both, and each then calls getData. getData shows a loading dialog, posts
 * the id with the start/limit window, appends the parsed reviews to list_comment and advances
 * start by limit. isRefresh and isLoadMore tell the callback which spinner to close.
 */
package com.dorrobex.A6995196504966.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrobex.A6995196504966.AppBaseActivity;
import com.dorrobex.A6995196504966.R;
import com.dorrobex.A6995196504966.adapter.product.CommentRecyclerAdapter;
import com.dorrobex.A6995196504966.http.HttpUtils;
import com.dorrobex.A6995196504966.interfaces.ResultCallback;
import com.dorrobex.A6995196504966.kyloading.KyLoadingBuilder;
import com.dorrobex.A6995196504966.model.product.CommentModel;
import com.dorrobex.A6995196504966.model.product.CommentRequestInfo;
import com.dorrobex.A6995196504966.utils.LogUtils;
import com.dorrobex.A6995196504966.utils.ViewUtils;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品评论页面
 */

public class CommentActivity extends AppBaseActivity {
    /**
     * Recreated on every showLoading call; getData's callbacks dismiss the most recent one.
     */
    KyLoadingBuilder builder; // 加载动画
    PtrClassicFrameLayout ptr_comment; //下拉刷新
    RecyclerView recyclerview_comment; // 商品评论
    Toolbar tb_toolbar; // 标题栏
    LinearLayoutManager layoutManager;
    TextView tv_comment_title; // 标题
    private CommentRecyclerAdapter commentRecyclerAdapter; // 商品评论适配器
    private RecyclerAdapterWithHF mAdapter; // RecycylerView 加入HF
    private boolean isRefresh = false;
    private boolean isLoadMore = false;
    private String goods_id; // 商品的id
    private String start = "0"; // 开始下标
    /**
     * Page size and offset step: start grows by this value after each successful page, e.g. 0, 5,
     * 10.
     */
    private String limit = "5"; // 一次显示条数为5
    /**
     * The value start returns to on each refresh.
     */
    private static final String START = "0";
    /**
     * Shared with CommentRecyclerAdapter; it is changed in place and the change is announced
     * through mAdapter, the wrapper set on the RecyclerView.
     */
    List<CommentModel.Errmsg> list_comment = new ArrayList<>(); // 评论表的数据
    CommentRequestInfo commentRequestInfo = new CommentRequestInfo();
    /**
     * Looks up the views and installs the scroll listener; the listener uses layoutManager and
     * commentRecyclerAdapter only inside callbacks, which run after onCreate has assigned both.
     */
    public void init() {
        tb_toolbar = (Toolbar)findViewById(R.id.tb_toolbar);
        tb_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tv_comment_title = (TextView) findViewById(R.id.tv_comment_title); // 标题
        ptr_comment = (PtrClassicFrameLayout) findViewById(R.id.ptr_comment); // 下拉刷新
        recyclerview_comment = (RecyclerView) findViewById(R.id.recyclerview_comment); // 商品评论
        // 解决下拉刷新和RecycylerView 的滑动冲突
        recyclerview_comment.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();//判断第一条Item的position
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();//判断最后一条Item的position
                // Pull-to-refresh is enabled while the first item is visible. When the last
                // visible position equals the inner adapter's item count, load-more is enabled and
                // marked complete instead. In every other case refresh is disabled.
                if (firstVisibleItemPosition == 0) {
                    ptr_comment.setEnabled(true);//当第一条Item滑到顶部时将状态赋为可刷新状态
                } else if (lastVisibleItemPosition == commentRecyclerAdapter.getItemCount()) {
                    ptr_comment.setLoadMoreEnable(true);
                    ptr_comment.loadMoreComplete(true);
                } else {
                    ptr_comment.setEnabled(false);//当第一条Item不在顶部时将状态赋为不可刷新状态
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        // Read before anything else because every request sends it; a missing extra leaves it
        // null.
        goods_id = getIntent().getStringExtra("goods_id");
        init();
        // 绑定数据源
        commentRecyclerAdapter = new CommentRecyclerAdapter(this,list_comment);
        // 适配器被RecycleView Header 包裹
        mAdapter = new RecyclerAdapterWithHF(commentRecyclerAdapter);
        layoutManager = new LinearLayoutManager(this);
        recyclerview_comment.setLayoutManager(layoutManager);
        recyclerview_comment.setAdapter(mAdapter);

        // 下拉刷新
        ptr_comment.post(new Runnable() {
            @Override
            public void run() {
                ptr_comment.autoRefresh(true);
            }
        });
        ptr_comment.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                act="async_order_list";
                isRefresh = true;
                // The offset goes back to 0 and the list is emptied first, so the first page
                // replaces the old reviews.
                start = START;
                list_comment.clear();
                mAdapter.notifyDataSetChanged();
                getData();

            }
        });
        // 加载更多
        ptr_comment.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Load-more keeps the current start, so it asks for the window after the last
                // successful page.
                isLoadMore = true;
                getData();
            }
        });
    }

    // 加载评论表数据
    public void getData() {
        showLoading(); // 显示加载动画
        commentRequestInfo.setId(goods_id);
        commentRequestInfo.setStart(start);
        commentRequestInfo.setLimit(limit);
        // params is rebuilt from the reused request object on every call.
        params = commentRequestInfo.getURLParams();
        HttpUtils.getInstance().post("https://shop.example/wap/app_goods.php",params,new ResultCallback<String>() {
            @Override
            public void onResponse(String s) {
                s = s.replace("\uFEFF","");
                LogUtils.json(s);
                try {
                    jo = new JSONObject(s);
                    errcode = jo.getInt("errcode");
                    errmsg = jo.getString("errmsg").toString();
                    if (errcode != null && errcode == 1) {
                        JSONArray ja_comment = new JSONArray(errmsg);
                        for(int i = 0 ;i< ja_comment.length();i++) {
                            CommentModel.Errmsg commentModel = new Gson().fromJson(ja_comment.get(i).toString(),CommentModel.Errmsg.class);
                            list_comment.add(commentModel);
                        }
                        // Advanced only on errcode 1, by limit: for example start "5" with limit
                        // "5" becomes "10".
                        start = String.valueOf(Integer.parseInt(start) + Integer.parseInt(limit));
                        mAdapter.notifyDataSetChanged();
                    } else if (errmsg != null) {
                        // Other errcodes show errmsg; the list and start stay unchanged.
                        Toast.makeText(CommentActivity.this,errmsg.toString(),Toast.LENGTH_SHORT).show();
                    }
                    // The loading dialog is dismissed on a response that parses and on onFailure; a
                    // JSON error leaves it showing.
                    builder.dismiss();
                    if(isRefresh) {
                        ptr_comment.refreshComplete();
                        ptr_comment.setLoadMoreEnable(true);
                        isRefresh = false;
                    }
                    if(isLoadMore) {
                        isLoadMore = false;
                        ptr_comment.loadMoreComplete(true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Exception error) {
                ViewUtils.toastError(error);
                builder.dismiss();
                // A failure closes the active spinner without re-enabling load-more, unlike the
                // success path.
                if(isRefresh) {
                    ptr_comment.refreshComplete();
                    isRefresh = false;
                }
                if(isLoadMore) {
                    isLoadMore = false;
                    ptr_comment.loadMoreComplete(true);
                }
            }
        });
    }

    // 获取评论信息时的点加载动画
    public void showLoading() {
        builder = new KyLoadingBuilder(this);
        builder.setIcon(R.drawable.loading);
        // Touches outside are ignored, but the back key can still dismiss the dialog.
        builder.setOutsideTouchable(false);
        builder.setBackTouchable(true);
        builder.show();
    }

}
