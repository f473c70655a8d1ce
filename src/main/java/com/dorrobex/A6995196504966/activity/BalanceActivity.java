/*
 * Runs the checkout screen for selected cart items. It parses the order-preview JSON passed in the
 * "checkorder_info" extra into consignee, totals, payment and shipping options, cart goods,
 * coupons and gifts, and shows them. Picking a shipping method or coupon (selectShipping) or a new
 * address (changeAddress) posts to the same app_flow endpoint, and each successful reply
 * overwrites amount and the total labels. A shipping choice counts only once the server accepts
 * it, because that is when the shipping label and shippingid are set; submitting and choosing a
 * coupon both check that label. submitOrder posts the chosen ids, asking first for a pay password
 * when the payment id is "10", then opens a follow-up screen chosen by payment id; each request
 * opens a loading overlay through showLoading that its handlers dismiss.
 */
package com.dorrobex.A6995196504966.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrobex.A6995196504966.AppBaseActivity;
import com.dorrobex.A6995196504966.R;
import com.dorrobex.A6995196504966.adapter.membercenter.HasBounds;
import com.dorrobex.A6995196504966.adapter.shoppingcart.CartGoodsRecyclerAdapter;
import com.dorrobex.A6995196504966.http.HttpUtils;
import com.dorrobex.A6995196504966.interfaces.ResultCallback;
import com.dorrobex.A6995196504966.kyloading.KyLoadingBuilder;
import com.dorrobex.A6995196504966.model.BaseRequestInfo;
import com.dorrobex.A6995196504966.model.shopcart.BalanceAddressRequestInfo;
import com.dorrobex.A6995196504966.model.shopcart.BalanceModel;
import com.dorrobex.A6995196504966.model.shopcart.PayRequestInfo;
import com.dorrobex.A6995196504966.model.shopcart.PayResultModel;
import com.dorrobex.A6995196504966.model.shopcart.SelectShippingModel;
import com.dorrobex.A6995196504966.model.shopcart.SelectShippingRequestInfo;
import com.dorrobex.A6995196504966.spinerutils.AbstractSpinerAdapter;
import com.dorrobex.A6995196504966.spinerutils.CustemSpinerAdapter;
import com.dorrobex.A6995196504966.spinerutils.SpinerPopWindow;
import com.dorrobex.A6995196504966.utils.DataUtil;
import com.dorrobex.A6995196504966.utils.DataUtilHelper;
import com.dorrobex.A6995196504966.utils.LogUtils;
import com.dorrobex.A6995196504966.utils.SyLinearLayoutManager;
import com.dorrobex.A6995196504966.utils.ViewUtils;
import com.google.gson.Gson;
import com.mylhyl.circledialog.CircleDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BalanceActivity extends AppBaseActivity implements View.OnClickListener {
    /**
     * list_payment keeps every payment option from the preview, including the ones hidden from the
     * picker, so positions in it do not line up with positions in paymentList.
     */
    List<BalanceModel.PaymentList> list_payment = new ArrayList<>();
    List<BalanceModel.ShippingList> list_shipping = new ArrayList<>();
    /**
     * This list is handed to cartGoodsRecyclerAdapter by reference, so init fills it in place and
     * then notifies the adapter instead of replacing it.
     */
    List<BalanceModel.CartGoods> list_cartgoods = new ArrayList<>();
    /**
     * Appended to on every successful submitOrder and passed whole to the next screen, so entries
     * from earlier successful submits stay in it.
     */
    List<PayResultModel.Promotion> list_promotion = new ArrayList<>();
    List<BalanceModel.BonusListBean> list_bounds = new ArrayList<>();
    List<BalanceModel.GiftListBean> list_gift = new ArrayList<>();
    Toolbar toolbar;
    TextView tv_consignee, tv_address, tv_shipping_list, tv_should_pay, tv_payment_list, tv_total, tv_tel, tv_has_bounds;
    Button btn_change_addres, btn_submit_order;
    /**
     * Filled from the address screen's result extras in onActivityResult; amount is the payable
     * total as a string, overwritten by each successful server reply.
     */
    String consignee, province_name, city_name, district_name, address, tel, amount;
    ImageButton bt_shipping_dropdown, bt_payment_dropdown;
    private AbstractSpinerAdapter paymentAdapter;
    private SpinerPopWindow payment_SpinerPopWindow;
    /**
     * Display names shown in the payment popup, built from list_payment minus the entries filtered
     * out by name.
     */
    private List<String> paymentList = new ArrayList<>();
    /**
     * Display names in the same order as list_shipping; the shipping listener relies on that to
     * turn a picked position into a shipping id, so changeAddress rebuilds both lists together.
     */
    private List<String> shippingList = new ArrayList<>();
    /**
     * Null until the user picks from the payment popup; it is only looked up by name, never by
     * position.
     */
    private String paymentid;
    /**
     * Set only when the server accepts a shipping choice, unlike myShipping_id, which is set as
     * soon as a row is tapped.
     */
    private String shippingid;
    private String address_id;
    private String paypassword;
    private AbstractSpinerAdapter shippingAdapter;
    private SpinerPopWindow shipping_SpinerPopWindow;
    /**
     * myShipping_id, myValue and mypos remember the last tapped shipping row so that a coupon
     * change can re-run selectShipping with the same shipping.
     */
    public String myShipping_id;
    private  String myValue;
    public int mypos;
    /**
     * An empty bonus_id means no coupon; it is null before any choice, and both selectShipping and
     * submitOrder send null as an empty string. rec_id comes from the launching intent and is sent
     * as rec_list in every request.
     */
    private String bonus_id, rec_id;
    RecyclerView rv_cart_goods;
    SyLinearLayoutManager syLinearLayoutManager;
    CartGoodsRecyclerAdapter cartGoodsRecyclerAdapter;
    /**
     * The three request objects are reused; each call overwrites the fields it sends before
     * building params.
     */
    PayRequestInfo payRequestInfo = new PayRequestInfo();
    SelectShippingRequestInfo selectShippingRequestInfo = new SelectShippingRequestInfo();
    BalanceAddressRequestInfo balanceRequestInfo = new BalanceAddressRequestInfo();
    ScrollView scrollView;
    private String checkorder_info;
    KyLoadingBuilder builder;
    private AlertDialog dialog;
    private BottomSheetDialog bottomSheetDialog;
    private LinearLayout llGifts;
    private RelativeLayout rlGift;
    /**
     * Stays empty when the preview has no gifts; otherwise it is preset to the first gift and
     * replaced by the GiftListActivity result.
     */
    private String giftId="";
    private TextView tvGiftName;
    private TextView tvGiftNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance);
        // Both extras come from the screen that opened this one; a null checkorder_info makes the
        // JSONObject constructor in init throw, and the catch there swallows it.
        checkorder_info = getIntent().getStringExtra("checkorder_info");
        rec_id = getIntent().getStringExtra("rec_id");
        init();
    }

    public void init() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BalanceActivity.this.onBackPressed();
            }
        });
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        tv_has_bounds = (TextView) findViewById(R.id.tv_has_bounds);
        tv_consignee = (TextView) findViewById(R.id.tv_consignee);
        tv_tel = (TextView) findViewById(R.id.tv_tel);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_shipping_list = (TextView) findViewById(R.id.tv_shipping_list);
        tv_payment_list = (TextView) findViewById(R.id.tv_payment_list);
        tv_total = (TextView) findViewById(R.id.tv_total);
        tv_should_pay = (TextView) findViewById(R.id.tv_should_pay);
        btn_change_addres = (Button) findViewById(R.id.btn_change_addres);
        btn_submit_order = (Button) findViewById(R.id.btn_submit_order);
        bt_shipping_dropdown = (ImageButton) findViewById(R.id.bt_shipping_dropdown);
        bt_payment_dropdown = (ImageButton) findViewById(R.id.bt_payment_dropdown);
        rv_cart_goods = (RecyclerView) findViewById(R.id.rv_cart_goods);
        llGifts = (LinearLayout) findViewById(R.id.llGifts);
        rlGift = (RelativeLayout) findViewById(R.id.rlGift);
        tvGiftName = (TextView) findViewById(R.id.tvGiftName);
        tvGiftNum = (TextView) findViewById(R.id.tvGiftNum);
        btn_change_addres.setOnClickListener(this);
        btn_submit_order.setOnClickListener(this);
        tv_shipping_list.setOnClickListener(this);
        tv_payment_list.setOnClickListener(this);
        bt_shipping_dropdown.setOnClickListener(this);
        bt_payment_dropdown.setOnClickListener(this);
        tv_has_bounds.setOnClickListener(this);
        rlGift.setOnClickListener(this);
        cartGoodsRecyclerAdapter = new CartGoodsRecyclerAdapter(BalanceActivity.this, list_cartgoods);
        // The anonymous subclass turns off vertical scrolling, so the goods list never scrolls by
        // itself and scrolling is left to the surrounding layout.
        syLinearLayoutManager = new SyLinearLayoutManager(BalanceActivity.this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rv_cart_goods.setLayoutManager(syLinearLayoutManager);
        rv_cart_goods.setAdapter(cartGoodsRecyclerAdapter);
        try {
            // The preview's payload is the "errmsg" string, which is itself JSON, so it is parsed
            // twice: once by Gson into BalanceModel for consignee and totals, and again as a
            // JSONObject for each array.
            jo = new JSONObject(checkorder_info);
            errmsg = jo.getString("errmsg").toString();
            BalanceModel balanceModel = new Gson().fromJson(errmsg, BalanceModel.class);
            BalanceModel.Consignee consignee = balanceModel.getConsignee();
            tv_consignee.setText(consignee.getConsignee());
            tv_tel.setText(consignee.getTel());
            // The four address parts are joined with no separator, the same way onActivityResult
            // builds it.
            tv_address.setText(consignee.getProvince_name() + consignee.getCity_name() + consignee.getDistrict_name() + consignee.getAddress());
            address_id = consignee.getAddress_id();
            System.out.println("address_id=" + address_id);
            BalanceModel.Total total = balanceModel.getTotal();
            // Shows "goods total X yuan + shipping fee Y yuan"; selectShipping later rewrites this
            // label with a coupon term added.
            tv_total.setText("商品总价：" + total.getGoods_price() + "元 +配送费用：" + total.getShipping_fee() + "元");
            tv_should_pay.setText(total.getAmount() + "元");
            amount = total.getAmount();
            //拿到shipping_list数组
            JSONArray ja_shipping = new JSONArray(new JSONObject(errmsg).getString("shipping_list"));
            // Each array is looked up by key in a fresh parse of errmsg; any missing key throws
            // JSONException before any list is filled.
            JSONArray ja_payment = new JSONArray(new JSONObject(errmsg).getString("payment_list"));
            JSONArray ja_cartgoods = new JSONArray(new JSONObject(errmsg).getString("cart_goods"));
            JSONArray ja_listbounds = new JSONArray(new JSONObject(errmsg).getString("bonus_list"));
            JSONArray ja_gift_list = new JSONArray(new JSONObject(errmsg).getString("gift_list"));
            // Each element is turned back into a JSON string and mapped by Gson one at a time.
            for (int i = 0; i < ja_payment.length(); i++) {
                BalanceModel.PaymentList paymentList = new Gson().fromJson(ja_payment.get(i).toString(), BalanceModel.PaymentList.class);
                list_payment.add(paymentList);
            }
            for (int i = 0; i < ja_shipping.length(); i++) {
                BalanceModel.ShippingList shippingList = new Gson().fromJson(ja_shipping.get(i).toString(), BalanceModel.ShippingList.class);
                list_shipping.add(shippingList);
            }
            for (int i = 0; i < ja_cartgoods.length(); i++) {
                BalanceModel.CartGoods cartGoods = new Gson().fromJson(ja_cartgoods.get(i).toString(), BalanceModel.CartGoods.class);
                list_cartgoods.add(cartGoods);
            }
            for (int i = 0; i < ja_listbounds.length(); i++) {
                BalanceModel.BonusListBean bonusList = new Gson().fromJson(ja_listbounds.get(i).toString(), BalanceModel.BonusListBean.class);
                list_bounds.add(bonusList);
            }
            // The coupon label only invites a choice when the preview offered at least one coupon.
            if (list_bounds.size() == 0) {
                tv_has_bounds.setText("当前没有可使用的优惠券");
            } else {
                tv_has_bounds.setText("选择使用已有优惠券");
            }
            cartGoodsRecyclerAdapter.notifyDataSetChanged();
            //处理礼品数据
            if (ja_gift_list != null && ja_gift_list.length() > 0) {
                llGifts.setVisibility(View.VISIBLE);
                for (int i = 0; i < ja_gift_list.length(); i++) {
                    BalanceModel.GiftListBean giftList = new Gson().fromJson(ja_gift_list.get(i).toString(), BalanceModel.GiftListBean.class);
                    list_gift.add(giftList);
                }
                // The first gift is chosen by default; gift_id is turned into a string by
                // concatenating "".
                giftId = list_gift.get(0).getGift_id() + "";
                tvGiftName.setText(list_gift.get(0).getGift_name());
                // Shows "only N left" for the default gift.
                tvGiftNum.setText("仅剩"+list_gift.get(0).getNumber()+"件");
            }else{
                llGifts.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Options named "微信支付" (WeChat Pay) are left out of the picker, so their ids can never
        // become paymentid.
        for (int i = 0; i < list_payment.size(); i++) {
            if (!list_payment.get(i).getPay_name().equals("微信支付")) {
                paymentList.add(list_payment.get(i).getPay_name());
            }
        }
        paymentAdapter = new CustemSpinerAdapter(this);
        // The picker adapter is built from the filtered names; 0 is passed as the initial index.
        paymentAdapter.refreshData(paymentList, 0);
        payment_SpinerPopWindow = new SpinerPopWindow(this);
        payment_SpinerPopWindow.setAdapter(paymentAdapter);
        payment_SpinerPopWindow.setItemListener(new AbstractSpinerAdapter.IOnItemSelectListener() {

            @Override
            public void onItemClick(int pos) {
                // pos indexes paymentList, which is why the id has to be found by matching names
                // in list_payment.
                String value = paymentList.get(pos);
                tv_payment_list.setText(value.toString());
                // paymentList skips some entries, so match the id by name
                for (BalanceModel.PaymentList payment : list_payment) {
                    if (value.equals(payment.getPay_name())) {
                        paymentid = payment.getPay_id();
                        break;
                    }
                }
            }
        });
        for (int j = 0; j < list_shipping.size(); j++) {
            shippingList.add(list_shipping.get(j).getShipping_name());
        }
        shippingAdapter = new CustemSpinerAdapter(BalanceActivity.this);
        shippingAdapter.refreshData(shippingList, 0);
        shipping_SpinerPopWindow = new SpinerPopWindow(BalanceActivity.this);
        shipping_SpinerPopWindow.setAdapter(shippingAdapter);
        shipping_SpinerPopWindow.setItemListener(new AbstractSpinerAdapter.IOnItemSelectListener() {

            @Override
            public void onItemClick(int pos) {
                // A tap outside the current list, for example after changeAddress shrank it, is
                // ignored.
                if (pos >= 0 && pos < shippingList.size()) {
                    String value = shippingList.get(pos);
                    myValue = value;
                    // These fields change before the request is sent; the visible label and
                    // shippingid change only in selectShipping's success branch.
                    myShipping_id = list_shipping.get(pos).getShipping_id();
                    mypos = pos;
                    selectShipping(list_shipping.get(pos).getShipping_id(), value, pos);

                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestcode, int resultcode, Intent data) {
        super.onActivityResult(requestcode, resultcode, data);
        // Both launches from this screen use nonzero request codes (4 and 111); the switch then
        // branches on the result code that the child activity returned.
        if (requestcode != 0) {
            switch (resultcode) {
                // Result code 4 carries the picked address as extras; the labels update at once,
                // then changeAddress asks the server for shipping options and totals for that
                // address.
                case 4:
                    consignee = data.getStringExtra("consignee");
                    address_id = data.getStringExtra("address_id");
                    province_name = data.getStringExtra("province_name");
                    city_name = data.getStringExtra("city_name");
                    district_name = data.getStringExtra("district_name");
                    address = data.getStringExtra("address");
                    tel = data.getStringExtra("tel");
                    tv_consignee.setText(consignee);
                    tv_tel.setText(tel);
                    tv_address.setText(province_name + city_name + district_name + address);
                    changeAddress(address_id);
                    break;
                // Result code 111 carries the picked gift's name, id and remaining count from
                // GiftListActivity.
                case 111:
                    tvGiftName.setText(data.getStringExtra("giftName"));
                    giftId = data.getStringExtra("giftId");
                    tvGiftNum.setText("仅剩"+data.getStringExtra("giftNum")+"件");
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_payment_dropdown:
                ShowPaymentSpinWindow();
                break;
            case R.id.bt_shipping_dropdown:
                ShowShippingSpinWindow();
                break;
            case R.id.btn_change_addres:
                Intent intent = new Intent(BalanceActivity.this, AddressManageActivity.class);
                intent.putExtra("buy", "buy");
                startActivityForResult(intent, 4);
                break;
            case R.id.tv_shipping_list:
                ShowShippingSpinWindow();
                break;
            case R.id.tv_payment_list:
                ShowPaymentSpinWindow();
                break;
            case R.id.btn_submit_order:
                // The label is checked rather than shippingid; since the label is set only when
                // the server accepts a shipping choice, a non-empty label means shippingid is set.
                // changeAddress empties it again.
                if (TextUtils.isEmpty(tv_shipping_list.getText().toString())) {
                    ShowToast("请选择配送方式");
                } else {
                    if (TextUtils.isEmpty(tv_payment_list.getText().toString())) {
                        ShowToast("请选择支付方式");
                    } else {
                        //余额支付
                        if (paymentid.equals("10")) {
                            // For payment "10" the order goes out from the password dialog's
                            // confirm button; any other payment submits at once with an empty
                            // password.
                            paypasswordDialog();
                        } else {
                            submitOrder("");
                        }
                    }
                }
                break;
            case R.id.tv_has_bounds:
                // A fresh sheet is built on each tap, so it is never already showing here and is
                // shown whenever coupons exist; with none, it is built but only the toast appears.
                showBottomDialog();
                if (list_bounds.size() == 0) {
                    Toast.makeText(BalanceActivity.this, "当前没有可使用的优惠券", Toast.LENGTH_SHORT).show();
                } else {
                    if (bottomSheetDialog.isShowing()) {
                        bottomSheetDialog.dismiss();
                    } else {
                        bottomSheetDialog.show();
                    }
                }
                break;
            case R.id.rlGift:
                Intent intent_gift = new Intent(BalanceActivity.this, GiftListActivity.class);
                // list_gift is an ArrayList, so the cast to Serializable holds and the whole list
                // travels in the intent.
                intent_gift.putExtra("datas", (Serializable) list_gift);
                startActivityForResult(intent_gift, 111);
                break;
        }
    }

    private void showBottomDialog() {
        // Built anew on each call, so the sheet always reflects the current list_bounds.
        bottomSheetDialog = new BottomSheetDialog(this);
        View sheetView = LayoutInflater.from(this).inflate(R.layout.bottom_sheet_dialog, null);
        handleList(sheetView);
        bottomSheetDialog.setContentView(sheetView);
        bottomSheetDialog.setCancelable(true);
        bottomSheetDialog.setCanceledOnTouchOutside(true);
        // design_bottom_sheet is the support library's container view inside BottomSheetDialog;
        // its behaviour is fetched so that hiding it can be observed.
        View view = bottomSheetDialog.getDelegate().findViewById(R.id.design_bottom_sheet);
        final BottomSheetBehavior<View> bottomSheetBehavior = BottomSheetBehavior.from(view);
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // When the sheet is swiped fully down, the dialog is dismissed and the behaviour
                // is put back to collapsed.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    bottomSheetDialog.dismiss();
                    bottomSheetBehavior.setState(bottomSheetBehavior.STATE_COLLAPSED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
    }

    private void handleList(View sheetView) {

        TextView textView = (TextView) sheetView.findViewById(R.id.tv_counts);
        // The title shows the number of usable coupons, for example "(3)" for three.
        textView.setText("可使用优惠券（" + list_bounds.size() + "）");
        RecyclerView recyclerView = (RecyclerView) sheetView.findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        HasBounds adapter = new HasBounds();
        recyclerView.setAdapter(adapter);
        // The adapter gets list_bounds itself, so positions it reports index straight into
        // list_bounds.
        adapter.setData(list_bounds);
        adapter.notifyDataSetChanged();

        adapter.setOnBoundsClick(new HasBounds.OnBoundsClick() {
            @Override
            public void onClickListener(int position) {
                // A coupon change re-runs selectShipping with mypos and myValue, which mean
                // nothing until a shipping choice has been accepted, so the sheet closes with a
                // prompt instead.
                if (TextUtils.isEmpty(tv_shipping_list.getText())) {
                    Toast.makeText(BalanceActivity.this, "请先选择配送方式", Toast.LENGTH_SHORT).show();
                    bottomSheetDialog.dismiss();
                } else {
                    // The adapter reports -1 for its no-coupon choice.
                    if (position == -1) {
                        //不使用优惠券
                        tv_has_bounds.setText("不使用优惠券");
                        bonus_id = "";
                        //刷新数据
                        selectShipping(list_shipping.get(mypos).getShipping_id(), myValue, mypos);
                    } else {
                        // Face value and current payable total are compared as doubles. For
                        // example, a coupon of "50" against an amount of "30.00" gives 50.0 >
                        // 30.0, so the confirm dialog appears; an equal value skips it. Both
                        // strings must parse as numbers.
                        if (Double.parseDouble(list_bounds.get(position).getType_money()) > Double.parseDouble(amount)) {
                            //提示是否使用该优惠卷
                            new CircleDialog.Builder(BalanceActivity.this)
                                    .setCanceledOnTouchOutside(false)
                                    .setCancelable(false)
                                    .setTitle("提示")
                                    .setText("当前选择的优惠券面值大于您预付订单的总金额，使用过后，此优惠卷将失效，您确定使用优惠券吗？")
                                    .setNegative("取消", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            //不使用优惠券
                                            tv_has_bounds.setText("不使用优惠券");
                                            // Cancelling drops any coupon in use, not just the one
                                            // that was offered, and totals are refreshed without
                                            // one.
                                            bonus_id = "";
                                            //刷新数据
                                            selectShipping(list_shipping.get(mypos).getShipping_id(), myValue, mypos);
                                        }
                                    })
                                    .setPositive("确定", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            tv_has_bounds.setText(list_bounds.get(position).getType_name() + "   " + list_bounds.get(position).getType_money() + "元");
                                            // The coupon becomes active only through the
                                            // selectShipping call below, whose reply brings totals
                                            // with the deduction.
                                            bonus_id = list_bounds.get(position).getBonus_id();
                                            System.out.println("bounds_id=" + bonus_id);
                                            //刷新数据
                                            selectShipping(list_shipping.get(mypos).getShipping_id(), myValue, mypos);
                                        }
                                    })
                                    .show();
                        } else {
                            tv_has_bounds.setText(list_bounds.get(position).getType_name() + "   " + list_bounds.get(position).getType_money() + "元");
                            bonus_id = list_bounds.get(position).getBonus_id();
                            System.out.println("bounds_id=" + bonus_id);
                            //刷新数据
                            selectShipping(list_shipping.get(mypos).getShipping_id(), myValue, mypos);
                        }
                    }
                    // The sheet closes after any choice; in the confirm-dialog case that dialog
                    // stays up on its own.
                    if (bottomSheetDialog.isShowing()) {
                        bottomSheetDialog.dismiss();
                    }
                }
            }
        });
    }


    private void ShowShippingSpinWindow() {
        // The popup is sized to the label it drops down from.
        shipping_SpinerPopWindow.setWidth(tv_shipping_list.getWidth());
        shipping_SpinerPopWindow.showAsDropDown(tv_shipping_list);
    }

    private void ShowPaymentSpinWindow() {
        payment_SpinerPopWindow.setWidth(tv_payment_list.getWidth());
        payment_SpinerPopWindow.showAsDropDown(tv_payment_list);

    }

    /**
     * Builds the order request from the current selections and posts it; the reply decides which
     * screen follows.
     */
    public void submitOrder(String paypassword) {
        showLoading();
        // A coupon never chosen is sent as an empty string rather than null.
        if (bonus_id == null) {
            bonus_id = "";
        }
        payRequestInfo.setToken(DataUtilHelper.getToken(getApplicationContext()));
        payRequestInfo.setUsername(DataUtilHelper.getUserName(getApplicationContext()));
        payRequestInfo.setShipping(shippingid);
        payRequestInfo.setPayment(paymentid);
        payRequestInfo.setAddress_id(address_id);
        payRequestInfo.setPaypassword(paypassword);
        payRequestInfo.setRec_list(rec_id);
        payRequestInfo.setBonus(bonus_id);
        payRequestInfo.setGift_id(giftId);
        // params is built from the request object just filled in and is shared with the other
        // request methods.
        params = payRequestInfo.getURLParams();
        HttpUtils.getInstance().post("https://shop.example/wap/app_flow.php", params, new ResultCallback<String>() {
            @Override
            public void onResponse(String response) {
                // A leading U+FEFF byte-order mark is stripped, because JSONObject would fail to
                // parse text that starts with it.
                String s = response.replace("\uFEFF", "");
                LogUtils.json(s);
                try {
                    jo = new JSONObject(s);
                    errcode = jo.getInt("errcode");
                    errmsg = jo.getString("errmsg").toString();
                    // errcode 1 means the order was created; errmsg then holds the order details
                    // as a JSON string.
                    if (errcode != null && errcode == 1) {
                        PayResultModel payResultModel = new Gson().fromJson(errmsg, PayResultModel.class);
                        // Promotions from the reply are added to list_promotion and passed on to
                        // the next screen.
                        JSONArray ja = new JSONArray(new JSONObject(errmsg).getString("promotion"));
                        for (int i = 0; i < ja.length(); i++) {
                            PayResultModel.Promotion promotion = new Gson().fromJson(ja.get(i).toString(), PayResultModel.Promotion.class);
                            list_promotion.add(promotion);
                        }
                        // Payment "10" goes to PayResultActivity; "11", "14" and "15" go to
                        // WXOrderSubmitActivity; any other id opens nothing but still closes both
                        // screens below.
                        if (paymentid.equals("10")) {
                            Intent intent = new Intent(BalanceActivity.this, PayResultActivity.class);
                            intent.putExtra("order_sn", payResultModel.getOrder_sn());
                            intent.putExtra("amount", payResultModel.getAmount());
                            intent.putExtra("select_payment", "余额支付");
                            intent.putExtra("shouldpay", amount);
                            intent.putExtra("list_promotion", (Serializable) list_promotion);
                            startActivity(intent);
                        } else if (paymentid.equals("11") || paymentid.equals("14")|| paymentid.equals("15")) {
                            // order_sn and amount are also stored in shared preferences; commit
                            // writes them synchronously before the next screen starts.
                            DataUtil.getWXPayOrderInfoSharedPreferences(getApplicationContext()).edit()
                                    .putString("order_sn", payResultModel.getOrder_sn())
                                    .putString("amount", amount)
                                    .commit();

                            Intent intent = new Intent(BalanceActivity.this, WXOrderSubmitActivity.class);
                            intent.putExtra("order_sn", payResultModel.getOrder_sn());
                            intent.putExtra("shipping_name", payResultModel.getShipping_name());
                            intent.putExtra("amount", payResultModel.getAmount());
                            intent.putExtra("select_payment", "客户端版微信支付");
                            intent.putExtra("shouldpay", amount);
                            intent.putExtra("list_promotion", (Serializable) list_promotion);
                            //订单ID
                            intent.putExtra("order_id", payResultModel.getOrder_id());
                            startActivity(intent);
                        }
                        // Both the cart detail screen, reached through its static instance, and
                        // this screen are closed, so going back does not return to checkout.
                        ShoppingCartDetailActivity.instance.finish();
                        finish();
                        builder.dismiss();
                    } else if (errcode != null && errcode == 2003) {
                        // Reply code 2003 sends the user to MainPagerActivity, passing true.
                        MainPagerActivity.startActivity(BalanceActivity.this,true);
                    } else {
                        if (errmsg != null) {
                            // Any other reply code shows the server's errmsg as a toast and leaves
                            // the screen open.
                            Toast.makeText(BalanceActivity.this, errmsg.toString(), Toast.LENGTH_SHORT).show();
                        }
                        builder.dismiss();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    builder.dismiss();
                }
            }

            @Override
            public void onFailure(Exception error) {
                ViewUtils.toastError(error);
                System.out.print("微信支付=" + error);

            }
        });
    }

    /**
     * Asks the server for totals under shipping sp and the current coupon; value and pos are used
     * only after a successful reply, to update the label and shippingid.
     */
    public void selectShipping(String sp, String value, final Integer pos) {
        showLoading();
        System.out.println("time=" + BaseRequestInfo.Time);
        System.out.println("sign=" + BaseRequestInfo.Sign);
        System.out.println("username=" + DataUtilHelper.getUserName(BalanceActivity.this));
        System.out.println("shipping=" + sp);
        System.out.println("rec_id=" + rec_id);
        System.out.println("");
        selectShippingRequestInfo.setToken(DataUtilHelper.getToken(getApplicationContext()));
        selectShippingRequestInfo.setUsername(DataUtilHelper.getUserName(getApplicationContext()));
        selectShippingRequestInfo.setShipping(sp);
        selectShippingRequestInfo.setRec_list(rec_id);
        // A null or empty coupon is sent as "", which is how the no-coupon choice is expressed.
        if (TextUtils.isEmpty(bonus_id)) {
            selectShippingRequestInfo.setBonus("");
        } else {
            selectShippingRequestInfo.setBonus(bonus_id);
        }
        params = selectShippingRequestInfo.getURLParams();
        HttpUtils.getInstance().post("https://shop.example/wap/app_flow.php", params, new ResultCallback<String>() {
            @Override
            public void onResponse(String response) {
                String s = response.replace("\uFEFF", "");
                LogUtils.json(s);
                try {
                    jo = new JSONObject(s);
                    errcode = jo.getInt("errcode");
                    errmsg = jo.getString("errmsg").toString();
                    if (errcode != null && errcode == 1) {
                        // Only here do the shipping label and shippingid change, so a rejected
                        // choice leaves the earlier selection in place.
                        tv_shipping_list.setText(value.toString());
                        shippingid = list_shipping.get(pos).getShipping_id();
                        JSONObject jo_total = new JSONObject(errmsg);
                        Gson gson = new Gson();
                        SelectShippingModel.Total total = gson.fromJson(jo_total.getString("total"), SelectShippingModel.Total.class);
                        // Shows goods total plus shipping minus the coupon deduction; amount then
                        // takes the new payable total, which later coupon comparisons use.
                        tv_total.setText("商品总价：" + total.getGoods_price() + "元 +配送费用：" + total.getShipping_fee() + "元 -优惠券：" + total.getBonus() + "元");
                        tv_should_pay.setText(total.getAmount() + "元");
                        amount = total.getAmount();
                        builder.dismiss();
                    } else {
                        if (errmsg != null) {
                            Toast.makeText(BalanceActivity.this, errmsg.toString(), Toast.LENGTH_SHORT).show();
                        }
                        builder.dismiss();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    builder.dismiss();
                }
            }

            @Override
            public void onFailure(Exception error) {
                ViewUtils.toastError(error);
            }
        });
    }

    /**
     * Sends the new address and returns updated totals and a new shipping list for it; no coupon
     * is sent.
     */
    public void changeAddress(String address_id) {
        showLoading();
        balanceRequestInfo.setToken(DataUtilHelper.getToken(getApplicationContext()));
        balanceRequestInfo.setUsername(DataUtilHelper.getUserName(getApplicationContext()));
        balanceRequestInfo.setAddress_id(address_id);
        balanceRequestInfo.setRec_list(rec_id);
        params = balanceRequestInfo.getURLParams();
        HttpUtils.getInstance().post("https://shop.example/wap/app_flow.php", params, new ResultCallback<String>() {
            @Override
            public void onResponse(String response) {
                String s = response.replace("\uFEFF", "");
                LogUtils.json(s);
                try {
                    jo = new JSONObject(s);
                    errcode = jo.getInt("errcode");
                    errmsg = jo.getString("errmsg").toString();
                    if (errcode != null && errcode == 1) {
                        // The overlay closes before the reply is applied; in the error branch it
                        // closes only when errmsg is non-null.
                        builder.dismiss();
                        BalanceModel balanceModel = new Gson().fromJson(errmsg, BalanceModel.class);
                        BalanceModel.Total total = balanceModel.getTotal();
                        tv_total.setText("商品总价：" + total.getGoods_price() + "元 +配送费用：" + total.getShipping_fee() + "元");
                        tv_should_pay.setText(total.getAmount() + "元");
                        amount = total.getAmount();
                        //拿到shipping_list数组
                        JSONArray ja_shipping = new JSONArray(new JSONObject(errmsg).getString("shipping_list"));
                        // Both lists are emptied before refilling so that names and shipping
                        // entries stay in the same order.
                        shippingList.clear();
                        list_shipping.clear();
                        for (int i = 0; i < ja_shipping.length(); i++) {
                            // This local variable hides the shippingList field for the loop body;
                            // the field is refilled in the next loop.
                            BalanceModel.ShippingList shippingList = new Gson().fromJson(ja_shipping.get(i).toString(), BalanceModel.ShippingList.class);
                            list_shipping.add(shippingList);
                        }
                        // The label is cleared, so the user must pick shipping again before
                        // submitting or choosing a coupon; that selectShipping call sets
                        // shippingid anew.
                        tv_shipping_list.setText("");
                        for (int j = 0; j < list_shipping.size(); j++) {
                            shippingList.add(list_shipping.get(j).getShipping_name());
                        }
                        shippingAdapter.refreshData(shippingList, 0);
                        shipping_SpinerPopWindow.setAdapter(shippingAdapter);
                        // Because the address request carried no coupon, the coupon choice is
                        // reset to match the new totals.
                        bonus_id = "";
                        tv_has_bounds.setText("选择使用已有优惠券");
                    } else {
                        if (errmsg != null) {
                            Toast.makeText(BalanceActivity.this, errmsg.toString(), Toast.LENGTH_SHORT).show();
                            builder.dismiss();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Exception error) {
                ViewUtils.toastError(error);
                builder.dismiss();
            }
        });
    }

    /**
     * Shows a pay-password dialog; only a non-empty trimmed entry dismisses it and calls
     * submitOrder.
     */
    public void paypasswordDialog() {
        dialog = new AlertDialog.Builder(this).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning false leaves key handling to the dialog, so Back still closes it even
                // though outside touches do not.
                return false;
            }
        });
        LinearLayout layout = (LinearLayout) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.paypassword_dialog, null);
        dialog.setView(layout);
        dialog.show();
        Window window = dialog.getWindow();
        // After show, the window's content is replaced with a fresh copy of the layout, so the
        // buttons and field must be looked up from the window, not from the inflated layout.
        window.setContentView(R.layout.paypassword_dialog);
        final TextView tv_confirm = (TextView) window.findViewById(R.id.tv_confirm);
        TextView tv_cancel = (TextView) window.findViewById(R.id.tv_cancel);
        final EditText et_paypassword = (EditText) window.findViewById(R.id.et_paypassword);
        //点击确认按钮
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The password is kept in a field as well as passed to submitOrder.
                paypassword = et_paypassword.getText().toString().trim();
                if (TextUtils.isEmpty(paypassword)) {
                    ShowToast("请输入支付密码");
                } else {
                    dialog.dismiss();
                    submitOrder(paypassword);
                }
            }
        });
        //取消
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // Width and gravity are applied after the content is set, making the dialog full width and
        // centred.
        window.setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
    }

    /**
     * Each call replaces builder, so every dismiss call acts on the most recently opened overlay.
     */
    public void showLoading() {
        builder = new KyLoadingBuilder(this);
        builder.setIcon(R.drawable.loading);//设置图片
        builder.setOutsideTouchable(false);//是否可以点击外面消失
        builder.setBackTouchable(true);//是否可以返回键消失
        builder.show();
    }
}
