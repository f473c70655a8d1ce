/*
 * Lists the user's withdrawal records from app_user.php in a pull-to-refresh frame with load-more.
 * A refresh resets start and clears list_record, while a load more keeps start. Both call getData,
 * which posts username, token, act, start and limit, appends the returned records and advances
 * start by 10. Redraws go through the wrapper mAdapter, and complete() closes whichever indicator
 * the isRefresh and isLoadMore flags mark as open.
 */
package com.dorrobex.A6995196504966.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.dorrobex.A6995196504966.AppBaseActivity;
import com.dorrobex.A6995196504966.R;
import com.dorrobex.A6995196504966.adapter.account.WithDrawRecordRecyclerAdapter;
import com.dorrobex.A6995196504966.http.HttpUtils;
import com.dorrobex.A6995196504966.interfaces.ResultCallback;
import com.dorrobex.A6995196504966.model.BaseRequestInfo;
import com.dorrobex.A6995196504966.model.personal.WithDrawRecordModel;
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

/**
 * 提现记录: pages of withdrawal records (act withdraw_record, 10 a page); tapping a row shows its
 * notes.
 */
public class WithdrawRecordActivity extends AppBaseActivity {
    /**
     * start is the offset of the next page, kept as text because it goes straight into params;
     * limit is the page size.
     */
    private static final String START = "0";
    private String start = START;
    private String limit = "10";
    private boolean isRefresh = false;
    private boolean isLoadMore = false;

    List<WithDrawRecordModel> list_record = new ArrayList<WithDrawRecordModel>();
    private WithDrawRecordRecyclerAdapter withDrawRecordRecyclerAdapter;
    /**
     * Redraws are sent to this wrapper because it, not the row adapter, is the adapter attached to
     * the RecyclerView.
     */
    private RecyclerAdapterWithHF mAdapter;

    Toolbar toolbar;
    PtrClassicFrameLayout ptr_withdraw_record;
    RecyclerView recyclerview_withdraw_record;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_record);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ptr_withdraw_record = (PtrClassicFrameLayout) findViewById(R.id.ptr_withdraw_record);
        recyclerview_withdraw_record = (RecyclerView) findViewById(R.id.recyclerview_withdraw_record);

        withDrawRecordRecyclerAdapter = new WithDrawRecordRecyclerAdapter(this, list_record);
        // The adapter flips the rows' choise flags itself; the listener only redraws.
        withDrawRecordRecyclerAdapter.setWithDrawItemOnclickListener(new WithDrawRecordRecyclerAdapter.WithDrawItemOnclickListener() {
            @Override
            public void withdrawalOnclickListener(View v, int position) {
                // mAdapter is assigned below, but this runs only on a tap, after onCreate has
                // finished.
                mAdapter.notifyDataSetChanged();
            }
        });
        mAdapter = new RecyclerAdapterWithHF(withDrawRecordRecyclerAdapter);
        recyclerview_withdraw_record.setLayoutManager(new LinearLayoutManager(this));
        recyclerview_withdraw_record.setAdapter(mAdapter);

        // Posted so the auto refresh runs after the first layout pass, by which time the handler
        // set below is in place.
        ptr_withdraw_record.post(new Runnable() {
            @Override
            public void run() {
                ptr_withdraw_record.autoRefresh(true);
            }
        });
        ptr_withdraw_record.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isRefresh = true;
                start = START;
                // Old rows are cleared before the request, so the list stays empty until the
                // response arrives.
                list_record.clear();
                getData();
            }
        });
        ptr_withdraw_record.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                isLoadMore = true;
                getData();
            }
        });
    }

    public void getData() {
        // params is the inherited field, seeded from BaseRequestInfo's defaults and extended with
        // this request's keys.
        BaseRequestInfo requestInfo = new BaseRequestInfo();
        params = requestInfo.getURLParams();
        params.put("username", DataUtilHelper.getUserName(getApplicationContext()));
        params.put("token", DataUtilHelper.getToken(getApplicationContext()));
        params.put("act", "withdraw_record");
        params.put("start", start);
        params.put("limit", limit);
        HttpUtils.getInstance().post("https://shop.example/wap/app_user.php", params, new ResultCallback<String>() {
            @Override
            public void onResponse(String response) {
                String json = response.replace("\ufeff", "");
                LogUtils.json(json);
                try {
                    jo = new JSONObject(json);
                    errcode = jo.getInt("errcode");
                    errmsg = jo.getString("errmsg");
                    if (errcode != null && errcode == 1) {
                        // On success errmsg carries a JSON array of records, not a message; each
                        // element is turned back into text and mapped by Gson.
                        JSONArray ja_record = new JSONArray(errmsg);
                        for (int i = 0; i < ja_record.length(); i++) {
                            list_record.add(new Gson().fromJson(ja_record.get(i).toString(), WithDrawRecordModel.class));
                        }
                        // Advances by 10, the value of limit, however many rows came back: "0"
                        // becomes "10", then "20".
                        start = String.valueOf(Integer.parseInt(start) + 10);
                        mAdapter.notifyDataSetChanged();
                    } else if (errcode != null && errcode == 2003) {
                        MainPagerActivity.startActivity(WithdrawRecordActivity.this, true);
                    } else if (errmsg != null) {
                        ShowToast(errmsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after the try/catch, so success, other errcodes and a JSONException all end
                // by closing the indicator.
                complete();
            }

            @Override
            public void onFailure(Exception error) {
                ViewUtils.toastError(error);
                complete();
            }
        });
    }

    /** Closes whichever indicator (refresh or load more) is running. */
    private void complete() {
        if (isRefresh) {
            isRefresh = false;
            ptr_withdraw_record.refreshComplete();
            // Load more is switched on only after a refresh completes, and the auto refresh in
            // onCreate supplies the first one.
            ptr_withdraw_record.setLoadMoreEnable(true);
        }
        if (isLoadMore) {
            isLoadMore = false;
            // The flags are checked separately, so if both indicators were open, one call closes
            // both.
            ptr_withdraw_record.loadMoreComplete(true);
        }
    }
}
