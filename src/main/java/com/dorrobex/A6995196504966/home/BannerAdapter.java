/*
 * Pages a ViewPager through banner images. Each page is inflated from a layout and its image
 * loaded by Glide with full disk caching. A tap passes the item's login flag, type and value to
 * ClickAndIntentUtils.chooseIntent, with null as the last argument. getItemPosition returns
 * POSITION_NONE for every page, so notifyDataSetChanged discards all pages and builds them again
 * from the current list.
 */
package com.dorrobex.A6995196504966.home;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorrobex.A6995196504966.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

/**
 * Pages of the home header banner, one image per AdImgBean; a tap is routed through
 * ClickAndIntentUtils.chooseIntent. Pages are rebuilt on notifyDataSetChanged, since the list is refilled on refresh.
 */
public class BannerAdapter extends PagerAdapter {

    private final Context context;
    private final List<HomeHeaderModel.ErrmsgBean.AdImgBean> data;

    public BannerAdapter(Context context, List<HomeHeaderModel.ErrmsgBean.AdImgBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View v = View.inflate(context, R.layout.loop_viewpager_info, null);
        ImageView image = (ImageView) v.findViewById(R.id.iv_loop_viewpager);
        // The item is captured per page, so its click handler keeps the item that was shown; pages
        // rebuilt after notifyDataSetChanged pick up the new items.
        final HomeHeaderModel.ErrmsgBean.AdImgBean item = data.get(position);
        Glide.with(context).load(item.getImg()).diskCacheStrategy(DiskCacheStrategy.ALL).fitCenter().into(image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAndIntentUtils.chooseIntent(context, item.getCheck_login(), item.getType(), item.getValue(), null);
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
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key is its inflated root view, so identity comparison is enough to match a
        // view to its key.
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return data.size();
    }
}
