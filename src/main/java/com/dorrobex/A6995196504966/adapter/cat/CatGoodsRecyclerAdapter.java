/*
 * Shows category goods either as single-column line rows or as grid cells, chosen by one
 * adapter-wide type value rather than per item. getItemViewType passes that type to
 * onCreateViewHolder, which inflates the matching layout into an ItemViewHolder. onBindViewHolder
 * then loads the thumbnail with Glide, fills in the name, price and sales text, and connects the
 * row click to an optional listener. The type and the listener only affect rows bound after they
 * are set.
 */
package com.dorrobex.A6995196504966.adapter.cat;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrobex.A6995196504966.R;
import com.dorrobex.A6995196504966.model.cat.CatGoodsModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class CatGoodsRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    Context context;
    List<CatGoodsModel.CatGoods> data;
    /**
     * 0 selects the line layout and 1 the grid layout; the value applies to every row at once.
     */
    private int type = 0;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public CatGoodsRecyclerAdapter(Context context, List<CatGoodsModel.CatGoods> data) {
        this.context = context;
        this.data = data;
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // View type 0 gives the line layout; any other value, not just 1, inflates the grid
        // layout.
        if (viewType == 0) {
            view = LayoutInflater.from(context).inflate(R.layout.layout_line_cat_goods_item, parent, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.layout_grid_cat_goods_item, parent, false);
        }
        return new ItemViewHolder(view);
    }

    /**
     * Optional; when it is null at bind time, the adapter gives the row no click handler.
     */
    CatGoodsItemOnclickListener catGoodsItemOnclickListener;

    public CatGoodsItemOnclickListener getCatGoodsItemOnclickListener() {
        return catGoodsItemOnclickListener;
    }

    public void setCatGoodsItemOnclickListener(CatGoodsItemOnclickListener catGoodsItemOnclickListener) {
        this.catGoodsItemOnclickListener = catGoodsItemOnclickListener;
    }

    public interface CatGoodsItemOnclickListener {
        void itemOnclickListener(View v, int position);
    }

    /**
     * Every position reports the same view type, so all rows share one layout.
     */
    @Override
    public int getItemViewType(int position) {
        return type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Grid cells crop the image to fill the frame, and line rows scale it to fit whole. Both
        // prepend a fixed host to the stored thumbnail path, cache on disk, and show a 10%-size
        // thumbnail while the full image loads.
        if (type == 1) {
            Glide.with(context)                             //配置上下文
                    .load("http://shop.example/" + data.get(position).getGoods_thumb())      //设置图片路径
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .thumbnail(0.1f)
                    .into(((ItemViewHolder) holder).iv_goods_thumb);
        } else {
            Glide.with(context)                             //配置上下文
                    .load("http://shop.example/" + data.get(position).getGoods_thumb())      //设置图片路径
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .thumbnail(0.1f)
                    .into(((ItemViewHolder) holder).iv_goods_thumb);
        }
        ((ItemViewHolder) holder).tv_goods_name.setText(data.get(position).getGoods_name());
        ((ItemViewHolder) holder).tv_shop_price.setText(data.get(position).getShop_price() + "元");
        ((ItemViewHolder) holder).tv_sales_count.setText(data.get(position).getSales_count());
        // The click target depends on the layout: l_cat_goods for grid cells, l_line for line
        // rows. The position is captured at bind time, so the listener receives the index from
        // that bind.
        if(type==1){
            //如果是grid item
            if (catGoodsItemOnclickListener != null) {
                ((ItemViewHolder) holder).l_cat_goods.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        catGoodsItemOnclickListener.itemOnclickListener(v, position);
                    }
                });
            }
        }else{
            //如果是line item
            if (catGoodsItemOnclickListener != null) {
                ((ItemViewHolder) holder).l_line.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        catGoodsItemOnclickListener.itemOnclickListener(v, position);
                    }
                });
            }
        }

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up the views of both layouts; only the container matching the current type is used for
     * clicks.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_goods_thumb;
        TextView tv_goods_name;
        TextView tv_shop_price;
        TextView tv_sales_count;
        LinearLayout l_cat_goods;
        LinearLayout l_line;

        public ItemViewHolder(View itemView) {
            super(itemView);
            iv_goods_thumb = (ImageView) itemView.findViewById(R.id.iv_goods_thumb);
            tv_goods_name = (TextView) itemView.findViewById(R.id.tv_goods_name);
            tv_shop_price = (TextView) itemView.findViewById(R.id.tv_shop_price);
            tv_sales_count = (TextView) itemView.findViewById(R.id.tv_sales_count);
            l_cat_goods= (LinearLayout) itemView.findViewById(R.id.l_cat_goods);
            l_line= (LinearLayout) itemView.findViewById(R.id.l_line);
        }
    }
}
