/*
 * Shows a paged grid of hot-selling goods with pull to refresh and load more. init sets up the
 * grid and the refresh layout's handlers, then posts an automatic refresh. Both refresh and load
 * more call getData, which sends the current start offset and page size, appends the parsed goods
 * to the adapter's list, and moves the offset on by 10. The isRefresh and isLoadMore flags record
 * which gesture started a request, so that each response or failure ends the right loading state.
 */
package com.dorrobex.A6995196504966.activity;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.dorrobex.A6995196504966.AppBaseActivity;
import com.dorrobex.A6995196504966.R;
import com.dorrobex.A6995196504966.adapter.discoverAdapter.GridViewAdapter;
import com.dorrobex.A6995196504966.http.HttpUtils;
import com.dorrobex.A6995196504966.interfaces.ResultCallback;
import com.dorrobex.A6995196504966.model.discover.DiscoverGoodsListModel;
import com.dorrobex.A6995196504966.model.discover.DiscoverGoodsRequestInfo;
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

/*
 * 热销商品
 */
public class HotSaleActivity extends AppBaseActivity {

    GridViewWithHeaderAndFooter mGridView;
    GridViewAdapter mAdapter;
    PtrClassicFrameLayout ptrClassicFrameLayout;
    AppBarLayout appbarlayout;
    Toolbar toolbar;

    /**
     * Set by the refresh or load-more handler before getData runs and cleared when the matching
     * response or failure arrives.
     */
    private boolean isRefresh = false;
    private boolean isLoadMore = false;
    private static final String START = "0";
    /**
     * Offset of the next page, kept as a string because the request object takes strings; parsed
     * and advanced after each successful page.
     */
    private String start = START;
    private String limit = "10";

    public Map<String, String> params;
    DiscoverGoodsRequestInfo discoverGoodsRequestInfo = new DiscoverGoodsRequestInfo();
    DiscoverGoodsListModel discoverGoodsListModel = new DiscoverGoodsListModel();
    /**
     * The adapter holds this same list, so adding to it or clearing it followed by
     * notifyDataSetChanged updates the grid.
     */
    List<DiscoverGoodsListModel> list_mainpager_guess = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_discover_test);
        ptrClassicFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.test_grid_view_frame);

        mGridView = (GridViewWithHeaderAndFooter) findViewById(R.id.test_grid_view);
        init();

    }

    public void init() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        appbarlayout = (AppBarLayout) findViewById(R.id.appbarlayout);
        appbarlayout.setVisibility(View.VISIBLE);
        mAdapter = new GridViewAdapter(this, list_mainpager_guess);
        mGridView.setAdapter(mAdapter);
        // Posting the call delays the automatic refresh until the layout has been attached, so the
        // refresh header can animate.
        ptrClassicFrameLayout.post(new Runnable() {
            @Override
            public void run() {
                ptrClassicFrameLayout.autoRefresh(true);
            }
        });

        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isRefresh = true;
                // A refresh always starts again from offset "0".
                start = START;
                getData();
            }
        });
        /*加载更多*/
        ptrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                isLoadMore = true;
                getData();
            }
        });
    }

    public void getData() {

        if (isRefresh) {
            // A refresh empties the grid at once, before the request is sent, so old items are
            // gone even if the request then fails.
            list_mainpager_guess.clear();
            mAdapter.notifyDataSetChanged();
        }
        discoverGoodsRequestInfo.setStart(start);
        discoverGoodsRequestInfo.setLimit(limit);
        // The params map is rebuilt from the request object on every call, so it always carries
        // the current start and limit.
        params = discoverGoodsRequestInfo.getURLParams();
        HttpUtils.getInstance().post("https://api.shop.example/wap/app_index_rexiao.php", params, new ResultCallback<String>() {
            @Override
            public void onResponse(String str) {
                try {
                    // Strips any byte order mark (U+FEFF) from the body, which would otherwise
                    // make JSONObject fail at the first character.
                    str = str.replace("\ufeff", "");
                    LogUtils.json(str);
                    JSONObject jo = new JSONObject(str);
                    // getInt and getString throw JSONException when the key is missing, and the
                    // outer catch then only ends the loading state.
                    Integer errcode = jo.getInt("errcode");
                    String errmsg = jo.getString("errmsg").toString();
                    //请求成功
                    if (errcode != null && errcode == 1) {
                        try {
                            JSONArray ja_discover = new JSONArray(errmsg);
                            for (int i = 0; i < ja_discover.length(); i++) {
                                // Each array element is turned back into text and parsed by Gson
                                // into a DiscoverGoodsListModel, which is then added to the end of
                                // the list.
                                discoverGoodsListModel = new Gson().fromJson(ja_discover.get(i)
                                        .toString(), DiscoverGoodsListModel.class);
                                list_mainpager_guess.add(discoverGoodsListModel);
                            }
                            // The offset moves by a fixed 10, matching limit "10": a refresh asks
                            // for "0" and then "10", and the first load more after it asks for
                            // "10" and then "20". It moves even when fewer than 10 goods came
                            // back.
                            start = String.valueOf(Integer.parseInt(start) + 10);
                            mAdapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Any other errcode shows errmsg as a toast, unless it is empty.
                        if (!TextUtils.isEmpty(errmsg)) {
                            Toast.makeText(getApplicationContext(), errmsg.toString(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    // Ends whichever loading state this request belongs to, and runs on success
                    // and on a server error alike. After a refresh, load more is switched on
                    // again.
                    if (isRefresh) {
                        ptrClassicFrameLayout.refreshComplete();
                        ptrClassicFrameLayout.setLoadMoreEnable(true);
                        isRefresh = false;
                    }
                    if (isLoadMore) {
                        isLoadMore = false;
                        ptrClassicFrameLayout.loadMoreComplete(true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (isRefresh) {
                        ptrClassicFrameLayout.refreshComplete();
                        ptrClassicFrameLayout.setLoadMoreEnable(true);
                        isRefresh = false;
                    }
                    if (isLoadMore) {
                        isLoadMore = false;
                        ptrClassicFrameLayout.loadMoreComplete(true);
                    }
                }
            }

            @Override
            public void onFailure(Exception error) {
                // A network failure shows the error and ends the loading state, and leaves the
                // list and start unchanged.
                ViewUtils.toastError(error);
                if (isRefresh) {
                    ptrClassicFrameLayout.refreshComplete();
                    ptrClassicFrameLayout.setLoadMoreEnable(true);
                    isRefresh = false;
                }
                // start is not advanced on failure, so the next attempt asks for the same offset.
                if (isLoadMore) {
                    isLoadMore = false;
                    ptrClassicFrameLayout.loadMoreComplete(true);
                }
            }
        });
    }


}
