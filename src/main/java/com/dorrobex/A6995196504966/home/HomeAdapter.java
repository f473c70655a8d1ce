/*
 * Binds home goods entries to grid cells, showing a struck-through market price, a thumbnail, the
 * name, a formatted sales count, the shop price and a sold-out marker. The image is loaded from a
 * fixed host URL with the item's thumb path appended. A tap opens GoodsDetailActivity directly
 * with the goods id, with no login check.
 */
package com.dorrobex.A6995196504966.home;

import android.app.Activity;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrobex.A6995196504966.R;
import com.dorrobex.A6995196504966.activity.GoodsDetailActivity;
import com.dorrobex.A6995196504966.utils.SalesCountFormat;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Homefragment中的gridview的adapter
 */
public class HomeAdapter extends BaseQuickAdapter<HomeGoodsModel.ErrmsgBean, BaseViewHolder> {
    public HomeAdapter(@Nullable List<HomeGoodsModel.ErrmsgBean> data) {
        super(R.layout.home_item_grid, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final HomeGoodsModel.ErrmsgBean item) {
        TextView tv_market_price_tip = (TextView) helper.itemView.findViewById(R.id.tv_market_price_tip);
        TextView tv_market_price = (TextView) helper.itemView.findViewById(R.id.tv_market_price);

        //删除线-------------------------------------------------------------------------------
        tv_market_price_tip.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // Paint.setFlags replaces each paint's whole flag set with strike-through alone, rather
        // than adding it to existing flags.
        tv_market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tv_market_price.setText(item.getMarket_price());

        //商品图片   thumbnail(0.1f)先加载缩略图
        Glide.with(mContext).load("http://images.example/"+item.getGoods_thumb()).diskCacheStrategy(DiskCacheStrategy.ALL).thumbnail(0.1f)
                .into((ImageView) helper.getView(R.id.iv_goods_thumb));

        //商品名称  商品售卖数量
        helper.setText(R.id.tv_goods_name, item.getGoods_name())
                .setText(R.id.tv_sales_count, SalesCountFormat.CountFormat(item.getSales_count()))
                .setText(R.id.tv_shop_price,"\u00a5"+ item.getShop_price());

        // A null goods_number leaves the sold-out label as the layout or an earlier binding set
        // it. A non-numeric value makes parseInt throw NumberFormatException. "0" or "-3" shows
        // the label and "5" hides it.
        if (item.getGoods_number()!=null) {
            if (Integer.parseInt(item.getGoods_number()) <= 0) {//售罄判断
                helper.setVisible(R.id.tv_had_sale, true);
            } else {
                helper.setVisible(R.id.tv_had_sale, false);
            }
        }

        //----------------------------------------------Item点击事件----------------------------
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // item is a final parameter, so each listener opens the goods id of the row it was
                // bound with.
                GoodsDetailActivity.startGDActivity((Activity) mContext,item.getGoods_id());
            }
        });
        //----------------------------------------------Item点击事件----------------------------
    }

}
