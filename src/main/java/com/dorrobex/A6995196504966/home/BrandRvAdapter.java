/*
 * Binds brand entries for BrandFragment's grid. Each brand's main image and logo are loaded with
 * Glide's default caching. Taps are routed through ClickAndIntentUtils.chooseIntent with the
 * item's login flag, type and value.
 */
package com.dorrobex.A6995196504966.home;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.dorrobex.A6995196504966.R;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class BrandRvAdapter extends BaseQuickAdapter<HomeHeaderModel.ErrmsgBean.BrandBean, BaseViewHolder> {
    public BrandRvAdapter(@Nullable List<HomeHeaderModel.ErrmsgBean.BrandBean> data) {
        super(R.layout.home_item_brand, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeHeaderModel.ErrmsgBean.BrandBean item) {
        Glide.with(mContext).load(item.getIndex_img())
                .into((ImageView) helper.getView(R.id.iv_item_brand));
        Glide.with(mContext).load(item.getIndex_logo())
                .into((ImageView) helper.getView(R.id.iv_item_brandlogo));

        //得到item的点击事件传过来的数据
        final String type = item.getType();
        final String value = item.getValue();
        final String check_login = item.getCheck_login();
        //----------------------------------------------Item点击事件----------------------------
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty title is passed, so an "adv" brand always opens with chooseIntent's
                // fallback title "节日专区".
                ClickAndIntentUtils.chooseIntent(mContext, check_login, type, value, "");
            }
        });
        //----------------------------------------------Item点击事件----------------------------

    }

}
