/*
 * Lists the tracking entries of one shipment, each row showing a station text and its time. Rows
 * whose station text contains a fixed marker get a green point. The last row hides its connecting
 * line, so the timeline ends at the final entry. Holders are marked not recyclable because both of
 * these changes are applied but never undone during binding.
 */
package com.dorrobex.A6995196504966.adapter.myorder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrobex.A6995196504966.R;
import com.dorrobex.A6995196504966.model.myorder.OrderTrackingModel;

import java.util.List;

public class OrderTrackRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    List<OrderTrackingModel.TrackInfo> data;

    public OrderTrackRecyclerAdapter(Context context,List<OrderTrackingModel.TrackInfo> data){
        this.context = context;
        this.data = data;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_order_track_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Without this, a holder that was given the green color or a hidden line could be reused
        // for another row and carry that look with it, since neither change is reset here.
        holder.setIsRecyclable(false);
        ((ItemViewHolder)holder).tv_AcceptStation.setText(data.get(position).getAcceptStation());
        ((ItemViewHolder)holder).tv_AcceptTime.setText(data.get(position).getAcceptTime());
        // This is a substring match: any station text containing the marker turns the point green,
        // and other rows keep the layout's color.
        if (data.get(position).getAcceptStation().contains("已签收")){
            ((ItemViewHolder)holder).tv_point.setTextColor(context.getResources().getColor(R.color.green_normal));
        }
        // Example: with 4 entries, only position 3 hides tv_line. An empty list binds no rows at
        // all.
        if (position == data.size()-1){
            ((ItemViewHolder)holder).tv_line.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Holds the station, time, connecting-line and point views of one timeline row. tv_line and
     * tv_point are the only views whose look changes per row.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tv_AcceptStation,tv_AcceptTime;
        TextView tv_line;
        TextView tv_point;
        public ItemViewHolder(View itemView) {
            super(itemView);
            tv_AcceptStation = (TextView) itemView.findViewById(R.id.tv_AcceptStation);
            tv_AcceptTime = (TextView) itemView.findViewById(R.id.tv_AcceptTime);
            tv_line = (TextView) itemView.findViewById(R.id.tv_line);
            tv_point = (TextView) itemView.findViewById(R.id.tv_point);
        }
    }
}
