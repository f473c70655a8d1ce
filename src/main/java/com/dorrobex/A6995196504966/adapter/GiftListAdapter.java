/*
 * Binds each gift from BalanceModel.GiftListBean into an item_giftlist row that shows its name and
 * remaining count. A tap on a row is passed to the OnItemClickListener registered through
 * setOnItemClickListener, together with the row's position.
 */
package com.dorrobex.A6995196504966.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.dorrobex.A6995196504966.R;
import com.dorrobex.A6995196504966.model.shopcart.BalanceModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class GiftListAdapter extends BaseQuickAdapter<BalanceModel.GiftListBean,BaseViewHolder>{

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public GiftListAdapter(@Nullable List<BalanceModel.GiftListBean> data) {
        super(R.layout.item_giftlist,data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, BalanceModel.GiftListBean item) {
            // The count label wraps the number, so a gift with number 3 shows 仅剩3件.
            helper.setText(R.id.tvGiftName,item.getGift_name())
            .setText(R.id.tvGiftNum,"仅剩"+item.getNumber()+"件");

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at tap time rather than using the bind-time position,
                // so it reflects any later moves of the row.
                onItemClickListener.onClickListener(helper.getAdapterPosition());
            }
        });
    }

    public interface OnItemClickListener{
        void onClickListener(int position);
    }

}
