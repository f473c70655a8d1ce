/*
 * Shows the toString() text of each CustemObject as one row of a hot-search list. When a listener
 * is registered, taps on that text report the row's position through HotItemOnclickListener. The
 * host supplies the list at construction and keeps ownership, and the adapter reads it on every
 * count and bind.
 */
package com.dorrobex.A6995196504966.adapter.search;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrobex.A6995196504966.R;
import com.dorrobex.A6995196504966.spinerutils.CustemObject;

import java.util.List;

public class HotSearchRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    List<CustemObject> data;
    HotItemOnclickListener hotItemOnclickListener;

    public HotSearchRecyclerAdapter(Context context, List<CustemObject> data){
        this.context = context;
        this.data = data;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same single-TextView layout whatever the viewType.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_propertylist_item, parent, false);
        return new ItemViewHolder(view);
    }

    public HotItemOnclickListener getHotItemOnclickListener() {
        return hotItemOnclickListener;
    }

    public void setHotItemOnclickListener(HotItemOnclickListener hotItemOnclickListener) {

        this.hotItemOnclickListener = hotItemOnclickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final  int position) {
        ((ItemViewHolder) holder).tv_property_value.setText(data.get(position).toString());
        // The click handler is attached only when a listener is already set at bind time. Rows
        // bound before setHotItemOnclickListener stay unclickable until they are bound again.
        if (hotItemOnclickListener != null) {

            ((ItemViewHolder) holder).tv_property_value.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the tapped TextView and the position captured when the row was bound.
                    hotItemOnclickListener.hotOnclickListener(v,position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView tv_property_value;

        public ItemViewHolder(View view) {
            super(view);
            tv_property_value = (TextView) view.findViewById(R.id.tv_property_value);
        }
    }

    public interface HotItemOnclickListener{

        public void hotOnclickListener(View view, int position);
    }
}
