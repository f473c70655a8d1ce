/*
 * Shows a list of orders, one row each with image, goods number, status, serial, total and time.
 * The view holder reshapes the shared order row layout once: tracking button full width, pay
 * button hidden, goods name shown. Three optional listeners report clicks on cancel, the order
 * body and tracking with the row position; each is only attached if already set when a row is
 * bound.
 */
package com.dorrobex.A6995196504966.adapter.membercenter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrobex.A6995196504966.R;
import com.dorrobex.A6995196504966.model.vipmembercenter.SeniorMemberOrderModel;
import com.dorrobex.A6995196504966.utils.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class SeniorMemberOrderRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    /**
     * Read by position in every bind, so each position the view binds must be in range.
     */
    List<SeniorMemberOrderModel> data;
    MyOrderItemOnclickListener myOrderItemOnclickListener;
    BtnCancelOnclickListener btnCancelOnclickListener;
    BtnOrderTrackOnclickListener btnOrderTrackOnclickListener;


    public SeniorMemberOrderRecyclerAdapter(Context context, List<SeniorMemberOrderModel> data) {
        this.context = context;
        this.data = data;


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same order layout; the view type is not read.
        View view = LayoutInflater.from(context).inflate(R.layout.myorder_item, parent, false);
        return new ItemViewHolder(view);
    }

    public MyOrderItemOnclickListener getMyOrderItemOnclickListener() {
        return myOrderItemOnclickListener;
    }

    public void setMyOrderItemOnclickListener(MyOrderItemOnclickListener myOrderItemOnclickListener) {
        this.myOrderItemOnclickListener = myOrderItemOnclickListener;
    }

    public BtnCancelOnclickListener getBtnCancelOnclickListener() {
        return btnCancelOnclickListener;
    }

    public void setBtnCancelOnclickListener(BtnCancelOnclickListener btnCancelOnclickListener) {
        this.btnCancelOnclickListener = btnCancelOnclickListener;
    }

    public BtnOrderTrackOnclickListener getBtnOrderTrackOnclickListener() {
        return btnOrderTrackOnclickListener;
    }

    public void setBtnOrderTrackOnclickListener(BtnOrderTrackOnclickListener btnOrderTrackOnclickListener) {
        this.btnOrderTrackOnclickListener = btnOrderTrackOnclickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // A missing order image shows the app icon and an empty goods line.
        if (data.get(position).getOrderImage() != null) {
            // The goods thumb path is added to a fixed host prefix before loading.
            Glide.with(context).load("http://shop.example/"+data.get(position).getOrderImage().getGoods_thumb()).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(((ItemViewHolder) holder).iv_order_img);
            ((ItemViewHolder) holder).tv_goods_name.setText(data.get(position).getOrderImage().getGoods_sn());
        }else{
            Glide.with(context).load(R.mipmap.icon).into(((ItemViewHolder) holder).iv_order_img);
            ((ItemViewHolder) holder).tv_goods_name.setText("");
        }
        ((ItemViewHolder) holder).tv_order_statue.setText(data.get(position).getOrder_status());
        ((ItemViewHolder) holder).tv_order_sn.setText(data.get(position).getOrder_sn());
        ((ItemViewHolder) holder).tv_total_fee.setText(data.get(position).getTotal_fee());
        ((ItemViewHolder) holder).tv_order_time.setText(data.get(position).getOrder_time());

        // Cancel shows only when the status equals this exact text; any other wording hides it.
        if (data.get(position).getOrder_status().equals("未确认,未付款,未发货")) {
            ((ItemViewHolder) holder).tvCancel.setVisibility(View.VISIBLE);
        } else {
            ((ItemViewHolder) holder).tvCancel.setVisibility(View.GONE);
        }
        // Listeners set after a row is bound take effect only when that row is bound again.
        if (btnCancelOnclickListener!=null){
            ((ItemViewHolder) holder).tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils.d("tvCancel.OnClick");
                    // The position is the one captured at bind time, passed with the tapped view.
                    btnCancelOnclickListener.cancelOnclickListener(v, position);
                }
            });
        }
        if (myOrderItemOnclickListener!=null){
            ((ItemViewHolder) holder).l_into_order_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils.d("l_into_order_detail.OnClick");
                    myOrderItemOnclickListener.itemOnclickListener(v, position);
                }
            });
        }
        if (btnOrderTrackOnclickListener!=null){
            ((ItemViewHolder) holder).btn_order_following.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils.d("btn_order_following.OnClick");
                    btnOrderTrackOnclickListener.ordertrackOnclickListener(v, position);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    //ItemViewHolder对应recyclerView子项的布局
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView tvCancel;
        ImageView iv_order_img;
        TextView tv_order_statue;
        TextView tv_order_sn;
        TextView tv_total_fee;
        TextView tv_order_time;
        TextView tv_goods_name;
        Button btn_pay;
        Button btn_order_following;
        LinearLayout l_into_order_detail;

        public ItemViewHolder(View view) {
            super(view);
            btn_order_following = (Button) view.findViewById(R.id.btn_order_following);
            // Widening the tracking button to MATCH_PARENT fills the space the hidden pay button
            // would use.
            ViewGroup.LayoutParams para = btn_order_following.getLayoutParams();
            para.width = ViewGroup.LayoutParams.MATCH_PARENT;
            btn_order_following.setLayoutParams(para);
            btn_pay = (Button) view.findViewById(R.id.btn_pay);
            // Pay is hidden for every order row in this list.
            btn_pay.setVisibility(View.GONE);

            iv_order_img = (ImageView) view.findViewById(R.id.iv_order_img);
            tv_order_statue = (TextView) view.findViewById(R.id.tv_order_statue);
            tv_order_sn = (TextView) view.findViewById(R.id.tv_order_sn);
            tv_total_fee = (TextView) view.findViewById(R.id.tv_total_fee);
            tv_order_time = (TextView) view.findViewById(R.id.tv_order_time);
            tv_goods_name = (TextView) view.findViewById(R.id.tv_goods_name);
            // Forced visible here because the shared layout may hide it.
            tv_goods_name.setVisibility(View.VISIBLE);
            tvCancel = (TextView) view.findViewById(R.id.tvCancel);
            l_into_order_detail=(LinearLayout)view.findViewById(R.id.l_into_order_info);


        }
    }

    /**
     * Called with the tapped view and the row's bind-time position, as each of the three listeners
     * is.
     */
    public interface MyOrderItemOnclickListener {
        void itemOnclickListener(View v, int index);

    }

    public interface BtnCancelOnclickListener {
        void cancelOnclickListener(View v, int index);

    }

    public interface BtnOrderTrackOnclickListener {
        void ordertrackOnclickListener(View v, int index);

    }
}
