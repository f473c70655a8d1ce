/*
 * Binds each category of CatNewModel into a small image cell showing its name, with the image
 * loaded by Glide, and a tap opens CatGoodsNewActivity for that category.
 */
package com.dorrobex.A6995196504966.homefragment;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.dorrobex.A6995196504966.R;
import com.dorrobex.A6995196504966.categoodsnews.CatGoodsNewActivity;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CatNewGridAdapter extends BaseQuickAdapter<CatNewModel.ErrmsgBean.CategoryBean,BaseViewHolder> {
    public CatNewGridAdapter(@Nullable List<CatNewModel.ErrmsgBean.CategoryBean> data) {
        super(R.layout.item_catnew_smallimage, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final CatNewModel.ErrmsgBean.CategoryBean item) {
        //加载图片
        Glide.with(mContext).load(item.getImg()).into((ImageView) helper.getView(R.id.ivCatSmall));
        //设置加载title
        helper.setText(R.id.tv_goodsName,item.getName());

        //手动监听点击事件
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The category's id and name travel as extras under the keys goods_id and
                // goods_name, so the opened screen must read those keys. Starting from mContext
                // needs no Activity cast here.
                Intent intent = new Intent(mContext, CatGoodsNewActivity.class);
                intent.putExtra("goods_id",item.getId());
                intent.putExtra("goods_name",item.getName());
                mContext.startActivity(intent);
            }
        });
    }
}
