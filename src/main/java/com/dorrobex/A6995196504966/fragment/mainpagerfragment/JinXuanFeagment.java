/*
 * Fragment that inflates the fragment_jinxuan layout and reads an "id" string from its arguments
 * when its view is created.
 */
package com.dorrobex.A6995196504966.fragment.mainpagerfragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrobex.A6995196504966.R;
import com.dorrobex.A6995196504966.model.mainpager.MainFragmentRequestInfo;

import java.util.List;

public class JinXuanFeagment extends Fragment {

    private View rootview;

    private String id;

    /**
     * Creates the fragment with an arguments Bundle attached, so getArguments() in onCreateView
     * returns a Bundle.
     */
    public static JinXuanFeagment newInstance(List<MainFragmentRequestInfo.Cat> list_cat) {
        Bundle args = new Bundle();

        JinXuanFeagment fragment = new JinXuanFeagment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.fragment_jinxuan, container, false);

        // Bundle.getString returns null when the arguments hold no "id" key.
        id = getArguments().getString("id");

        return rootview;
    }
}
