/*
 * Supplies banner pages for ConvenientBanner from string image URLs. createView inflates the
 * shared loop page layout and keeps its image view. UpdateUI then loads the URL for a position
 * into that stored view with Glide, using fit-center scaling and full disk caching. UpdateUI
 * relies on createView having run first on the same holder instance.
 */
package com.dorrobex.A6995196504966.adapter.product;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.dorrobex.A6995196504966.R;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class NetworkImageHolderView implements Holder<String> {
    private View rootview;
    private ImageView iv_loop_viewpager;

    @Override
    public View createView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootview = inflater.inflate(R.layout.loop_viewpager_info, null);
        iv_loop_viewpager = (ImageView) rootview.findViewById(R.id.iv_loop_viewpager);
        return rootview;
    }

    @Override
    public void UpdateUI(Context context, int position, String data) {
        Glide.with(context).load(data).fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_loop_viewpager);
    }
}
