/*
 * Shows detail images in a RecyclerView, one row each. Every row is inflated from one layout, and
 * its ImageView is found once in the holder. On bind, Glide loads the item's image URL into that
 * ImageView, scaled to fit and cached on disk. The list is held by reference, so the adapter must
 * be notified after the caller changes it.
 */
package com.dorrobex.A6995196504966.adapter.product;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorrobex.A6995196504966.R;
import com.dorrobex.A6995196504966.model.product.ImagesDetailModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

/**
 * The goods detail pictures, one full-width image per row.
 */
public class ImagesDetailRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<ImagesDetailModel.Image> data;
    Context context;

    public ImagesDetailRecyclerAdapter(Context context, List<ImagesDetailModel.Image> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_images_detail_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Glide cancels any earlier load into the same recycled ImageView, so a fast scroll does
        // not leave an old picture in a reused row; ALL caches both the source and the resized
        // image.
        Glide.with(context).load(data.get(position).getImage())
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(((ItemViewHolder) holder).iv_images_detail);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * The ImageView is looked up once per inflated row, so binding does not repeat findViewById.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_images_detail;

        public ItemViewHolder(View view) {
            super(view);
            iv_images_detail = (ImageView) view.findViewById(R.id.iv_images_detail);
        }
    }
}
