/*
 * Shows ProductDetailModel1 specification groups as rows. Each row has a title from its first
 * option's type and a nested three-column grid of that group's options, backed by a new
 * PropertyListRecyclerAdapter1. SPEC holds one list per group, and its length gives the row count.
 * Taps in a nested grid are passed to the outer listener with the option index as positionSecond
 * and the group index as positionFirst.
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
import com.dorrobex.A6995196504966.model.product.ProductDetailModel1;

import java.util.List;

public class RVPropertyListRecyclerAdapter1 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<ProductDetailModel1.Goods.Specification>[] SPEC;
    Context context;
    /**
     * Replaced on each bind, so it refers only to the nested adapter of the last row bound.
     */
    PropertyListRecyclerAdapter1 propertyListRecyclerAdapter1;
    RVItemOnclickListener rvItemOnclickListener;

    public RVPropertyListRecyclerAdapter1(Context context, List<ProductDetailModel1.Goods.Specification>[] SPEC) {
        this.context = context;
        this.SPEC = SPEC;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_spec_item, parent, false);
        return new ItemViewHolder(view);
    }

    public RVItemOnclickListener getRvItemOnclickListener() {
        return rvItemOnclickListener;
    }

    public void setRvItemOnclickListener(RVItemOnclickListener rvItemOnclickListener) {
        this.rvItemOnclickListener = rvItemOnclickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The group's list must not be empty, because the title comes from its first option.
        if (getItemCount() > 0) {
            ((ItemViewHolder) holder).tv_choose.setText(SPEC[position].get(0).getType());
        }
        // Capturing the final position lets this bridge add the group index to the option index
        // that the nested adapter reports.
        PropertyListRecyclerAdapter1.PropertyItemOnclickListener propertyItemOnclickListener = new PropertyListRecyclerAdapter1.PropertyItemOnclickListener() {
            @Override
            public void propertyOnclickListener(View v, int positionSecond) {
                // When no outer listener is set, nested taps still update option flags but go no
                // further.
                if (rvItemOnclickListener != null) {
                    rvItemOnclickListener.RVOnclickListener(v, positionSecond, position);
                }
            }
        };
        // A fresh nested adapter per bind means a recycled row never keeps the options of the
        // group it held before.
        propertyListRecyclerAdapter1 = new PropertyListRecyclerAdapter1(context, SPEC[position]);
        propertyListRecyclerAdapter1.setPropertyItemOnclickListener(propertyItemOnclickListener);
        ((ItemViewHolder) holder).rvPropertylist.setLayoutManager(new GridLayoutManager(context, 3));
        ((ItemViewHolder) holder).rvPropertylist.setAdapter(propertyListRecyclerAdapter1);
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
