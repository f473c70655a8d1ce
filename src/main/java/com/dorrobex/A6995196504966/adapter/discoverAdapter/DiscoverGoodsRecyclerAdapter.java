/*
 * Feeds a RecyclerView with goods cards built from DiscoverGoodsListModel entries, one
 * layout_discover_goodslist view per row. Binding loads the thumbnail through Glide, fills the
 * name, prices and formatted sales count, and makes the card open the product detail screen for
 * that goods id. The list passed in is kept as is, so the item count follows its size.
 */
package com.dorrobex.A6995196504966.adapter.discoverAdapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrobex.A6995196504966.R;
import com.dorrobex.A6995196504966.activity.ProductDetailActivity;
import com.dorrobex.A6995196504966.model.discover.DiscoverGoodsListModel;
import com.dorrobex.A6995196504966.utils.SalesCountFormat;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class DiscoverGoodsRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    /**
     * Held by reference; entries are read by position both at bind time and when a card is
     * clicked.
     */
    List<DiscoverGoodsListModel> data;

    public DiscoverGoodsRecyclerAdapter(Context context, List<DiscoverGoodsListModel> data) {
        super();
        this.context = context;
        this.data = data;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemViewHolder itemViewHolder = null;
        View view = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.layout_discover_goodslist, parent, false);
            itemViewHolder = new ItemViewHolder(view);
        }
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The image URL is the fixed host prefix plus the stored thumb path; Glide caches both
        // source and resized images on disk and first shows a copy at a tenth of the target size
        // until the full image arrives.
        Glide.with(context).load("http://shop.example/" + data.get(position).getGoods_thumb()).diskCacheStrategy(DiskCacheStrategy.ALL).thumbnail(0.1f).into(((ItemViewHolder) holder).iv_goods_thumb);

        ((ItemViewHolder) holder).tv_goods_name.setText(data.get(position).getGoods_name());
        ((ItemViewHolder) holder).tv_market_price.setText(data.get(position).getMarket_price());
        ((ItemViewHolder) holder).tv_shop_price.setText("￥" + data.get(position).getShop_price());

        ((ItemViewHolder) holder).tv_sales_count.setText(SalesCountFormat.CountFormat(data.get(position).getSales_count()));
        ((ItemViewHolder) holder).l_guess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast needs the adapter to have been built with an Activity context, or the
                // click throws ClassCastException; position is the one captured at bind time.
                ProductDetailActivity.startPDActivity((Activity) context, data.get(position).getGoods_id());
            }
        });
    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Resolves the card's views once per holder; paint flags set here stay with the views across
     * rebinds.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder{
        TextView tv_goods_name,tv_shop_price,tv_sales_count,tv_market_price,tv_market_price_tip;
        LinearLayout l_guess;
        ImageView iv_goods_thumb;
        public ItemViewHolder(View view) {
            super(view);
            l_guess= (LinearLayout) view.findViewById(R.id.l_guess);
            iv_goods_thumb= (ImageView) view.findViewById(R.id.iv_goods_thumb);
            tv_goods_name= (TextView) view.findViewById(R.id.tv_goods_name);
            tv_shop_price= (TextView) view.findViewById(R.id.tv_shop_price);
            tv_sales_count= (TextView) view.findViewById(R.id.tv_sales_count);
            tv_market_price_tip = (TextView) view.findViewById(R.id.tv_market_price_tip);
            tv_market_price = (TextView) view.findViewById(R.id.tv_market_price);
            tv_market_price_tip.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //获取销售价格删除线
            tv_market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //获取销售价格删除线
        }
    }

}
