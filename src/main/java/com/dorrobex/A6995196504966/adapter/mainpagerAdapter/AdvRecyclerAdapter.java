/*
 * Shows a horizontal strip of advertisement images in a RecyclerView, one per entry of the given
 * list, and passes image taps to a caller-supplied listener. onCreateViewHolder inflates each
 * cell. onBindViewHolder sizes the cell from the screen width, loads its image with Glide and
 * attaches the click handler. The listener is called directly from that handler, so it is expected
 * to be set through setFourItemOnclickListener before any image is tapped.
 */
package com.dorrobex.A6995196504966.adapter.mainpagerAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorrobex.A6995196504966.R;
import com.dorrobex.A6995196504966.model.mainpager.MainFragmentRequestInfo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class AdvRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    FourItemOnclickListener fourItemOnclickListener;
    Context context;
    /**
     * Held by reference, not copied; getItemCount and onBindViewHolder both read it, so later
     * changes to this list need a notify call before the view reflects them.
     */
    List<MainFragmentRequestInfo.PinPai.AdvImg> data;

    public AdvRecyclerAdapter(Context context, List<MainFragmentRequestInfo.PinPai.AdvImg> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets RecyclerView attach the view itself while the
        // parent's layout params still apply.
        View view = LayoutInflater.from(context).inflate(R.layout.loop_viewpager_info, parent, false);
        return new ItemViewHolder(view);
    }

    /**
     * Reports the tapped view and the adapter position that was bound to it.
     */
    public interface FourItemOnclickListener {
        void itemOnclickListener(View view, int position);
    }

    public FourItemOnclickListener getFourItemOnclickListener() {
        return fourItemOnclickListener;
    }

    public void setFourItemOnclickListener(FourItemOnclickListener fourItemOnclickListener) {
        this.fourItemOnclickListener = fourItemOnclickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        // Each item is 80% of the screen width with a fixed height
        ViewGroup.LayoutParams lp = ((ItemViewHolder) holder).l_loop.getLayoutParams();
        // Width is 80% of the display width in pixels, truncated; for example, a 1080-pixel-wide
        // screen gives 864. The height of 400 is raw pixels, not dp.
        lp.width = (int) (width * 0.8);
        lp.height = 400;
        ((ItemViewHolder) holder).l_loop.setLayoutParams(lp);
        // fitCenter keeps the image's aspect ratio inside the cell, and DiskCacheStrategy.ALL
        // caches both the source image and the resized result.
        Glide.with(context).load(data.get(position).getImg())
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(((ItemViewHolder) holder).iv_loop_viewpager);
        ((ItemViewHolder) holder).iv_loop_viewpager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured when this holder was bound.
                fourItemOnclickListener.itemOnclickListener(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Finds the image and its container once per inflated cell so that binding skips the view
     * lookups.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_loop_viewpager;
        LinearLayout l_loop;

        public ItemViewHolder(View view) {
            super(view);
            iv_loop_viewpager = (ImageView) view.findViewById(R.id.iv_loop_viewpager);
            l_loop = (LinearLayout) view.findViewById(R.id.l_loop);
        }
    }

}
