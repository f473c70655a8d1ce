/*
 * Lists region names from GetAddressBlockModel, with one layout_address_block_item row each. A tap
 * on a name is reported to the registered BlockItemOnclickListener, together with the tapped view
 * and the position the row was bound at.
 */
package com.dorrobex.A6995196504966.adapter.address;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrobex.A6995196504966.R;
import com.dorrobex.A6995196504966.model.address.GetAddressBlockModel;

import java.util.List;

public class SelectBlockRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    /**
     * Held by reference to the caller's list, so changes made there show only after the adapter is
     * notified.
     */
    List<GetAddressBlockModel> data;
    BlockItemOnclickListener blockItemOnclickListener;

    public SelectBlockRecyclerAdapter(Context context, List<GetAddressBlockModel> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_address_block_item,parent,false);
        return new ItemViewHolder(view);
    }

    public BlockItemOnclickListener getBlockItemOnclickListener() {
        return blockItemOnclickListener;
    }

    public void setBlockItemOnclickListener(BlockItemOnclickListener blockItemOnclickListener) {
        this.blockItemOnclickListener = blockItemOnclickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,final int position) {
        ((ItemViewHolder) holder).tv_block.setText(data.get(position).getRegion_name());

        // Checked at bind time: rows bound before a listener is set get no click handler until
        // they are rebound.
        if (getBlockItemOnclickListener()!=null){
            ((ItemViewHolder) holder).tv_block.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is fetched again at click time, so a listener set after binding
                    // replaces the earlier one for rows already wired.
                    getBlockItemOnclickListener().itemOnclickListener(v,position);
                }
            });
        }
    }



    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Caches the single text view once per inflated row.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder{
        TextView tv_block;



        public ItemViewHolder(View view){
            super(view);

            tv_block=(TextView)view.findViewById(R.id.tv_block);
        }
    }


    public interface BlockItemOnclickListener{
        void itemOnclickListener(View v,int position);
    }


}
