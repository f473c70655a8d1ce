/*
 * Backs the drop-down list with a swappable item list. Each item is drawn as a plain TextView
 * showing its text, blue at the selected position and dark gray elsewhere. refreshData replaces
 * the items and selection and redraws. SpinerPopWindow writes mSelectItem directly on a tap, which
 * the package-level access allows.
 */
package com.dorrobex.A6995196504966.spinerutils;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a SpinerPopWindow: one text row per item (item.toString()), the selected one highlighted.
 */
public abstract class AbstractSpinerAdapter<T> extends BaseAdapter {

    public interface IOnItemSelectListener {
        void onItemClick(int pos);
    }

    private final Context mContext;
    private List<T> mObjects = new ArrayList<T>();
    /**
     * Written by SpinerPopWindow on a tap; starts at the first row.
     */
    int mSelectItem = 0;

    public AbstractSpinerAdapter(Context context) {
        mContext = context;
    }

    public void refreshData(List<T> objects, int selIndex) {
        // Keeps the caller's list itself, so later changes to it appear on the next notify.
        mObjects = objects;
        // Negative indexes clamp to 0, e.g. -1 highlights row 0; an index past the end highlights
        // no row.
        mSelectItem = selIndex < 0 ? 0 : selIndex;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mObjects.size();
    }

    @Override
    public Object getItem(int pos) {
        return mObjects.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        // A recycled row is reused as a TextView. New rows get 10dp padding, e.g. 20px at density
        // 2, and 15sp text.
        TextView textView = (TextView) convertView;
        if (textView == null) {
            int pad = (int) (10 * mContext.getResources().getDisplayMetrics().density);
            textView = new TextView(mContext);
            textView.setPadding(pad, pad, pad, pad);
            textView.setTextSize(15);
        }
        // String.valueOf shows a null item as the text null instead of throwing.
        textView.setText(String.valueOf(mObjects.get(pos)));
        textView.setTextColor(pos == mSelectItem ? Color.rgb(0x2a, 0x8c, 0xeb) : Color.DKGRAY);
        return textView;
    }
}
