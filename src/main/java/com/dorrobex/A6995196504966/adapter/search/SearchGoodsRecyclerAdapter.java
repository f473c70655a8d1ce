/*
 * Renders search-result goods as cards. Each bind loads the thumbnail through Glide with full disk
 * caching, fills name, market price and shop price, and formats the sales count with
 * SalesCountFormat. It also shows an out-of-stock label from the stock count and makes the card
 * open GoodsDetailActivity for that goods id. The market price and its tip are struck through once
 * per holder. getItemViewType marks the last row as a footer, but onCreateViewHolder ignores the
 * type, so every row, footer included, gets the same goods layout.
 */
package com.dorrobex.A6995196504966.adapter.search;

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
import com.dorrobex.A6995196504966.activity.GoodsDetailActivity;
import com.dorrobex.A6995196504966.model.search.SearchGoodsListModel;
import com.dorrobex.A6995196504966.utils.SalesCountFormat;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class SearchGoodsRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    List<SearchGoodsListModel> data;

    public SearchGoodsRecyclerAdapter(Context context, List<SearchGoodsListModel> data){
        this.context = context;
        this.data = data;
    }

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    /**
     * With 5 goods, position 4 satisfies 4 + 1 == 5 and is typed TYPE_FOOTER, while positions 0 to
     * 3 are TYPE_ITEM.
     */
    @Override
    public int getItemViewType(int position) {
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_discover_goodslist, parent, false);
        return new ItemViewHolder(view);
    }

    /**
     * goods_thumb is appended to the mall's base address before loading. centerCrop fills the
     * image view, and DiskCacheStrategy.ALL caches both the source and the resized image.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,  final int position) {
        //图片加载
        Glide.with(context)
                .load("http://mall.example/" + data.get(position).getGoods_thumb())
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(((ItemViewHolder) holder).iv_goods_thumb);
        ((ItemViewHolder) holder).tv_goods_name.setText(data.get(position).getGoods_name());
        ((ItemViewHolder) holder).tv_market_price.setText(data.get(position).getMarket_price());
        ((ItemViewHolder) holder).tv_shop_price.setText(data.get(position).getShop_price());

        ((ItemViewHolder) holder).tv_sales_count.setText(SalesCountFormat.CountFormat(data.get(position).getSales_count()));

        // The stock count arrives as a string. A value of 0 or below shows the sold-out label and
        // anything above hides it. A null count leaves the label as the layout or an earlier bind
        // set it, and a non-numeric count makes parseInt throw.
        if (data.get(position).getGoods_number() != null) {

            //有无货判定
            if (Integer.parseInt(data.get(position).getGoods_number()) > 0) {
                ((ItemViewHolder) holder).tv_had_sale.setVisibility(View.GONE);
            }else {
                ((ItemViewHolder) holder).tv_had_sale.setVisibility(View.VISIBLE);
            }
        }

        //添加点击事件跳转
        ((ItemViewHolder) holder).l_guess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Casts the stored Context to Activity, so this adapter must be created with an
                // Activity context; the goods id is read at the position captured at bind time.
                GoodsDetailActivity.startGDActivity((Activity)context, data.get(position).getGoods_id());
            }
        });

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder{

        TextView tv_had_sale;
        LinearLayout l_guess;
        ImageView iv_goods_thumb;
        TextView tv_goods_name;
        TextView tv_shop_price;
        TextView tv_sales_count;
        TextView tv_market_price_tip;
        TextView tv_market_price;


        public ItemViewHolder(View view) {
            super(view);

            tv_had_sale = (TextView)view.findViewById(R.id.tv_had_sale);
            l_guess = (LinearLayout) view.findViewById(R.id.l_guess);
            iv_goods_thumb = (ImageView) view.findViewById(R.id.iv_goods_thumb);
            tv_goods_name = (TextView)view.findViewById(R.id.tv_goods_name);
            tv_shop_price = (TextView)view.findViewById(R.id.tv_shop_price);
            tv_sales_count = (TextView)view.findViewById(R.id.tv_sales_count);
            tv_market_price_tip = (TextView)view.findViewById(R.id.tv_market_price_tip);
            tv_market_price = (TextView)view.findViewById(R.id.tv_market_price);
            //价格删除线
            tv_market_price_tip.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            // The strike-through is set once per holder, so every reused card keeps it without
            // work in onBindViewHolder. setFlags replaces the paint's whole flag set rather than
            // adding to it.
            tv_market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        }
    }

}
