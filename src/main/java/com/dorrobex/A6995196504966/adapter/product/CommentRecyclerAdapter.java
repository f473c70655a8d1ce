/*
 * Binds a list of comment records to rows of a RecyclerView. Each row shows a user name, an add
 * time, the content text and a star image picked from the comment's rank string.
 * onCreateViewHolder inflates one row layout, and ItemViewHolder looks up its views once.
 * onBindViewHolder then only fills those views for the given position.
 */
package com.dorrobex.A6995196504966.adapter.product;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrobex.A6995196504966.R;
import com.dorrobex.A6995196504966.model.product.CommentModel;
import com.bumptech.glide.Glide;

import java.util.List;

public class CommentRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's list is kept by reference, not copied, so the caller's later changes show up in
     * the rows once the adapter is notified of them.
     */
    List<CommentModel.Errmsg> data;
    Context context;
    public CommentRecyclerAdapter(Context context, List<CommentModel.Errmsg> data){
        this.context=context;
        this.data=data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row the parent's layout
        // params. RecyclerView itself does the attaching.
        View view= LayoutInflater.from(context).inflate(R.layout.layout_comment_item,parent,false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ItemViewHolder)holder).tv_user_name.setText(data.get(position).getUser_name());
        ((ItemViewHolder)holder).tv_add_time.setText(data.get(position).getAdd_time());
        ((ItemViewHolder)holder).tv_content.setText(data.get(position).getContent());
        // The rank is compared as a string. "1" through "5" each load the matching star image, and
        // any other value loads no image for this row.
        if(data.get(position).getComment_rank().equals("1")){
            Glide.with(context).load(R.mipmap.comment_star1).into(((ItemViewHolder)holder).iv_comment_rank);
        }else if(data.get(position).getComment_rank().equals("2")){
            Glide.with(context).load(R.mipmap.comment_star2).into(((ItemViewHolder)holder).iv_comment_rank);
        }else if(data.get(position).getComment_rank().equals("3")){
            Glide.with(context).load(R.mipmap.comment_star3).into(((ItemViewHolder)holder).iv_comment_rank);
        }else if(data.get(position).getComment_rank().equals("4")){
            Glide.with(context).load(R.mipmap.comment_star4).into(((ItemViewHolder)holder).iv_comment_rank);
        }else if(data.get(position).getComment_rank().equals("5")){
            Glide.with(context).load(R.mipmap.comment_star5).into(((ItemViewHolder)holder).iv_comment_rank);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder{
        ImageView iv_comment_rank;
        TextView tv_user_name;
        TextView tv_add_time;
        TextView tv_content;
        TextView tv_line;

        public ItemViewHolder(View view){
            super(view);
            // Lookups run once per holder, so rebinding a recycled row costs no further
            // findViewById calls.
            iv_comment_rank=(ImageView)view.findViewById(R.id.iv_comment_rank);
            tv_user_name=(TextView)view.findViewById(R.id.tv_user_name);
            tv_add_time=(TextView)view.findViewById(R.id.tv_add_time);
            tv_content=(TextView)view.findViewById(R.id.tv_content);
            tv_line=(TextView)view.findViewById(R.id.tv_line);
        }
    }
}
