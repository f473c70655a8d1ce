/*
 * Holds only a nested view holder that caches a choice label and a nested property RecyclerView
 * from an item layout; the outer class defines no adapter methods.
 */
package com.dorrobex.A6995196504966.adapter.cartadapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dorrobex.A6995196504966.R;

public class RvAddCartAdapter  {

    static class ItemViewHolder extends RecyclerView.ViewHolder{
        TextView tv_choose;
        RecyclerView rvPropertylist;
        public ItemViewHolder(View itemView) {
            super(itemView);
            tv_choose= (TextView) itemView.findViewById(R.id.tv_choose);
            rvPropertylist= (RecyclerView) itemView.findViewById(R.id.rvPropertylist);
        }

    }
}
