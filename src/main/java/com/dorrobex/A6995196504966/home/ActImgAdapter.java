/*
 * Binds each activity-image entry from the home header data to a list row. The picture is loaded
 * with Glide, cached on disk and fit-centred, and the entry name is shown as the row title. A tap
 * passes the entry's login flag, type, value and name to ClickAndIntentUtils.chooseIntent, which
 * applies the login gate and picks the screen to open.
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

public class ActImgAdapter extends BaseQuickAdapter<HomeHeaderModel.ErrmsgBean.ActImgBean, BaseViewHolder> {
    public ActImgAdapter(@Nullable List<HomeHeaderModel.ErrmsgBean.ActImgBean> data) {
        super(R.layout.home_item_actimg, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeHeaderModel.ErrmsgBean.ActImgBean item) {
        Glide.with(mContext).load(item.getImg())
                .diskCacheStrategy(DiskCacheStrategy.ALL).fitCenter()
                .into((ImageView) helper.getView(R.id.iv_actimg));
        //得到item的点击事件传过来的数据
        final String type = item.getType();
        // Type, value and login flag are captured when the row is bound, but the name is read from
        // the item only when the click fires.
        final String value = item.getValue();
        final String check_login = item.getCheck_login();

        //封面标题
        helper.setText(R.id.tvTitle,item.getName());
        //----------------------------------------------Item点击事件----------------------------
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is also the page title for "adv" entries, so an empty name makes
                // chooseIntent use its default title.
                ClickAndIntentUtils.chooseIntent(mContext, check_login, type, value, item.getName());
            }
        });
        //----------------------------------------------Item点击事件----------------------------
    }

}
