/*
 * Shows one brand's goods in a two-column grid, with a banner image as the list header, fetched
 * ten at a time through the brand_goods_list action. onCreate reads the brand id and name from the
 * intent, shows a loading dialog, builds the views and requests offset 0. Pull-to-refresh clears
 * the list and starts again at 0, and the adapter's load-more moves the offset on by 10. Every
 * response goes into one shared list that backs the adapter, and the start, page and isLoadMore
 * fields tell the callback which case it is answering.
 */
package com.dorrobex.A6995196504966.homefragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrobex.A6995196504966.AppBaseActivity;
import com.dorrobex.A6995196504966.R;
import com.dorrobex.A6995196504966.activity.SearchActivity;
import com.dorrobex.A6995196504966.categoodsnews.customviews.CustomRefreshHeader;
import com.dorrobex.A6995196504966.kyloading.KyLoadingBuilder;
import com.dorrobex.A6995196504966.model.BaseRequestInfo;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class BrandGoodsListActivity extends AppBaseActivity {
    private Toolbar toolbar;
    private TextView tvTitles;
    private MenuItem menuItem_search;
    private MenuItem menuItem_shoppingcart;
    private String id;
    private String name;
    /**
     * Offset of the next page to ask for; it moves in steps of 10, matching the limit sent with
     * each request.
     */
    private int start=0;
    private RecyclerView mRecyclerView;
    private BrandGoodsAdapter brandGoodsAdapter;
    private List<BrandGoodsListModel.ErrmsgBean.GoodsListBean> goodsListBeans=new ArrayList<>();
    private SmartRefreshLayout refreshLayout;
    /**
     * Stays 1 until the first load-more sets it to 2, and nothing shown sets it back, so only
     * responses before that point load the header image.
     */
    private int page=1;
    /**
     * Tells the shared callback what it is answering: a load-more, which ends the adapter's
     * footer, or a first load or refresh, which ends the refresh layout.
     */
    private boolean isLoadMore=false;
  private View catHeaderImg;
  private ImageView catHeaderIvTop;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brandgoods);
        // A missing id extra is sent as the text null, because the request builds the value by
        // string concatenation.
        id=getIntent().getStringExtra("id");
        name=getIntent().getStringExtra("name");
        showLoading();
        initViews();
        initDatas(start);
        // Must follow initViews, which creates the refresh layout and the adapter these listeners
        // are set on.
        refreshAndLoadMore();
    }
    //刷新加载的监听事件
    private void refreshAndLoadMore() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh starts over: the offset goes back to 0 and the list is emptied and
                // redrawn before the request, so the new first page replaces the old rows instead
                // of joining them.
                start=0;
                isLoadMore=false;
                goodsListBeans.clear();
                brandGoodsAdapter.notifyDataSetChanged();
                initDatas(start);
            }
        });

        //上拉加载
        brandGoodsAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Each load-more moves the offset on by one page: 0 becomes 10, then 20, and so
                // on.
                page=2;
                start=start+10;
                isLoadMore=true;
                initDatas(start);
            }
        },mRecyclerView);
    }

    private void initDatas(int start) {
        // Inside the callbacks, start is this method's parameter, not the field, so they see the
        // offset this call was made with.
        OkHttpUtils.post().url("https://api.shop.example/wap/app_swich_cate.php")
                .addParams("time", BaseRequestInfo.Time).addParams("sign", BaseRequestInfo.Sign)
                //列名
                .addParams("act", "brand_goods_list")
                .addParams("id",""+id)
                //开始
                .addParams("start",""+start)
                //每页数量
                .addParams("limit","10")
                //返回结果
                .build().execute(new BrandGoodsListCallback() {

            @Override
            public void onError(Call call, Exception e, int i) {
                dissmissDialog();
                Toast.makeText(BrandGoodsListActivity.this,""+e.getMessage(),Toast.LENGTH_SHORT).show();
                // E.g. a load-more at offset 20 fails: the field drops to 10, and the next
                // load-more adds 10 and asks for 20 again.
                if (isLoadMore){
                    // Steps the offset back, so a tap on the failed footer asks for the same page.
                    BrandGoodsListActivity.this.start=start-10;
                    brandGoodsAdapter.loadMoreFail();
                }else {
                    // Ends the pull-to-refresh animation as failed after a 200 ms delay; a failed
                    // first load also ends here.
                    refreshLayout.finishRefresh(200,false);
                }
            }

            @Override
            public void onResponse(BrandGoodsListModel brandGoodsListModel, int i) {
                dissmissDialog();
                // Only an errcode of 1 is taken as success.
                if (brandGoodsListModel.getErrcode()==1){
                    if (page==1){
                        Glide.with(BrandGoodsListActivity.this)
                                .load(brandGoodsListModel.getErrmsg().getImg())
                                .into(catHeaderIvTop);
                    }

                    // New entries are appended to the list the adapter was built with, and that
                    // same list goes to setNewData, so the grid is redrawn from everything loaded
                    // so far.
                    goodsListBeans.addAll(brandGoodsListModel.getErrmsg().getGoods_list());
                    brandGoodsAdapter.setNewData(goodsListBeans);
                    if (isLoadMore){
                        // A short page marks the end. A page of 7 entries calls loadMoreEnd and
                        // shows the end footer, while exactly 10 calls loadMoreComplete, so the
                        // next page is still asked for even if it comes back empty.
                        if (brandGoodsListModel.getErrmsg().getGoods_list().size()<10){
                            brandGoodsAdapter.loadMoreEnd();
                        }else {
                            brandGoodsAdapter.loadMoreComplete();
                        }

                    }else {
                        refreshLayout.finishRefresh(200,true);
                    }
                }else {
                    // getErrmsg() returns an object here, so the toast shows that object's string
                    // form; the rest ends as a failed request does.
                    onError(null,new Exception(""+brandGoodsListModel.getErrmsg()),i);
                }

            }
        });
    }
    //头部布局
    private void initViews() {
        toolbar= (Toolbar) findViewById(R.id.toolbar);
//        获取item菜单栏
        toolbar.inflateMenu(R.menu.acitivity_mainpager);
        tvTitles= (TextView) findViewById(R.id.tv_goods_title);
        tvTitles.setText(name);
        menuItem_shoppingcart = toolbar.getMenu().findItem(R.id.item_shoppingcart);
        menuItem_search=toolbar.getMenu().findItem(R.id.item_search);
        menuItem_shoppingcart.setVisible(false);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.item_search) {
                    Intent intent = new Intent(BrandGoodsListActivity.this, SearchActivity.class);
                    startActivity(intent);
                }
                return false;
            }
        });
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        refreshLayout= (SmartRefreshLayout) findViewById(R.id.refresh);
        mRecyclerView= (RecyclerView) findViewById(R.id.recyclerView);
        refreshLayout.setRefreshHeader(new CustomRefreshHeader(this));
        // The refresh layout's own pull-up loading is off; paging comes only from the adapter's
        // load-more listener.
        refreshLayout.setEnableLoadMore(false);
        // Inflated without a parent and added below as the adapter header; onResponse loads the
        // banner into its image view.
        catHeaderImg= LayoutInflater.from(this).inflate(R.layout.header_catnew_img, null);
        catHeaderIvTop=(ImageView) catHeaderImg.findViewById(R.id.ivCatNewBig);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this,2));
        brandGoodsAdapter=new BrandGoodsAdapter(goodsListBeans);
        brandGoodsAdapter.addHeaderView(catHeaderImg);
        mRecyclerView.setAdapter(brandGoodsAdapter);
    }


    //    展示加载
    KyLoadingBuilder builder;
    public void showLoading(){
        builder=new KyLoadingBuilder(this);
        builder.setIcon(R.drawable.loading);
        builder.setOutsideTouchable(false);
        builder.setBackTouchable(true);
        builder.show();
    }
    //  销毁加载的弹窗
    public void dissmissDialog(){
        // builder is set only by showLoading, yet this runs after every response or error,
        // including refreshes and load-mores that come after the first dialog.
        if(builder!=null){
            builder.dismiss();
        }
    }
}
