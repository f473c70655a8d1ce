/*
 * Shows the user's distribution-center orders as a paged list with pull-to-refresh and load-more.
 * A refresh resets the offset to "0", empties the list and fetches the first page; load-more
 * fetches from the current offset, and each successful reply appends its orders and moves the
 * offset on by 10. Both paths go through getData, and the isRefresh and isLoadMore flags tell the
 * shared callback which indicator to complete. Tapping an order's tracking button opens
 * OrderTrackingActivity with the order id taken from the item's tracking link.
 */
package com.dorrobex.A6995196504966.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

import com.dorrobex.A6995196504966.AppBaseActivity;
import com.dorrobex.A6995196504966.R;
import com.dorrobex.A6995196504966.adapter.membercenter.SeniorMemberOrderRecyclerAdapter;
import com.dorrobex.A6995196504966.http.HttpUtils;
import com.dorrobex.A6995196504966.interfaces.ResultCallback;
import com.dorrobex.A6995196504966.model.vipmembercenter.SeniorMemberOrderModel;
import com.dorrobex.A6995196504966.model.vipmembercenter.SeniorMemberOrderRequestInfo;
import com.dorrobex.A6995196504966.utils.DataUtilHelper;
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

//高级分销中心订单
public class SeniorMemberOrderActivity extends AppBaseActivity {

    Toolbar tb_senior_member_order;
    PtrClassicFrameLayout ptr_senior_member_order;
    RecyclerView recyclerview_senior_member_order;
    private RecyclerAdapterWithHF mAdapter;
    private SeniorMemberOrderRecyclerAdapter seniorMemberOrderRecyclerAdapter;
    LinearLayoutManager layoutManager;
    /**
     * These mark which gesture started the pending request, so the callback completes only that
     * indicator; both are cleared once it does.
     */
    private boolean isRefresh = false;
    private boolean isLoadMore =  false;
    /**
     * Offsets are kept as strings; start goes "0", "10", "20" as pages arrive.
     */
    private static final String START = "0";
    private String start=START;
    /**
     * Page size sent with each request; getData advances start by a fixed 10, which matches this
     * value only while it stays "10".
     */
    private String limit = "10";

    /**
     * One request object is reused for every page; getData sets token, username, limit and start
     * on it each time.
     */
    SeniorMemberOrderRequestInfo seniorMemberOrderRequestInfo = new SeniorMemberOrderRequestInfo();
    List<SeniorMemberOrderModel> list_seniorOrder = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_senior_member_order);
        init();
        // The order adapter works on list_seniorOrder itself, so adding to or clearing that list
        // and notifying mAdapter updates the rows.
        seniorMemberOrderRecyclerAdapter = new SeniorMemberOrderRecyclerAdapter(this,list_seniorOrder);
        mAdapter = new RecyclerAdapterWithHF(seniorMemberOrderRecyclerAdapter);
        layoutManager = new LinearLayoutManager(this);
        recyclerview_senior_member_order.setLayoutManager(layoutManager);
        recyclerview_senior_member_order.setAdapter(mAdapter);

        // Posted so the first refresh starts once the layout is attached; by the time it runs the
        // refresh handler below is set, and onRefreshBegin loads the first page.
        ptr_senior_member_order.post(new Runnable() {
            @Override
            public void run() {
                ptr_senior_member_order.autoRefresh(true);
            }
        });
        ptr_senior_member_order.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                act = "async_order_list";
                isRefresh = true;
                // A refresh always restarts from offset "0"; the list is cleared and the change
                // shown before the request, so old rows are not mixed with the new first page.
                start = START;
                list_seniorOrder.clear();
                mAdapter.notifyDataSetChanged();
            getData();
            }
        });
        ptr_senior_member_order.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Load-more keeps the current start, which the previous successful reply already
                // moved past the rows shown.
                isLoadMore = true;
                getData();
            }
        });

        seniorMemberOrderRecyclerAdapter.setBtnOrderTrackOnclickListener(btnOrderTrackOnclickListener);
        seniorMemberOrderRecyclerAdapter.setMyOrderItemOnclickListener(orderItemOnclickListener);
    }
    public void init(){
        tb_senior_member_order = (Toolbar)findViewById(R.id.tb_senior_member_order);
        tb_senior_member_order.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });
        ptr_senior_member_order = (PtrClassicFrameLayout)findViewById(R.id.ptr_senior_member_order);
        recyclerview_senior_member_order =(RecyclerView)findViewById(R.id.recyclerview_senior_member_order);

        // Each time the scroll state changes, this decides which gesture is allowed:
        // pull-to-refresh only with the first row in view, and load-more when the last visible
        // position equals the inner adapter's count, for example position 10 with 10 orders.
        recyclerview_senior_member_order.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                if (firstVisibleItemPosition == 0) {
                    ptr_senior_member_order.setEnabled(true);
                } else if (lastVisibleItemPosition == seniorMemberOrderRecyclerAdapter.getItemCount()) {
                    ptr_senior_member_order.setLoadMoreEnable(true);
                    ptr_senior_member_order.loadMoreComplete(true);
                } else {
                    // In the middle of the list pull-to-refresh is disabled; reaching the top
                    // enables it again.
                    ptr_senior_member_order.setEnabled(false);
                }
            }
        });
    }

    public void getData()
    {
        // Token and username are read fresh on every call, so each page uses the current login.
        seniorMemberOrderRequestInfo.setToken(DataUtilHelper.getToken(getApplicationContext()));
        seniorMemberOrderRequestInfo.setUsername(DataUtilHelper.getUserName(getApplicationContext()));
        seniorMemberOrderRequestInfo.setLimit(limit);
        seniorMemberOrderRequestInfo.setStart(start);
        params = seniorMemberOrderRequestInfo.getURLParams();

        HttpUtils.getInstance().post("https://shop.example/wap/app_distribute.php", params, new ResultCallback<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    String getseniorOrderResponse = response.replace("\uFEFF", "");
                    LogUtils.json(getseniorOrderResponse);


                    jo = new JSONObject(getseniorOrderResponse);
                    // errcode 1 carries the orders as array text in errmsg; 2003 sends the user to
                    // MainPagerActivity with true, 1001 shows a refresh-and-retry toast, and any
                    // other code shows errmsg.
                    errcode = jo.getInt("errcode");
                    errmsg = jo.getString("errmsg").toString();
                    if (errcode != null && errcode == 1) {
                        JSONArray ja_seniororder = new JSONArray(errmsg);
                        for (int i = 0; i < ja_seniororder.length(); i++) {
                            SeniorMemberOrderModel seniorMemberOrderModel = new Gson().fromJson(ja_seniororder.get(i).toString(), SeniorMemberOrderModel.class);
                            list_seniorOrder.add(seniorMemberOrderModel);
                        }
                        // The offset grows by 10 on every success, even when the page held fewer
                        // orders or none; "10" becomes "20".
                        start = String.valueOf(Integer.parseInt(start) + 10);
                        mAdapter.notifyDataSetChanged();
                    } else if (errcode != null && errcode == 2003) {
                        MainPagerActivity.startActivity(SeniorMemberOrderActivity.this, true);
                    } else if (errcode != null && errcode == 1001) {
                        Toast.makeText(SeniorMemberOrderActivity.this, "请刷新重试", Toast.LENGTH_LONG).show();
                    } else if (errmsg != null) {
                        ShowToast(errmsg.toString());
                    }
                } catch (JSONException e) {
                        e.printStackTrace();
                    }
                // After a refresh, load-more is switched on so the next page can be asked for.
                if (isRefresh) {
                    ptr_senior_member_order.refreshComplete();
                    ptr_senior_member_order.setLoadMoreEnable(true);
                    isRefresh = false;
                }
                if (isLoadMore) {
                    isLoadMore = false;
                    ptr_senior_member_order.loadMoreComplete(true);
                    }
                }

            @Override
            public void onFailure(Exception error) {
                    ViewUtils.toastError(error);
                    // On failure start is left unchanged, so the next load-more asks for the same
                    // page again.
                    if (isRefresh) ptr_senior_member_order.refreshComplete();
                    if (isLoadMore) ptr_senior_member_order.loadMoreComplete(true);
                    isRefresh = isLoadMore = false;
            }
        });

    }

    SeniorMemberOrderRecyclerAdapter.MyOrderItemOnclickListener orderItemOnclickListener = new SeniorMemberOrderRecyclerAdapter.MyOrderItemOnclickListener() {
        @Override
        public void itemOnclickListener(View v, int position) {
        }
    };

    SeniorMemberOrderRecyclerAdapter.BtnOrderTrackOnclickListener btnOrderTrackOnclickListener = new SeniorMemberOrderRecyclerAdapter.BtnOrderTrackOnclickListener() {
        @Override
        public void ordertrackOnclickListener(View v, int position) {
            if (list_seniorOrder.get(position).getOrder_tracking() != null) {
                Intent intent = new Intent(SeniorMemberOrderActivity.this, OrderTrackingActivity.class);
                // The order id is what remains of the tracking link after its fixed prefix is
                // removed, for example "user.php?act=order_tracking&order_id=123" gives "123"; a
                // link without that prefix is passed on unchanged.
                String orderId = list_seniorOrder.get(position).getOrder_tracking().replace("user.php?act=order_tracking&order_id=", "");
                intent.putExtra("order_id", orderId);
                startActivity(intent);
            } else {
                // An item with no tracking link shows a toast saying the order number is empty
                // instead of opening the tracking screen.
                ShowToast("订单号为空");
            }
        }
    };

}
