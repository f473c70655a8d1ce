/*
 * Lists the goods of a cart at checkout as read-only rows of name, quantity and price, taken from
 * BalanceModel.CartGoods entries held by reference. Nothing in a row reacts to taps; binding only
 * copies text from the entry at that position.
 */
package com.dorrobex.A6995196504966.adapter.shoppingcart;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrobex.A6995196504966.R;
import com.dorrobex.A6995196504966.model.shopcart.BalanceModel;

import java.util.List;

public class CartGoodsRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;

    List<BalanceModel.CartGoods> data;

    public CartGoodsRecyclerAdapter(Context context, List<BalanceModel.CartGoods> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_cart_goods_item, parent, false);
        return new ItemViewHolder(view);
    }

    /**
     * The price gets a 元 suffix, so 25 becomes 25元; the quantity is shown exactly as the model
     * supplies it.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ((ItemViewHolder)holder).tv_goods_name.setText(data.get(position).getGoods_name());
        ((ItemViewHolder)holder).tv_goods_number.setText(data.get(position).getGoods_number());
        ((ItemViewHolder)holder).tv_goods_price.setText(data.get(position).getGoods_price() + "元");
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up the row's views once so each bind only sets text.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder{

        TextView tv_goods_name;
        TextView tv_goods_number;
        TextView tv_goods_price;
        LinearLayout linearLayout;

        public ItemViewHolder(View view) {
            super(view);

            tv_goods_name = (TextView) view.findViewById(R.id.tv_goods_name);
            tv_goods_number = (TextView) view.findViewById(R.id.tv_goods_number);
            tv_goods_price = (TextView) view.findViewById(R.id.tv_goods_price);
            linearLayout = (LinearLayout) view.findViewById(R.id.linearLayout);

        }
    }
}
