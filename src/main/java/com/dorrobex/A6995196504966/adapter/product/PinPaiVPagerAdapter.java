/*
 * Feeds a ViewPager with brand advertisement images, one page each. It builds, keys and removes
 * pages the same way as the main product pager. Each image URL loads through Glide with full disk
 * caching and fit-center scaling. Every page's image gets a click handler that reports the view
 * and the page position to the listener set through setVpImageItemOnclickListener.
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

public class PinPaiVPagerAdapter extends PagerAdapter {
    List<MainFragmentRequestInfo.PinPai.AdvImg> vp_image;
    Context context;
    VpImageItemOnclickListener vpImageItemOnclickListener;

    public PinPaiVPagerAdapter(Context context, List<MainFragmentRequestInfo.PinPai.AdvImg> vp_image) {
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
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View v = View.inflate(context, R.layout.loop_viewpager_info, null);
        ImageView image = (ImageView) v.findViewById(R.id.iv_loop_viewpager);
        Glide.with(context).load(vp_image.get(position).getImg()).diskCacheStrategy(DiskCacheStrategy.ALL).fitCenter().into(image);
        // The handler is attached whether or not a listener is set. It reads the listener field at
        // click time, so a listener set after the page was built is still the one called.
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vpImageItemOnclickListener.vpImageOnclickListener(v,position);
            }
        });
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
