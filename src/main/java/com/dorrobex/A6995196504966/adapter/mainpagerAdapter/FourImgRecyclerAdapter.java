/*
 * Each row inflates loop_viewpager_info, loads its FourImg's image with Glide, and gives the image
 * a click listener. That listener passes the tapped view and bound position to whichever
 * FourItemOnclickListener was last set.
 */
package com.dorrobex.A6995196504966.adapter.mainpagerAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorrobex.A6995196504966.R;
import com.dorrobex.A6995196504966.model.mainpager.MainFragmentRequestInfo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

/**
 * The four brand-counter images, one per FourImg; taps are forwarded to FourItemOnclickListener.
 */
public class FourImgRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Optional, and read on each click, so a listener set after binding still receives taps.
     */
    FourItemOnclickListener fourItemOnclickListener;
    Context context;
    List<MainFragmentRequestInfo.PinPai.FourImg> data;

    public FourImgRecyclerAdapter(Context context, List<MainFragmentRequestInfo.PinPai.FourImg> data) {
        this.context = context;
        this.data = data;
    }

    public interface FourItemOnclickListener {
        void itemOnclickListener(View view, int position);
    }

    public void setFourItemOnclickListener(FourItemOnclickListener fourItemOnclickListener) {
        this.fourItemOnclickListener = fourItemOnclickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.loop_viewpager_info, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The image URL is used as given, with no site prefix. fitCenter keeps the whole image
        // visible, and DiskCacheStrategy.ALL caches both the source and the resized result.
        Glide.with(context).load(data.get(position).getImg())
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(((ItemViewHolder) holder).iv_loop_viewpager);
        ((ItemViewHolder) holder).iv_loop_viewpager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fourItemOnclickListener != null) {
                    // position is the one captured when the row was bound; it stays correct only
                    // while the rows are rebound after data changes, as notifyDataSetChanged does.
                    fourItemOnclickListener.itemOnclickListener(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_loop_viewpager;

        public ItemViewHolder(View view) {
            super(view);
            iv_loop_viewpager = (ImageView) view.findViewById(R.id.iv_loop_viewpager);
        }
    }
}
