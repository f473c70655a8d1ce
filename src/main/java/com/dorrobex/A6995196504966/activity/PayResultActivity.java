/*
 * Shows the outcome of a payment using intent extras alone: the order number, payment method,
 * order total, amount actually paid and a serializable list of promotions. The promotions go to
 * DiscountRecyclerAdapter in a non-scrolling list, and the discount section is made visible when
 * that list has entries and hidden when it is empty.
 */
package com.dorrobex.A6995196504966.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrobex.A6995196504966.AppBaseActivity;
import com.dorrobex.A6995196504966.R;
import com.dorrobex.A6995196504966.adapter.shoppingcart.DiscountRecyclerAdapter;
import com.dorrobex.A6995196504966.model.shopcart.PayFinishModel;
import com.dorrobex.A6995196504966.model.shopcart.PayFinishRequestInfo;
import com.dorrobex.A6995196504966.model.shopcart.PayResultModel;
import com.dorrobex.A6995196504966.utils.SyLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付结果页面
 */

public class PayResultActivity extends AppBaseActivity {

    TextView tvSubTotal;
    TextView tvOrderId;
    TextView tvPayWay;
    private Button btn_choujiang;
    private PayFinishModel payFinishModel;

    LinearLayout l_discount;
    RecyclerView rv_discount;
    LinearLayoutManager layoutManager;
    SyLinearLayoutManager syLinearLayoutManager;
    TextView tvSubTotal1;

    DiscountRecyclerAdapter discountRecyclerAdapter;

    List<PayResultModel.Promotion> list_promotion = new ArrayList<>();

    private String order_sn;//订单号
    private String select_payment;//支付方式
    private String shouldpay;//实际支付
    private String amount;//订单总额
    private PayFinishRequestInfo payFinishRequestInfo = new PayFinishRequestInfo();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_result);
        order_sn = getIntent().getStringExtra("order_sn");
        select_payment = getIntent().getStringExtra("select_payment");
        amount = getIntent().getStringExtra("amount");
        shouldpay = getIntent().getStringExtra("shouldpay");
        // Replaces the empty list set at declaration; if the extra is absent this becomes null,
        // which the visibility check in init allows for.
        list_promotion = (List<PayResultModel.Promotion>) getIntent().getSerializableExtra("list_promotion");

        init();
    }

    public void init() {

        tvSubTotal = (TextView) findViewById(R.id.tvSubTotal);
        tvOrderId = (TextView) findViewById(R.id.tvOrderId);
        tvPayWay = (TextView) findViewById(R.id.tvPayWay);
        l_discount = (LinearLayout) findViewById(R.id.l_discount);
        tvSubTotal1 = (TextView) findViewById(R.id.tvSubTotal1);

        rv_discount = (RecyclerView) findViewById(R.id.rv_discount);

        // Total, order number and payment method are shown exactly as received, with no formatting
        // or unit.
        tvSubTotal.setText(amount);
        tvOrderId.setText(order_sn);
        tvPayWay.setText(select_payment);

        discountRecyclerAdapter = new DiscountRecyclerAdapter(PayResultActivity.this, list_promotion);
        //创建线性布局
        syLinearLayoutManager = new SyLinearLayoutManager(this) {

            @Override
            public boolean canScrollVertically() {
                //禁止滑动
                return false;
            }
        };


        //RecyclerView 布局
        rv_discount.setLayoutManager(syLinearLayoutManager);
        rv_discount.setAdapter(discountRecyclerAdapter);
        // Only the paid amount gets a unit suffix, e.g. "88.50" is shown as "88.50元".
        tvSubTotal1.setText(shouldpay+"元");

        // With a null list neither branch runs, so l_discount keeps the visibility set in the
        // layout.
        if (list_promotion!=null){
            if (list_promotion.size()>0){
                l_discount.setVisibility(View.VISIBLE);
            }else{
                l_discount.setVisibility(View.GONE);
            }
        }

    }


}
