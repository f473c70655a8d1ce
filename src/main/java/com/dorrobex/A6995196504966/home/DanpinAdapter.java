/*
 * Binds the goods list of the danpin section in the home header. Each cell shows the shop price
 * with a yen sign and loads the goods thumbnail with Glide. A tap opens GoodsDetailActivity for
 * the item's goods id, skipping the login and type routing in ClickAndIntentUtils.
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

public class DanpinAdapter extends BaseQuickAdapter<HomeHeaderModel.ErrmsgBean.DanpinBean.GoodsListBean, BaseViewHolder> {
    public DanpinAdapter(@Nullable List<HomeHeaderModel.ErrmsgBean.DanpinBean.GoodsListBean> data) {
        super(R.layout.home_item_danpin, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeHeaderModel.ErrmsgBean.DanpinBean.GoodsListBean item) {
        helper.setText(R.id.tv_danpin_price,"\u00a5"+item.getShop_price());
        Glide.with(mContext).load(item.getGoods_thumb())
                .diskCacheStrategy(DiskCacheStrategy.ALL).fitCenter()
                .into((ImageView) helper.getView(R.id.img_danpin));
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast to Activity means the adapter's context must be an Activity.
                GoodsDetailActivity.startGDActivity((Activity) mContext,item.getGoods_id());
            }
        });
    }
}
