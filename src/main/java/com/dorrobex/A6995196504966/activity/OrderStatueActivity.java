/*
 * Shows one order's details and lets the user pay for it through WeChat or comment on its goods.
 * onCreate binds the views, loads the login fields, reads the order id and calls getData, which
 * fills the goods list and the order text from the server reply. Tapping an item's comment button
 * calls getMyComment: it shows the existing comment in a read-only popup, or a form whose submit
 * calls submitComment. The rating bar in the form reaches the rating field only through a "rating"
 * broadcast caught by MyBroadcast. WxPay asks for a prepay order and hands it to WeChat, and
 * onResume later reads a stored flag to switch the screen to paid.
 */
package com.dorrobex.A6995196504966.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrobex.A6995196504966.AppBaseActivity;
import com.dorrobex.A6995196504966.R;
import com.dorrobex.A6995196504966.adapter.myorder.OrderDetailGoodsListAdapter;
import com.dorrobex.A6995196504966.http.HttpUtils;
import com.dorrobex.A6995196504966.interfaces.ResultCallback;
import com.dorrobex.A6995196504966.model.BaseRequestInfo;
import com.dorrobex.A6995196504966.model.myorder.GetMyCommentModel;
import com.dorrobex.A6995196504966.model.myorder.GetMyCommentRequestInfo;
import com.dorrobex.A6995196504966.model.myorder.OrderDetailModel;
import com.dorrobex.A6995196504966.model.myorder.OrderDetailRequestInfo;
import com.dorrobex.A6995196504966.model.myorder.SubmitCommentRequestInfo;
import com.dorrobex.A6995196504966.model.payway.WXOrderPayModel;
import com.dorrobex.A6995196504966.model.payway.WXOrderPayRequestInfo;
import com.dorrobex.A6995196504966.utils.DataUtil;
import com.dorrobex.A6995196504966.utils.DataUtilHelper;
import com.dorrobex.A6995196504966.utils.LogUtils;
import com.dorrobex.A6995196504966.utils.ShareUtils;
import com.dorrobex.A6995196504966.utils.SyLinearLayoutManager;
import com.dorrobex.A6995196504966.utils.ViewUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详细信息
 */
public class OrderStatueActivity extends AppBaseActivity {

    Toolbar tb_myorderstatue;//toolbar
    TextView tv_shipping_time;//截至使用时间
    TextView tv_order_sn;//订单编号
    TextView tv_total_fee;//订单总金额
    TextView tv_formated_add_time;//下单时间
    TextView tv_consignee; //收货人
    TextView tv_orderdetail_orderstatue;//订单状态
    TextView tv_address;//收货地址
    TextView tv_tel;//收货人电话
    TextView tv_best_time;//收货时间
    TextView tv_pay_name;//付款方式
    TextView tv_shipping_fee;//配送费用
    TextView tv_shipping_name;//配送方式

    Button btn_order_following; //详情跟踪
    Button btn_pay;//立即支付
    TextView tv_pay_name1;//付款方式
    TextView tv_pay_fee; //应付或已付金额
    /**
     * Indexed directly by the numeric order_status string from the server, so the value must be 0
     * to 5; index 3 has no label.
     */
    String[] order_status = new String[]{"未确认", "已确认", "已取消", "", "已退货","已确认收货"};
    /**
     * Indexed directly by the numeric pay_status string, so only 0 to 2 are valid; index 1 has no
     * label.
     */
    String[] pay_status = new String[]{"未付款", "", "已付款"};
    String[] shipping_status = new String[]{"未发货", "已发货", "已确认收货", "配货中"};
    /**
     * The order's pay status string from the last getData reply, given to the goods adapter.
     */
    String Pay_status;

    RecyclerView rv_orderstatue_detail;
    /**
     * Read from the intent in onCreate; each screen keeps its own order for the pay and tracking
     * calls.
     */
    private String order_id;

    OrderDetailGoodsListAdapter orderDetailGoodsListAdapter;
    SyLinearLayoutManager syLinearLayoutManager;

    private TextView tv_order_bounds;

    /**
     * Backing list of the goods adapter; getMyComment, showCommentPop and submitComment all read
     * an item by its adapter position, so positions must match this list's order.
     */
    List<OrderDetailModel.GoodsList> list_GoodsList = new ArrayList<>();
    /**
     * Kept as a field and refilled on each getData call rather than rebuilt.
     */
    OrderDetailRequestInfo orderDetailRequestInfo = new OrderDetailRequestInfo();

    WXOrderPayRequestInfo wxOrderPayRequestInfo = new WXOrderPayRequestInfo();
    /**
     * WeChat API handle created and registered in onCreate; WxPay sends its pay request through
     * it.
     */
    private IWXAPI api;

    /**
     * Set on the adapter in getData; a tap on an item's comment button first checks the server for
     * an existing comment before any form appears.
     */
    OrderDetailGoodsListAdapter.CommentOnclickListener commentOnclickListener = new OrderDetailGoodsListAdapter.CommentOnclickListener() {
        @Override
        public void itemOnclickListener(View view, int position) {
           getMyComment(position);
        }
    };


    TextView tv_2;

    /**
     * Builds the comment form for the goods item at postion and shows it in the shared popup
     * window; the submit handler checks the text and the rating field before calling
     * submitComment.
     */
    public void showCommentPop(final Integer postion) {
        View view = View.inflate(OrderStatueActivity.this, R.layout.layout_popwindow_comment, null);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.l_pop_comment);
        LinearLayout l_comment_top = (LinearLayout) view.findViewById(R.id.l_comment_top);
        TextView tv_comment_submit = (TextView) view.findViewById(R.id.tv_comment_submit);
        TextView tv_comment_goods_name = (TextView) view.findViewById(R.id.tv_comment_goods_name);
        final EditText et_comment = (EditText) view.findViewById(R.id.et_comment);
        ImageView iv_comment_goods_thumb = (ImageView) view.findViewById(R.id.iv_comment_goods_thumb);
        RatingBar ratingbar_comment = (RatingBar) view.findViewById(R.id.ratingbar_comment);
        // Tints layer 2 of the rating bar's progress drawable yellow; the cast assumes the bar's
        // drawable is a LayerDrawable with at least three layers.
        LayerDrawable stars = (LayerDrawable) ratingbar_comment.getProgressDrawable();
        stars.getDrawable(2).setColorFilter(Color.YELLOW, PorterDuff.Mode.SRC_ATOP);
        // The star value is not read from the bar at submit time; each change goes out as a
        // "rating" broadcast and MyBroadcast copies it into the rating field.
        ratingbar_comment.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                Intent intent = new Intent("rating");
                intent.putExtra("rating", rating);
                LogUtils.d("发送广播"+rating);
                sendBroadcast(intent);
            }
        });
        // The thumbnail path from the goods item is appended to a fixed host prefix, and Glide
        // caches it on disk.
        Glide.with(this).load("http://shop.example/" + list_GoodsList.get(postion).getGoods_thumb()).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_comment_goods_thumb);
        tv_comment_goods_name.setText(list_GoodsList.get(postion).getGoods_name());
        // Tapping the top area closes the form and puts rating back to its starting value of 5.
        l_comment_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mpopupWindow.dismiss();
                rating=5f;
            }
        });

        // 创建一个PopuWidow对象
        if (null == mpopupWindow) {
            // The window is built only once and shared with showhasCommentPop; later calls just
            // swap in new content.
            mpopupWindow = new PopupWindow(OrderStatueActivity.this);
            mpopupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);// 让布局占满全屏
            mpopupWindow.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
            mpopupWindow.setBackgroundDrawable(new BitmapDrawable());// 设置了外部点击propuWindow消失
            mpopupWindow.setAnimationStyle(R.style.popwin_anim_style);//设置退场方式 从底部划下去，从下到上

            mpopupWindow.setFocusable(true);// 加上这个popuWindow中的控件才可以接收点击事件
            mpopupWindow.setOutsideTouchable(true);// 触摸popuWindow外部，popuWindow消失
        }

        mpopupWindow.setContentView(view);// 把布局添加给pupWindow
        mpopupWindow.showAtLocation(rv_orderstatue_detail, Gravity.BOTTOM, 0, 0);
        mpopupWindow.update();

        // The listener is attached after the window is shown; it closes over et_comment and
        // postion from this call, so each form submits for its own item.
        tv_comment_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String Comment = et_comment.getText().toString().trim();
                if (TextUtils.isEmpty(Comment)) {
                    ShowToast("请输入评论");
                    return;
                }
                // The check runs on the trimmed text, so "abc  d" (six characters with spaces)
                // fails, because trimming leaves only "abc  d" if inner spaces remain, while
                // leading or trailing spaces never count.
                if (Comment.length()<6){
                    ShowToast("至少输入6个字符");
                    return;
                }

                    // The float is truncated before the check, so a rating of 0.5 becomes 0 and is
                    // rejected, while 1.0 and above pass.
                    if ((int)rating<=0) {
                        ShowToast("请点击星星评分");
                        return;
                    }

                submitComment(postion, Comment);
            }
        });
    }

    /**
     * Starts this screen for one order; the "order_id" extra key must match the key onCreate
     * reads.
     */
    public static void startActivity(Activity activity, String order_id) {
        Intent intent = new Intent(activity, OrderStatueActivity.class);
        intent.putExtra("order_id", order_id);
        activity.startActivity(intent);
    }

    /**
     * Binds every view field and wires the back arrow and the pay button; it must run before
     * getData and onResume, which write into these views.
     */
    public void init() {
        tb_myorderstatue = (Toolbar) findViewById(R.id.tb_myorderstatue);
        tb_myorderstatue.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tv_order_bounds = (TextView) findViewById(R.id.tv_order_bounds);
        tv_orderdetail_orderstatue = (TextView) findViewById(R.id.tv_orderdetail_orderstatue);
        tv_shipping_time = (TextView) findViewById(R.id.tv_shipping_time);
        tv_order_sn = (TextView) findViewById(R.id.tv_order_sn);
        tv_total_fee = (TextView) findViewById(R.id.tv_total_fee);
        tv_formated_add_time = (TextView) findViewById(R.id.tv_formated_add_time);
        tv_consignee = (TextView) findViewById(R.id.tv_consignee);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_tel = (TextView) findViewById(R.id.tv_tel);
        tv_best_time = (TextView) findViewById(R.id.tv_best_time);
        tv_pay_name = (TextView) findViewById(R.id.tv_pay_name);
        tv_shipping_fee = (TextView) findViewById(R.id.tv_shipping_fee);
        tv_pay_fee = (TextView) findViewById(R.id.tv_pay_fee);
        tv_shipping_name = (TextView) findViewById(R.id.tv_shipping_name);
        tv_pay_name1 = (TextView) findViewById(R.id.tv_pay_name1);


        rv_orderstatue_detail = (RecyclerView) findViewById(R.id.rv_orderstatue_detail);
        btn_order_following = (Button) findViewById(R.id.btn_order_following);
        btn_pay = (Button) findViewById(R.id.btn_pay);
        tv_2 = (TextView) findViewById(R.id.tv_2);
        // The pay button starts WxPay for this screen's order_id; getData shows it only for an
        // unpaid, unconfirmed order.
        btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WxPay();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The WeChat pay finish flag is read from preferences; a value of "1" means a payment
        // finished while this screen was away, so the UI switches to paid without reloading the
        // order.
        if (!TextUtils.isEmpty(DataUtilHelper.getWXPayFinishFlag(getApplicationContext())) && DataUtilHelper.getWXPayFinishFlag(getApplicationContext()).equals("1")) {
            tv_2.setText("已付款金额：");
            btn_pay.setVisibility(View.GONE);
            // Writes "0" back so that the next onResume does not apply the paid state again.
            DataUtil.getWXPayInfoSharedPreferences(this).edit().putString("wxpayfinishiflag", "0").commit();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_statue);

        // The API object is created and registered with the same app id before any pay request can
        // be sent.
        api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", false);
        api.registerApp("WX_APP_ID_PLACEHOLDER");

        init();
        // The receiver catches the "rating" broadcasts that the comment form's rating bar sends.
        broadcastReceiver=new MyBroadcast();
        IntentFilter filter=new IntentFilter("rating");
        registerReceiver(broadcastReceiver,filter);

        // This must be read before getData, because the request takes order_id from the field.
        order_id = getIntent().getStringExtra("order_id");

        // Fills the request fields inherited from AppBaseActivity; getData copies them into the
        // order detail request.
        preferences = getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        username = preferences.getString("username", null);
        token = preferences.getString("token", null);
        time = BaseRequestInfo.Time;
        sign = BaseRequestInfo.Sign;
        // Selects the order detail action on the shared user endpoint.
        act = "order_detail";

        getData();

        // Opens order tracking with the same order id; getData shows this button only once the
        // order has shipped or been received.
        btn_order_following.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderStatueActivity.this, OrderTrackingActivity.class);
                intent.putExtra("order_id", order_id);
                startActivity(intent);
            }
        });
    }

    /**
     * Posts the order detail request and, on success, fills the goods list and every order field
     * from the reply. The callback reuses the inherited jo, errcode and errmsg fields, which the
     * other requests write as well. An errcode of 1 means success, 2003 sends the user to
     * MainPagerActivity with true, and any other code shows errmsg in a toast.
     */
    public void getData() {
        orderDetailRequestInfo.setSign(sign);
        orderDetailRequestInfo.setTime(time);
        orderDetailRequestInfo.setToken(token);
        orderDetailRequestInfo.setUsername(username);
        orderDetailRequestInfo.setAct(act);
        orderDetailRequestInfo.setOrder_id(order_id);
        System.out.println("time=" + BaseRequestInfo.Time);
        System.out.println("username=" + DataUtilHelper.getUserName(OrderStatueActivity.this));
        System.out.println("order_id=" + order_id);

        // The request object turns its set fields into the POST parameters.
        params = orderDetailRequestInfo.getURLParams();
        HttpUtils.getInstance().post("https://ca.shop.example/wap/app_user.php", params, new ResultCallback<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    // A leading U+FEFF byte order mark is removed first, because JSONObject
                    // rejects text that starts with it.
                    String s1 = s.replace("\uFEFF", "");
                    LogUtils.json(s1);
                    jo = new JSONObject(s1);
                    //拿到errcode,成功或失败
                    errcode = jo.getInt("errcode");
                    errmsg = jo.getString("errmsg").toString();
                    // On success errmsg is the data object itself, so it is read again with
                    // getJSONObject.
                    if (null != errcode && 1 == errcode) {
                        JSONObject orderJson = jo.getJSONObject("errmsg");
                        // getString returns the text "null" when goods_list is a JSON null, which
                        // the next check skips.
                        String strGoodsList = jo.getJSONObject("errmsg").getString("goods_list");
                        LogUtils.d(strGoodsList);
                        // Each array element is converted by Gson into a GoodsList and added to
                        // the shared list in server order.
                        if (!strGoodsList.equals("null")) {
                            JSONArray ja_GoodsList = new JSONArray(strGoodsList);
                            for (int i = 0; i < ja_GoodsList.length(); i++) {
                                OrderDetailModel.GoodsList goodsList = (new Gson()).fromJson(ja_GoodsList.get(i).toString(), OrderDetailModel.GoodsList.class);
                                list_GoodsList.add(goodsList);
                            }
                        }
                        // The order object is nested under errmsg and is converted by Gson in the
                        // same way.
                        OrderDetailModel.Order order = (new Gson()).fromJson(orderJson.getString("order").toString(), OrderDetailModel.Order.class);
                        Pay_status = order.getPay_status();
                        orderDetailGoodsListAdapter = new OrderDetailGoodsListAdapter(getApplicationContext(), list_GoodsList, Pay_status);
                        orderDetailGoodsListAdapter.setCommentOnclickListener(commentOnclickListener);
                        // Vertical scrolling is switched off on the goods list itself, so the list
                        // does not scroll on its own.
                        syLinearLayoutManager = new SyLinearLayoutManager(getApplicationContext()) {
                            @Override
                            public boolean canScrollVertically() {
                                return false;
                            }
                        };
                        rv_orderstatue_detail.setLayoutManager(syLinearLayoutManager);
                        rv_orderstatue_detail.setAdapter(orderDetailGoodsListAdapter);
                        orderDetailGoodsListAdapter.notifyDataSetChanged();
                        //订单状态
                        if (order.getOrder_status().equals("5")) {
                            // For order_status "5" the label comes from shipping status: "1" gives
                            // shipped plus the pay label and "2" gives received plus the pay
                            // label; any other shipping status leaves the text as it was.
                            if (order.getShipping_status().equals("1")) {
                                tv_orderdetail_orderstatue.setText("已发货 " + pay_status[Integer.parseInt(order.getPay_status())]);
                            } else if (order.getShipping_status().equals("2")) {
                                tv_orderdetail_orderstatue.setText("已收货 " + pay_status[Integer.parseInt(order.getPay_status())]);
                            }
                        } else {
                            // Joins the two array labels, for example order_status "1" and
                            // pay_status "2" give "已确认 已付款".
                            tv_orderdetail_orderstatue.setText(order_status[Integer.parseInt(order.getOrder_status())] + " " + pay_status[Integer.parseInt(order.getPay_status())]);
                        }
                        //截止使用时间
                        tv_shipping_time.setText(order.getShipping_time());
                        //订单号
                        tv_order_sn.setText(order.getOrder_sn());
                        //订单总金额
                        tv_total_fee.setText(order.getTotal_fee() + "元");
                        //下单时间
                        tv_formated_add_time.setText(order.getFormated_add_time());
                        //收货人
                        tv_consignee.setText(order.getConsignee());
                        //收获地址
                        tv_address.setText(order.getAddress());
                        //收货人电话
                        tv_tel.setText(order.getTel());
                        //收获时间
                        tv_best_time.setText(order.getBest_time());
                        //付款方式
                        tv_pay_name.setText(order.getPay_name());
                        //配送费用
                        tv_shipping_fee.setText(order.getFormated_shipping_fee());
                        // The coupon reduction is prefixed with its own label, while the other
                        // fields are shown as the server sends them.
                        tv_order_bounds.setText("优惠劵减免：" + order.getFormated_bonus());

                        // Unpaid orders show the amount still due, and paid orders show the paid
                        // surplus and hide the pay button.
                        if (order.getPay_status().equals("0")) {
                            tv_2.setText("应付款金额：");
                            tv_pay_fee.setText(order.getFormated_order_amount());
                            if (order.getOrder_status().equals("0")) {
                                // The pay button is shown only when the order is both unpaid and
                                // unconfirmed, status "0" in both fields.
                                btn_pay.setVisibility(View.VISIBLE);
                            }
                        } else {
                            tv_2.setText("已付款金额：");
                            tv_pay_fee.setText(order.getFormated_surplus());
                            btn_pay.setVisibility(View.GONE);
                        }

                        //配送方式
                        tv_shipping_name.setText(order.getShipping_name());
                        //付款方式
                        tv_pay_name1.setText(order.getPay_name());
                        // Tracking is offered only for shipping status "1" or "2", the shipped or
                        // received states.
                        if (order.getShipping_status().equals("1") || order.getShipping_status().equals("2")) {//已发货或已收货
                            btn_order_following.setVisibility(View.VISIBLE);
                        }
                    } else if (null != errcode && 2003 == errcode) {
                        // Code 2003 is handled the same way in all four requests in this class.
                        MainPagerActivity.startActivity(OrderStatueActivity.this, true);
                    } else {
                        if (null != errmsg) {
                            ShowToast(errmsg.toString());
                        }
                    }
                } catch (JSONException e) {
                    // Only JSON parse errors are caught here; the view updates above run inside
                    // the same try block.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Exception error) {
                ViewUtils.toastError(error);
            }
        });
    }

    /**
     * Sends the comment and its star rank for the goods item at postion, taking the token and
     * username from DataUtilHelper rather than the fields set in onCreate.
     */
    public void submitComment(Integer postion, String comment) {
        submitCommentRequestInfo.setToken(DataUtilHelper.getToken(getApplicationContext()));
        submitCommentRequestInfo.setUsername(DataUtilHelper.getUserName(getApplicationContext()));
        submitCommentRequestInfo.setRec_id(list_GoodsList.get(postion).getRec_id());
        submitCommentRequestInfo.setGoods_id(list_GoodsList.get(postion).getGoods_id());
        // The rank is the truncated integer of the rating, for example 4.5 is sent as "4".
        submitCommentRequestInfo.setRank("" + (int) rating);
        submitCommentRequestInfo.setComment(comment);
        params = submitCommentRequestInfo.getURLParams();
        HttpUtils.getInstance().post("https://ca.shop.example/wap/app_user.php", params, new ResultCallback<String>() {
            @Override
            public void onResponse(String s) {
                String s1 = s.replace("\uFEFF", "");
                LogUtils.json(s1);
                try {
                    jo = new JSONObject(s1);
                    //拿到errcode,成功或失败
                    errcode = jo.getInt("errcode");
                    errmsg = jo.getString("errmsg").toString();
                    if (null != errcode && 1 == errcode) {
                        ShowToast("评论成功");
                        // After a successful post the form closes and rating goes back to 5, so
                        // the next form starts from the same value.
                        mpopupWindow.dismiss();
                        rating = 5f;
                    } else if (null != errcode && 2003 == errcode) {
                        MainPagerActivity.startActivity(OrderStatueActivity.this, true);
                    } else {
                        if (null != errmsg) {
                            ShowToast(errmsg.toString());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Exception error) {
                ViewUtils.toastError(error);
            }
        });
    }

    /**
     * Reused for each lookup; only rec_id, token and username are set.
     */
    GetMyCommentRequestInfo getMyCommentRequestInfo=new GetMyCommentRequestInfo();
    /**
     * Asks the server whether the goods item at position already has a comment, and opens the
     * read-only popup or the comment form depending on the answer.
     */
    public void getMyComment(final Integer position){
        getMyCommentRequestInfo.setRec_id(list_GoodsList.get(position).getRec_id());
        getMyCommentRequestInfo.setToken(DataUtilHelper.getToken(getApplicationContext()));
        getMyCommentRequestInfo.setUsername(DataUtilHelper.getUserName(getApplicationContext()));

        params = getMyCommentRequestInfo.getURLParams();
        HttpUtils.getInstance().post("https://ca.shop.example/wap/app_user.php", params, new ResultCallback<String>() {
            @Override
            public void onResponse(String s) {

                String s1 = s.replace("\uFEFF", "");
                LogUtils.json(s1);
                try {
                    jo = new JSONObject(s1);
                    //拿到errcode,成功或失败
                    errcode = jo.getInt("errcode");
                    errmsg = jo.getString("errmsg").toString();
                    if (null != errcode && 1 == errcode) {
                        // On success errmsg holds the JSON text of the comment data, which Gson
                        // turns into a GetMyCommentModel.
                        GetMyCommentModel getMyCommentModel = (new Gson()).fromJson(errmsg, GetMyCommentModel.class);
                        // A null content means no comment exists yet, so the entry form is shown
                        // instead.
                        if (getMyCommentModel.getComment().getContent() != null) {
                            showhasCommentPop(getMyCommentModel.getComment().getUser_name(),
                                    getMyCommentModel.getComment().getAdd_time(),
                                    getMyCommentModel.getComment().getComment_rank(),
                                    getMyCommentModel.getComment().getContent()
                            );
                        } else {
                            showCommentPop(position);
                        }
                    } else if (null != errcode && 2003 == errcode) {
                        MainPagerActivity.startActivity(OrderStatueActivity.this, true);
                    } else {
                        if (null != errmsg) {
                            ShowToast(errmsg.toString());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Exception error) {
                ViewUtils.toastError(error);
            }
        });
    }

    /**
     * One window serves both popups; each show call replaces its content view.
     */
    public PopupWindow mpopupWindow;

    /**
     * The star value used by the submit check and by submitComment; it starts at 5, is set by
     * MyBroadcast and is reset to 5 when the form is closed from the top area or a post succeeds.
     */
    private float rating=5f;
    /**
     * Shows an existing comment's author, time, text and a star image in the shared popup window,
     * with three areas that each close it.
     */
    public void showhasCommentPop(final String username, String addtime, String commentrank, String comment) {
        View view = View.inflate(OrderStatueActivity.this, R.layout.layout_popwindow_hascomment, null);
        LinearLayout l_comment_top = (LinearLayout) view.findViewById(R.id.l_comment_top);
        LinearLayout l_comment_center = (LinearLayout) view.findViewById(R.id.l_comment_center);
        TextView tv_comment_close = (TextView) view.findViewById(R.id.tv_comment_close);
        TextView tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
        TextView tv_add_time = (TextView) view.findViewById(R.id.tv_add_time);
        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        final ImageView iv_comment_rank = (ImageView) view.findViewById(R.id.iv_comment_rank);


        tv_user_name.setText(username);
        tv_add_time.setText(addtime);
        tv_content.setText(comment);
        // Ranks "1" to "5" each pick a star image; any other rank leaves the image view empty.
        if(commentrank.equals("1")){
            Glide.with(this).load(R.mipmap.comment_star1).into(iv_comment_rank);
        }else if(commentrank.equals("2")){
            Glide.with(this).load(R.mipmap.comment_star2).into(iv_comment_rank);
        }else if(commentrank.equals("3")){
            Glide.with(this).load(R.mipmap.comment_star3).into(iv_comment_rank);
        }else if(commentrank.equals("4")){
            Glide.with(this).load(R.mipmap.comment_star4).into(iv_comment_rank);
        }else if(commentrank.equals("5")){
            Glide.with(this).load(R.mipmap.comment_star5).into(iv_comment_rank);

        }
        // The top area, the center area and the close text all dismiss the same shared window.
        l_comment_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mpopupWindow.dismiss();
            }
        });

        l_comment_center.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mpopupWindow.dismiss();
            }
        });
        // 创建一个PopuWidow对象
        if (null == mpopupWindow) {
            mpopupWindow = new PopupWindow(OrderStatueActivity.this);
            mpopupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);// 让布局占满全屏
            mpopupWindow.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
            mpopupWindow.setBackgroundDrawable(new BitmapDrawable());// 设置了外部点击propuWindow消失
            mpopupWindow.setAnimationStyle(R.style.popwin_anim_style);//设置退场方式 从底部划下去，从下到上

            mpopupWindow.setFocusable(true);// 加上这个popuWindow中的控件才可以接收点击事件
            mpopupWindow.setOutsideTouchable(true);// 触摸popuWindow外部，popuWindow消失
        }

        mpopupWindow.setContentView(view);// 把布局添加给pupWindow
        mpopupWindow.showAtLocation(rv_orderstatue_detail, Gravity.BOTTOM, 0, 0);
        mpopupWindow.update();

        tv_comment_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mpopupWindow.dismiss();
            }
        });

    }

    /**
     * Replaced by each showWXPayProgressDialogInfo call and closed by hidewxProgressDialogInfo.
     */
    private ProgressDialog mypwxDialog;
    /**
     * Gets a prepay order from the flow endpoint for this order_id and passes its signed fields to
     * WeChat as a PayReq. The payment result does not come back here; onResume reads the finish
     * flag when the screen returns.
     */
    public void WxPay() {
        // The request is sent only when WeChat is installed and supports payment; otherwise the
        // user just sees a toast.
        if (ShareUtils.isWXAppInstalledAndSupported(getApplicationContext())) {
            // The dialog cannot be cancelled, so it stays until one of the hide calls in the
            // callback.
            showWXPayProgressDialogInfo();
            wxOrderPayRequestInfo.setUsername(DataUtilHelper.getUserName(getApplicationContext()));
            wxOrderPayRequestInfo.setToken(DataUtilHelper.getToken(getApplicationContext()));
            wxOrderPayRequestInfo.setOrder_id(order_id);
            params = wxOrderPayRequestInfo.getURLParams();
            HttpUtils.getInstance().post("https://ca.shop.example/wap/app_flow.php", params, new ResultCallback<String>() {
                @Override
                public void onResponse(String s) {
                    String s1 = s.replace("\uFEFF", "");
                    LogUtils.json(s1);
                    try {
                        jo = new JSONObject(s1);
                        //拿到errcode,成功或失败
                        errcode = jo.getInt("errcode");
                        errmsg = jo.getString("errmsg").toString();
                        if (null != errcode && 1 == errcode) {
                            // On success errmsg is the JSON text of the pay data, read by Gson
                            // into a WXOrderPayModel.
                            WXOrderPayModel wxOrderPayModel = (new Gson()).fromJson(errmsg, WXOrderPayModel.class);
                            // The order number is saved under "weixinpay" in the pay preferences
                            // before WeChat is opened.
                            DataUtil.getPayInfoSharedPreferences(OrderStatueActivity.this).edit().putString("weixinpay", wxOrderPayModel.getOrder().getOrder_sn()).commit();
                            PayReq request = new PayReq();
                            // appId is set only when the server sends a non-empty value.
                            if (!TextUtils.isEmpty(wxOrderPayModel.getPay_info().getPay_data().getAppid()))
                                request.appId = wxOrderPayModel.getPay_info().getPay_data().getAppid();
                            request.partnerId = wxOrderPayModel.getPay_info().getPay_data().getPartnerid();
                            request.prepayId = wxOrderPayModel.getPay_info().getPay_data().getPrepayid();
                            // The package value is the fixed string that WeChat app payment
                            // expects, not a value from the server.
                            request.packageValue = "Sign=WXPay";
                            request.nonceStr = wxOrderPayModel.getPay_info().getPay_data().getNoncestr();
                            request.timeStamp = wxOrderPayModel.getPay_info().getPay_data().getTimestamp();
                            request.sign = wxOrderPayModel.getPay_info().getPay_data().getPaysign();
                            // Hands the signed request to the WeChat app; the call returns before
                            // the user has paid.
                            api.sendReq(request);
                            // Records that the pending payment belongs to an order.
                            DataUtil.getWXPayInfoSharedPreferences(OrderStatueActivity.this).edit().putString("wxpayflag", "order").commit();
                            hidewxProgressDialogInfo();
                        } else {
                            // Every branch, including the catch and onFailure, closes the dialog;
                            // the guard in hidewxProgressDialogInfo makes the repeated calls
                            // harmless.
                            if (null != errmsg) {
                                hidewxProgressDialogInfo();
                                ShowToast(errmsg.toString());
                            }
                            hidewxProgressDialogInfo();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        hidewxProgressDialogInfo();
                    }
                }

                @Override
                public void onFailure(Exception error) {
                    ViewUtils.toastError(error);
                    // A network failure shows the error and closes the dialog so the screen is
                    // usable again.
                    hidewxProgressDialogInfo();
                }
            });
        } else {
            // No dialog was shown on this path, so there is nothing to hide.
            Toast.makeText(getApplicationContext(), "手机中不存在微信，或者版本过低", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Creates a new dialog on each call and keeps it in mypwxDialog.
     */
    public void showWXPayProgressDialogInfo() {
        mypwxDialog = new ProgressDialog(this);
        mypwxDialog.setMessage("正在获取预支付订单...");
        mypwxDialog.setIndeterminate(false);
        mypwxDialog.setCanceledOnTouchOutside(false);
        mypwxDialog.setCancelable(false);
        mypwxDialog.show();
    }

    /**
     * Runs the dismiss on the UI thread, so it works whatever thread the HTTP callback uses; it
     * does nothing if no dialog exists or it is already hidden.
     */
    public void hidewxProgressDialogInfo() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != mypwxDialog && mypwxDialog.isShowing()) {
                    mypwxDialog.dismiss();
                }
            }
        });
    }

    /**
     * Created and registered for the "rating" action in onCreate.
     */
    MyBroadcast broadcastReceiver=null;
    /**
     * Inner receiver that writes straight into the activity's rating field, which ties the rating
     * bar in showCommentPop to the submit check.
     */
    public class MyBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // If the broadcast has no "rating" extra, the value falls back to 5.
            rating = intent.getFloatExtra("rating",5);
            LogUtils.d("接收："+rating);
        }
    }

   /**
    * Reused for each submission; submitComment overwrites all its fields before each post.
    */
   SubmitCommentRequestInfo submitCommentRequestInfo=new SubmitCommentRequestInfo();

}
