/*
 * Lists the promotions applied to an order, one row each, as a label and amount pair taken from a
 * PayResultModel.Promotion entry, with no click handling.
 */
package com.dorrobex.A6995196504966.adapter.shoppingcart;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrobex.A6995196504966.R;
import com.dorrobex.A6995196504966.model.shopcart.PayResultModel;

import java.util.List;

public class DiscountRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;

    List<PayResultModel.Promotion> data;

    public DiscountRecyclerAdapter(Context context, List<PayResultModel.Promotion> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_discount_item, parent, false);
        return new DiscountRecyclerAdapter.ItemViewHolder(view);
    }

    /**
     * A promotion named 满减 with discount 10 renders as 满减： beside -10元, so the amount reads as a
     * deduction.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ((DiscountRecyclerAdapter.ItemViewHolder)holder).tv_promotion_name.setText(data.get(position).getName() + "：");
        ((ItemViewHolder)holder).tv_promotion_discount.setText( "-" + data.get(position).getDiscount() + "元");
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder{

        TextView tv_promotion_name;
        TextView tv_promotion_discount;

        public ItemViewHolder(View view) {
            super(view);

            // Uses the generic findViewById, so no casts are needed.
            tv_promotion_name = view.findViewById(R.id.tv_promotion_name);
            tv_promotion_discount = view.findViewById(R.id.tv_promotion_discount);

        }
    }
}
