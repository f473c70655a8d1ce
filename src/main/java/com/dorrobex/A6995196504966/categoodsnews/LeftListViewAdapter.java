/*
 * Backs the left ListView of the category screen with the top categories and tracks one selected
 * position. setSelectedPosition redraws the list only when the position changes. getView then
 * paints the selected row white with the main blue text, and every other row grey with dark text.
 * Rows are recycled through a ViewHolder stored as the view tag.
 */
package com.dorrobex.A6995196504966.categoodsnews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrobex.A6995196504966.R;

import java.util.List;

/**
 * Left column of the category screen: one row per top category, the selected one highlighted.
 */
public class LeftListViewAdapter extends BaseAdapter {

    private Context context;
    private List<CatGoodsNewsModel.ErrmsgBean> datas;
    /**
     * Starts at 0, so the first row is highlighted before any selection is made.
     */
    private int selectedPosition;

    public LeftListViewAdapter(Context context, List<CatGoodsNewsModel.ErrmsgBean> datas) {
        this.context = context;
        this.datas = datas;
    }

    public void setSelectedPosition(int position) {
        // Skipping an equal position avoids a full redraw when the same row is tapped again.
        if (position != selectedPosition) {
            selectedPosition = position;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A fresh row is inflated and its TextView cached in the tag, while a recycled row reuses
        // that holder. Both colours are therefore set on every call, or a reused row would keep
        // its old highlight.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_left_list, parent, false);
            holder = new ViewHolder();
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_left_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvName.setText(datas.get(position).getName());
        boolean selected = position == selectedPosition;
        convertView.setBackgroundColor(context.getResources().getColor(selected ? R.color.white : R.color.color_f3f0f3));
        holder.tvName.setTextColor(selected ? context.getResources().getColor(R.color.maincolor_bule) : 0xFF333333);
        return convertView;
    }

    class ViewHolder {
        TextView tvName;
    }
}
