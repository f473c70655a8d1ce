/*
 * Shows the goods lines of one order detail, filling each row's image, name, price, quantity,
 * subtotal and optional attribute text from a GoodsList entry. The pay_status given at
 * construction does not change for the life of the adapter. When it equals "0", the comment button
 * is hidden on every row. Taps on the comment button go to a CommentOnclickListener together with
 * the row position.
 */
package com.dorrobex.A6995196504966.adapter.myorder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrobex.A6995196504966.R;
import com.dorrobex.A6995196504966.model.myorder.OrderDetailModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class OrderDetailGoodsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    List<OrderDetailModel.GoodsList> data;
    /**
     * Compared as an exact string with "0" on every bind, so a null value throws on the first row.
     */
    String pay_status;

    public OrderDetailGoodsListAdapter(Context context,List<OrderDetailModel.GoodsList> data,String pay_status){
        this.context = context;
        this.data = data;
        this.pay_status = pay_status;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_orderdetail_goodlist_item, parent, false);
        return new ItemViewHolder(view);
    }

    public interface CommentOnclickListener{
        void itemOnclickListener(View v, int position);
    }

    CommentOnclickListener commentOnclickListener;

    public CommentOnclickListener getCommentOnclickListener() {
        return commentOnclickListener;
    }

    public void setCommentOnclickListener(CommentOnclickListener commentOnclickListener) {
        this.commentOnclickListener = commentOnclickListener;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The thumbnail path is appended to the same fixed host prefix and loaded with centerCrop
        // and full disk caching.
        Glide.with(context).load("http://shop.example/"+data.get(position).getGoods_thumb()).centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(((ItemViewHolder)holder).tv_orderdetail_goods_img);
        ((ItemViewHolder)holder).tv_goods_name.setText(data.get(position).getGoods_name());
        ((ItemViewHolder)holder).tv_goods_price.setText(data.get(position).getGoods_price());
        ((ItemViewHolder)holder).tv_goods_number.setText(data.get(position).getGoods_number());
        ((ItemViewHolder)holder).tv_subtotal.setText(data.get(position).getSubtotal());
        // An empty attribute string hides the view. A null one throws, because isEmpty is called
        // without a check.
        if (!data.get(position).getGoods_attr().isEmpty()){
            String str = data.get(position).getGoods_attr();
            // Removes every newline and then trims both ends. For example, "red\n size L \n"
            // becomes "red size L".
            str = str.replace("\n","").trim();
            ((ItemViewHolder) holder).tv_goods_attr.setText(str);
            ((ItemViewHolder) holder).tv_goods_attr.setVisibility(View.VISIBLE);
        }else{
            ((ItemViewHolder) holder).tv_goods_attr.setVisibility(View.GONE);
        }
        // pay_status is the same for every row, so a recycled holder never needs the button shown
        // again. For any other value the button keeps the visibility the layout gives it.
        if (pay_status.equals("0")){
            //未付款
            ((ItemViewHolder)holder).btn_comment_goods.setVisibility(View.GONE);
        }

        ((ItemViewHolder)holder).btn_comment_goods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called without a null check, so one must be set before a comment
                // button is tapped.
                commentOnclickListener.itemOnclickListener(v,position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView tv_orderdetail_goods_img;
        TextView tv_goods_name,tv_goods_price,tv_goods_number,tv_subtotal,tv_goods_attr;
        Button btn_comment_goods;
        public ItemViewHolder(View itemView) {
            super(itemView);
            tv_orderdetail_goods_img = (ImageView) itemView.findViewById(R.id.tv_orderdetail_goods_img);
            tv_goods_name = (TextView) itemView.findViewById(R.id.tv_goods_name);
            tv_goods_price = (TextView) itemView.findViewById(R.id.tv_goods_price);
            tv_goods_number = (TextView) itemView.findViewById(R.id.tv_goods_number);
            tv_subtotal = (TextView) itemView.findViewById(R.id.tv_subtotal);
            tv_goods_attr = (TextView) itemView.findViewById(R.id.tv_goods_attr);
            btn_comment_goods = (Button) itemView.findViewById(R.id.btn_comment_goods);
        }
    }
}
