/*
 * Fills a grid of goods cells, each showing a thumbnail and a price, and opens the goods detail
 * screen when a cell is tapped. The caller supplies a width, and each cell is drawn as a square
 * one quarter of that width. Each thumbnail URL is a fixed host prefix followed by the item's
 * goods_thumb path.
 */
package com.dorrobex.A6995196504966.adapter.mainpagerAdapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrobex.A6995196504966.R;
import com.dorrobex.A6995196504966.activity.GoodsDetailActivity;
import com.dorrobex.A6995196504966.model.mainpager.MainFragmentRequestInfo;
import com.bumptech.glide.Glide;

import java.util.List;

public class JinXuanRvAdapter extends RecyclerView.Adapter<JinXuanRvAdapter.ImageViewHolder> {

    private List<MainFragmentRequestInfo.Cat.GoodsListBean> datas;
    private Context context;
    /**
     * Width in pixels that the cell size is taken from.
     */
    private int width;

    public JinXuanRvAdapter(Context context, List<MainFragmentRequestInfo.Cat.GoodsListBean> datas, int width) {
        this.context = context;
        this.datas = datas;
        this.width = width;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.jinxuan_item, parent, false);
        return new ImageViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, final int position) {
        // Integer division gives square cells; for example, a width of 1081 gives 270 by 270. New
        // RelativeLayout params replace any params the item already had.
        holder.itemView.setLayoutParams(new RelativeLayout.LayoutParams(width / 4, width / 4));
        // goods_thumb is appended as a relative path to the host prefix. asBitmap decodes a still
        // bitmap, so an animated image shows only one frame.
        Glide.with(context).load("http://mall.example/" + datas.get(position).getGoods_thumb()).asBitmap().into(holder.imageView);
        holder.textView.setText(datas.get(position).getShop_price());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GoodsDetailActivity.class);
                // Passes the tapped item's goods_id under the key "goods_id".
                intent.putExtra("goods_id",datas.get(position).getGoods_id());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Holds the thumbnail and price views, found once when the cell is inflated.
     */
    static class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView textView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.img_jinxuan);
            textView = (TextView) itemView.findViewById(R.id.tv_jinxuan);
        }
    }
}
