/*
 * Fills grid cells for new goods from a list of XinPin items, reusing the
 * layout_grid_cat_goods_item cell. Binding loads the image, sets name, price and formatted sales
 * count, and hides the cell's had-sale label. It also gives the whole cell a click listener that
 * opens GoodsDetailActivity for that item's goods_id.
 */
package com.dorrobex.A6995196504966.adapter.mainpagerAdapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrobex.A6995196504966.R;
import com.dorrobex.A6995196504966.activity.GoodsDetailActivity;
import com.dorrobex.A6995196504966.model.mainpager.MainFragmentRequestInfo;
import com.dorrobex.A6995196504966.utils.SalesCountFormat;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

/**
 * New-goods grid cells (image, name, price, sales), one per XinPin; a tap opens the goods detail.
 */
public class XinpinRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    List<MainFragmentRequestInfo.XinPin> data;

    public XinpinRecyclerAdapter(Context context, List<MainFragmentRequestInfo.XinPin> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_grid_cat_goods_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ItemViewHolder h = (ItemViewHolder) holder;
        // The image path is relative, so the shop root is prefixed. fitCenter shows the whole
        // image, and DiskCacheStrategy.ALL caches the source and the result.
        Glide.with(context)
                .load("https://shop.example/" + data.get(position).getGoods_img())
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(h.iv_goods_thumb);
        h.tv_goods_name.setText(data.get(position).getGoods_name());
        // The price is shown as the model gives it, after a ￥ sign: "12.00" becomes "￥12.00".
        h.tv_shop_price.setText("￥" + data.get(position).getShop_price());
        h.tv_sales_count.setText(SalesCountFormat.CountFormat(data.get(position).getSales_count()));
        // The shared cell layout includes tv_had_sale, and it is hidden on every bind, so this
        // grid never shows it.
        h.tv_had_sale.setVisibility(View.GONE);
        h.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GoodsDetailActivity.class);
                // Passed under the key "goods_id"; the value is read at click time from data, at
                // the position captured when the row was bound.
                intent.putExtra("goods_id", data.get(position).getGoods_id());
                // Starting an activity from a non-Activity context, such as the application
                // context, requires FLAG_ACTIVITY_NEW_TASK; from an Activity it stays in the
                // current task.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_goods_thumb;
        TextView tv_goods_name;
        TextView tv_shop_price;
        TextView tv_sales_count;
        TextView tv_had_sale;

        public ItemViewHolder(View v) {
            super(v);
            iv_goods_thumb = (ImageView) v.findViewById(R.id.iv_goods_thumb);
            tv_goods_name = (TextView) v.findViewById(R.id.tv_goods_name);
            tv_shop_price = (TextView) v.findViewById(R.id.tv_shop_price);
            tv_sales_count = (TextView) v.findViewById(R.id.tv_sales_count);
            tv_had_sale = (TextView) v.findViewById(R.id.tv_had_sale);
        }
    }
}
