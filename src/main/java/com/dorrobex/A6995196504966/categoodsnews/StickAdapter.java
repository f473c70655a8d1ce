/*
 * Feeds the right-hand sticky list with one row per top category: the header shows the category's
 * name and the body is a three-column grid of its child categories. The adapter reads the list
 * passed to its constructor, which the fragment fills and then notifies. Tapping a child opens
 * CatGoodsNewActivity with that child's id and name under the extra keys goods_id and goods_name,
 * the keys the activity reads.
 */
package com.dorrobex.A6995196504966.categoodsnews;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrobex.A6995196504966.R;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class StickAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    private Context context;
    /**
     * Read on every call, so items added by the fragment show after it calls notifyDataSetChanged.
     */
    private List<CatGoodsNewsModel.ErrmsgBean> datas;
    private RightGoodsAdapter rightGoodsAdapter;
    private GridLayoutManager gridLayoutManager;


    public StickAdapter(Context context, List<CatGoodsNewsModel.ErrmsgBean> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder headerViewHolder;
        // Header views are recycled: a new header holds its TextView in the tag, and a reused one
        // gets it back from there.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_right_title, parent, false);

            headerViewHolder = new HeaderViewHolder();
            headerViewHolder.tvHeader = (TextView) convertView.findViewById(R.id.tv_item_right_title);
            convertView.setTag(headerViewHolder);
        } else {
            headerViewHolder = (HeaderViewHolder) convertView.getTag();
        }
        headerViewHolder.tvHeader.setText(datas.get(position).getName());
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Rows whose categories share an id share one header; categories with distinct ids give
        // every row its own header.
        return datas.get(position).getId();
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
        // The position serves as the row id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every call ignores convertView and inflates a new row, so each row gets a fresh
        // RecyclerView and the divider decoration is added only once to each.
        ContentViewHolder contentViewHolder = new ContentViewHolder();
        View view = LayoutInflater.from(context).inflate(R.layout.item_right_grid, parent, false);
        contentViewHolder.mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_item_right);
        // Three columns per row; this field and rightGoodsAdapter only ever hold the objects built
        // for the most recent row.
        gridLayoutManager = new GridLayoutManager(context, 3);
        contentViewHolder.mRecyclerView.addItemDecoration(new MyDividerItem(10, 10));
        // Nested scrolling is off so the grid inside a row does not take scroll gestures from the
        // outer list.
        contentViewHolder.mRecyclerView.setNestedScrollingEnabled(false);
        contentViewHolder.mRecyclerView.setLayoutManager(gridLayoutManager);
        // The grid shows the row's child categories, taken from datas at this position.
        rightGoodsAdapter = new RightGoodsAdapter(context, datas.get(position).getChild());
        contentViewHolder.mRecyclerView.setAdapter(rightGoodsAdapter);
        rightGoodsAdapter.notifyDataSetChanged();
        rightGoodsAdapter.setGoodsItemOnclickListener(new RightGoodsAdapter.GoodsItemOnclickListener() {
            @Override
            public void itemOnclickListener(String catId, String catName) {
                // Started from the adapter's context with these extras; the activity reads
                // goods_id as its category id and goods_name as its title.
                Intent intent = new Intent(context, CatGoodsNewActivity.class);
                intent.putExtra("goods_id", catId);
                intent.putExtra("goods_name", catName);
                context.startActivity(intent);
            }
        });
        return view;
    }

    class HeaderViewHolder {
        TextView tvHeader;
    }

    class ContentViewHolder {
        RecyclerView mRecyclerView;
    }
}
