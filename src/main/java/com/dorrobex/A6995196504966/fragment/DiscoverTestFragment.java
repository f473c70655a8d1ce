/*
 * Shows a pull-to-refresh grid of discover goods that the server returns page by page by offset.
 * When the host is a MainPagerActivity, onAttach hooks that activity's discover radio button so
 * that its first click starts an automatic refresh. initData gives the shared list to the adapter
 * and sets the refresh and load-more handlers, and both handlers call getData. In getData's
 * callback, parsed items are added to the list and the offset moves forward. The isRefresh or
 * isLoadMore flag that started the request is cleared there, and the matching indicator is
 * finished.
 */
package com.dorrobex.A6995196504966.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.Toast;

import com.dorrobex.A6995196504966.R;
import com.dorrobex.A6995196504966.activity.MainPagerActivity;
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

public class DiscoverTestFragment extends Fragment {
    GridViewWithHeaderAndFooter mGridView;
    PtrClassicFrameLayout ptrClassicFrameLayout;
    GridViewAdapter mAdapter;
    RadioButton rb_discover;

    /**
     * The refresh and load-more handlers set these flags before they call getData, and both
     * callbacks clear them. They tell the callback whether to empty the list and which indicator
     * to finish.
     */
    private boolean isRefresh = false;
    private boolean isLoadMore = false;
    private final static String START = "0";
    /**
     * This string offset is sent as "start". A refresh resets it to "0", and each successful page
     * moves it forward.
     */
    private String start = START;
    private String limit = "10";
    public Map<String, String> params;

    /**
     * This backing list is also given to GridViewAdapter. It is changed in place and never
     * replaced, and each change is followed by notifyDataSetChanged.
     */
    List<DiscoverGoodsListModel> list_mainpager_guess = new ArrayList();
    DiscoverGoodsRequestInfo discoverGoodsRequestInfo = new DiscoverGoodsRequestInfo();
    /**
     * Each parsed item is assigned here in turn, so the first parsed item replaces this initial
     * instance.
     */
    DiscoverGoodsListModel discoverGoodsListModel = new DiscoverGoodsListModel();
    /**
     * Only a value of 0 lets the discover button start a refresh, so the automatic refresh happens
     * at most once for this fragment instance.
     */
    int fresh = 0;



    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The button is hooked only when the host is a MainPagerActivity. With any other host,
        // clicks on it do nothing here.
        if (activity instanceof MainPagerActivity) {
            rb_discover = (RadioButton)((MainPagerActivity) activity).findViewById(R.id.rb_discover);
            rb_discover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(fresh ==0) {
                        ptrClassicFrameLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                ptrClassicFrameLayout.autoRefresh(true);
                            }
                        });
                        // Incrementing the counter makes later clicks pass over the refresh.
                        fresh++;
                    }
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_discover_test, container, false);

        ptrClassicFrameLayout = (PtrClassicFrameLayout) view.findViewById(R.id.test_grid_view_frame);
        mGridView = (GridViewWithHeaderAndFooter) view.findViewById(R.id.test_grid_view);




        // initData uses mGridView and ptrClassicFrameLayout, so it must run after both have been
        // found in the inflated view.
        initData();
        return view;
    }

    private void initData() {
        mAdapter = new GridViewAdapter(getContext(), list_mainpager_guess);
        mGridView.setAdapter(mAdapter);

        // A refresh resets the offset to "0" and sets isRefresh, so a successful response clears
        // the list before the first page is added.
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isRefresh = true;
                start = START;
                getData();
            }
        });

        // Load-more keeps the current offset, so the requested page comes after the items already
        // shown.
        ptrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                isLoadMore = true;
                getData();
            }
        });
    }

    /**
     * Sends the current start and limit as URL params from the request info and posts them.
     * Whether the request succeeds or fails, the callback decides what happens to the list and the
     * indicators.
     */
    public void getData() {
        discoverGoodsRequestInfo.setStart(start);
        discoverGoodsRequestInfo.setLimit(limit);
        params = discoverGoodsRequestInfo.getURLParams();
        HttpUtils.getInstance().post("https://shop.example/wap/app_index_getgoods.php", params, new ResultCallback<String>() {
            @Override
            public void onResponse(String s) {
                JSONObject jo = null;
                String errmsg = null;
                Integer errcode = null;

                try {
                    // Removes any U+FEFF byte-order mark before the text is parsed as JSON.
                    s = s.replace("\ufeff","");
                    LogUtils.json(s);
                    jo = new JSONObject(s);
                    // If parsing throws, errcode stays null and the else branch runs. A toast is
                    // shown only when errmsg was read.
                    errcode = jo.getInt("errcode");
                    errmsg = jo.getString("errmsg").toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // With errcode 1, errmsg is parsed as an array of goods. Any other code shows
                // errmsg as a toast.
                if (errcode != null && errcode == 1) {
                    if (isRefresh) {
                        // The list is cleared only after a successful response, so a refresh whose
                        // response fails keeps the old items.
                        list_mainpager_guess.clear();
                    }
                    try {
                        // The errmsg string is parsed again as a JSONArray. Each element is turned
                        // back into text and mapped by Gson.
                        JSONArray ja_discover = new JSONArray(errmsg);

                        for (int i = 0; i < ja_discover.length(); i++) {
                            discoverGoodsListModel = new Gson().fromJson(ja_discover.get(i).toString(), DiscoverGoodsListModel.class);
                            list_mainpager_guess.add(discoverGoodsListModel);

                        }
                        // The offset moves by a fixed 10, whatever the number of items received,
                        // for example "0" to "10" to "20".
                        int nextStart = Integer.parseInt(start)+10;
                        start = String.valueOf(nextStart);
                        mAdapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    if (errmsg != null) {
                        Toast.makeText(getContext(), errmsg.toString(), Toast.LENGTH_SHORT).show();
                    }
                }
                // The indicators are finished whether or not errcode was 1. A refresh also turns
                // load-more on.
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
            @Override
            public void onFailure(Exception e) {
                // The indicators are finished here too. A failed refresh keeps the old items, so
                // the offset goes back to the end of the shown list.
                ViewUtils.toastError(e);
                if (isRefresh) {
                    isRefresh = false;
                    ptrClassicFrameLayout.refreshComplete();
                    // For example, with 20 items shown the next load-more asks from "20".
                    start = String.valueOf(list_mainpager_guess.size());
                }
                if (isLoadMore) {
                    isLoadMore = false;
                    ptrClassicFrameLayout.loadMoreComplete(true);
                }
            }
        });
    }

}
