/*
 * Shows the account detail rows for the stored token and user name in a pull-to-refresh list that
 * pages through the server ten rows at a time. A refresh resets the paging offset, empties the
 * shared list and calls getData; it starts once automatically on open and again on each pull.
 * Load-more calls getData with the offset left where the last successful page put it. getData
 * posts token, user name, limit and offset, appends the parsed rows to the list the adapter reads
 * and advances the offset. The isRefresh and isLoadMore flags tell the shared callback which
 * indicator to close; two buttons open the withdrawal and withdrawal-record screens.
 */
package com.dorrobex.A6995196504966.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.dorrobex.A6995196504966.AppBaseActivity;
import com.dorrobex.A6995196504966.R;
import com.dorrobex.A6995196504966.adapter.account.AccountDetailRecyclerAdapter;
import com.dorrobex.A6995196504966.http.HttpUtils;
import com.dorrobex.A6995196504966.interfaces.ResultCallback;
import com.dorrobex.A6995196504966.model.personal.AccountDetailModel;
import com.dorrobex.A6995196504966.model.personal.AccountDetailRequestInfo;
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
 * 账户明细
 */
public class AccountDetailActivity extends AppBaseActivity {
    /**
     * The offset a refresh resets to; as a string it goes straight into the request.
     */
    private static final String START = "0";//初始状态 lastid
    /**
     * One request object is reused, and each getData sets all four fields again before reading its
     * URL parameters.
     */
    AccountDetailRequestInfo accountDetailRequestInfo = new AccountDetailRequestInfo();
    private AccountDetailRecyclerAdapter accountDetailRecyclerAdapter;
    private RecyclerAdapterWithHF mAdapter;
    /**
     * Set just before getData so the shared callback knows which indicator to close; the callback
     * clears them again.
     */
    private boolean isRefresh = false;
    private boolean isLoadMore = false;

    //服务器请求接口所需的基础参数
    private String start = START;
    /**
     * Page size sent with each request; the offset step in onResponse is a literal 10 that matches
     * this value.
     */
    private String limit = "10";

    //账户明细list
    List<AccountDetailModel> list_accountdetail = new ArrayList<AccountDetailModel>();


    Toolbar toolbar;
    Button btn_apply_withdraw;
    Button btn_drawrecord;
    PtrClassicFrameLayout ptr_account_detail;
    RecyclerView recyclerview_account_detail;

    LinearLayoutManager layoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_detail);

        // init has to run first: it looks up the pull-to-refresh layout and the RecyclerView that
        // the lines below use.
        init();

        accountDetailRecyclerAdapter = new AccountDetailRecyclerAdapter(this, list_accountdetail);
        // The RecyclerView holds this wrapper rather than the row adapter, so every change
        // notification in this class goes to mAdapter.
        mAdapter = new RecyclerAdapterWithHF(accountDetailRecyclerAdapter);
        layoutManager = new LinearLayoutManager(this);
        recyclerview_account_detail.setLayoutManager(layoutManager);
        recyclerview_account_detail.setAdapter(mAdapter);
        // Posting defers autoRefresh until after onCreate returns, so the PtrHandler set just
        // below is already in place when it fires and makes the first request.
        ptr_account_detail.post(new Runnable() {
            @Override
            public void run() {
                ptr_account_detail.autoRefresh(true);
            }
        });

        ptr_account_detail.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // act is an inherited field, not declared here, and gets this value on every
                // refresh.
                act = "account_detail";
                isRefresh = true;
                // The offset is reset and the list emptied before the request, so the first page
                // replaces the old rows instead of following them; notifying now clears the screen
                // while the request runs.
                start = START;
                list_accountdetail.clear();
                mAdapter.notifyDataSetChanged();
                getData();
            }
        });
        ptr_account_detail.setOnLoadMoreListener(new OnLoadMoreListener() {

            /**
             * 加载更多
             */
            @Override
            public void loadMore() {
                // Load-more keeps the current start, so it asks for the page after the rows
                // already shown; start only moves when a response with errcode 1 arrives.
                isLoadMore = true;
                getData();
            }
        });
    }

    public void init() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        btn_apply_withdraw = (Button)findViewById(R.id.btn_apply_withdraw);
        btn_apply_withdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AccountDetailActivity.this, WithDrawalActivity.class);
                startActivity(intent);
            }
        });

        btn_drawrecord = (Button)findViewById(R.id.btn_drawrecord);
        btn_drawrecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AccountDetailActivity.this, WithdrawRecordActivity.class);
                startActivity(intent);
            }
        });

        ptr_account_detail = (PtrClassicFrameLayout) findViewById(R.id.ptr_account_detail);

        recyclerview_account_detail = (RecyclerView) findViewById(R.id.recyclerview_account_detail);

        // When the last visible position is the final item (position + 1 equals the item count,
        // e.g. position 9 of 10 items), load-more is enabled again and the previous load-more is
        // marked finished, so the footer can ask for the next page.
        recyclerview_account_detail.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //已滑到最后一项
                if ((layoutManager.findLastVisibleItemPosition() + 1) == mAdapter.getItemCount()) {
                    //finish load
                    ptr_account_detail.setLoadMoreEnable(true);
                    ptr_account_detail.loadMoreComplete(true);
                }
            }
        });
    }

    /**
     * Fills the shared request and posts it; the callback either appends a page or acts on an
     * error code, then closes whichever indicator started the call.
     */
    public void getData() {
        accountDetailRequestInfo.setToken(DataUtilHelper.getToken(getApplicationContext()));
        accountDetailRequestInfo.setUsername(DataUtilHelper.getUserName(getApplicationContext()));
        accountDetailRequestInfo.setLimit(limit);
        accountDetailRequestInfo.setStart(start);

        params = accountDetailRequestInfo.getURLParams();
        HttpUtils.getInstance().post("https://shop.example/wap/app_distribute.php", params, new ResultCallback<String>() {
            @Override
            public void onResponse(String response) {
                // Strips a byte order mark character, which would otherwise make the JSONObject
                // parse fail.
                String json = response.replace("\ufeff","");
                LogUtils.json(json);

                try {
                    jo = new JSONObject(json);
                    // jo, errcode and errmsg are inherited fields overwritten by each response;
                    // with errcode 1, errmsg holds the rows as JSON array text rather than a
                    // message.
                    errcode = jo.getInt("errcode");
                    errmsg = jo.getString("errmsg").toString();

                    if (errcode != null && errcode == 1) {
                        JSONArray ja_account = new JSONArray(errmsg);

                        for (int i = 0; i < ja_account.length(); i++) {
                            // Each array element is turned back into text and mapped by Gson onto
                            // AccountDetailModel, one at a time, in server order.
                            AccountDetailModel accountDetailModel = new Gson().fromJson(ja_account.get(i).toString(), AccountDetailModel.class);
                            list_accountdetail.add(accountDetailModel);
                        }
                        // The offset grows by a fixed 10 after each successful page, e.g. "0"
                        // becomes "10", then "20", whatever the number of rows returned.
                        int trans_start = Integer.parseInt(start);
                        trans_start = trans_start +10;
                        start = String.valueOf(trans_start);
                        mAdapter.notifyDataSetChanged();

                    } else if (errcode != null && errcode == 2003) {
                        // Code 2003 opens MainPagerActivity with the flag true and leaves the list
                        // and offset unchanged.
                        MainPagerActivity.startActivity(AccountDetailActivity.this, true);
                    } else if (errcode != null && errcode == 1001) {
                        // Code 1001 shows a fixed long toast; any other code shows the errmsg text
                        // through ShowToast.
                        Toast.makeText(AccountDetailActivity.this, "\u8bf7\u5237\u65b0\u91cd\u8bd5", Toast.LENGTH_LONG).show();
                    } else {
                        if (errmsg != null) {
                            ShowToast(errmsg.toString());
                        }

                    }
                } catch (JSONException e) {
                    // A parse failure is only logged, and the list, offset and flags stay as they
                    // were until the indicator code below runs.
                    e.printStackTrace();
                }
                // The refresh and load-more indicators are closed after any response, even one
                // that does not parse, and on failure.
                if (isRefresh) {
                    ptr_account_detail.refreshComplete();
                    ptr_account_detail.setLoadMoreEnable(true);
                    isRefresh = false;
                }
                if (isLoadMore) {
                    isLoadMore = false;
                    ptr_account_detail.loadMoreComplete(true);
                }
            }

            @Override
            public void onFailure(Exception error) {
                // A failed request leaves the list and offset untouched, closes whichever
                // indicator was open and clears both flags.
                ViewUtils.toastError(error);
                if (isRefresh) ptr_account_detail.refreshComplete();
                if (isLoadMore) ptr_account_detail.loadMoreComplete(true);
                isRefresh = isLoadMore = false;
            }
        });
    }
}
