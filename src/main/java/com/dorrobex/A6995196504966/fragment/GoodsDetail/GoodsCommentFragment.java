/*
 * Shows the comments for one goods item in a pull-to-refresh RecyclerView, loaded from the server
 * page by page by offset. onCreateView reads goods_id, builds the list through initView and then
 * finds the activity's NoScrollViewPager. setUserVisibleHint uses that pager to start one
 * automatic refresh when the comment page becomes visible. The refresh and load-more handlers both
 * call getData. Its callback adds parsed comments to the shared list, moves start forward by limit
 * and finishes the indicator marked by isRefresh or isLoadMore.
 */
package com.dorrobex.A6995196504966.fragment.GoodsDetail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.dorrobex.A6995196504966.R;
import com.dorrobex.A6995196504966.adapter.product.CommentRecyclerAdapter;
import com.dorrobex.A6995196504966.http.HttpUtils;
import com.dorrobex.A6995196504966.interfaces.ResultCallback;
import com.dorrobex.A6995196504966.model.product.CommentModel;
import com.dorrobex.A6995196504966.model.product.CommentRequestInfo;
import com.dorrobex.A6995196504966.utils.LogUtils;
import com.dorrobex.A6995196504966.utils.ViewUtils;
import com.dorrobex.A6995196504966.views.NoScrollViewPager;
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

public class GoodsCommentFragment extends Fragment {
    PtrClassicFrameLayout ptr_comment;
    RecyclerView recyclerview_comment;
    private boolean isRefresh = false;
    private boolean isLoadMore = false;
    private final static String START = "0";
    /**
     * start is the offset string and goods_id comes from the fragment arguments. Both are sent
     * with every request.
     */
    private String start = START, goods_id;
    private String limit = "15";
    public Map<String, String> params;
    /**
     * Each response overwrites these response fields.
     */
    public Integer errcode;
    public String act;
    public String errmsg = null;
    public JSONObject jo = null;
    public NoScrollViewPager vp_content;
    LinearLayoutManager layoutManager;
    /**
     * flag is 1 until the first automatic refresh and 0 after it, so visibility starts a refresh
     * only once.
     */
    Integer flag = 1;
    /**
     * This list goes to CommentRecyclerAdapter, which is wrapped in RecyclerAdapterWithHF. Changes
     * are announced through the wrapper mAdapter.
     */
    List<CommentModel.Errmsg> list_comment = new ArrayList();
    CommentRequestInfo commentRequestInfo = new CommentRequestInfo();
    private RecyclerAdapterWithHF mAdapter;
    private CommentRecyclerAdapter commentRecyclerAdapter;


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // vp_content is set in onCreateView, so a call before the view exists is passed over and
        // flag stays 1. The check on page index 2 makes only the comment tab trigger the load.
        if (isVisibleToUser && (flag == 1) && vp_content != null && vp_content.getCurrentItem() == 2) {
            ptr_comment.post(new Runnable() {
                @Override
                public void run() {
                    ptr_comment.autoRefresh(true);
                }
            });
            flag = 0;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_goods_comment, container, false);
        // goods_id is read before initView, so it is set before any refresh can call getData.
        goods_id = getArguments().getString("goods_id");
        initView(view);
        // The pager is looked up among the host activity's views, not the fragment's own. Until
        // this assignment, setUserVisibleHint does nothing.
        vp_content = (NoScrollViewPager) getActivity().findViewById(R.id.vp_content);
        return view;
    }

    public void initView(View view) {
        ptr_comment = (PtrClassicFrameLayout) view.findViewById(R.id.ptr_comment);
        recyclerview_comment = (RecyclerView) view.findViewById(R.id.recyclerview_comment);


        // Reads layoutManager and commentRecyclerAdapter, which are assigned further down in this
        // method. The listener only fires on scrolling, and both are set by then.
        recyclerview_comment.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The first branch runs at the top, the second when the last visible position
                // equals the comment count, and the third otherwise. For example, with 15 comments
                // the second branch runs at position 15, one past the last comment index of 14.
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

                if (firstVisibleItemPosition == 0) { //列表在顶部时允许下拉刷新
                    ptr_comment.setEnabled(true);
                } else if (lastVisibleItemPosition == commentRecyclerAdapter.getItemCount()) {
                    //滚到底部时启用加载更多
                    ptr_comment.setLoadMoreEnable(true);
                    ptr_comment.loadMoreComplete(true);
                } else {
                    ptr_comment.setEnabled(false);
                }
            }
        });

        // The list feeds the inner adapter, the wrapper takes the inner adapter, and the
        // RecyclerView is given the wrapper.
        commentRecyclerAdapter = new CommentRecyclerAdapter(getContext(), list_comment);
        mAdapter = new RecyclerAdapterWithHF(commentRecyclerAdapter);
        layoutManager = new LinearLayoutManager(getContext()); //创建布局管理
        recyclerview_comment.setLayoutManager(layoutManager);
        recyclerview_comment.setAdapter(mAdapter);

        ptr_comment.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                act = "async_order_list";
                isRefresh = true;
                start = START;
                // The list is emptied and redrawn before the request is sent, so it stays empty
                // while the refresh runs and also if the refresh fails.
                list_comment.clear();
                mAdapter.notifyDataSetChanged();
                getData();
            }
        });


        ptr_comment.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // start is kept, so the next page follows the comments already loaded.
                isLoadMore = true;
                getData();
            }
        });
    }


    /**
     * Puts goods_id, start and limit into the request info, then turns it into URL params for the
     * post.
     */
    public void getData() {
        commentRequestInfo.setId(goods_id);
        commentRequestInfo.setStart(start);
        commentRequestInfo.setLimit(limit);
        params = commentRequestInfo.getURLParams();
        HttpUtils.getInstance().post("https://shop.example/wap/app_goods.php", params, new ResultCallback<String>() {

            @Override
            public void onResponse(String s) {
                // Removes any U+FEFF byte-order mark before the text is parsed as JSON.
                s = s.replace("\ufeff", "");
                LogUtils.json(s);
                try {
                    jo = new JSONObject(s);
                    errcode = jo.getInt("errcode");
                    errmsg = jo.getString("errmsg").toString();

                    // With errcode 1, errmsg is parsed as an array of comments. Any other code
                    // shows errmsg as a toast.
                    if (errcode != null && errcode == 1) {
                        JSONArray ja_comment = new JSONArray(errmsg);

                        for (int i = 0; i < ja_comment.length(); i++) {
                            CommentModel.Errmsg commentModel = new Gson().fromJson(ja_comment.get(i).toString(), CommentModel.Errmsg.class);
                            list_comment.add(commentModel);
                        }
                        // The offset moves by limit, so the next page starts after this one.
                        int nextStart = Integer.parseInt(start) + Integer.parseInt(limit);
                        // With limit "15", start goes from "0" to "15" to "30".
                        start = String.valueOf(nextStart);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        if (errmsg != null) {
                            Toast.makeText(getContext(), errmsg.toString(), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The refresh or load-more indicator is completed even when parsing throws.
                if (isRefresh) {
                    ptr_comment.refreshComplete();
                    // A finished refresh turns load-more back on.
                    ptr_comment.setLoadMoreEnable(true);
                    isRefresh = false;
                }
                if (isLoadMore) {
                    isLoadMore = false;
                    ptr_comment.loadMoreComplete(true);
                }
            }

            @Override
            public void onFailure(Exception e) {
                ViewUtils.toastError(e);
                // A failed refresh leaves start at "0" and the list empty, since both were reset
                // when the refresh began.
                if (isRefresh) {
                    isRefresh = false;
                    ptr_comment.refreshComplete();
                }
                if (isLoadMore) {
                    isLoadMore = false;
                    ptr_comment.loadMoreComplete(true);
                }
            }
        });
    }

}
