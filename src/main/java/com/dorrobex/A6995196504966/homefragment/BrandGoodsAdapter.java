/*
 * Binds each goods entry of a brand's goods list into layout_discover_goodslist. Glide loads the
 * thumbnail, and name, price and sales count are set as text; the last two become strings by
 * joining them to an empty string.
 */
package com.dorrobex.A6995196504966.homefragment;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorrobex.A6995196504966.R;
import com.dorrobex.A6995196504966.activity.GoodsDetailActivity;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class BrandGoodsAdapter extends BaseQuickAdapter<BrandGoodsListModel.ErrmsgBean.GoodsListBean,BaseViewHolder> {

    public BrandGoodsAdapter(@Nullable List<BrandGoodsListModel.ErrmsgBean.GoodsListBean> data) {
        super(R.layout.layout_discover_goodslist, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final BrandGoodsListModel.ErrmsgBean.GoodsListBean item) {
        // Taps are caught on the inner l_guess layout rather than the whole row and open
        // GoodsDetailActivity for the entry's goods id; mContext must be an Activity for the cast
        // in the listener.
        LinearLayout l_guess= (LinearLayout) helper.itemView.findViewById(R.id.l_guess);
        //找到图片
        Glide.with(mContext).load(item.getGoods_thumb()).into((ImageView) helper.getView(R.id.iv_goods_thumb));
        //设置文字
        helper.setText(R.id.tv_goods_name,item.getGoods_name()).setText(R.id.tv_shop_price,""+item.getShop_price())
                .setText(R.id.tv_sales_count,""+item.getSales_count());

        //监听
        l_guess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //启动详情界面
                GoodsDetailActivity.startGDActivity((Activity) mContext,item.getGoods_id());
            }
        });

    }
}
