/*
 * Lists lower-level members, one row each with an avatar, name and level. Every row, the last
 * included, is inflated from the same layout and bound from data at the same position.
 */
package com.dorrobex.A6995196504966.adapter.membercenter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrobex.A6995196504966.R;
import com.dorrobex.A6995196504966.model.vipmembercenter.MyLowerMemberModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class LowerMemberRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    List<MyLowerMemberModel.UserList> data;

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;


    public LowerMemberRecyclerAdapter(Context context, List<MyLowerMemberModel.UserList> data) {
        this.context = context;
        this.data = data;

    }

    @Override
    public int getItemViewType(int position) {
        // The last position is typed as a footer, e.g. with 5 members position 4; with none there
        // is no row at all.
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;

        }

    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is not read, so a footer still gets a member row and is bound like the rest.
        View view = LayoutInflater.from(context).inflate(R.layout.senior_member_item_layout, parent, false);
        return new ItemViewHolder(view);


    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Glide loads the avatar into the row's image, cropped to fill, caches all versions on
        // disk, and shows the app icon if loading fails.
        Glide.with(context).load(data.get(position).getDp_logo()).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).error(R.mipmap.icon).into(((ItemViewHolder) holder).iv_member_head_img);
        ((ItemViewHolder) holder).tv_member_name.setText("会员名：" + data.get(position).getUser_name());
        ((ItemViewHolder) holder).tv_title.setText("等级：" + data.get(position).getLevel());


    }


    @Override
    public int getItemCount() {
        // One row per member; no extra row is added for the footer type.
        return data.size();
    }

    //ItemViewHolder对应recyclerView子项的布局
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_member_head_img;
        TextView tv_member_name;
        TextView tv_title;

        //构造方法
        public ItemViewHolder(View view) {
            super(view);
            iv_member_head_img = (ImageView) view.findViewById(R.id.iv_member_head_img);
            tv_member_name = (TextView) view.findViewById(R.id.tv_member_name);
            tv_title = (TextView) view.findViewById(R.id.tv_title);


        }
    }
}
