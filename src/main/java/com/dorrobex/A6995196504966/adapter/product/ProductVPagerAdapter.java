/*
 * Shows a list of image URL strings as ViewPager pages, with no click handling. instantiateItem
 * inflates a page, has Glide load the URL with full disk caching and fit-center scaling, then adds
 * the page to the container and returns it as the page key. destroyItem removes that same view.
 */
package com.dorrobex.A6995196504966.adapter.product;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorrobex.A6995196504966.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class ProductVPagerAdapter extends PagerAdapter {
    List<String> vp_image;
    Context context;
    public ProductVPagerAdapter(Context context,List<String> vp_image) {
        this.context = context;
        this.vp_image=vp_image;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned from instantiateItem is the page View, so a reference comparison
        // matches page and key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View v = View.inflate(context, R.layout.loop_viewpager_info, null);
        ImageView image= (ImageView) v.findViewById(R.id.iv_loop_viewpager);
        Glide.with(context).load(vp_image.get(position)).diskCacheStrategy(DiskCacheStrategy.ALL).fitCenter().into(image);
        container.addView(v);
        return v;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public int getCount() {
        return vp_image.size();
    }
}
