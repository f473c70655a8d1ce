/*
 * Binds each zone goods item into layout_discover_goodslist: Glide loads the thumbnail and the
 * name, price and sales count are written as text. BaseQuickAdapter calls convert for every bound
 * row and reuses views, so the click listener is set again on each bind to point at the current
 * item.
 */
package com.dorrobex.A6995196504966.homefragment;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.dorrobex.A6995196504966.R;
import com.dorrobex.A6995196504966.activity.GoodsDetailActivity;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Two-column list of a zone's goods; a tap on the l_guess container opens the goods detail screen.
 */
public class ZoneListAdapter extends BaseQuickAdapter<ZoneListModel.ErrmsgBean.GoodsListBean, BaseViewHolder> {

    public ZoneListAdapter(@Nullable List<ZoneListModel.ErrmsgBean.GoodsListBean> data) {
        super(R.layout.layout_discover_goodslist, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final ZoneListModel.ErrmsgBean.GoodsListBean item) {
        Glide.with(mContext).load(item.getGoods_thumb()).into((ImageView) helper.getView(R.id.iv_goods_thumb));
        // Prefixing with an empty string turns a null price or count into the text "null" instead
        // of throwing.
        helper.setText(R.id.tv_goods_name, item.getGoods_name()).setText(R.id.tv_shop_price, "" + item.getShop_price())
                .setText(R.id.tv_sales_count, "" + item.getSales_count());
        helper.getView(R.id.l_guess).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mContext is cast to Activity, so the adapter must run under an Activity context;
                // any other context throws ClassCastException on tap.
                GoodsDetailActivity.startGDActivity((Activity) mContext, item.getGoods_id());
            }
        });
    }
}
