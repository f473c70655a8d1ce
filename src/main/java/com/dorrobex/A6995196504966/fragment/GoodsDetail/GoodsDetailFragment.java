/*
 * Hosts the goods detail page. onCreateView reads goods_id from the arguments, and setDetailData
 * passes it on under the same "goods_id" key to a new GoodsDetailImageFragment. That fragment is
 * then placed in fl_content through the child fragment manager.
 */
package com.dorrobex.A6995196504966.fragment.GoodsDetail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrobex.A6995196504966.R;

public class GoodsDetailFragment extends Fragment {
    private String goods_id;
    private GoodsDetailImageFragment goodsDetailImageFragment;
    private FragmentManager fragmentManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_goods_detail, container, false);
        // goods_id must be read before setDetailData is called, because setDetailData copies it
        // into the child's bundle.
        goods_id = getArguments().getString("goods_id");
        setDetailData();
        return view;
    }

    public void setDetailData(){
        goodsDetailImageFragment =new GoodsDetailImageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("goods_id",goods_id);
        goodsDetailImageFragment.setArguments(bundle);
        fragmentManager = getChildFragmentManager();
        // replace swaps out any fragment already in fl_content. commitAllowingStateLoss also
        // commits after the state has been saved, in which case this change may be missing when
        // the state is restored.
        fragmentManager.beginTransaction().replace(R.id.fl_content, goodsDetailImageFragment).commitAllowingStateLoss();
    }

}
