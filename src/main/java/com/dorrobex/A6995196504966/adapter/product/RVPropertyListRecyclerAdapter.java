/*
 * Shows specification groups as rows. Each row has a title taken from its first option's type and
 * a nested three-column grid of that group's options, driven by a fresh
 * PropertyListRecyclerAdapter. SPEC holds one list per group, and its length is the row count. A
 * tap in a nested grid reaches the outer listener as the option index plus the group index.
 */
package com.dorrobex.A6995196504966.adapter.product;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrobex.A6995196504966.R;
import com.dorrobex.A6995196504966.model.product.ProductDetailModel;

import java.util.List;

public class RVPropertyListRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<ProductDetailModel.Goods.Specification>[] SPEC;
    Context context;
    /**
     * Holds only the nested adapter made by the most recent bind, since every bind replaces it.
     */
    PropertyListRecyclerAdapter propertyListRecyclerAdapter;
    RVItemOnclickListener rvItemOnclickListener;

    public RVPropertyListRecyclerAdapter(Context context, List<ProductDetailModel.Goods.Specification>[] SPEC) {
        this.context = context;
        this.SPEC = SPEC;
    }

    public RVItemOnclickListener getRvItemOnclickListener() {
        return rvItemOnclickListener;
    }

    public void setRvItemOnclickListener(RVItemOnclickListener rvItemOnclickListener) {
        this.rvItemOnclickListener = rvItemOnclickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_spec_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Each group's list must hold at least one option, because the title is read through
        // get(0).
        if (getItemCount() > 0) {
            ((ItemViewHolder) holder).tv_choose.setText(SPEC[position].get(0).getType());
        }
        // position is final, so this listener carries the group index. The nested adapter supplies
        // the option index as positionSecond.
        PropertyListRecyclerAdapter.PropertyItemOnclickListener propertyItemOnclickListener = new PropertyListRecyclerAdapter.PropertyItemOnclickListener() {
            @Override
            public void propertyOnclickListener(View v, int positionSecond) {
                // Without an outer listener, taps still change the option flags inside the nested
                // adapter but report nothing further.
                if (rvItemOnclickListener != null) {
                    rvItemOnclickListener.RVOnclickListener(v, positionSecond, position);
                }
            }
        };
        // A new nested adapter is made on every bind, so a recycled row always shows the group now
        // at this position rather than an earlier one.
        propertyListRecyclerAdapter = new PropertyListRecyclerAdapter(context, SPEC[position]);
        propertyListRecyclerAdapter.setPropertyItemOnclickListener(propertyItemOnclickListener);
        ((ItemViewHolder) holder).rvPropertylist.setLayoutManager(new GridLayoutManager(context, 3));
        ((ItemViewHolder) holder).rvPropertylist.setAdapter(propertyListRecyclerAdapter);
    }

    @Override
    public int getItemCount() {
        return SPEC.length;
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tv_choose;
        RecyclerView rvPropertylist;

        public ItemViewHolder(View view) {
            super(view);
            tv_choose = (TextView) view.findViewById(R.id.tv_choose);
            rvPropertylist = (RecyclerView) view.findViewById(R.id.rvPropertylist);
        }
    }

    public interface RVItemOnclickListener {
        void RVOnclickListener(View v, int positionSecond, int positionFirst);
    }
}
