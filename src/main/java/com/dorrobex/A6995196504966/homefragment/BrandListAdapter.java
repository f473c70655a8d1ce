/*
 * Shows each goods entry of a brand list as a thumbnail only, loaded with Glide into
 * item_bran_img, and a tap on the row opens GoodsDetailActivity for that entry's goods id.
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

   public class BrandListAdapter extends BaseQuickAdapter<BrandListModel.ErrmsgBean.GoodsListBean,BaseViewHolder> {
        public BrandListAdapter(@Nullable List<BrandListModel.ErrmsgBean.GoodsListBean> data) {
            super(R.layout.item_bran_img, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final BrandListModel.ErrmsgBean.GoodsListBean item) {
            //加载图片
            Glide.with(mContext).load(item.getGoods_thumb())
                    .into((ImageView) helper.getView( R.id.ivCarditem));
            //监听
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                // mContext is cast to Activity, so the list must be shown from an Activity; the
                // listener captures the final item parameter to get the id.
                @Override
                public void onClick(View v) {
                    //启动详情界面
                    GoodsDetailActivity.startGDActivity((Activity) mContext,item.getGoods_id());

                }
            });
        }
    }
