/*
 * Binds each recommended goods entry of CatNewModel to an item_rv_img row. Glide loads the
 * thumbnail into imgHeader, and the name goes into tvDesc.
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

public class CatNewLineAdapter extends BaseQuickAdapter<CatNewModel.ErrmsgBean.RecGoodsBean,BaseViewHolder> {
    public CatNewLineAdapter(@Nullable List<CatNewModel.ErrmsgBean.RecGoodsBean> data) {
        super(R.layout.item_rv_img, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final CatNewModel.ErrmsgBean.RecGoodsBean item) {
        //为item_view设置具体图片
        Glide.with(mContext).load(item.getGoods_thumb()).into((ImageView) helper.getView(R.id.imgHeader));
        //为item_view设置文字
        helper.setText(R.id.tvDesc,item.getGoods_name());
        //设置单击事件
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            // A tap opens GoodsDetailActivity for the entry's goods id and casts mContext to
            // Activity, so the list must be hosted in an Activity.
            @Override
            public void onClick(View v) {
                //跳转到商品详情界面
                GoodsDetailActivity.startGDActivity((Activity) mContext,item.getGoods_id());
            }
        });
    }
}
