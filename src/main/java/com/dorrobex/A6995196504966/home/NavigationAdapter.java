/*
 * Shows each navigation entry's title in a home_item_navition row and registers that title view as
 * a child click target. A tap is not handled here but goes to the item-child click listener that
 * the owning screen sets on the adapter.
 */
package com.dorrobex.A6995196504966.home;

import android.support.annotation.Nullable;

import com.dorrobex.A6995196504966.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class NavigationAdapter extends BaseQuickAdapter<HomeHeaderModel.ErrmsgBean.NavigationBean,BaseViewHolder> {
    public NavigationAdapter(@Nullable List<HomeHeaderModel.ErrmsgBean.NavigationBean> data) {
        super(R.layout.home_item_navition, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeHeaderModel.ErrmsgBean.NavigationBean item) {
        //设置item 导航条目标题
        helper.setText(R.id.tv_home_navition,item.getTitle());
        //设置监听
        helper.addOnClickListener(R.id.tv_home_navition);
    }
}
