/*
 * Binds the featured goods of the home header data to cells. Glide loads the image, the name is
 * shown, and the price has a yen sign put before the value as given, so 59.00 shows as ¥59.00.
 */
package com.dorrobex.A6995196504966.home;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.dorrobex.A6995196504966.R;
import com.dorrobex.A6995196504966.activity.GoodsDetailActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class YouxuanAdapter extends BaseQuickAdapter<HomeHeaderModel.ErrmsgBean.YouxuanBean, BaseViewHolder> {
    public YouxuanAdapter(@Nullable List<HomeHeaderModel.ErrmsgBean.YouxuanBean> data) {
        super(R.layout.home_item_youxuan, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final HomeHeaderModel.ErrmsgBean.YouxuanBean item) {
            //改变存储区域
        Glide.with(mContext).load(item.getImg()).diskCacheStrategy(DiskCacheStrategy.ALL).fitCenter().into((ImageView) helper.getView( R.id.iv_youxuan));
        //设置商品名字
        helper.setText(R.id.tv_shopName,item.getGoods_name())
                //设置商品价格
              .setText(R.id.tv_shopPrice,"¥"+item.getShop_price());
        //单击事件
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            // A tap opens GoodsDetailActivity for this goods id; mContext is cast to Activity, so
            // the list must be hosted in an Activity or the cast throws ClassCastException.
            @Override
            public void onClick(View v) {
                //点击后跳转到详情界面
                GoodsDetailActivity.startGDActivity((Activity) mContext,item.getGoods_id());
            }
        });
    }
}
