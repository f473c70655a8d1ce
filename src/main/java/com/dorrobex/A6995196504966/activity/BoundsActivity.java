/*
 * Shows the signed-in user's coupon list in a ListView with pull-to-refresh and load-more paging.
 * onCreate wires the views, fetches once at once and starts an automatic refresh 500 ms later.
 * Refresh and load-more each wait 1500 ms and then call getdatas. getdatas posts the user name,
 * token, shared time and sign plus the start/limit window, and its callback appends the parsed
 * coupons to datas, which the adapter displays, then advances start. The isRefresh and isLoadMore
 * flags tell the callback which spinner on the refresh layout to close.
 */
package com.dorrobex.A6995196504966.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.dorrobex.A6995196504966.AppBaseActivity;
import com.dorrobex.A6995196504966.R;
import com.dorrobex.A6995196504966.adapter.membercenter.BoundAdapter;
import com.dorrobex.A6995196504966.http.HttpUtils;
import com.dorrobex.A6995196504966.interfaces.ResultCallback;
import com.dorrobex.A6995196504966.model.BaseRequestInfo;
import com.dorrobex.A6995196504966.model.bounds.BoundsModel;
import com.dorrobex.A6995196504966.model.bounds.BoundsRequestInfo;
import com.dorrobex.A6995196504966.utils.DataUtilHelper;
import com.dorrobex.A6995196504966.utils.LogUtils;
import com.dorrobex.A6995196504966.utils.ViewUtils;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的优惠券
 */
public class BoundsActivity extends AppBaseActivity {

    /**
     * Hosts both pull-to-refresh and the load-more footer; its two handlers are the only places
     * that set isRefresh or isLoadMore to true.
     */
    private PtrClassicFrameLayout ptr;
    private ListView listView;
    private BoundAdapter boundAdapter;
    private int page=0;
    private BoundsRequestInfo boundsRequestInfo=new BoundsRequestInfo();
    /**
     * Offset sent as the start parameter; reset to "0" by a refresh and advanced in the response
     * callback after each successful page.
     */
    private String start="0";
    /**
     * Page size sent as limit; the callback's offset step is a fixed 10 rather than this value, so
     * the two have to change together.
     */
    private String limit="10";
    private int count=10;
    /**
     * Same list instance the adapter renders, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private List<BoundsModel.ErrmsgBean> datas=new ArrayList<BoundsModel.ErrmsgBean>();
    private boolean isRefresh=false;//判断是刷新还是加载更多
    private boolean isLoadMore=false;
    private Toolbar tb_toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bounds);
        //获取到toolbar
        tb_toolbar = (Toolbar)findViewById(R.id.tb_toolbar);
        tb_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ptr = (PtrClassicFrameLayout) findViewById(R.id.ptr_bounds);
        listView= (ListView) findViewById(R.id.rc_bounds);
        //设置adapter
        boundAdapter=new BoundAdapter(this,datas);
        listView.setAdapter(boundAdapter);
        // The first fetch runs right away with start "0"; the auto refresh posted below fires 500
        // ms later and, after its own 1500 ms delay, clears the list and asks for the first page
        // again.
        getdatas();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ptr.autoRefresh();
            }
        },500);
        ptr.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Flag and offset are reset before fetching so the request asks for offset
                        // 0, and the cleared list is redrawn empty while the reply is pending.
                        isRefresh=true;
                        start="0";
                        datas.clear();
                        boundAdapter.notifyDataSetChanged();
                        getdatas();
                    }
                },1500);

            }
        });
        ptr.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // No reset here: the request uses whatever start the last successful page
                        // left, e.g. "10" after the first page.
                        isLoadMore=true;
                        getdatas();
                    }
                },1500);
            }
        });
    }

    /**
     * Fills the reused request object from the stored credentials and the current window on every
     * call, then posts it; urlParams is captured so the callback reads the offset this request
     * sent, even if start has changed since.
     */
    private void  getdatas(){
        boundsRequestInfo.setUsername(DataUtilHelper.getUserName(this));
        boundsRequestInfo.setToken(DataUtilHelper.getToken(this));
        boundsRequestInfo.setTime(BaseRequestInfo.Time);
        boundsRequestInfo.setSign(BaseRequestInfo.Sign);
        boundsRequestInfo.setStart(start);
        boundsRequestInfo.setLimit(limit);
        System.out.println("username="+DataUtilHelper.getUserName(this));
        System.out.println("time="+BaseRequestInfo.Time);
        System.out.println("sign="+BaseRequestInfo.Sign);
        Map<String, String> urlParams = boundsRequestInfo.getURLParams();
        HttpUtils.getInstance().post("https://shop.example/wap/app_user.php", urlParams, new ResultCallback<String>() {
            @Override
            public void onResponse(String s) {
                JSONObject jo = null;//返回的所有数据
                Integer errcode = null;//访问结果状态
                String errmsg = null;//访问结果状态描述
                // Strips U+FEFF byte-order marks so the text given to JSONObject starts with the
                // JSON itself.
                s=s.replace("\uFEFF","");
                LogUtils.json(s);
                try {
                    jo=new JSONObject(s);
                    errcode=jo.getInt("errcode");
                    errmsg=jo.getString("errmsg").toString();
                    System.out.println("json="+errmsg);
                    System.out.println("bound_errcode="+errcode);
                    if(errcode==1){
                        // When errcode is 1, the server sends the errmsg field as a JSON array of
                        // coupons in string form. A first page replaces whatever the list holds,
                        // also when the first load's reply comes after the auto refresh began.
                        JSONArray jsonArray=new JSONArray(errmsg);
                        if("0".equals(urlParams.get("start"))) datas.clear();
                        for(int i=0;i<jsonArray.length();i++){
                            BoundsModel.ErrmsgBean boundsModel=new Gson().fromJson(jsonArray.get(i).toString(),BoundsModel.ErrmsgBean.class);
                            datas.add(boundsModel);
                        }
                        // The next offset is 10 past the one this page was asked at, whatever the
                        // number of rows returned, e.g. 0 to 10 to 20; an empty page still moves
                        // it on.
                        start=String.valueOf(Integer.parseInt(urlParams.get("start"))+10);//递增
                        boundAdapter.notifyDataSetChanged();
                    }else {
                        // Any other errcode shows errmsg as the message; datas and start stay
                        // unchanged.
                        Toast.makeText(BoundsActivity.this, ""+errmsg.toString(), Toast.LENGTH_SHORT).show();
                    }
                    // Close only the spinner that started this request, then clear its flag so a
                    // later reply does not close it again.
                    if(isRefresh){
                        ptr.refreshComplete();
                        ptr.setLoadMoreEnable(true);
                        isRefresh=false;
                    }
                    if(isLoadMore){
                        isLoadMore=false;
                        ptr.loadMoreComplete(true);
                    }
                    // Load-more is re-enabled after every reply that parses, whatever its errcode.
                    ptr.setLoadMoreEnable(true);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that isn't valid JSON still ends the refresh or load-more state, so
                    // the layout leaves its loading state.
                    if(isRefresh){
                        ptr.refreshComplete();
                        ptr.setLoadMoreEnable(true);
                        isRefresh=false;
                    }
                    if(isLoadMore){
                        isLoadMore=false;
                        ptr.loadMoreComplete(true);
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {
                ViewUtils.toastError(e);
                // Network failure: toast the error, close whichever spinner is active and clear
                // both flags.
                if(isRefresh) ptr.refreshComplete();
                if(isLoadMore) ptr.loadMoreComplete(true);
                isRefresh=isLoadMore=false;
            }
        });
    }
}
