/*
 * Lists the bonuses that can be applied at checkout, led by one fixed "不使用优惠券" row for not using
 * one. Position 0 is the header and positions 1 to n map to list entries 0 to n-1, so every click
 * reports position minus one through OnBoundsClick.
 */
package com.dorrobex.A6995196504966.adapter.membercenter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrobex.A6995196504966.R;
import com.dorrobex.A6995196504966.model.shopcart.BalanceModel;

import java.util.List;

/**
 * 使用优惠券的时候使用，这个是优惠券列表
 */

public class HasBounds extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View types for getItemViewType: only position 0 is HEADER, every other position is CONTENT.
     */
    public static final int HEADER = 0;
    public static final int CONTENT = 1;
    private List<BalanceModel.BonusListBean> mData;
    private OnBoundsClick onBoundsClick;

    /**
     * Only the reference changes here; no change notice goes out, and the list must be set before
     * the view asks for a count.
     */
    public void setData(List<BalanceModel.BonusListBean> data) {
        mData = data;
    }

    public void setOnBoundsClick(OnBoundsClick onBoundsClick) {
        this.onBoundsClick = onBoundsClick;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type alone picks the layout: the header row or a bonus row.
        return viewType == HEADER ? new BounsHeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.bottom_bounds_header, parent, false)) : new BounsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.bottom_sheet_bounds_item, parent, false));
       }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Header and bonus rows are offset by one, e.g. position 3 shows and reports mData entry
        // 2.
        final int index=position-1;
        if (holder instanceof BounsHeaderViewHolder) {
            ((BounsHeaderViewHolder) holder).tv_bouns_header.setText("不使用优惠券");
            ((BounsHeaderViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The header reports -1, which the listener gets to mean no bonus; the
                    // listener must be set before any row is tapped.
                    onBoundsClick.onClickListener(index);
                }
            });
        }
        if (holder instanceof BounsViewHolder) {
            ((BounsViewHolder) holder).tv_bounds_name.setText(mData.get(index).getType_name());
            ((BounsViewHolder) holder).tv_bounds_money.setText(mData.get(index).getType_money() + "元");

            ((BounsViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    onBoundsClick.onClickListener(index);
                }
            });
        }
    }

    class BounsViewHolder extends RecyclerView.ViewHolder {
        TextView tv_bounds_money;
        TextView tv_bounds_name;

        public BounsViewHolder(View itemView) {
            super(itemView);
            tv_bounds_money = (TextView) itemView.findViewById(R.id.bounds_money);
            tv_bounds_name = (TextView) itemView.findViewById(R.id.bounds_name);

        }
    }

    class BounsHeaderViewHolder extends RecyclerView.ViewHolder {
        TextView tv_bouns_header;

        public BounsHeaderViewHolder(View itemView) {
            super(itemView);
            tv_bouns_header = (TextView) itemView.findViewById(R.id.tv_bounds_header);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? HEADER : CONTENT;
    }

    @Override
    public int getItemCount() {
        // One more than the data size for the header, so an empty list still shows the no-bonus
        // row.
        return mData.size() + 1;
    }

    public interface OnBoundsClick {
        void onClickListener(int position);
    }
}
