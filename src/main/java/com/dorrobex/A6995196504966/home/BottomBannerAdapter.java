/*
 * Binds the bottom-banner entries, each row showing a left and a right image, a title, and either
 * a running countdown or a plain description. The choice depends on the row's adapter position.
 * Position 0 reads desc as a number of seconds, splits it into hours, minutes and seconds, and
 * starts the SnapUpCountDownTimerView. Positions 1–3 hide the timer, show desc as text and give
 * the title their own colour. Taps go through ClickAndIntentUtils.chooseIntent with the item's
 * login flag, type, value and title.
 */
package com.dorrobex.A6995196504966.home;

import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.dorrobex.A6995196504966.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class BottomBannerAdapter extends BaseQuickAdapter<HomeHeaderModel.ErrmsgBean.BottomBannerBean, BaseViewHolder> {
    public BottomBannerAdapter(@Nullable List<HomeHeaderModel.ErrmsgBean.BottomBannerBean> data) {
        super(R.layout.home_item_bottombanner, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeHeaderModel.ErrmsgBean.BottomBannerBean item) {
        // Looked up on every bind because position 0 needs it shown and positions 1–3 need it
        // hidden.
        SnapUpCountDownTimerView countDownTimerView = (SnapUpCountDownTimerView) helper.itemView.findViewById(R.id.rushBuyCountDownTimerView);
        Glide.with(mContext).load(item.getLeft_img())
                .diskCacheStrategy(DiskCacheStrategy.ALL).fitCenter()
                .into((ImageView) helper.getView(R.id.iv_left));
        Glide.with(mContext).load(item.getRight_img())
                .diskCacheStrategy(DiskCacheStrategy.ALL).fitCenter()
                .into((ImageView) helper.getView(R.id.iv_right));

        // Styling follows the row's position, not any item field, so whichever entry comes first
        // gets the countdown. Positions outside 0–3 match no case and keep the title colour and
        // timer/desc visibility that the layout or an earlier binding left.
        switch (helper.getAdapterPosition()) {
            case 0:
                helper.setTextColor(R.id.tv_title, mContext.getResources().getColor(R.color.red));
                helper.setVisible(R.id.tv_desc,false);
                countDownTimerView.setVisibility(View.VISIBLE);
                //倒计时
                // Values beyond the int range wrap when narrowed from long.
                int second = Long.valueOf(item.getDesc()).intValue();
                int minute = 0;
                int hour = 0;
                // Carries seconds into minutes, then minutes into hours. For example, desc "3725"
                // gives 62 minutes 5 seconds, then 1 hour 2 minutes 5 seconds. A desc that is not
                // a number makes Long.valueOf throw NumberFormatException before this point.
                if (second >= 60) {
                    minute = second / 60;
                    second = second % 60;
                }
                if (minute >= 60) {
                    hour = minute / 60;
                    minute = minute % 60;
                }
                // Only hour counts above 60 are reduced modulo 24, so 61 becomes 13. Counts from
                // 24 through 60 pass through unchanged.
                if (hour > 60) {
                    hour = hour % 24;
                }
                Log.d("时分秒","时分秒="+hour+"  "+minute+"  "+second);
                // The timer is set and started again on every bind of position 0, including
                // rebinds after scrolling.
                countDownTimerView.setTime(hour,minute,second);
                countDownTimerView.start();
                break;
            case 1:
                helper.setTextColor(R.id.tv_title, mContext.getResources().getColor(R.color.maincolor_bule));
                countDownTimerView.setVisibility(View.GONE);
                helper.setVisible(R.id.tv_desc,true).setText(R.id.tv_desc,item.getDesc());
                break;
            case 2:
                helper.setTextColor(R.id.tv_title, mContext.getResources().getColor(R.color.red));
                countDownTimerView.setVisibility(View.GONE);
                helper.setVisible(R.id.tv_desc,true).setText(R.id.tv_desc,item.getDesc());
                break;
            case 3:
                helper.setTextColor(R.id.tv_title, mContext.getResources().getColor(R.color.orangecolor));
                countDownTimerView.setVisibility(View.GONE);
                helper.setVisible(R.id.tv_desc,true).setText(R.id.tv_desc,item.getDesc());
                break;
        }
        // Set after the switch so every position, including unmatched ones, shows the item's
        // title.
        helper.setText(R.id.tv_title, item.getTitle());

        //得到item的点击事件传过来的数据
        final String type = item.getType();
        final String value = item.getValue();
        final String check_login = item.getCheck_login();
        final String mTitle=item.getTitle();

        //----------------------------------------------Item点击事件----------------------------
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the styling above, the click target depends only on the item's own
                // fields.
                ClickAndIntentUtils.chooseIntent(mContext, check_login, type, value,mTitle);
            }
        });
        //----------------------------------------------Item点击事件----------------------------
    }


}
