/*
 * Fills the category grid with one cell per sub-category of the chosen top category. Each bind
 * loads the image with Glide, prefixing a fixed base address when the path does not start with
 * http, and shows the name. It also sets a click handler that passes the sub-category id and name
 * to the listener given to setGoodsItemOnclickListener, if there is one.
 */
package com.dorrobex.A6995196504966.categoodsnews;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrobex.A6995196504966.R;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Grid cells (image, name) of one category's sub-categories; a tap reports the sub-category id and name.
 */
public class RightGoodsAdapter extends RecyclerView.Adapter<RightGoodsAdapter.ItemViewHolder> {

    private Context context;
    private List<CatGoodsNewsModel.ErrmsgBean.ChildBean> datas;
    private GoodsItemOnclickListener goodsItemOnclickListener;

    public RightGoodsAdapter(Context context, List<CatGoodsNewsModel.ErrmsgBean.ChildBean> datas) {
        this.context = context;
        this.datas = datas;
    }

    public void setGoodsItemOnclickListener(GoodsItemOnclickListener goodsItemOnclickListener) {
        this.goodsItemOnclickListener = goodsItemOnclickListener;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_catnew_smallimage, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        final CatGoodsNewsModel.ErrmsgBean.ChildBean item = datas.get(position);
        // A null path becomes an empty string so startsWith cannot throw; an empty path then
        // resolves to the bare base address.
        String img = item.getImg() == null ? "" : item.getImg();
        // Example: the path img/a.jpg is loaded from the base address followed by img/a.jpg, while
        // a value beginning with https is used unchanged because it also starts with http.
        Glide.with(context).load(img.startsWith("http") ? img : "http://shop.example/" + img).fitCenter().into(holder.ivImg);
        holder.tvName.setText(item.getName());
        // A new handler is set on every bind and captures this position's item, so a recycled cell
        // reports the item it now shows. The listener field is read at tap time, so a listener set
        // after binding still receives clicks.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (goodsItemOnclickListener != null) {
                    goodsItemOnclickListener.itemOnclickListener(item.getId(), item.getName());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero cells, so onBindViewHolder is never reached with it.
        return datas == null ? 0 : datas.size();
    }

    public interface GoodsItemOnclickListener {
        void itemOnclickListener(String catId, String catName);
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImg;
        TextView tvName;

        public ItemViewHolder(View view) {
            super(view);
            ivImg = (ImageView) view.findViewById(R.id.ivCatSmall);
            tvName = (TextView) view.findViewById(R.id.tv_goodsName);
        }
    }
}
