/*
 * Shows a two-column goods grid inside a scroll view and pages through the server list by an
 * offset `start` that grows by `limit` each time. Three triggers call getData: pull-to-refresh,
 * which resets the offset and clears the list first; the refresh library's load-more listener; and
 * the outer scroll view reaching its bottom. The isRefresh and isLoadMore flags record which
 * trigger is pending. Each outcome of the request (a parsed response, a JSON error or a failure)
 * ends the matching refresh or load-more state and clears its flag. The first tap on the discover
 * tab of MainPagerActivity starts the first automatic refresh.
 */
package com.dorrobex.A6995196504966.fragment.mainpagerfragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import com.dorrobex.A6995196504966.R;
import com.dorrobex.A6995196504966.activity.MainPagerActivity;
import com.dorrobex.A6995196504966.adapter.discoverAdapter.DiscoverGoodsRecyclerAdapter;
import com.dorrobex.A6995196504966.http.HttpUtils;
import com.dorrobex.A6995196504966.interfaces.ResultCallback;
import com.dorrobex.A6995196504966.kyloading.KyLoadingBuilder;
import com.dorrobex.A6995196504966.model.discover.DiscoverGoodsListModel;
import com.dorrobex.A6995196504966.model.discover.DiscoverGoodsRequestInfo;
import com.dorrobex.A6995196504966.utils.LogUtils;
import com.dorrobex.A6995196504966.utils.ViewUtils;
import com.dorrobex.A6995196504966.views.ScrollBottomScrollView;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Discover1Fragment extends Fragment {

    PtrClassicFrameLayout ptr_discover;
    RecyclerView rc_discover;
    ScrollBottomScrollView sv_bottom;
    LinearLayout item_foot;

    /**
     * Set by a trigger before getData and cleared in its callbacks; while isLoadMore is true, the
     * bottom-of-scroll trigger sends no new request.
     */
    private boolean isRefresh = false;
    private boolean isLoadMore = false;
    /**
     * Offsets are kept as strings because they go straight into the request parameters. After each
     * successful page, start moves on by limit: "0", then "10", then "20".
     */
    private static final String START = "0";
    private String start = START;
    private String limit = "10";

    public Map<String, String> params;
    DiscoverGoodsRequestInfo discoverGoodsRequestInfo = new DiscoverGoodsRequestInfo();
    DiscoverGoodsListModel discoverGoodsListModel = new DiscoverGoodsListModel();
    /**
     * The same list instance backs discoverGoodsRecyclerAdapter, so changes show up after mAdapter
     * is notified.
     */
    List<DiscoverGoodsListModel> list_mainpager_guess = new ArrayList<>();

    private DiscoverGoodsRecyclerAdapter discoverGoodsRecyclerAdapter;
    private RecyclerAdapterWithHF mAdapter;
    GridLayoutManager gridLayoutManager;
    /**
     * Created anew by each showLoading call and dismissed by hidenLoading.
     */
    KyLoadingBuilder builder;

    RadioButton rb_discover;
    /**
     * Counts the tab taps that triggered a refresh; only the first tap, while it is still 0, does
     * anything.
     */
    int fresh = 0;
    /** The footer view added to the refresh layout on the first bottom reach. */
    View foot;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The tab button is looked up in the host activity's layout, so the listener is attached
        // only when that host is MainPagerActivity.
        if (activity instanceof MainPagerActivity) {
            rb_discover = (RadioButton) activity.findViewById(R.id.rb_discover);
            rb_discover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // only auto-refresh on the first tap of the tab
                    if (fresh == 0) {
                        // Posting queues autoRefresh on the refresh layout's message queue instead
                        // of running it inside the click handling.
                        ptr_discover.post(new Runnable() {
                            @Override
                            public void run() {
                                ptr_discover.autoRefresh(true);
                            }
                        });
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_discover, container, false);
        ptr_discover = (PtrClassicFrameLayout) v.findViewById(R.id.ptr_discover);
        rc_discover = (RecyclerView) v.findViewById(R.id.rc_discover);
        rc_discover.setHasFixedSize(true);
        sv_bottom = (ScrollBottomScrollView) v.findViewById(R.id.sv_bottom);
        item_foot= (LinearLayout) v.findViewById(R.id.item_foot);
        // Stays hidden until a bottom-of-scroll load starts, and is hidden again when that load
        // ends.
        item_foot.setVisibility(View.GONE);

        discoverGoodsRecyclerAdapter = new DiscoverGoodsRecyclerAdapter(getActivity(), list_mainpager_guess);
        // The list adapter is wrapped in the refresh library's header/footer adapter, and that
        // wrapper is what gets notified and attached.
        mAdapter = new RecyclerAdapterWithHF(discoverGoodsRecyclerAdapter);

        // The grid itself never scrolls vertically, so the outer ScrollBottomScrollView does all
        // the scrolling, and its bottom listener drives paging.
        gridLayoutManager=new GridLayoutManager(getContext(),2){

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rc_discover.setLayoutManager(gridLayoutManager);
        rc_discover.setAdapter(mAdapter);
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The handlers are registered here, after onCreateView has found ptr_discover and built
        // mAdapter, both of which they use.
        ptr_discover.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isRefresh = true;
                start = START;
                // The old items are removed before the request goes out, so the grid stays empty
                // until the first page arrives.
                list_mainpager_guess.clear();
                mAdapter.notifyDataSetChanged();
                getData();
            }
        });

        ptr_discover.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // getData and the flag change run on a new thread. Message 0 is sent as soon as
                // getData returns, so the adapter is rebound on the handler's thread.
                new Thread() {
                    public void run() {
                        isLoadMore = true;
                        getData();
                        hander.sendEmptyMessage(0);
                    }
                }.start();
            }
        });

        sv_bottom.setScrollBottomListener(scrollBottomListener);
    }

    /**
     * The handler binds to the looper of the thread that constructs the fragment; message 0
     * notifies mAdapter and attaches it to the grid again.
     */
    private Handler hander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    mAdapter.notifyDataSetChanged();
                    rc_discover.setAdapter(mAdapter);
                    break;
            }
        }
    };

    ScrollBottomScrollView.ScrollBottomListener scrollBottomListener = new ScrollBottomScrollView.ScrollBottomListener() {
        @Override
        public void scrollBottom() {
            // This guard keeps repeated bottom reaches from sending requests while one is pending;
            // the getData callbacks clear it.
            if (!isLoadMore) {
                isLoadMore = true;
                // The footer view is added to the refresh layout on the first bottom reach only,
                // alongside showing item_foot.
                if (foot == null) {
                    foot = View.inflate(getContext(), R.layout.item_foot, null);
                    ptr_discover.addView(foot);
                }
                item_foot.setVisibility(View.VISIBLE);
                getData();
            }
        }
    };

    public void getData() {
        discoverGoodsRequestInfo.setStart(start);
        discoverGoodsRequestInfo.setLimit(limit);
        // The request parameters are rebuilt from the current start and limit each time, so they
        // always match the next page.
        params = discoverGoodsRequestInfo.getURLParams();
        HttpUtils.getInstance()
                .post("https://api.example/wap/app_index_getgoods.php", params, new ResultCallback<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            // strip the byte order mark before parsing
                            String s1 = s.replace("\ufeff", "");
                            LogUtils.json(s1);
                            JSONObject jo = new JSONObject(s1);
                            Integer errcode = jo.getInt("errcode");
                            // On success errmsg holds the JSON text of the goods array; otherwise
                            // it holds the server's message.
                            String errmsg = jo.getString("errmsg").toString();

                            if (errcode != null && errcode.intValue() == 1) {
                                JSONArray ja_discover = null;
                                try {
                                    ja_discover = new JSONArray(errmsg);
                                    for (int i = 0; i < ja_discover.length(); i++) {
                                        discoverGoodsListModel = new Gson()
                                                .fromJson(ja_discover.get(i).toString(), DiscoverGoodsListModel.class);
                                        list_mainpager_guess.add(discoverGoodsListModel);
                                    }
                                    // Example: start "10" with limit "10" gives 20, so the next
                                    // request asks for items from offset 20. The offset moves on
                                    // only after a page parses.
                                    int i = Integer.parseInt(start) + Integer.parseInt(limit);
                                    start = String.valueOf(i);
                                    mAdapter.notifyDataSetChanged();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // A message is shown only if it is non-empty; an empty one
                                // produces no toast.
                                if(!TextUtils.isEmpty(errmsg)){
                                    Toast.makeText(getContext(), errmsg.toString(), Toast.LENGTH_SHORT).show();
                                }
                            }

                            if (isRefresh) {
                                ptr_discover.refreshComplete();
                                // Ending a refresh also turns load-more back on for the new list.
                                ptr_discover.setLoadMoreEnable(true);
                                isRefresh = false;
                            }

                            if (isLoadMore) {
                                isLoadMore = false;
                                item_foot.setVisibility(View.GONE);
                                ptr_discover.loadMoreComplete(true);
                            }
                        } catch (JSONException e) {
                            // A malformed response ends the pending refresh or load-more the same
                            // way, so the spinners and the footer do not stay up.
                            e.printStackTrace();
                            if (isRefresh) {
                                ptr_discover.refreshComplete();
                                ptr_discover.setLoadMoreEnable(true);
                                isRefresh = false;
                            }
                            if (isLoadMore) {
                                isLoadMore = false;
                                item_foot.setVisibility(View.GONE);
                                ptr_discover.loadMoreComplete(true);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Exception error) {
                        // The error is shown first, then any pending state is ended so the next
                        // trigger can fire.
                        ViewUtils.toastError(error);
                        if (isRefresh) {
                            ptr_discover.refreshComplete();
                            ptr_discover.setLoadMoreEnable(true);
                            isRefresh = false;
                        }
                        if (isLoadMore) {
                            isLoadMore = false;
                            item_foot.setVisibility(View.GONE);
                            ptr_discover.loadMoreComplete(true);
                        }
                    }
                });
    }

    /**
     * Builds a new loading dialog each call: outside touches do not dismiss it, and the back key
     * does.
     */
    public void showLoading(){
        builder=new KyLoadingBuilder(getContext());
        builder.setIcon(R.drawable.loading);
        builder.setOutsideTouchable(false);
        builder.setBackTouchable(true);
        builder.show();
    }

    public void hidenLoading(){
        // The dismissal runs on the UI thread, so this can be called from any thread; the null
        // check covers the case where showLoading never ran.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(builder!=null){
                    builder.dismiss();
                }
            }
        });
    }

}
