/*
 * Binds one brand row per item: a card image loaded with Glide and a horizontal list of that
 * brand's goods. A tap on the image opens BrandGoodsListActivity with the brand's id and name.
 */
package com.dorrobex.A6995196504966.homefragment;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.dorrobex.A6995196504966.R;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SnacksAdapter extends BaseQuickAdapter<BrandListModel.ErrmsgBean, BaseViewHolder> {

    public SnacksAdapter(@Nullable List<BrandListModel.ErrmsgBean> data) {
        super(R.layout.layout_brandlist, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final BrandListModel.ErrmsgBean item) {
        Glide.with(mContext).load(item.getImg()).into((ImageView) helper.getView(R.id.ivCard));
        RecyclerView mRecyclerView = (RecyclerView) helper.itemView.findViewById(R.id.rvCard);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this.mContext, LinearLayoutManager.HORIZONTAL, false));
        // Each bind builds a fresh layout manager and BrandListAdapter, so a recycled row never
        // keeps the previous brand's goods.
        BrandListAdapter brandListAdapter = new BrandListAdapter(item.getGoods_list());
        mRecyclerView.setAdapter(brandListAdapter);
        helper.itemView.findViewById(R.id.ivCard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(mContext, BrandGoodsListActivity.class);
                // Prefixing an empty string turns the id into text whatever its type, so the
                // receiver reads it as a String extra.
                it.putExtra("id", "" + item.getId());
                it.putExtra("name", item.getName());
                mContext.startActivity(it);
            }
        });
    }
}
