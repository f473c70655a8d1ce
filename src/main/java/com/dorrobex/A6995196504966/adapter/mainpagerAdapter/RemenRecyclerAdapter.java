/*
 * Fills popular-goods cells from a list of ReMen items: onCreateViewHolder inflates
 * layout_mainpager_remen, and onBindViewHolder loads the image and sets the name and sales text
 * for the bound position.
 */
package com.dorrobex.A6995196504966.adapter.mainpagerAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrobex.A6995196504966.R;
import com.dorrobex.A6995196504966.model.mainpager.MainFragmentRequestInfo;
import com.dorrobex.A6995196504966.utils.SalesCountFormat;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

/**
 * Popular goods cells (image, name, formatted sales count), one per ReMen; the items carry no goods id, so no click.
 */
public class RemenRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    List<MainFragmentRequestInfo.ReMen> data;

    public RemenRecyclerAdapter(Context context, List<MainFragmentRequestInfo.ReMen> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_mainpager_remen, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder h = (ItemViewHolder) holder;
        // goods_img is a path relative to the shop root, so the site address is prefixed.
        // centerCrop fills the cell and may cut the edges, and DiskCacheStrategy.ALL caches both
        // the source and the transformed image.
        Glide.with(context)
                .load("https://shop.example/" + data.get(position).getGoods_img())
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(h.iv_goods_img);
        h.tv_goods_name.setText(data.get(position).getGoods_name());
        // The raw sales count goes through SalesCountFormat.CountFormat before display, so the
        // formatting rule lives there.
        h.tv_sales_count.setText(SalesCountFormat.CountFormat(data.get(position).getSales_count()));
    }

    @Override
    public int getItemCount() {
        // The row count follows data directly, so the caller must notify the adapter after
        // changing that list.
        return data.size();
    }

    /**
     * Holds the three views found once per inflated cell, so binding does no lookups.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_goods_img;
        TextView tv_goods_name;
        TextView tv_sales_count;

        public ItemViewHolder(View v) {
            super(v);
            iv_goods_img = (ImageView) v.findViewById(R.id.iv_goods_img);
            tv_goods_name = (TextView) v.findViewById(R.id.tv_goods_name);
            tv_sales_count = (TextView) v.findViewById(R.id.tv_sales_count);
        }
    }
}
