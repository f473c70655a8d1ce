/*
 * Binds the menu entries of the home header data to grid cells. Each cell shows the entry's image,
 * loaded through Glide with full disk caching, and its title. A tap passes the entry's values on
 * to ClickAndIntentUtils.chooseIntent.
 */
package com.dorrobex.A6995196504966.home;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.dorrobex.A6995196504966.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MenuAdapter extends BaseQuickAdapter<HomeHeaderModel.ErrmsgBean.MenuBean,BaseViewHolder> {
    public MenuAdapter(@Nullable List<HomeHeaderModel.ErrmsgBean.MenuBean> data) {
        // Every row inflates home_item_menu, and the list passed in becomes the adapter's data.
        super(R.layout.home_item_menu, data);
    }
    @Override
    protected void convert(BaseViewHolder helper, HomeHeaderModel.ErrmsgBean.MenuBean item) {
        //添加图片
        Glide.with(mContext).load(item.getImg()).diskCacheStrategy(DiskCacheStrategy.ALL).fitCenter().into((ImageView) helper.getView( R.id.iv_menu));
        //添加标题
        helper.setText(R.id.tv_menu,item.getTitle());
        //点击事件传递值
        final String type=item.getType();
        final String value=item.getValue();
        final String check_login=item.getCheck_login();
        final String title=item.getTitle();

        //单击item
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // chooseIntent gets the values captured at bind time, in the order login flag, type,
              // value, title; each bind sets a fresh listener, so a recycled cell taps with its
              // current entry.
              ClickAndIntentUtils.chooseIntent(mContext,check_login,type,value,title);
            }
        });
    }
}
