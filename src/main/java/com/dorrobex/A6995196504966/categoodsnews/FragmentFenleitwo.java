/*
 * Builds the category screen: a left list of top categories and a right sticky-header list, where
 * each category has a header followed by a grid of its child categories. Both adapters are built
 * on categoryList, and initDatas fills that list from the get_cat_list request, numbers each entry
 * with setIndex and tells both adapters to redraw. Tapping a left item scrolls the right list to
 * the same position. Once the user has scrolled the right list, the first visible row selects the
 * matching left item. When hosted by MainPagerActivity, it also listens on that activity's
 * category tab button and uses the activity's fresh flag and value to choose the category to show.
 */
package com.dorrobex.A6995196504966.categoodsnews;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Toast;

import com.dorrobex.A6995196504966.R;
import com.dorrobex.A6995196504966.WeiLaiGouApp;
import com.dorrobex.A6995196504966.activity.MainPagerActivity;
import com.dorrobex.A6995196504966.kyloading.KyLoadingBuilder;
import com.dorrobex.A6995196504966.model.BaseRequestInfo;
import com.dorrobex.A6995196504966.utils.LogUtils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class FragmentFenleitwo extends Fragment implements AbsListView.OnScrollListener {

    private View rootViews;
    /**
     * Both adapters are built on this list, and the right list has one row per category, so
     * position n on the left is position n on the right.
     */
    private List<CatGoodsNewsModel.ErrmsgBean> categoryList = new ArrayList<>();
    private KyLoadingBuilder builder;
    private ListView mListView;
    private LeftListViewAdapter leftListViewAdapter;
    private StickyListHeadersListView slhlv;
    private StickAdapter stickAdapter;
    /**
     * Stays false until the first scroll-state change, so onScroll calls made during layout leave
     * the left selection alone; nothing shown sets it back to false.
     */
    private boolean isUserRoll = false;

    public static FragmentFenleitwo newInstance() {

        Bundle args = new Bundle();

        FragmentFenleitwo fragment = new FragmentFenleitwo();
        fragment.setArguments(args);
        return fragment;
    }

    private RadioButton rb_fenlei;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The tab button lives in the host activity's layout, so it is looked up only when that
        // host is MainPagerActivity.
        if (activity instanceof MainPagerActivity) {
            rb_fenlei = (RadioButton) ((MainPagerActivity) activity).findViewById(R.id.rb_fenlei);
            rb_fenlei.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (categoryList == null) {
                        initDatas();
                    }
                    int fresh = ((MainPagerActivity) getActivity()).getFresh();

                    // fresh 0 selects the first category and sets fresh to 2, so later taps match
                    // neither branch until the activity changes fresh again; fresh 1 parses the
                    // activity's value as a list position, e.g. "3" selects the fourth category.
                    if (fresh == 0) {
                        leftListViewAdapter.setSelectedPosition(0);
                        slhlv.setSelection(0);
                        ((MainPagerActivity) getActivity()).setFresh(2);
                    } else if (fresh == 1) {
                        String value = ((MainPagerActivity) getActivity()).getValue();
                        Integer position = Integer.parseInt(value);
                        leftListViewAdapter.setSelectedPosition(position);
                        slhlv.setSelection(position);
                    }

                }
            });
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootViews = inflater.inflate(R.layout.fragment_fenlei2, container, false);

        // The adapters must exist before initDatas, whose reply notifies both, and initScroll
        // needs slhlv from initStickListView.
        initListView();
        initStickListView();
        initScroll();
        initDatas();


        return rootViews;
    }

    private void initScroll() {
        slhlv.setOnScrollListener(this);
    }

    private void initListView() {

        mListView = (ListView) rootViews.findViewById(R.id.fenlei_lv);
        leftListViewAdapter = new LeftListViewAdapter(getContext(), categoryList);

        leftListViewAdapter.setSelectedPosition(0);

        mListView.setAdapter(leftListViewAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The left list marks the tapped row itself, and the right list jumps to the same
                // position because its rows match the categories one to one.
                leftListViewAdapter.setSelectedPosition(position);
                slhlv.setSelection(position);
            }
        });
    }


    private void initStickListView() {
        slhlv = (StickyListHeadersListView) rootViews.findViewById(R.id.slhlv);
        stickAdapter = new StickAdapter(getContext(), categoryList);
        slhlv.setAdapter(stickAdapter);

    }

    /**
     * 请求接口获取数据
     */
    private void initDatas() {
        OkHttpUtils
                .post()
                .addParams("time", BaseRequestInfo.Time)
                .addParams("sign", BaseRequestInfo.Sign)
                .addParams("act", "get_cat_list")
                .url("https://api.shop.example/wap/app_category.php")
                .build()
                .execute(new CatGoodCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Concatenation with an empty string makes a null exception message show
                        // as the text null.
                        Toast.makeText(WeiLaiGouApp.getApp(), e.getMessage() + "", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(CatGoodsNewsModel catGoodsNewsModel, int id) {
                        LogUtils.json(new Gson().toJson(catGoodsNewsModel));
                        if (catGoodsNewsModel.getErrcode() == 1) {

                            // A new view asks again, so the reply replaces what an earlier view
                            // loaded.
                            categoryList.clear();
                            categoryList.addAll(catGoodsNewsModel.getErrmsg());
                            // Each entry stores its own position so onScroll can map a right-list
                            // row back to a left-list row.
                            for (int index = 0; index < categoryList.size(); index++) {
                                categoryList.get(index).setIndex(index);
                            }

                            leftListViewAdapter.notifyDataSetChanged();
                            stickAdapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(WeiLaiGouApp.getApp(), catGoodsNewsModel.getErrmsg() + "", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Any scroll-state change counts as the user taking over scrolling.
        isUserRoll = true;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (isUserRoll) {
            // firstVisibleItem is used as an index into categoryList, e.g. first visible row 3 →
            // entry 3 → its stored index 3 → left row 3 selected.
            CatGoodsNewsModel.ErrmsgBean errmsgBean = categoryList.get(firstVisibleItem);
            leftListViewAdapter.setSelectedPosition(errmsgBean.getIndex());
        }
    }
}
