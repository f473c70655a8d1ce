package com.dorrobex.A6995196504966.fragment.mainpagerfragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrobex.A6995196504966.R;

/**
 * One page of CatFragment's category pager. CatFragment creates it with no arguments and never
 * tells it its category, so the page only holds its (empty) layout.
 */
public class CatGoodsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_cat_goods, container, false);
    }
}
