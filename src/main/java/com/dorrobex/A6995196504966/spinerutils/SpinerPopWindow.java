/*
 * A popup whose whole content is a white ListView filled through setAdapter. A tap stores the
 * position in the adapter, closes the popup, then reports the position to the listener set by
 * setItemListener. Focusable, outside-touchable and a transparent background drawable let a tap
 * outside close it.
 */
package com.dorrobex.A6995196504966.spinerutils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

/**
 * Drop-down list shown under a view; a tapped row closes it and is reported to the item listener.
 */
public class SpinerPopWindow extends PopupWindow implements AdapterView.OnItemClickListener {

    private final ListView mListView;
    private AbstractSpinerAdapter.IOnItemSelectListener mItemSelectListener;

    public SpinerPopWindow(Context context) {
        super(context);
        mListView = new ListView(context);
        mListView.setBackgroundColor(Color.WHITE);
        mListView.setOnItemClickListener(this);
        setContentView(mListView);
        // Wraps its content, so the widest row sets the popup width.
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setItemListener(AbstractSpinerAdapter.IOnItemSelectListener listener) {
        mItemSelectListener = listener;
    }

    public void setAdapter(AbstractSpinerAdapter adapter) {
        mListView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        ((AbstractSpinerAdapter) parent.getAdapter()).mSelectItem = pos;
        // The selection is stored before closing, so the next time the list draws, this row is
        // highlighted.
        dismiss();
        // The listener is optional; without one, a tap only updates the highlight and closes.
        if (mItemSelectListener != null) {
            mItemSelectListener.onItemClick(pos);
        }
    }
}
