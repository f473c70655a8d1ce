/*
 * Shows a member's coupons in a list, one recycled row per coupon. getView inflates a row once and
 * keeps its child views in a MyViewHolder tag. Each bind colours the row and its corner ribbon by
 * status, fills amount, threshold, title and date range, and shows an order link only when the
 * coupon has an order id. A position-keyed flag map remembers which usage notes the user opened,
 * so the open state survives row recycling.
 */
package com.dorrobex.A6995196504966.adapter.membercenter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrobex.A6995196504966.R;
import com.dorrobex.A6995196504966.activity.OrderStatueActivity;
import com.dorrobex.A6995196504966.model.bounds.BoundsModel;
import com.dorrobex.A6995196504966.views.CouponBgView;
import com.haozhang.lib.SlantedTextView;

import java.util.List;

public class BoundAdapter extends BaseAdapter {
    private Context context;
    /**
     * Stored as passed and read by position on every call, so it must be non-null and every
     * position the list asks for must be in range.
     */
    private List<BoundsModel.ErrmsgBean> datas;
    /**
     * mPositionsAndStates and etvWidth are never read or written after construction in this
     * class.
     */
    private SparseArray<Integer> mPositionsAndStates = new SparseArray<>();
    /**
     * Usage notes opened, by position (是否展开).
     */
    private final SparseBooleanArray mCollapsedStatus;
    private int etvWidth;


    /**
     * The context inflates rows and resolves colours, and the order link casts it to Activity, so
     * that link needs an Activity here.
     */
    public BoundAdapter(Context context, List<BoundsModel.ErrmsgBean> datas) {
        this.context = context;
        this.datas = datas;
        mCollapsedStatus = new SparseBooleanArray();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow places in the list, not coupons.
        return position;
    }


    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        final MyViewHolder holder;
        // A null view means no row to reuse: inflate one and cache its children in the tag; a
        // reused row skips every lookup.
        if (v == null) {
            v = LayoutInflater.from(context).inflate(R.layout.bouns_item, parent, false);
            holder = new MyViewHolder();
            holder.cardView = (CouponBgView) v.findViewById(R.id.cardview);
            holder.tv_money = (TextView) v.findViewById(R.id.tv_money);
            holder.tv_title = (TextView) v.findViewById(R.id.tv_title);
            holder.tv_can_time = (TextView) v.findViewById(R.id.tv_can_time);
            holder.btn_bounds_detail = (TextView) v.findViewById(R.id.tv_bounds_detail);
            holder.tv_goods_amount = (TextView) v.findViewById(R.id.tv_goods_amount);
            holder.slantedTextView = (SlantedTextView) v.findViewById(R.id.test);
            holder.rl_sysm = (RelativeLayout) v.findViewById(R.id.rl_sysm);
            holder.tv_my_desc = (TextView) v.findViewById(R.id.tv_my_desc);
            holder.tv_sysm = (TextView) v.findViewById(R.id.tv_sysm);
            holder.ll_bounds_color = (LinearLayout) v.findViewById(R.id.ll_bounds_color);
            v.setTag(holder);
        } else {
            holder = (MyViewHolder) v.getTag();
        }
        // Status 0 (unused) and 1 (not started) get the blue colour, 2 (used) and 3 (expired) the
        // grey one; any other value matches no case, so a reused row keeps the colour and ribbon
        // text it last had.
        switch (datas.get(position).getStatus()) {
            case 0:
                holder.ll_bounds_color.setBackgroundColor(ContextCompat.getColor(context, R.color.maincolor_bule));
                holder.slantedTextView.setText("未使用").setTextColor(Color.WHITE)
                        .setSlantedBackgroundColor(ContextCompat.getColor(context, R.color.maincolor_bule))
                        .setTextSize(20).setSlantedLength(60).setMode(SlantedTextView.MODE_RIGHT);
                break;
            case 1:
                holder.ll_bounds_color.setBackgroundColor(ContextCompat.getColor(context, R.color.maincolor_bule));
                holder.slantedTextView.setText("未开始").setTextColor(Color.WHITE)
                        .setSlantedBackgroundColor(ContextCompat.getColor(context, R.color.maincolor_bule))
                        .setTextSize(20).setSlantedLength(60).setMode(SlantedTextView.MODE_RIGHT);
                break;
            case 2:
                holder.ll_bounds_color.setBackgroundColor(ContextCompat.getColor(context, R.color.huitouming));
                holder.slantedTextView.setText("已使用").setTextColor(Color.WHITE)
                        .setSlantedBackgroundColor(ContextCompat.getColor(context, R.color.huitouming))
                        .setTextSize(20).setSlantedLength(60).setMode(SlantedTextView.MODE_RIGHT);
                break;
            case 3:
                holder.ll_bounds_color.setBackgroundColor(ContextCompat.getColor(context, R.color.huitouming));
                holder.slantedTextView.setText("已过期").setTextColor(Color.WHITE)
                        .setSlantedBackgroundColor(ContextCompat.getColor(context, R.color.huitouming))
                        .setTextSize(20).setSlantedLength(60).setMode(SlantedTextView.MODE_RIGHT);
                break;
        }
        // A minimum of 100 reads "满100元可用", a spend threshold for the coupon.
        holder.tv_goods_amount.setText("满" + datas.get(position).getMin_goods_amount() + "元可用");

        holder.tv_money.setText(datas.get(position).getType_money() + "元");
        holder.tv_title.setText(datas.get(position).getType_name());
        // Start and end dates are joined by "至", e.g. "2020-01-01至2020-02-01" for those two
        // values.
        holder.tv_can_time.setText(datas.get(position).getUse_startdate() + "至" + datas.get(position).getUse_enddate());


        //优惠券跳转到订单状态页面
        if ("0".equals(datas.get(position).getOrder_id()) || TextUtils.isEmpty(datas.get(position).getOrder_id())) {
            // An order id of "0" or empty means no linked order, so the link is hidden; visibility
            // is set in both branches because a reused row may still show the other state.
            holder.btn_bounds_detail.setVisibility(View.GONE);


        } else {
            holder.btn_bounds_detail.setVisibility(View.VISIBLE);
        }
        // The listener is set on every bind, hidden or not, and reads the order id when clicked,
        // so it always opens the order for this row's current position.
        holder.btn_bounds_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到订单状态页面
                OrderStatueActivity.startActivity((Activity) context, datas.get(position).getOrder_id());
            }
        });
        //使用说明的展开折叠
        Drawable sup = context.getResources().getDrawable(R.mipmap.mmsup);
        Drawable msub = context.getResources().getDrawable(R.mipmap.mmmsub);
        holder.tv_my_desc.setText(datas.get(position).getDesc());
        // SparseBooleanArray.get returns false for a position never toggled, so each note starts
        // hidden; setting both states is needed because a reused row may still show another row's
        // note.
        holder.tv_my_desc.setVisibility(mCollapsedStatus.get(position) ? View.VISIBLE : View.GONE);
        // Toggles this row's note; the sup and msub drawables loaded above are not applied.
        holder.rl_sysm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flip and store first, then apply, so the saved flag and the visible note stay in
                // step when this row is later reused for the same position.
                mCollapsedStatus.put(position, !mCollapsedStatus.get(position));
                holder.tv_my_desc.setVisibility(mCollapsedStatus.get(position) ? View.VISIBLE : View.GONE);
            }
        });


        return v;
    }

    /**
     * Holds the child views of one row so getView need not look them up again; tv_count and
     * tv_status are never set in this class.
     */
    class MyViewHolder {
        private TextView tv_money;
        private TextView tv_title;
        private TextView tv_can_time;
        private TextView tv_count;
        private TextView tv_status;
        private TextView btn_bounds_detail;
        private CouponBgView cardView;
        private TextView tv_goods_amount;
        private SlantedTextView slantedTextView;
        private RelativeLayout rl_sysm;
        private TextView tv_sysm;
        private TextView tv_my_desc;
        private LinearLayout ll_bounds_color;


    }


}
