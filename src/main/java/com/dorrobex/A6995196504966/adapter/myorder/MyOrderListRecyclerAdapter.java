/*
 * Binds a list of order records to rows inflated from myorder_item, showing each order's image,
 * status, order number, total fee and time. The exact order status string decides which action
 * views appear: cancel and pay, tracking and confirm-received, or tracking alone. Five callback
 * interfaces, each stored through its own setter, receive the tapped view and the row position.
 * onBindViewHolder attaches a click handler only for listeners that are non-null at that moment,
 * so the caller should set them before rows are bound. The adapter keeps the caller's list and
 * reads it on every bind and count.
 */
package com.dorrobex.A6995196504966.adapter.myorder;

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
import com.dorrobex.A6995196504966.model.myorder.MyOrderListModel;
import com.dorrobex.A6995196504966.utils.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

/**
 * There is only one row type: viewType is ignored, and every holder is cast to ItemViewHolder
 * while binding.
 */
public class MyOrderListRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	Context context;
	/**
	 * The caller's list, kept by reference; binding and counting read it directly, so changes to
	 * it appear only after the caller notifies the adapter.
	 */
	List<MyOrderListModel> data;

	public MyOrderListRecyclerAdapter(Context context,
			List<MyOrderListModel> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		// Inflating with attachToRoot false lets RecyclerView attach the row itself, while the
		// layout params still come from parent.
		View view = LayoutInflater.from(context).inflate(R.layout.myorder_item,
				parent, false);
		return new ItemViewHolder(view);
	}

	/**
	 * Called from the pay button, which is shown only for the first status string checked in
	 * onBindViewHolder.
	 */
	public interface MyOrderPayOnclickListener {
		void payOnclickListener(View v, int position);
	}

	MyOrderPayOnclickListener myOrderPayOnclickListener;

	public MyOrderPayOnclickListener getMyOrderPayOnclickListener() {
		return myOrderPayOnclickListener;
	}

	public void setMyOrderPayOnclickListener(
			MyOrderPayOnclickListener myOrderPayOnclickListener) {
		this.myOrderPayOnclickListener = myOrderPayOnclickListener;
	}

	/**
	 * Called from a tap on the row's detail area, which gets its handler whatever the status is.
	 */
	public interface MyOrderItemOnclickListener {
		void itemOnclickListener(View v, int position);

	}

	MyOrderItemOnclickListener myOrderItemOnclickListener;

	public MyOrderItemOnclickListener getMyOrderItemOnclickListener() {
		return myOrderItemOnclickListener;
	}

	public void setMyOrderItemOnclickListener(
			MyOrderItemOnclickListener myOrderItemOnclickListener) {
		this.myOrderItemOnclickListener = myOrderItemOnclickListener;
	}

	/**
	 * Called from the cancel text, which is shown only together with the pay button.
	 */
	public interface BtnCancelOnclickListener {
		void cancelOnclickListener(View v, int position);
	}

	BtnCancelOnclickListener btnCancelOnclickListener;

	public BtnCancelOnclickListener getBtnCancelOnclickListener() {
		return btnCancelOnclickListener;
	}

	public void setBtnCancelOnclickListener(
			BtnCancelOnclickListener btnCancelOnclickListener) {
		this.btnCancelOnclickListener = btnCancelOnclickListener;
	}

	/**
	 * Called from the confirm-received view, which is shown only for the second status string.
	 */
	public interface AffirmReceivedOnclickListener {
		void affirm_receivedOnclickListener(View v, int position);
	}

	AffirmReceivedOnclickListener affirmReceivedOnclickListener;

	public AffirmReceivedOnclickListener getAffirmReceivedOnclickListener() {
		return affirmReceivedOnclickListener;
	}

	public void setAffirmReceivedOnclickListener(
			AffirmReceivedOnclickListener affirmReceivedOnclickListener) {
		this.affirmReceivedOnclickListener = affirmReceivedOnclickListener;
	}

	/**
	 * Called from the tracking button, which is shown for both the second and the third status
	 * strings.
	 */
	public interface BtnOrderTrackOnclickListener {
		void ordertrackOnclickListener(View v, int position);
	}

	BtnOrderTrackOnclickListener btnOrderTrackOnclickListener;

	public BtnOrderTrackOnclickListener getBtnOrderTrackOnclickListener() {
		return btnOrderTrackOnclickListener;
	}

	public void setBtnOrderTrackOnclickListener(
			BtnOrderTrackOnclickListener btnOrderTrackOnclickListener) {
		this.btnOrderTrackOnclickListener = btnOrderTrackOnclickListener;
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder,
			final int position) {
		// A null order_status throws here; the status is matched as an exact full string, so any
		// other wording shows no buttons.
		String str = data.get(position).getOrder_status();
		// All buttons are hidden first, so a recycled holder keeps none from an earlier row's status.
		((ItemViewHolder) holder).tvCancel.setVisibility(View.GONE);
		((ItemViewHolder) holder).btn_order_following
				.setVisibility(View.GONE);
		((ItemViewHolder) holder).btn_pay.setVisibility(View.GONE);
		((ItemViewHolder) holder).tv_affirm_received
				.setVisibility(View.GONE);
		// Example: a status equal to the first string shows cancel and pay; the second shows
		// tracking and confirm-received; the third shows tracking only; any other text leaves all
		// four views hidden after the reset above.
		if (str.equals("未确认,未付款,未发货")) {
			((ItemViewHolder) holder).tvCancel.setVisibility(View.VISIBLE);
			((ItemViewHolder) holder).btn_pay.setVisibility(View.VISIBLE);
		} else if (str.equals("已确认,已付款,已发货")) {
			((ItemViewHolder) holder).btn_order_following
					.setVisibility(View.VISIBLE);
			((ItemViewHolder) holder).tv_affirm_received
					.setVisibility(View.VISIBLE);
		} else if (str.equals("已确认,已付款,收货确认")) {
			((ItemViewHolder) holder).btn_order_following
					.setVisibility(View.VISIBLE);
			((ItemViewHolder) holder).tv_affirm_received
					.setVisibility(View.GONE);
		}

		// The model's image path is appended to a fixed host prefix. centerCrop fills the
		// ImageView, and DiskCacheStrategy.ALL keeps both the downloaded image and the cropped
		// result on disk.
		Glide.with(context)
				.load("http://shop.example/" + data.get(position).getImg())
				.centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL)
				.into(((ItemViewHolder) holder).iv_order_img);
		((ItemViewHolder) holder).tv_order_statue.setText(data.get(position)
				.getOrder_status());
		((ItemViewHolder) holder).tv_order_sn.setText(data.get(position)
				.getOrder_sn());
		((ItemViewHolder) holder).tv_total_fee.setText(data.get(position)
				.getTotal_fee());
		((ItemViewHolder) holder).tv_order_time.setText(data.get(position)
				.getOrder_time());

		 // Each handler reports the position passed to this bind and is replaced the next time
		 // this holder is bound. A listener that is still null here attaches nothing, so one set
		 // later takes effect only for rows bound after that.
		 if (btnCancelOnclickListener != null) {
		 ((ItemViewHolder) holder).tvCancel.setOnClickListener(new
		 View.OnClickListener() {
		 @Override
		 public void onClick(View v) {
         LogUtils.d("tvCancel.OnClick");
		 btnCancelOnclickListener.cancelOnclickListener(v, position);
		 }
		 });
		 }
		// The detail area always receives its handler when the listener exists, because no status
		// check guards this block.
		if (myOrderItemOnclickListener != null) {
			((ItemViewHolder) holder).l_into_order_detail
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
                            LogUtils.d("l_into_order_detail.OnClick");
							myOrderItemOnclickListener.itemOnclickListener(v,
									position);
						}
					});
		}
		if (btnOrderTrackOnclickListener != null) {
			((ItemViewHolder) holder).btn_order_following
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
                            LogUtils.d("btn_order_following.OnClick");
							btnOrderTrackOnclickListener
									.ordertrackOnclickListener(v, position);
						}
					});
		}
		if (affirmReceivedOnclickListener != null){
			((ItemViewHolder) holder).tv_affirm_received.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
                    LogUtils.d("affirm_received.OnClick");
					affirmReceivedOnclickListener.affirm_receivedOnclickListener(v,position);
				}
			});
		}
		if (myOrderPayOnclickListener != null){
			((ItemViewHolder) holder).btn_pay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
                    LogUtils.d("pay.OnClick");
					myOrderPayOnclickListener.payOnclickListener(v,position);
				}
			});
		}
	}

	@Override
	public int getItemCount() {
		// The row count is the size of the caller's list at the moment RecyclerView asks.
		return data.size();
	}

	/**
	 * Looks up each child view once per inflated row, so that binding does not repeat findViewById
	 * calls.
	 */
	static class ItemViewHolder extends RecyclerView.ViewHolder {
		ImageView iv_order_img;
		TextView tv_order_statue, tv_order_sn, tv_total_fee, tv_order_time;
		LinearLayout l_into_order_detail;
		public TextView tvCancel;
		Button btn_order_following;
		Button btn_pay;
		TextView tv_affirm_received;

		public ItemViewHolder(View itemView) {
			super(itemView);
			btn_order_following = (Button) itemView
					.findViewById(R.id.btn_order_following);
			btn_pay = (Button) itemView
					.findViewById(R.id.btn_pay);
			tv_affirm_received = (TextView) itemView
					.findViewById(R.id.tv_affirm_received);

			iv_order_img = (ImageView) itemView.findViewById(R.id.iv_order_img);

			tv_order_statue = (TextView) itemView
					.findViewById(R.id.tv_order_statue);
			tv_order_sn = (TextView) itemView.findViewById(R.id.tv_order_sn);
			tv_total_fee = (TextView) itemView.findViewById(R.id.tv_total_fee);
			tv_order_time = (TextView) itemView
					.findViewById(R.id.tv_order_time);
			tvCancel = (TextView) itemView.findViewById(R.id.tvCancel);

			// This field is looked up under the id l_into_order_info.
			l_into_order_detail = (LinearLayout) itemView
					.findViewById(R.id.l_into_order_info);
		}

	}

}
