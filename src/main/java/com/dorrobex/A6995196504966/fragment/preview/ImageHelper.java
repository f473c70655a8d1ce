/*
 * Shows images in a full-screen black dialog with a swipeable pager. One shared instance holds the
 * context given to init. intentPrew returns at once if that context or the image list is missing
 * or empty; otherwise it clamps the start position and posts show to the main looper, since the
 * views must be built there. show builds every view in code, lets Glide load each page as it is
 * created, updates the optional position label on page changes and closes on a tap.
 */
package com.dorrobex.A6995196504966.fragment.preview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Full-screen image preview: a black dialog paging through the images from a start position;
 * a tap closes it. Callers init(context) with an Activity before use.
 */
public class ImageHelper {

    /**
     * Created eagerly and shared by every caller, so a later init replaces the context for all of
     * them.
     */
    private static final ImageHelper INSTANCE = new ImageHelper();
    private Context context;

    public static ImageHelper getInstance() {
        return INSTANCE;
    }

    public ImageHelper init(Context context) {
        this.context = context;
        return this;
    }

    /**
     * Builds one ImageInfo for the URL at index; urls.get throws if index is outside the list.
     */
    public ImageInfo setImageInfo(List<String> urls, int index) {
        ImageInfo info = new ImageInfo();
        info.bigImageUrl = urls.get(index);
        info.imageIndex = index;
        return info;
    }

    /** Opens the preview at pos; showIndex adds a "n/total" line. Safe to call from any thread. */
    public void intentPrew(final List<ImageInfo> images, final int pos, final boolean showIndex) {
        // Read once into a local, so the posted runnable uses the context current at call time
        // even if init runs again before it executes.
        final Context ctx = context;
        if (ctx == null || images == null || images.isEmpty()) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Clamp example: with 3 images, pos 5 becomes 2 and pos -1 becomes 0.
                show(ctx, images, Math.max(0, Math.min(pos, images.size() - 1)), showIndex);
            }
        });
    }

    private void show(final Context ctx, final List<ImageInfo> images, int pos, boolean showIndex) {
        final Dialog dialog = new Dialog(ctx, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(ctx);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(ctx);
        root.addView(pager);
        final TextView index = new TextView(ctx);
        index.setTextColor(Color.WHITE);
        index.setVisibility(showIndex ? View.VISIBLE : View.GONE);
        index.setPadding(0, 0, 0, (int) (24 * ctx.getResources().getDisplayMetrics().density));
        root.addView(index, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        // Pages are built on demand; the pager keeps the current page and its neighbours, and
        // destroyItem removes views that leave that range.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(ctx);
                Glide.with(ctx).load(images.get(position).bigImageUrl).fitCenter().into(image);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Position is zero-based, so the first page shows 1/n.
                index.setText((position + 1) + "/" + images.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The label is also set directly because setCurrentItem(0) on a fresh pager is already
        // current and does not call onPageSelected.
        pager.setCurrentItem(pos);
        index.setText((pos + 1) + "/" + images.size());
        dialog.setContentView(root);
        dialog.show();
    }
}
