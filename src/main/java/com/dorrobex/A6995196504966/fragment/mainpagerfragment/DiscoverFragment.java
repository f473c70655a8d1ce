/*
 * Shows a two-column goods grid with pull-to-refresh and load-more from the refresh library,
 * paging through the server list by an offset that grows by `limit` per page. onActivityCreated
 * builds the grid and adapter, queues an automatic refresh, and registers the handlers through
 * ptr(). A refresh resets the offset but keeps the old items until a successful response replaces
 * them. Both request callbacks end whichever refresh or load-more is pending and clear its flag.
 */
package com.dorrobex.A6995196504966.fragment.mainpagerfragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.dorrobex.A6995196504966.R;
import com.dorrobex.A6995196504966.adapter.discoverAdapter.DiscoverGoodsRecyclerAdapter;
import com.dorrobex.A6995196504966.http.HttpUtils;
import com.dorrobex.A6995196504966.interfaces.ResultCallback;
import com.dorrobex.A6995196504966.model.discover.DiscoverGoodsListModel;
import com.dorrobex.A6995196504966.model.discover.DiscoverGoodsRequestInfo;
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
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiscoverFragment extends Fragment {
    PtrClassicFrameLayout ptr_discover;
    RecyclerView rc_discover;

    private boolean isRefresh = false;
    private boolean isLoadMore = false;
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

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_discover1, container, false);
        rc_discover = (RecyclerView) view.findViewById(R.id.rc_discover);
        ptr_discover = (PtrClassicFrameLayout) view.findViewById(R.id.ptr_discover);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Auto-measure lets the grid size itself to its content.
        gridLayoutManager = new GridLayoutManager(getContext(), 2);
        gridLayoutManager.setAutoMeasureEnabled(true);
        rc_discover.setLayoutManager(gridLayoutManager);
        discoverGoodsRecyclerAdapter = new DiscoverGoodsRecyclerAdapter(getContext(), list_mainpager_guess);
        mAdapter = new RecyclerAdapterWithHF(discoverGoodsRecyclerAdapter);
        rc_discover.setAdapter(mAdapter);
        // autoRefresh is posted, so it runs after this method has returned and ptr() has installed
        // the refresh handler.
        ptr_discover.post(new Runnable() {
            @Override
            public void run() {
                ptr_discover.autoRefresh(true);
            }
        });

        rc_discover.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // The last visible position is compared with the inner adapter's count, which is
                // one past its last item: with 10 items that is position 10. The first position
                // must not be 0.
                int firstVisibleItemPosition = gridLayoutManager.findFirstVisibleItemPosition();
                int lastVisibleItemPosition = gridLayoutManager.findLastVisibleItemPosition();

                if (firstVisibleItemPosition != 0 &&
                        lastVisibleItemPosition == discoverGoodsRecyclerAdapter.getItemCount()) {
                    // Once the end of the data is visible, load-more is switched on and marked
                    // complete.
                    ptr_discover.setLoadMoreEnable(true);
                    ptr_discover.loadMoreComplete(true);
                }
            }
        });
        ptr();
    }

    public void ptr() {
        ptr_discover.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isRefresh = true;
                // The offset goes back to the first page, but the list is cleared only when a
                // successful response arrives.
                start = START;
                getData();
            }
        });

        ptr_discover.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                isLoadMore = true;
                getData();
            }
        });
    }

    public void getData() {
        discoverGoodsRequestInfo.setStart(start);
        discoverGoodsRequestInfo.setLimit(limit);
        params = discoverGoodsRequestInfo.getURLParams();
        HttpUtils.getInstance()
                .post("https://api.example/wap/app_index_getgoods.php", params, new ResultCallback<String>() {
                    @Override
                    public void onResponse(String s) {
                        // A response that arrives after the fragment has left its activity is
                        // ignored, since the toast and the views need that activity.
                        if (getActivity() == null) return;
                        // Both stay null if parsing fails, so the success branch is skipped and no
                        // toast is shown for a malformed body.
                        Integer errcode = null;
                        String errmsg = null;
                        try {
                            // strip the byte order mark before parsing
                            String s1 = s.replace("\ufeff", "");
                            LogUtils.json(s1);
                            JSONObject jo = new JSONObject(s1);
                            errcode = jo.getInt("errcode");
                            errmsg = jo.getString("errmsg").toString();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (errcode != null && errcode.intValue() == 1) {
                            if (isRefresh) {
                                // The list is cleared only on a successful refresh, so a failed
                                // refresh keeps the items already shown.
                                list_mainpager_guess.clear();
                            }
                            JSONArray ja_discover = null;
                            try {
                                ja_discover = new JSONArray(errmsg);
                                for (int i = 0; i < ja_discover.length(); i++) {
                                    discoverGoodsListModel = new Gson()
                                            .fromJson(ja_discover.get(i).toString(), DiscoverGoodsListModel.class);
                                    list_mainpager_guess.add(discoverGoodsListModel);
                                }
                                // Example: start "0" with limit "10" becomes "10" after the first
                                // page, so the next load-more asks from offset 10.
                                int i = Integer.parseInt(start) + Integer.parseInt(limit);
                                start = String.valueOf(i);
                                mAdapter.notifyDataSetChanged();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else if (errmsg != null) {
                            // A non-success code with a readable message shows that message as a
                            // short toast.
                            Toast.makeText(getContext(), errmsg.toString(), Toast.LENGTH_SHORT).show();
                        }

                        if (isRefresh) {
                            // Ending a refresh also turns load-more back on for the new list.
                            ptr_discover.refreshComplete();
                            ptr_discover.setLoadMoreEnable(true);
                            isRefresh = false;
                        }

                        if (isLoadMore) {
                            isLoadMore = false;
                            ptr_discover.loadMoreComplete(true);
                        }
                    }

                    @Override
                    public void onFailure(Exception error) {
                        // Both are ended here too, so the list can refresh and load again.
                        ViewUtils.toastError(error);
                        if (isRefresh) ptr_discover.refreshComplete();
                        if (isLoadMore) ptr_discover.loadMoreComplete(true);
                        // Both flags are cleared whether or not they were set, so no state from
                        // this request is carried into the next trigger.
                        isRefresh = false;
                        isLoadMore = false;
                    }
                });
    }
}
