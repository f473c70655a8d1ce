/*
 * Supplies goods cards to a grid, reusing recycled views and filling each with image, name,
 * prices, sales count and a sold-out marker taken from the goods number. Tapping a card opens the
 * goods detail screen for its id. The list given to the constructor is the one read on every call
 * and is handed back unchanged by getData.
 */
package com.dorrobex.A6995196504966.adapter.discoverAdapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrobex.A6995196504966.R;
import com.dorrobex.A6995196504966.activity.GoodsDetailActivity;
import com.dorrobex.A6995196504966.model.discover.DiscoverGoodsListModel;
import com.dorrobex.A6995196504966.utils.SalesCountFormat;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class GridViewAdapter extends BaseAdapter {
    Context context;
    List<DiscoverGoodsListModel> datas;
    /**
     * Created once from the constructor's context and used for every inflation.
     */
    private LayoutInflater inflater;

    public GridViewAdapter(Context context, List<DiscoverGoodsListModel> datas) {
        super();
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.datas = datas;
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
        // Every item reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled view is filled again in place; only a missing one is inflated, using parent's
        // layout params but not added to it.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_discover_goodslist, parent, false);
        }
        LinearLayout l_guess= (LinearLayout) convertView.findViewById(R.id.l_guess);
        ImageView iv_goods_thumb= (ImageView) convertView.findViewById(R.id.iv_goods_thumb);
        TextView tv_goods_name= (TextView) convertView.findViewById(R.id.tv_goods_name);
        TextView tv_shop_price= (TextView) convertView.findViewById(R.id.tv_shop_price);
        TextView tv_sales_count= (TextView) convertView.findViewById(R.id.tv_sales_count);
        TextView tv_market_price_tip= (TextView) convertView.findViewById(R.id.tv_market_price_tip);
        TextView tv_market_price= (TextView) convertView.findViewById(R.id.tv_market_price);
        TextView tv_had_sale= (TextView) convertView.findViewById(R.id.tv_had_sale);
        tv_market_price_tip.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //获取销售价格删除线
        tv_market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //获取销售价格删除线

        Glide.with(context).load("http://shop.example/" + datas.get(position).getGoods_thumb()).diskCacheStrategy(DiskCacheStrategy.ALL).thumbnail(0.1f).into(iv_goods_thumb);

        tv_goods_name.setText(datas.get(position).getGoods_name());
        tv_market_price.setText(datas.get(position).getMarket_price());
        tv_shop_price.setText("￥" + datas.get(position).getShop_price());
        tv_sales_count.setText(SalesCountFormat.CountFormat(datas.get(position).getSales_count()));
        // A goods number at or below 0 shows the sold marker and above 0 hides it; a null number
        // leaves the marker as the recycled view had it, and a non-numeric one makes parseInt
        // throw NumberFormatException.
        if(datas.get(position).getGoods_number()!=null){
            if(Integer.parseInt(datas.get(position).getGoods_number())<=0){
                tv_had_sale.setVisibility(View.VISIBLE);
            }else{
                tv_had_sale.setVisibility(View.GONE);
            }
        }
        // A new listener is set on every call, so a recycled card always opens the item for its
        // current position; the context must be an Activity for the cast.
        l_guess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoodsDetailActivity.startGDActivity((Activity) context, datas.get(position).getGoods_id());
            }
        });
        return convertView;
    }
    public List<DiscoverGoodsListModel> getData(){
        return datas;
    }

}
