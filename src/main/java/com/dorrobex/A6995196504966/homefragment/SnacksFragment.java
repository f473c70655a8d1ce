/*
 * Shows one home tab's content, chosen by the act argument. "cat" puts three headers (banner,
 * category grid, recommended goods) above a paged brand list, "brand_list" shows only the paged
 * brand list, and "zone_goods_list" puts a banner above a two-column goods grid. onCreateView
 * builds everything once and reuses the root view later. Each list fetch posts a start offset and
 * a limit of 10, appends the rows to a list its adapter holds, then ends either the
 * pull-to-refresh or the load-more. The start, page and isLoadMore fields are shared by all three
 * modes and decide how each response is finished.
 */
package com.dorrobex.A6995196504966.homefragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.dorrobex.A6995196504966.R;
import com.dorrobex.A6995196504966.WeiLaiGouApp;
import com.dorrobex.A6995196504966.adapter.DividerItemDecoration;
import com.dorrobex.A6995196504966.categoodsnews.customviews.CustomRefreshHeader;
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

public class SnacksFragment extends Fragment {
    private View rootViews;
    private String act;
    private String value;
    private ImageView catHeaderIvTop;
    private View catHeaderImg;
    private View catHeaderGridLayout;
    private RecyclerView catHeaderGridRv;
    private CatNewGridAdapter catGridNewAdapter;
    private View catHeaderLineLayout;
    private RecyclerView catHeaderLineRv;
    private CatNewLineAdapter catLineAdapter;
    private SmartRefreshLayout refreshLayout;


    /**
     * These lists are handed to the adapters by reference, so appending to them and calling
     * setNewData with the same list is how new rows appear.
     */
    private List<CatNewModel.ErrmsgBean.CategoryBean> catNewDatas = new ArrayList<>();
    private List<CatNewModel.ErrmsgBean.RecGoodsBean> recGoodsDatas = new ArrayList<>();
    private List<BrandListModel.ErrmsgBean> brandListDatas = new ArrayList<>();
    private List<ZoneListModel.ErrmsgBean.GoodsListBean> zoneDatas = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private SnacksAdapter snacksAdapter;
    /**
     * Offset of the next page in steps of 10, which matches the limit sent; it is reset to 0 on
     * pull-to-refresh and stepped back when a load-more fails.
     */
    private int start = 0;
    /**
     * Is 1 for the first page after creation or refresh and 2 after any load-more. loadZoneDatas
     * sets the banner only while it is 1.
     */
    private int page = 1;
    /**
     * Decides how a response ends: false finishes the pull-to-refresh, true settles the adapter's
     * load-more footer. Set by each load-more and cleared by each refresh.
     */
    private boolean isLoadMore = false;
    private ZoneListAdapter zoneListAdapter;

    /**
     * The arguments live in the Bundle so the fragment can be recreated with the same act and
     * value; onCreateView reads them back.
     */
    public static SnacksFragment newInstance(String act, String value) {
        Bundle args = new Bundle();
        args.putString("act", act);
        args.putString("value", value);
        SnacksFragment fragment = new SnacksFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is built and the first requests are sent once per instance. Later calls
        // return the cached root after detaching it from its old parent, since a view can have
        // only one parent.
        if (rootViews == null) {
            rootViews = inflater.inflate(R.layout.fragment_snacks, container, false);
            act = getArguments().getString("act");
            value = getArguments().getString("value");
            // Headers are built before initData because the "cat" branch adds them to the adapter.
            initCatHeader();
            initView();
            initData();
            setRefreshAndLoadMore();
        } else {
            ViewGroup parent = (ViewGroup) rootViews.getParent();
            if (parent != null) {
                parent.removeView(rootViews);
            }
        }

        return rootViews;
    }



    private void initView() {

        refreshLayout = (SmartRefreshLayout) rootViews.findViewById(R.id.refresh);
        refreshLayout.setRefreshHeader(new CustomRefreshHeader(getContext()));
        // Load-more is driven by the adapters' own footer; this layout handles only the pull.
        refreshLayout.setEnableLoadMore(false);
        mRecyclerView = (RecyclerView) rootViews.findViewById(R.id.recyclerView);
    }


    private void initCatHeader() {
        //分类头部的数据
        catHeaderImg = LayoutInflater.from(getContext()).inflate(R.layout.header_catnew_img, null);
        catHeaderIvTop = (ImageView) catHeaderImg.findViewById(R.id.ivCatNewBig);

        // The grid shows four categories per row.
        catHeaderGridLayout = LayoutInflater.from(getContext()).inflate(R.layout.header_catnew_grid, null);
        catHeaderGridRv = (RecyclerView) catHeaderGridLayout.findViewById(R.id.catRv);
        catHeaderGridRv.setLayoutManager(new GridLayoutManager(getContext(), 4));
        catGridNewAdapter = new CatNewGridAdapter(catNewDatas);
        catHeaderGridRv.setAdapter(catGridNewAdapter);

        catHeaderLineLayout = LayoutInflater.from(getContext()).inflate(R.layout.header_catnew_lin, null);
        catHeaderLineRv = (RecyclerView) catHeaderLineLayout.findViewById(R.id.rvCatNewLin);
        catHeaderLineRv.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
        catHeaderLineRv.setLayoutManager(new LinearLayoutManager(getContext()));
        catLineAdapter = new CatNewLineAdapter(recGoodsDatas);
        catHeaderLineRv.setAdapter(catLineAdapter);
    }


    private void initData() {
        // An act other than these three leaves the list without an adapter and sends no request.
        if (act.equals("cat")) {
            catNewDatas.clear();
            recGoodsDatas.clear();
            brandListDatas.clear();
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            snacksAdapter = new SnacksAdapter(brandListDatas);
            // Headers are added in screen order: banner, category grid, then recommended goods,
            // all above the brand rows.
            snacksAdapter.addHeaderView(catHeaderImg);
            snacksAdapter.addHeaderView(catHeaderGridLayout);
            snacksAdapter.addHeaderView(catHeaderLineLayout);
            mRecyclerView.setAdapter(snacksAdapter);

            // Two independent requests go out, one for the header data and one for the first 10
            // brands at offset 0, and either may answer first.
            loadCatsList();
            loadMoreCatDatas(start);
            snacksAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    isLoadMore = true;
                    // Set to 2 on every load-more, so page only tells the first page from later
                    // ones.
                    page = 2;
                    // Advances before the request: 0, 10, 20, and so on. A failed load-more steps
                    // it back, so a retry asks for the same items.
                    start += 10;
                    loadMoreCatDatas(start);
                }
            }, mRecyclerView);
        } else if (act.equals("brand_list")) {
            brandListDatas.clear();
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            snacksAdapter = new SnacksAdapter(brandListDatas);
            mRecyclerView.setAdapter(snacksAdapter);
            loadBrandDatas(start);
            snacksAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    isLoadMore = true;
                    page = 2;
                    // Same offset stepping as the "cat" branch: 10, 20, 30 and so on.
                    start += 10;
                    loadBrandDatas(start);
                }
            }, mRecyclerView);
        } else if (act.equals("zone_goods_list")) {
            zoneDatas.clear();
            // The banner is inflated again here, replacing the one initCatHeader made, so this
            // grid gets its own header whose image loadZoneDatas fills.
            catHeaderImg = LayoutInflater.from(getContext()).inflate(R.layout.header_catnew_img, null);
            catHeaderIvTop = (ImageView) catHeaderImg.findViewById(R.id.ivCatNewBig);

            // Goods show in two columns.
            mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(),2));
            zoneListAdapter = new ZoneListAdapter(zoneDatas);
            zoneListAdapter.addHeaderView(catHeaderImg);
            mRecyclerView.setAdapter(zoneListAdapter);

            loadZoneDatas(start);
            zoneListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    isLoadMore = true;
                    page = 2;
                    start += 10;
                    loadZoneDatas(start);
                }
            }, mRecyclerView);
        }
    }

    private void setRefreshAndLoadMore() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh restarts at offset 0 and clears isLoadMore, so the response finishes
                // the pull instead of the footer.
                start = 0;
                isLoadMore = false;
                if (act.equals("cat")) {
                    page = 1;
                    // The lists are emptied and the adapters notified before the new requests, so
                    // old rows vanish at once instead of staying until data returns.
                    catNewDatas.clear();
                    recGoodsDatas.clear();
                    brandListDatas.clear();
                    catGridNewAdapter.notifyDataSetChanged();
                    catLineAdapter.notifyDataSetChanged();
                    snacksAdapter.notifyDataSetChanged();
                    loadCatsList();
                    loadMoreCatDatas(start);
                } else if (act.equals("brand_list")) {
                    page = 1;
                    brandListDatas.clear();
                    snacksAdapter.notifyDataSetChanged();
                    loadBrandDatas(start);
                } else if (act.equals("zone_goods_list")) {
                    page = 1;
                    zoneDatas.clear();
                    zoneListAdapter.notifyDataSetChanged();
                    loadZoneDatas(start);
                }
            }
        });
    }


    private void loadCatsList() {
        // Fills only the header content and always asks for offset 0. It runs once per creation
        // and once per refresh, and it does not check errcode.
        OkHttpUtils.post()
                .url("https://api.storefront.example/wap/app_swich_cate.php")
                .addParams("time", BaseRequestInfo.Time)
                .addParams("sign", BaseRequestInfo.Sign)
                .addParams("act", act)
                .addParams("id", value)
                .addParams("start", "0")
                .addParams("limit", "10")
                .build()
                .execute(new CatNewCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(CatNewModel catModel, int id) {
                        // Glide is given the application context, so the image load is not tied to
                        // this fragment's lifecycle.
                        Glide.with(WeiLaiGouApp.getApp()).load(catModel.getErrmsg().getImg()).into(catHeaderIvTop);
                        // Appends instead of replacing; the refresh handler empties these lists
                        // first.
                        catNewDatas.addAll(catModel.getErrmsg().getCategory());
                        recGoodsDatas.addAll(catModel.getErrmsg().getRec_goods());
                        catGridNewAdapter.setNewData(catNewDatas);
                        catLineAdapter.setNewData(recGoodsDatas);
                    }
                });
    }

    private void loadMoreCatDatas(int start) {

        // Sends act "brand_list" with no id, the same request loadBrandDatas makes, and uses the
        // offset passed in, not the field.
        OkHttpUtils.post()
                .url("https://api.storefront.example/wap/app_swich_cate.php")
                .addParams("time", BaseRequestInfo.Time)
                .addParams("sign", BaseRequestInfo.Sign)
                .addParams("act", "brand_list")
                .addParams("start", start + "")
                .addParams("limit", "10")
                .build()
                .execute(new BrandListCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadFailed(snacksAdapter, "" + e.getMessage());
                    }

                    @Override
                    public void onResponse(BrandListModel brandListModel, int id) {
                        // errcode 1 means success; any other value goes to loadFailed with the
                        // errmsg text.
                        if (brandListModel.getErrcode() == 1) {
                            brandListDatas.addAll(brandListModel.getErrmsg());
                            snacksAdapter.setNewData(brandListDatas);
                            if (isLoadMore) {
                                // A page shorter than the limit counts as the last one: 7 items
                                // end the footer for good, while exactly 10 leave it ready for
                                // another request.
                                if (brandListModel.getErrmsg().size() < 10)
                                    snacksAdapter.loadMoreEnd();
                                else
                                    snacksAdapter.loadMoreComplete();
                            } else {
                                // After a 200 ms delay the pull is marked as succeeded.
                                refreshLayout.finishRefresh(200, true);
                            }
                        } else {
                            loadFailed(snacksAdapter, "" + brandListModel.getErrmsg());
                        }
                    }
                });
    }


    /**
     * Makes the same request and handles it the same way as loadMoreCatDatas; the "brand_list"
     * mode uses it.
     */
    private void loadBrandDatas(int start) {
        OkHttpUtils.post()
                .url("https://api.storefront.example/wap/app_swich_cate.php")
                .addParams("time", BaseRequestInfo.Time)
                .addParams("sign", BaseRequestInfo.Sign)
                .addParams("act", "brand_list")
                .addParams("start", start + "")
                .addParams("limit", "10")
                .build()
                .execute(new BrandListCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadFailed(snacksAdapter, "" + e.getMessage());
                    }

                    @Override
                    public void onResponse(BrandListModel brandListModel, int id) {
                        if (brandListModel.getErrcode() == 1) {
                            brandListDatas.addAll(brandListModel.getErrmsg());
                            snacksAdapter.setNewData(brandListDatas);
                            if (isLoadMore) {
                                if (brandListModel.getErrmsg().size() < 10)
                                    snacksAdapter.loadMoreEnd();
                                else
                                    snacksAdapter.loadMoreComplete();
                            } else {
                                refreshLayout.finishRefresh(200, true);
                            }
                        } else {
                            loadFailed(snacksAdapter, "" + brandListModel.getErrmsg());
                        }
                    }
                });
    }

    private void loadZoneDatas(int start) {
        OkHttpUtils.post()
                .url("https://api.storefront.example/wap/app_swich_cate.php")
                .addParams("time", BaseRequestInfo.Time)
                .addParams("sign", BaseRequestInfo.Sign)
                .addParams("act", act)
                .addParams("id", value)
                .addParams("start", start + "")
                .addParams("limit", "10")
                .build()
                .execute(new ZoneListCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadFailed(zoneListAdapter, "" + e.getMessage());
                    }

                    @Override
                    public void onResponse(ZoneListModel zoneListModel, int id) {
                        if (zoneListModel.getErrcode() == 1) {
                            // Only the first page sets the banner; later pages add goods only.
                            if (page == 1){
                                Glide.with(WeiLaiGouApp.getApp()).load(zoneListModel.getErrmsg().getImg()).into(catHeaderIvTop);
                            }
                            zoneDatas.addAll(zoneListModel.getErrmsg().getGoods_list());
                            zoneListAdapter.setNewData(zoneDatas);
                            if (isLoadMore) {
                                // Counts the goods list inside the response, not the wrapper, to
                                // decide whether this was the last page.
                                if (zoneListModel.getErrmsg().getGoods_list().size() < 10)
                                    zoneListAdapter.loadMoreEnd();
                                else
                                    zoneListAdapter.loadMoreComplete();
                            } else {
                                refreshLayout.finishRefresh(200, true);
                            }
                        } else {
                            loadFailed(zoneListAdapter, "" + zoneListModel.getErrmsg());
                        }
                    }
                });
    }

    /**
     * A page that did not come: shows msg and fails the load-more, stepping the offset back so a
     * tap on the footer asks for the same page again, or ends the pull as failed.
     */
    private void loadFailed(BaseQuickAdapter adapter, String msg) {
        // Uses the app context, so the toast does not depend on this fragment still being
        // attached.
        Toast.makeText(WeiLaiGouApp.getApp(), msg, Toast.LENGTH_SHORT).show();
        if (isLoadMore) {
            // For example, a failed load at 20 returns start to 10, and the next load-more adds 10
            // and asks for 20 again.
            start -= 10;
            adapter.loadMoreFail();
        } else {
            refreshLayout.finishRefresh(200, false);
        }
    }
}
