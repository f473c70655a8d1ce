/*
 * Shows shipping progress for one order: onCreate reads the "order_id" extra, binds the views and
 * the track list, then getData posts an "order_tracking" request carrying the stored login token
 * and username. On success the response's errmsg field is itself JSON for OrderTrackingModel; its
 * carrier name and tracking number fill the header and its track entries fill list_track, which
 * the RecyclerView adapter shows. With no entries, a TrackInfoDialog offers to open the model's
 * post URL in another app. Other error codes redirect, close the page or show the message.
 */
package com.dorrobex.A6995196504966.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrobex.A6995196504966.AppBaseActivity;
import com.dorrobex.A6995196504966.R;
import com.dorrobex.A6995196504966.adapter.myorder.OrderTrackRecyclerAdapter;
import com.dorrobex.A6995196504966.homefragment.TrackInfoDialog;
import com.dorrobex.A6995196504966.http.HttpUtils;
import com.dorrobex.A6995196504966.interfaces.ResultCallback;
import com.dorrobex.A6995196504966.model.BaseRequestInfo;
import com.dorrobex.A6995196504966.model.myorder.OrderTrackingModel;
import com.dorrobex.A6995196504966.model.myorder.OrderTrackingRequestInfo;
import com.dorrobex.A6995196504966.utils.DataUtil;
import com.dorrobex.A6995196504966.utils.LogUtils;
import com.dorrobex.A6995196504966.utils.ViewUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
    订单追踪页面
 */
public class OrderTrackingActivity extends AppBaseActivity {

    Toolbar tb;       //toolbar

    TextView tv_invoice_no;  //快递单号
    TextView tv_shipping_name; //快递名称
    TextView tv_no_track_info;  //无物流信息


    RecyclerView rv_track_info;
    LinearLayoutManager linearLayoutManager;
    OrderTrackRecyclerAdapter orderTrackRecyclerAdapter;

    OrderTrackingModel orderTrackingModel;
    /**
     * A single request object; getData sets each of its fields before reading its URL parameters.
     */
    OrderTrackingRequestInfo orderTrackingRequestInfo = new OrderTrackingRequestInfo();
    private String order_id;

    /**
     * Passed to OrderTrackRecyclerAdapter in onCreate; getData appends to this same list and then
     * calls notifyDataSetChanged.
     */
    List<OrderTrackingModel.TrackInfo> list_track = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_tracking);
        order_id = getIntent().getStringExtra("order_id");
        tv_invoice_no = (TextView) findViewById(R.id.tv_invoice_no);
        tv_shipping_name = (TextView) findViewById(R.id.tv_shipping_name);
        tv_no_track_info = (TextView) findViewById(R.id.tv_no_track_info);
        tb = (Toolbar) findViewById(R.id.tb);
        //控制Toolbar的返回按钮
        tb.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        //绑定控件
        rv_track_info = (RecyclerView) findViewById(R.id.rv_track_info);
        orderTrackRecyclerAdapter = new OrderTrackRecyclerAdapter(this,list_track);
        linearLayoutManager = new LinearLayoutManager(this);
        //RecyclerView 布局
        rv_track_info.setLayoutManager(linearLayoutManager);
        rv_track_info.setAdapter(orderTrackRecyclerAdapter);

        // The request is sent after the adapter is attached, so the callback only has to fill
        // list_track and refresh.
        getData();
    }

    public void getData(){
        orderTrackingRequestInfo.setOrder_id(order_id);
        orderTrackingRequestInfo.setToken(DataUtil.getSharedPreferencesInfo(this, "loginInfo", "token"));
        orderTrackingRequestInfo.setUsername(DataUtil.getSharedPreferencesInfo(this, "loginInfo", "username"));
        // Time and sign come from BaseRequestInfo's static values rather than being computed here.
        orderTrackingRequestInfo.setTime(BaseRequestInfo.Time);
        orderTrackingRequestInfo.setSign(BaseRequestInfo.Sign);
        orderTrackingRequestInfo.setAct("order_tracking");
        params =orderTrackingRequestInfo.getURLParams();
        HttpUtils.getInstance().post("https://api.shop.example/wap/app_user.php", params, new ResultCallback<String>() {
            @Override
            public void onResponse(String response) {

                // Strips any byte-order mark, which the JSONObject constructor would otherwise
                // reject as the first character.
                String s1 = response.replace("\ufeff", "");
                LogUtils.json(s1);
                try {
                    jo=new JSONObject(s1);
                    errcode = jo.getInt("errcode");
                    errmsg = jo.getString("errmsg").toString();
                    // Code 1 means errmsg carries the model JSON rather than a message; the null
                    // check guards unboxing of errcode.
                    if (errcode != null&&errcode == 1) {
                        orderTrackingModel = new Gson().fromJson(errmsg,OrderTrackingModel.class);
                        tv_shipping_name.setText(orderTrackingModel.getShipping_name()+"：");
                        tv_invoice_no.setText(orderTrackingModel.getInvoice_no());
                        //如果物流信息为空显示无物流信息
                        if (orderTrackingModel.getTrack_info() != null) {
                            if (orderTrackingModel.getTrack_info().size() > 0) {
                                // Entries are re-read from the raw track_info array one by one,
                                // each parsed into a TrackInfo and appended to list_track.
                                JSONArray ja = new JSONArray(new JSONObject(errmsg).getString("track_info"));
                                for (int i = 0; i < ja.length(); i++) {
                                    OrderTrackingModel.TrackInfo trackInfo = new Gson().fromJson(ja.get(i).toString(),OrderTrackingModel.TrackInfo.class);
                                    list_track.add(trackInfo);
                                }
                                // Reverses the received order before display: entries a, b, c are
                                // shown as c, b, a.
                                Collections.reverse(list_track);
                                orderTrackRecyclerAdapter.notifyDataSetChanged();
                            }else{
                                tv_no_track_info.setVisibility(View.VISIBLE);
                                final TrackInfoDialog trackInfoDialog = new TrackInfoDialog();
                                trackInfoDialog.showDialog(getSupportFragmentManager());
                                // The callback is set after showDialog; it opens getPost_url with
                                // ACTION_VIEW and closes the dialog with dismissAllowingStateLoss,
                                // which does not throw if the activity state is already saved.
                                trackInfoDialog.setIntentCallback(new TrackInfoDialog.IntentCallback() {
                                    @Override
                                    public void intentUrl() {
                                        Uri uri = Uri.parse(orderTrackingModel.getPost_url());
                                        Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                                        startActivity(intent);
                                        trackInfoDialog.dismissAllowingStateLoss();
                                    }
                                });
                            }
                        }else{
                            tv_no_track_info.setVisibility(View.VISIBLE);
                            final TrackInfoDialog trackInfoDialog = new TrackInfoDialog();
                            trackInfoDialog.showDialog(getSupportFragmentManager());
                            trackInfoDialog.setIntentCallback(new TrackInfoDialog.IntentCallback() {
                                @Override
                                public void intentUrl() {
                                    Uri uri = Uri.parse(orderTrackingModel.getPost_url());
                                    Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                                    startActivity(intent);
                                    trackInfoDialog.dismissAllowingStateLoss();
                                }
                            });
                        }
                    }else
                    if(errcode!=null&&errcode== 2003){
                        // Code 2003 hands off to MainPagerActivity's static starter with true;
                        // this page is not finished here.
                        MainPagerActivity.startActivity(OrderTrackingActivity.this,true);
                    }
                    else if(errcode!=null&&errcode== 2007){
                        Toast.makeText(OrderTrackingActivity.this, "订单号还没生成", Toast.LENGTH_LONG).show();
                        // Code 2007 shows a toast, closes the page and replaces the default exit
                        // with the slide-out animation.
                        finish();
                        overridePendingTransition(0, R.anim.swipeback_stack_right_out);
                    }
                    else if (errmsg != null) {
                        // Any other code with a message shows errmsg itself as a toast.
                        ShowToast(errmsg.toString());

                    }
                } catch (JSONException e){
                    // Malformed JSON is only logged; the views keep their layout defaults and the
                    // list stays empty.
                    e.printStackTrace();
                }




            }

            @Override
            public void onFailure(Exception e) {
                // Network failures go to ViewUtils.toastError and leave the page unfilled.
                ViewUtils.toastError(e);
            }
        });

    }

}
