/*
 * Shows a category list beside a paged grid of that category's goods, both filled from the same
 * category endpoint. A click on the host's category tab calls getCat when the host's fresh value
 * is 0, or GetCat with the host's value when it is 1; either one fills list_cat, stores a chosen
 * category in the static cat_id and then loads goods. Picking a category in the list also sets
 * cat_id and starts the pull-to-refresh, whose handler resets start and calls getCatGoods;
 * reaching the grid's end calls it again with the advanced start. The isRefresh and isLoadMore
 * flags are shared between these handlers and the response callbacks and decide whether the grid
 * is cleared and which animation is finished.
 */
package com.dorrobex.A6995196504966.fragment.mainpagerfragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrobex.A6995196504966.R;
import com.dorrobex.A6995196504966.activity.GoodsDetailActivity;
import com.dorrobex.A6995196504966.activity.MainPagerActivity;
import com.dorrobex.A6995196504966.adapter.cat.CatGridViewAdapter;
import com.dorrobex.A6995196504966.adapter.cat.CatRecyclerAdapter;
import com.dorrobex.A6995196504966.http.HttpUtils;
import com.dorrobex.A6995196504966.interfaces.ResultCallback;
import com.dorrobex.A6995196504966.kyloading.KyLoadingBuilder;
import com.dorrobex.A6995196504966.model.cat.CatGoodsModel;
import com.dorrobex.A6995196504966.model.cat.CatGoodsRequestInfo;
import com.dorrobex.A6995196504966.model.cat.CatModel;
import com.dorrobex.A6995196504966.model.cat.CatRequestInfo;
import com.dorrobex.A6995196504966.utils.LogUtils;
import com.dorrobex.A6995196504966.utils.ViewUtils;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.GridViewWithHeaderAndFooter;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FenleiFragment extends Fragment {

    /**
     * Looked up in the host activity's layout, not in this fragment's view, so it exists only
     * while attached to a MainPagerActivity.
     */
    RadioButton rb_fenlei;
    RecyclerView rv_cat;
    LinearLayout l_cat;
    TextView tv_ReLoading;
    GridViewWithHeaderAndFooter grid_view;
    PtrClassicFrameLayout ptr_cat_goods;
    LinearLayoutManager linearLayoutManager;
    /**
     * Both request objects are reused for every call; getURLParams builds the parameter map from
     * whatever fields they hold at that moment.
     */
    CatRequestInfo catRequestInfo = new CatRequestInfo();
    CatGoodsRequestInfo catGoodsRequestInfo = new CatGoodsRequestInfo();
    /**
     * Overwritten by every request, so it only reflects the most recent one.
     */
    public Map<String, String> params;
    KyLoadingBuilder builder;
    CatGridViewAdapter catGridViewAdapter;
    CatRecyclerAdapter catRecyclerAdapter;

    /**
     * The same list instance is handed to CatRecyclerAdapter in init, so every add or clear here
     * shows up after notifyDataSetChanged; category loads append to it rather than replace it.
     */
    List<CatModel.CatTree> list_cat = new ArrayList<>();
    /**
     * Backs the goods grid the same way; a refresh clears it and each page appends to it.
     */
    List<CatGoodsModel.CatGoods> list_catgoods = new ArrayList<>();

    /**
     * Set by the refresh and load-more handlers and reset by whichever response or failure
     * finishes that operation.
     */
    private boolean isRefresh = false;
    private boolean isLoadMore = false;
    /**
     * start is a string offset into the goods of cat_id, sent with limit as the page size.
     */
    private static final String START = "0";
    private String start = START;
    private String limit = "10";
    /**
     * Static, so every instance of this fragment in the process shares the selected category.
     */
    private static String cat_id;

    public FenleiFragment() {

    }

    /**
     * Posting defers the call to the layout's message queue, so it can be made from a response
     * callback; autoRefresh(true) starts the pull-to-refresh, which runs the handler set in init.
     */
    public void autoRefresh(){
        ptr_cat_goods.post(new Runnable() {
            @Override
            public void run() {
                ptr_cat_goods.autoRefresh(true);
            }
        });
    }

    /**
     * The tab listener is only installed when the host is a MainPagerActivity, because the click
     * handler casts getActivity() to that class.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof MainPagerActivity) {
            rb_fenlei = (RadioButton) activity.findViewById(R.id.rb_fenlei);
            rb_fenlei.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int fresh = ((MainPagerActivity) getActivity()).getFresh();
                    // Fresh value 0 means a first load, after which it is set to 2 so later clicks
                    // do nothing; 1 reloads everything for the host's value; any other value
                    // ignores the click.
                    if (fresh == 0){
                        showLoading();
                        getCat();
                        ((MainPagerActivity) getActivity()).setFresh(2);
                    } else if (fresh==1){
                        // Both lists are cleared first because GetCat appends categories and its
                        // goods load appends goods.
                        list_cat.clear();
                        list_catgoods.clear();
                        String value = ((MainPagerActivity) getActivity()).getValue();
                        // The host value must be a decimal integer string; it is used as a list
                        // position, not an id.
                        Integer i = Integer.parseInt(value);
                        showLoading();
                        GetCat(i);
                    }
                }
            });
        }
    }

    /**
     * Must run before autoRefresh or any response callback, since those use the views and adapters
     * created here.
     */
    public void init(View view) {
        l_cat = (LinearLayout) view.findViewById(R.id.l_cat);
        tv_ReLoading = (TextView) view.findViewById(R.id.tv_ReLoading);
        // The retry text is shown only when no category is loaded, so getCat appends to an empty
        // list here.
        tv_ReLoading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoading();
                getCat();
                l_cat.setVisibility(View.VISIBLE);
            }
        });
        grid_view = (GridViewWithHeaderAndFooter) view.findViewById(R.id.grid_view);
        rv_cat = (RecyclerView) view.findViewById(R.id.rv_cat);
        ptr_cat_goods = (PtrClassicFrameLayout) view.findViewById(R.id.ptr_cat_goods);
        catRecyclerAdapter = new CatRecyclerAdapter(getContext(), list_cat);
        linearLayoutManager = new LinearLayoutManager(getContext());
        rv_cat.setLayoutManager(linearLayoutManager);
        rv_cat.setAdapter(catRecyclerAdapter);
        catGridViewAdapter = new CatGridViewAdapter(getContext(), list_catgoods);
        grid_view.setAdapter(catGridViewAdapter);
        // A refresh restarts paging at the first item and, through isRefresh, makes getCatGoods
        // empty the grid before the new page arrives.
        ptr_cat_goods.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isRefresh = true;
                start = START;
                getCatGoods(cat_id);
            }
        });
        // Load more keeps start as the last successful page left it, so the next page follows the
        // ones already shown.
        ptr_cat_goods.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                isLoadMore = true;
                getCatGoods(cat_id);
            }
        });
        catRecyclerAdapter.setCatItemOnclickListener(catItemOnclickListener);
        catGridViewAdapter.setCatGoodsItemOnclickListener(catGoodsItemOnclickListener);
    }

    /**
     * position indexes list_catgoods directly, so it relies on the grid showing that list in
     * order.
     */
    CatGridViewAdapter.CatGoodsItemOnclickListener catGoodsItemOnclickListener = new CatGridViewAdapter.CatGoodsItemOnclickListener() {
        @Override
        public void itemOnclickListener(View view, int position) {
            GoodsDetailActivity.startGDActivity(getActivity(), list_catgoods.get(position).getGoods_id());
        }
    };

    /**
     * Selecting a category resets paging, stores its id and triggers a refresh, which clears the
     * grid and loads the first page; the list is then redrawn.
     */
    CatRecyclerAdapter.CatItemOnclickListener catItemOnclickListener = new CatRecyclerAdapter.CatItemOnclickListener() {
        @Override
        public void catItemOnclick(View view, int position) {
            start = START;
            cat_id = list_cat.get(position).getId();
            autoRefresh();
            catRecyclerAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Each new view gets new adapters wrapped around the same two lists.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fenlei, container, false);
        init(view);
        return view;
    }


    /**
     * Loads one page of goods for category catId, starting at start with limit items, appending unless
     * isRefresh is set.
     */
    public void getCatGoods(final String catId) {
        if (isRefresh) {
            // Cleared on the UI thread before the request, and the grid is told at once.
            list_catgoods.clear();
            catGridViewAdapter.notifyDataSetChanged();
        }
        // The request is built on a new thread, which reads start, limit and the given catId when
        // it runs.
        new Thread(new Runnable() {
            @Override
            public void run() {
                catGoodsRequestInfo.setLimit(limit);
                catGoodsRequestInfo.setStart(start);
                catGoodsRequestInfo.setCat_id(catId);
                params = catGoodsRequestInfo.getURLParams();
                HttpUtils.getInstance().post("https://api.example/wap/app_category.php", params, new ResultCallback<String>() {
                    @Override
                    public void onResponse(String s) {
                        // A reply that arrives after the fragment is detached is dropped before
                        // any view is touched.
                        if (getActivity() == null) return;
                        // Strips a byte order mark so JSONObject can parse the text.
                        String s1 = s.replace("\ufeff", "");
                        LogUtils.json(s1);
                        try {
                            JSONObject jo = new JSONObject(s1);
                            // errmsg must be a JSON object even on error replies, and cat_goods is
                            // read before errcode is checked, so a reply lacking either lands in
                            // the JSONException handler.
                            Integer errcode = jo.getInt("errcode");
                            String errmsg = jo.getJSONObject("errmsg").toString();
                            JSONArray ja_catgoods = new JSONArray(new JSONObject(errmsg).getString("cat_goods"));

                            // errcode 1 means success: each element is parsed with Gson and
                            // appended to the grid's list.
                            if (errcode != null && errcode == 1) {
                                for (int i = 0; i < ja_catgoods.length(); i++) {
                                    CatGoodsModel.CatGoods catGoods = new Gson().fromJson(ja_catgoods.get(i).toString(), CatGoodsModel.CatGoods.class);
                                    list_catgoods.add(catGoods);
                                }
                                // The offset always grows by 10 whatever the page size: start "10"
                                // with 3 goods returned becomes "20".
                                int i = Integer.parseInt(start) + 10;
                                start = String.valueOf(i);
                                catGridViewAdapter.notifyDataSetChanged();
                                hidenLoading();
                            } else if (errcode != null && errcode == 1001) {
                                Toast.makeText(getContext(), "请刷新重试", Toast.LENGTH_LONG).show();
                                hidenLoading();
                            } else {
                                // Any other code shows errmsg's JSON text as the toast.
                                if (errmsg != null) {
                                    Toast.makeText(getContext(), errmsg.toString(), Toast.LENGTH_LONG).show();
                                }
                                hidenLoading();
                            }
                            // Whichever operation started this request is finished and its flag
                            // cleared, so the next pull or scroll can start a new one.
                            if (isRefresh) {
                                ptr_cat_goods.refreshComplete();
                                ptr_cat_goods.setLoadMoreEnable(true);
                                isRefresh = false;
                            }
                            if (isLoadMore) {
                                isLoadMore = false;
                                ptr_cat_goods.loadMoreComplete(true);
                            }
                            // Load more is turned back on after every parsed reply, whatever its
                            // code.
                            ptr_cat_goods.setLoadMoreEnable(true);
                        } catch (JSONException e) {
                            // A malformed reply gets the same cleanup, so the refresh header or
                            // load-more footer does not stay busy.
                            e.printStackTrace();
                            hidenLoading();
                            if (isRefresh) {
                                ptr_cat_goods.refreshComplete();
                                ptr_cat_goods.setLoadMoreEnable(true);
                                isRefresh = false;
                            }
                            if (isLoadMore) {
                                isLoadMore = false;
                                ptr_cat_goods.loadMoreComplete(true);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Exception error) {
                        // A failed request only dismisses the dialog and ends the pending refresh
                        // or load more, with no message.
                        hidenLoading();
                        if (isRefresh) {
                            ptr_cat_goods.refreshComplete();
                            ptr_cat_goods.setLoadMoreEnable(true);
                            isRefresh = false;
                        }
                        if (isLoadMore) {
                            isLoadMore = false;
                            ptr_cat_goods.loadMoreComplete(true);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Reloads categories and selects the one at position, for the case where the host asks for a given
     * category.
     */
    public void GetCat(final int position) {
        // Sends only the category request's parameters; since categories are appended, the caller
        // must clear list_cat first, as the tab listener does.
        params = catRequestInfo.getURLParams();
        HttpUtils.getInstance().post("https://api.example/wap/app_category.php", params, new ResultCallback<String>() {
            @Override
            public void onResponse(String s) {
                if (getActivity() == null) return;
                String s1 = s.replace("\ufeff", "");
                LogUtils.json(s1);
                try {
                    JSONObject jo = new JSONObject(s1);
                    Integer errcode = jo.getInt("errcode");
                    String errmsg = jo.getJSONObject("errmsg").toString();
                    final JSONArray ja_cat = new JSONArray(new JSONObject(errmsg).getString("cat_tree"));

                    // position must be below the number of categories returned, or list_cat.get(position)
                    // throws.
                    if (errcode != null && errcode == 1) {
                        // With position 2 and four categories returned, the loop below marks index
                        // 2 chosen and indexes 0, 1 and 3 not chosen.
                        for (int i = 0; i < ja_cat.length(); i++) {
                            CatModel.CatTree catTree = new Gson().fromJson(ja_cat.get(i).toString(), CatModel.CatTree.class);
                            list_cat.add(catTree);
                        }
                        // Exactly one category is marked chosen, so the list highlights only position.
                        for (int j = 0; j < list_cat.size(); j++) {
                            if (j == position){
                                list_cat.get(j).setChoise(true);
                            } else {
                                list_cat.get(j).setChoise(false);
                            }
                        }
                        catRecyclerAdapter.notifyDataSetChanged();
                        // Goods are loaded directly instead of through autoRefresh, so isRefresh
                        // is not set and the grid is emptied here instead.
                        start = START;
                        cat_id = list_cat.get(position).getId();
                        list_catgoods.clear();
                        getCatGoods(cat_id);
                        // The list scrolls to the chosen category, and the host's fresh value is
                        // then set to 2 so later tab clicks are ignored.
                        rv_cat.scrollToPosition(position);
                        ((MainPagerActivity) getActivity()).setFresh(2);
                    } else if (errcode != null && errcode == 1001) {
                        Toast.makeText(getContext(), "请刷新重试", Toast.LENGTH_LONG).show();
                        hidenLoading();
                    } else {
                        if (errmsg != null) {
                            Toast.makeText(getContext(), errmsg.toString(), Toast.LENGTH_LONG).show();
                        }
                        hidenLoading();
                    }
                    // Runs for every errcode: the retry text replaces the list whenever list_cat
                    // is still empty.
                    if (list_cat.size()>0){
                        tv_ReLoading.setVisibility(View.GONE);
                        l_cat.setVisibility(View.VISIBLE);
                    }else {
                        tv_ReLoading.setVisibility(View.VISIBLE);
                        l_cat.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    hidenLoading();
                }
            }


            @Override
            public void onFailure(Exception error) {
                // On failure the category list and its visibility are left as they were.
                ViewUtils.toastError(error);
                hidenLoading();
            }
        });
    }

    /**
     * First category load: appends the returned categories, marks the one the reply names as
     * current and loads its goods through a refresh.
     */
    public void getCat() {
        params = catRequestInfo.getURLParams();
        HttpUtils.getInstance().post("https://api.example/wap/app_category.php", params, new ResultCallback<String>() {
            @Override
            public void onResponse(String s) {
                if (getActivity() == null) return;
                String s1 = s.replace("\ufeff", "");
                LogUtils.json(s1);
                try {
                    JSONObject jo = new JSONObject(s1);
                    Integer errcode = jo.getInt("errcode");
                    String errmsg = jo.getJSONObject("errmsg").toString();
                    final JSONArray ja_cat = new JSONArray(new JSONObject(errmsg).getString("cat_tree"));

                    if (errcode != null && errcode == 1) {
                        for (int i = 0; i < ja_cat.length(); i++) {
                            CatModel.CatTree catTree = new Gson().fromJson(ja_cat.get(i).toString(), CatModel.CatTree.class);
                            list_cat.add(catTree);
                        }
                        catRecyclerAdapter.notifyDataSetChanged();
                        // errmsg is parsed a second time, as a whole CatModel, to read
                        // current_cat_id.
                        CatModel catModel = new Gson().fromJson(errmsg, CatModel.class);
                        // current_cat_id is used as an index into list_cat, not matched against
                        // ids: "0" selects the first category and its getId() becomes cat_id.
                        Integer i = Integer.parseInt(catModel.getCurrent_cat_id());
                        list_cat.get(i).setChoise(true);
                        cat_id = list_cat.get(i).getId();
                        // On success the loading dialog stays up; the goods response dismisses it
                        // through hidenLoading.
                        autoRefresh();
                    } else if (errcode != null && errcode == 1001) {
                        Toast.makeText(getContext(), "请刷新重试", Toast.LENGTH_LONG).show();
                        hidenLoading();
                    } else {
                        if (errmsg != null) {
                            Toast.makeText(getContext(), errmsg.toString(), Toast.LENGTH_LONG).show();
                        }
                        hidenLoading();
                    }
                    if (list_cat.size()>0){
                        tv_ReLoading.setVisibility(View.GONE);
                        l_cat.setVisibility(View.VISIBLE);
                    }else {
                        tv_ReLoading.setVisibility(View.VISIBLE);
                        l_cat.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    hidenLoading();
                }
            }


            @Override
            public void onFailure(Exception error) {
                ViewUtils.toastError(error);
                hidenLoading();
            }
        });
    }

    /**
     * Each call replaces builder, so hidenLoading can only dismiss the most recently shown dialog.
     */
    public void showLoading() {
        builder = new KyLoadingBuilder(getContext());
        builder.setIcon(R.drawable.loading);
        builder.setOutsideTouchable(false);
        // Outside touches do not close the dialog, but the back key does.
        builder.setBackTouchable(true);
        builder.show();
    }

    public void hidenLoading() {
        // Callbacks and the goods thread call this off the UI thread; getActivity() is null after
        // detach, and then there is no dialog left to dismiss.
        if (getActivity() == null) return;
        // The dismiss is posted to the UI thread because callers may be on another thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (builder != null) {
                    builder.dismiss();
                }
            }
        });


    }

}
