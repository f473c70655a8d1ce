/*
 * Binds each goods item of a category to one grid cell: the thumbnail loaded by Glide, the name,
 * sales count and price, and a sold-out label shown when stock is zero or less. A tap on a cell
 * passes the goods id to the OnItemClickListener set from outside; the activity sets it right
 * after creating the adapter.
 */
package com.dorrobex.A6995196504966.categoodsnews;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrobex.A6995196504966.R;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CatGoodsNewAdapter extends BaseQuickAdapter<CatGoodsNewChildModel.ErrmsgBean.CatGoodsBean, BaseViewHolder> {
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public CatGoodsNewAdapter(@Nullable List<CatGoodsNewChildModel.ErrmsgBean.CatGoodsBean> data) {
        super(R.layout.layout_grid_cat_goods_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final CatGoodsNewChildModel.ErrmsgBean.CatGoodsBean item) {
        final TextView tv_had_sale = (TextView) helper.itemView.findViewById(R.id.tv_had_sale);
        // The thumbnail field holds a relative path, so the shop's host is put in front of it.
        Glide.with(mContext)
                .load("http://shop.example/"+item.getGoods_thumb())
                .fitCenter()
                .into((ImageView) helper.getView(R.id.iv_goods_thumb));

        helper
                .setText(R.id.tv_goods_name,item.getGoods_name())
                .setText(R.id.tv_sales_count,item.getSales_count())
                .setText(R.id.tv_shop_price,item.getShop_price());

        // goods_number arrives as a string; a value of 0 or less shows the sold-out label, for
        // example "0" or "-2".
        if (Integer.parseInt(item.getGoods_number()) <= 0 ){
            tv_had_sale.setVisibility(View.VISIBLE);
        }else {
            tv_had_sale.setVisibility(View.GONE);
        }

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports only the goods id; opening the detail screen is left to the listener.
                onItemClickListener.clickListener(item.getGoods_id());
            }
        });
    }

    public interface OnItemClickListener{
        void clickListener(String goodsId);
    }
}
