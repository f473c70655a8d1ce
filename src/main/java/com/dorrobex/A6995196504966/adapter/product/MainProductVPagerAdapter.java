/*
 * Feeds a ViewPager with one page per advertisement image, loading each image URL through Glide
 * with full disk caching and fit-center scaling. instantiateItem builds each page fresh and adds
 * it to the container, and destroyItem removes it again. The page View itself serves as the page
 * key. An optional listener receives the tapped image view and the page position.
 */
package com.dorrobex.A6995196504966.adapter.product;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorrobex.A6995196504966.R;
import com.dorrobex.A6995196504966.model.mainpager.MainFragmentRequestInfo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class MainProductVPagerAdapter extends PagerAdapter {
    List<MainFragmentRequestInfo.Img.AdvImg> vp_image;
    Context context;
    /**
     * Read only while a page is being built, so a listener set later applies just to pages created
     * after that.
     */
    VpImageItemOnclickListener vpImageItemOnclickListener;

    public MainProductVPagerAdapter(Context context, List<MainFragmentRequestInfo.Img.AdvImg> vp_image) {
        this.context = context;
        this.vp_image = vp_image;
    }

    public VpImageItemOnclickListener getVpImageItemOnclickListener() {
        return vpImageItemOnclickListener;
    }

    public void setVpImageItemOnclickListener(VpImageItemOnclickListener vpImageItemOnclickListener) {
        this.vpImageItemOnclickListener = vpImageItemOnclickListener;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity is enough because instantiateItem returns the very View it adds to the
        // container.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View v = View.inflate(context, R.layout.loop_viewpager_info, null);
        ImageView image = (ImageView) v.findViewById(R.id.iv_loop_viewpager);
        Glide.with(context).load(vp_image.get(position).getImg()).diskCacheStrategy(DiskCacheStrategy.ALL).fitCenter().into(image);
        // With no listener set at build time, the image gets no click handler at all.
        if(vpImageItemOnclickListener!=null) {
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is final so that each anonymous handler keeps the index of its own
                    // page.
                    vpImageItemOnclickListener.vpImageOnclickListener(v,position);
                }
            });
        }
        container.addView(v);
        return v;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return vp_image.size();
    }

    public interface VpImageItemOnclickListener{
        void vpImageOnclickListener(View v,int position);
    }
}
