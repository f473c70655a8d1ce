/*
 * Shows a home screen: a pull-to-refresh layout around a four-column grid that is filled from two
 * server answers kept as raw JSON strings. A refresh fetches the main page data with a time-based
 * signature and, on success, chains into the first page of guess goods. Every successful guess
 * answer rebuilds the adapter from both strings. Reaching the bottom, or the layout's load-more
 * callback, asks for the next guess page, and start grows by 10 each time. The shared flags
 * isRefresh and isLoadMore decide which callback ends the spinner and keep bottom scrolls from
 * sending the same request twice.
 */
package com.dorrobex.A6995196504966.fragment.mainpagerfragment;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.dorrobex.A6995196504966.R;
import com.dorrobex.A6995196504966.adapter.mainpagerAdapter.ShouyeRecyclerAdapter;
import com.dorrobex.A6995196504966.http.HttpUtils;
import com.dorrobex.A6995196504966.interfaces.ResultCallback;
import com.dorrobex.A6995196504966.model.discover.DiscoverGoodsRequestInfo;
import com.dorrobex.A6995196504966.model.mainpager.MainFragmentRequestInfo;
import com.dorrobex.A6995196504966.model.mainpager.MainPagerRequestInfo;
import com.dorrobex.A6995196504966.utils.LogUtils;
import com.dorrobex.A6995196504966.utils.MD5Util;
import com.dorrobex.A6995196504966.utils.SetDateUtils;
import com.dorrobex.A6995196504966.utils.ViewUtils;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Shouye1Fragment extends Fragment {
    PtrClassicFrameLayout ptr_shouye;
    RecyclerView rv_shouye;
    /**
     * Raw JSON of the last successful main page answer, handed to every adapter built after it.
     */
    private String  data ;
    /**
     * Raw JSON of the guess answer. Its errmsg field holds a JSON array string that grows as later
     * pages are merged in.
     */
    private String  data_guess ;
    private static  final  String START ="0";
    /**
     * Offset sent as the guess request's start. A refresh resets it to START, and each successful
     * page adds 10, so it goes "0", "10", "20".
     */
    private  String start = START;
    private  String limit = "10";
    /**
     * True from the moment a guess page is requested until its answer or failure arrives. While it
     * is true, further bottom scrolls start nothing.
     */
    private boolean isLoadMore = false;
    private String time;
    private String sign;
    /**
     * True from onRefreshBegin until a callback stops the spinner: a main page failure or
     * non-success, or any guess answer.
     */
    private boolean isRefresh =false;
    MainPagerRequestInfo mainPagerRequestInfo=new MainPagerRequestInfo();
   DiscoverGoodsRequestInfo discoverGoodsRequestInfo = new DiscoverGoodsRequestInfo();
    ShouyeRecyclerAdapter shouyeRecyclerAdapter;
    MainFragmentRequestInfo mainFragmentRequestInfo = new MainFragmentRequestInfo();
    /**
     * Shared request map. getData fills it, and getGuessData clears it before replacing it, so
     * getData must have set it first.
     */
    public Map<String, String> params;
    List<MainFragmentRequestInfo> list_main = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shouye1, container, false);
        initView(view);
        return view;
    }

    public void initView(View view){
        ptr_shouye = (PtrClassicFrameLayout) view.findViewById(R.id.ptr_shouye);
        rv_shouye = (RecyclerView) view.findViewById(R.id.rv_shouye);
        //设置布局管理器，不设置不显示内容
        rv_shouye.setLayoutManager(new GridLayoutManager(rv_shouye.getContext(), 4, GridLayoutManager.VERTICAL, false));
        rv_shouye.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Pulling is enabled only at the top or bottom of the list. At the bottom, the
                // next guess page also loads unless one is already in flight.
                if (!recyclerView.canScrollVertically(-1)) {
                    LogUtils.d("到顶");
                    ptr_shouye.setEnabled(true);
                } else if (!recyclerView.canScrollVertically(1)) {
                    LogUtils.d("到底");
                    ptr_shouye.setEnabled(true);
                    if (!isLoadMore) {
                        isLoadMore = true;
                        getGuessData();
                    }

                } else if (dy < 0) {
                    ptr_shouye.setEnabled(false);
                } else if (dy > 0) {
                    ptr_shouye.setEnabled(false);
                } else {
                    ptr_shouye.setEnabled(false);
                }
            }
        });
        // Posted so the first refresh runs on the UI thread once the view is set up. autoRefresh
        // shows the header and calls onRefreshBegin as a user pull would.
        ptr_shouye.post(new Runnable() {
            @Override
            public void run() {
                ptr_shouye.autoRefresh(true);
            }
        });
        ptr_shouye.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isRefresh = true;
                // Going back to START makes the next guess answer replace the shown goods instead
                // of being appended to them.
                start = START;
                getData();

            }
        });
        ptr_shouye.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                isLoadMore = true;
                getGuessData();

            }
        });


    }

    /**
     * 用来获取首页数据
     */

    public void getData() {

        // The signature is the MD5 of time multiplied by 4, followed by a fixed suffix, so time
        // must parse as a long. For example, a time of "100" signs "400" plus the suffix.
        time = SetDateUtils.getTime(System.currentTimeMillis());
        String sign1 = String.valueOf(Long.parseLong(time) * 4);
        sign = MD5Util.stringToMD5(sign1 + "SIGN_SALT_PLACEHOLDER");
        mainPagerRequestInfo.setSign(sign);
        mainPagerRequestInfo.setTime(time);
        params = mainPagerRequestInfo.getURLParams();
        HttpUtils.getInstance().post("https://ca.shop.example/wap/app_index_new.php", params, new ResultCallback<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Removes U+FEFF byte order marks so the parser sees the JSON object first.
                    String json = response.replace("\ufeff", "");
                    JSONObject jo = new JSONObject(json);
                    Integer errcode = jo.getInt("errcode");
                    String errmsg = jo.getString("errmsg");
                    // Code 1 is success. 1001 gets a generic retry toast, and any other code shows
                    // the server's errmsg.
                    if (errcode != null && errcode == 1) {
                        LogUtils.json(json);
                        data = json;
                        getGuessData();
                        return;

                    } else if (errcode != null && errcode == 1001) {

                        Toast.makeText(getContext(), "请刷新重试", Toast.LENGTH_LONG).show();
                    } else if (errmsg != null) {
                        Toast.makeText(getContext(), errmsg.toString(), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(getActivity(), "数据异常", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
                catch (JsonSyntaxException e) {
                    Toast.makeText(getActivity(), "数据异常", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
                // Only a success goes on to the guess request, whose answer ends the refresh.
                if (isRefresh) ptr_shouye.refreshComplete();
                isRefresh = false;

            }
            @Override
            public void onFailure(Exception error) {
                // A failure never reaches the guess request, so the spinner has to be stopped
                // here.
                ViewUtils.toastError(error);
                if (isRefresh) ptr_shouye.refreshComplete();
                isRefresh = false;
            }
        });
    }

    /**
     * 用来进行猜你喜欢加载的数据
     */


    public void getGuessData(){
        // Builds and posts the guess request from a new thread. It reads start, limit and the
        // shared params map.
        new Thread(new Runnable() {
            @Override
            public void run() {
                discoverGoodsRequestInfo.setStart(start);
                discoverGoodsRequestInfo.setLimit(limit);
                params.clear();
                params = discoverGoodsRequestInfo.getURLParams();

                HttpUtils.getInstance().post("https://ca.shop.example/wap/app_index_getgoods.php", params, new ResultCallback<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            String   json = response.replace("\ufeff","");
                            LogUtils.json(json);
                            JSONObject jo = new JSONObject(json);
                            Integer errcode = jo.getInt("errcode");
                            // On success, errmsg is a JSON array string of goods; otherwise it is
                            // message text.
                            String errmsg = jo.getString("errmsg").toString();
                            if (errcode != null && errcode == 1) {
                                // A later page joins the guesses already shown, and the list keeps
                                // its place when the adapter is rebuilt with them.
                                if (!START.equals(start) && data_guess != null) {
                                    // Example: if 10 goods are shown and the page brings 10 more,
                                    // the merged 20 are written back into this answer's errmsg.
                                    // data_guess then holds every page since the last first page.
                                    JSONArray guesses = new JSONArray(new JSONObject(data_guess).getString("errmsg"));
                                    JSONArray page = new JSONArray(errmsg);
                                    for (int k = 0; k < page.length(); k++) guesses.put(page.get(k));
                                    json = jo.put("errmsg", guesses.toString()).toString();
                                }
                                GridLayoutManager manager = (GridLayoutManager) rv_shouye.getLayoutManager();
                                // setAdapter resets the scroll position, so it is saved before and
                                // restored after.
                                Parcelable place = manager.onSaveInstanceState();
                                data_guess = json;
                                shouyeRecyclerAdapter = new ShouyeRecyclerAdapter(getContext(),data,data_guess);
                                rv_shouye.setAdapter(shouyeRecyclerAdapter);
                                manager.onRestoreInstanceState(place);
                                // Advances the offset only after a page has been shown. For
                                // example, "10" becomes "20", so a failed page is requested again
                                // with the same offset.
                                int i = Integer.parseInt(start);
                                i=i+10;
                                start = String.valueOf(i);
                                shouyeRecyclerAdapter.notifyDataSetChanged();

                            }
                            else if (errcode != null &&errcode == 1001) {
                                // 1001 时不提示
                            }
                            else  if (!TextUtils.isEmpty(errmsg)){
                                Toast.makeText(getContext(), errmsg.toString(), Toast.LENGTH_SHORT).show();
                            }
                             // Runs for every parsed answer, success or not, so the spinner stops
                             // and bottom scrolls can load again.
                             if (isRefresh){
                                 ptr_shouye.refreshComplete();
                                 isRefresh = false;
                             }
                              if (isLoadMore){
                                  isLoadMore = false;
                              }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A malformed answer clears both flags as well, so refresh and
                            // load-more are not left blocked.
                            if (isRefresh) ptr_shouye.refreshComplete();
                            isRefresh = false;
                            isLoadMore = false;
                        }

                    }
                    @Override
                    public void onFailure(Exception error) {
                        ViewUtils.toastError(error);
                        if (isRefresh) ptr_shouye.refreshComplete();
                        isRefresh = false;
                        isLoadMore = false;
                    }
                });
            }
        }).start();



    }

}
