/*
 * Binds a list of ErrmsgBean goods into rows that sit inside a swipe menu. SwipeMenuAdapter first
 * calls onCreateContentView to inflate only the row content. onCompatCreateViewHolder then wraps
 * that content in a ViewHolder that caches its four views. onBindViewHolder fills name, price,
 * sales count and a Glide thumbnail from the list entry, and routes a row tap to the
 * CzwSwipeRecycleviewClick callback. The list is kept by reference, so the row count follows
 * whatever the caller's list holds.
 */
package com.dorrobex.A6995196504966.adapter.product;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrobex.A6995196504966.R;
import com.dorrobex.A6995196504966.model.shoucang.ShoucangGoodsModel;
import com.bumptech.glide.Glide;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.util.List;

public class ShoucangRVAdapter extends SwipeMenuAdapter<ShoucangRVAdapter.ViewHolder> {
    private Context context;
    private List<ShoucangGoodsModel.ErrmsgBean> datas;


    /**
     * Must be called before any row is tapped, because the click handler below calls this callback
     * without checking for null.
     */
    public void setCzwSwipeRecycleviewClick(CzwSwipeRecycleviewClick czwSwipeRecycleviewClick) {
        this.czwSwipeRecycleviewClick = czwSwipeRecycleviewClick;
    }

    private CzwSwipeRecycleviewClick czwSwipeRecycleviewClick;

    public ShoucangRVAdapter(Context context, List<ShoucangGoodsModel.ErrmsgBean> listdata) {
        this.context = context;
        this.datas = listdata;
    }

    @Override
    public View onCreateContentView(ViewGroup viewGroup, int viewType) {
        return LayoutInflater.from(context).inflate(R.layout.layout_shoucang_rv, viewGroup, false);
    }

    @Override
    public ViewHolder onCompatCreateViewHolder(View realContentView, int viewType){
        return new ViewHolder(realContentView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder,  final int position) {
        holder.tvname.setText(datas.get(position).getGoods_name());
        // Builds the price label from shop_price, so a price of 12.5 shows as 售价：12.5元.
        holder.tvdesc.setText("售价："+datas.get(position).getShop_price()+"元");
        // Opaque red for the price line.
        holder.tvdesc.setTextColor(Color.RED);
        holder.tvcontent.setText("销售量"+datas.get(position).getSales_count());
        // The thumbnail value is loaded as given, with no base address prepended, unlike the other
        // goods lists.
        Glide.with(context).load(datas.get(position).getGoods_thumb_http()).into(holder.imageView);


        //给item添加点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the whole row view and the position this row had when it was bound.
                czwSwipeRecycleviewClick.onCzwClick(holder.itemView,position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView tvname;
        TextView tvdesc;
        TextView tvcontent;

        public ViewHolder(View itemView) {
            super(itemView);

            imageView = (ImageView) itemView.findViewById(R.id.sc_iv);
            tvname = (TextView) itemView.findViewById(R.id.sc_tvname);
            tvdesc = (TextView) itemView.findViewById(R.id.sc_tvdesc);
            tvcontent = (TextView) itemView.findViewById(R.id.sc_tvcotent);
        }
    }

    /**
     * Implemented by the host to react to a tapped row; it receives the row view and its bound
     * position.
     */
    public interface CzwSwipeRecycleviewClick{
        public void onCzwClick(View view,int position);
    }
}
