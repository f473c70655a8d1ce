/*
 * Lists member-level prices in a RecyclerView. Each row is inflated from one layout, and its two
 * TextViews are cached in the holder. On bind, the row shows the level's name and its price with
 * the 元 suffix, so rebinding a recycled row only sets text.
 */
package com.dorrobex.A6995196504966.adapter.product;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrobex.A6995196504966.R;
import com.dorrobex.A6995196504966.model.product.ProductDetailModel;

import java.util.List;

/**
 * Member-level prices of a goods item, one row (level name, price) per RankPrices.
 */
public class PriceRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<ProductDetailModel.RankPrices> data;
    Context context;

    public PriceRecyclerAdapter(Context context, List<ProductDetailModel.RankPrices> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the row take its layout params from the
        // RecyclerView, while the RecyclerView does the attaching itself.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_price_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ItemViewHolder) holder).tv_rank_name.setText(data.get(position).getRank_name());
        ((ItemViewHolder) holder).tv_rank_price.setText(data.get(position).getPrice() + "元");
    }

    @Override
    public int getItemCount() {
        // The size is read directly, so the list must be non-null; an empty list shows no rows.
        return data.size();
    }

    /**
     * Both TextViews are found once here and reused each time the row is rebound.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tv_rank_name;
        TextView tv_rank_price;

        public ItemViewHolder(View view) {
            super(view);
            tv_rank_name = (TextView) view.findViewById(R.id.tv_rank_name);
            tv_rank_price = (TextView) view.findViewById(R.id.tv_rank_price);
        }
    }
}
