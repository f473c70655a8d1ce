/*
 * Shows a list of brand entries in a two-column grid. newInstance stores the list in the fragment
 * arguments under "brand" as a Serializable. After the layout is inflated, onCreateView reads the
 * list back and initViews hands it to a BrandRvAdapter. The arguments are the fragment's only
 * input, so it has to be created through newInstance.
 */
package com.dorrobex.A6995196504966.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrobex.A6995196504966.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BrandFragment extends Fragment{

    private View rootViews;
    private BrandRvAdapter brandRvAdapter;
    private RecyclerView recyclerView;

    /**
     * This empty list is replaced by the argument list in onCreateView before initViews reads it.
     */
    private List<HomeHeaderModel.ErrmsgBean.BrandBean> brandBean=new ArrayList<>();

    public static BrandFragment newInstance(List<HomeHeaderModel.ErrmsgBean.BrandBean> brandBeanList){
        Bundle args = new Bundle();
        // The cast needs a Serializable List implementation such as ArrayList; any other kind
        // throws ClassCastException here.
        args.putSerializable("brand", (Serializable) brandBeanList);
        BrandFragment fragment = new BrandFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootViews = inflater.inflate(R.layout.home_brandfragment,container,false);
        // getArguments() is non-null only when the fragment was built by newInstance.
        brandBean = (List<HomeHeaderModel.ErrmsgBean.BrandBean>) getArguments().getSerializable("brand");
        initViews();
        return rootViews;
    }

    private void initViews() {
        recyclerView = (RecyclerView) rootViews.findViewById(R.id.rv_home_brand);
        // Two columns, so brand cells are laid out in pairs.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        brandRvAdapter = new BrandRvAdapter(brandBean);
        brandRvAdapter.openLoadAnimation();
        recyclerView.setAdapter(brandRvAdapter);
        brandRvAdapter.notifyDataSetChanged();
    }
}
