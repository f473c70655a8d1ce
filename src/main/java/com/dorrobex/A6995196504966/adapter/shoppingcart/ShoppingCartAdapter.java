/*
 * Drives the editable shopping-cart list inside a swipe menu. Each bind fills a row from a
 * ShoppingCartModel.GoodsList entry and wires a quantity stepper that posts the new count to the
 * cart service and, on success, writes it back into the entry. It also wires a checkbox that
 * stores the checked flag in the entry. Both paths then notify the host through
 * OnSubTotalPriceChangeListener, and the checkbox also through OnAllcheckListener, so totals and
 * the select-all state are recomputed from the shared list. Row taps go through the holder to
 * OnItemClickListener.
 */
package com.dorrobex.A6995196504966.adapter.shoppingcart;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrobex.A6995196504966.R;
import com.dorrobex.A6995196504966.http.HttpUtils;
import com.dorrobex.A6995196504966.interfaces.ResultCallback;
import com.dorrobex.A6995196504966.model.shopcart.CartGoodsNumRequestInfo;
import com.dorrobex.A6995196504966.model.shopcart.ShoppingCartModel;
import com.dorrobex.A6995196504966.utils.DataUtilHelper;
import com.dorrobex.A6995196504966.utils.LogUtils;
import com.dorrobex.A6995196504966.utils.ViewUtils;
import com.bigkoo.snappingstepper.SnappingStepper;
import com.bigkoo.snappingstepper.listener.SnappingStepperValueChangeListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingCartAdapter extends SwipeMenuAdapter<ShoppingCartAdapter.DefaultViewHolder> {

    private List<ShoppingCartModel.GoodsList> data;
    private Context context;
    private OnItemClickListener mOnItemClickListener;
    private OnSubTotalPriceChangeListener onSubTotalPriceChangeListener;

    /**
     * Replaced on every quantity change with the parameters of the latest request, and left in
     * place afterwards.
     */
    public Map<String,String> params;
    /**
     * One request object is shared by all rows. Each change overwrites every field before the
     * parameters are taken, so the parameters must be built right after the setters.
     */
    CartGoodsNumRequestInfo cartGoodsNumRequestInfo = new CartGoodsNumRequestInfo();

    public ShoppingCartAdapter(Context context, List<ShoppingCartModel.GoodsList> data) {

        this.data = data;
        this.context = context;
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, giving zero rows.
        return data == null ? 0 : data.size();
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        // Inflates with the parent's context rather than the stored one.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_shopcart_item, parent, false);
    }

    @Override
    public DefaultViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        return new DefaultViewHolder(realContentView);
    }

    public void setOnSubTotalPriceChangeListener(OnSubTotalPriceChangeListener onSubTotalPriceChangeListener) {
        this.onSubTotalPriceChangeListener = onSubTotalPriceChangeListener;
    }

    private OnAllcheckListener onAllcheckListener;
    public void setOnAllcheckListener(OnAllcheckListener onAllcheckListener){
        this.onAllcheckListener = onAllcheckListener;
    }

    @Override
    public void onBindViewHolder(final DefaultViewHolder holder, final int position) {
        // Holders are never recycled, so the listeners attached below, which capture position and
        // proNum, stay tied to one item for the holder's life.
        holder.setIsRecyclable(false);
        // The checked state is restored before this bind attaches its checkbox listener, so
        // restoring it does not run that listener.
        holder.cb_goods.setChecked(data.get(position).isChecked());
        Glide.with(context).load("http://mall.example/" + data.get(position).getGoods_thumb())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .fitCenter()
                .into(holder.iv_goods_thumb);
        holder.tv_goods_name.setText(data.get(position).getGoods_name());
        // Line breaks in the attribute text are removed to keep it on one line; 颜色:红 and 尺码:L on
        // two lines show as 颜色:红尺码:L.
        holder.tv_goods_attr.setText(data.get(position).getGoods_attr().replace("\n",""));
        holder.tv_suppliers_name.setText("分仓：" + data.get(position).getSuppliers_name());
        holder.tv_goods_price.setText(data.get(position).getGoods_price() + "元");
        // Quantity at bind time. It is the baseline each change is compared with and the value
        // restored after a refusal or failure. A non-numeric goods_number makes parseInt throw
        // during binding.
        final Integer proNum = Integer.parseInt(data.get(position).getGoods_number());
        holder.stepperp.setValue(proNum);
        // Caps each item's quantity at 99 on the stepper.
        holder.stepperp.setMaxValue(99);

        // Re-pointed on every bind so the holder forwards taps to the adapter's current listener.
        holder.setOnItemClickListener(mOnItemClickListener);

        holder.stepperp.setOnValueChangeListener(new SnappingStepperValueChangeListener() {
            @Override
            public void onValueChange(View view, final int value) {

                // Only a real change is sent. With proNum 2, stepping to 3 posts goods_number 3,
                // while a value of 2, such as after a rollback, sends nothing.
                if (value != proNum) {

                    // The stepper is locked until a reply or failure, so taps cannot queue
                    // overlapping requests.
                    holder.stepperp.setEnabled(false);

                    //购物车商品数量增减
                    cartGoodsNumRequestInfo.setToken(DataUtilHelper.getToken(context));
                    cartGoodsNumRequestInfo.setUsername(DataUtilHelper.getUserName(context));
                    cartGoodsNumRequestInfo.setRec_id(data.get(position).getRec_id());
                    cartGoodsNumRequestInfo.setGoods_number(String.valueOf(value));

                    params = cartGoodsNumRequestInfo.getURLParams();

                    HttpUtils
                            .getInstance()
                            .post("https://ca.mall.example/wap/app_flow.php", params, new ResultCallback<String>() {
                                @Override
                                public void onResponse(String s) {
                                    // Strips a byte-order mark the reply may start with before the
                                    // text is handed to JSONObject.
                                    String s1 = s.replace("\ufeff","");
                                    LogUtils.json(s1);

                                    try {
                                        final JSONObject jo = new JSONObject(s1);
                                        // A missing errcode or errmsg field throws and goes to the
                                        // catch below.
                                        Integer errcode = jo.getInt("errcode");
                                        String errmsg = jo.getString("errmsg").toString();

                                        // errcode 1 marks success; then errmsg must hold JSON
                                        // object text, or parsing it throws into the catch.
                                        if (errcode != null && errcode == 1){

                                            JSONObject joo = new JSONObject(errmsg);

                                            // The entry is updated before the listener runs, so
                                            // the subtotal it computes already includes the new
                                            // quantity.
                                            ShoppingCartModel.GoodsList goodsList = data.get(position);
                                            goodsList.setGoods_number(value+"");

                                            if (onSubTotalPriceChangeListener != null) {
                                                if (value > proNum){
                                                }
                                            }
                                            if (onSubTotalPriceChangeListener != null) {
                                                onSubTotalPriceChangeListener.onSubTotalPriceChange();
                                            }

                                            //刷新
                                            notifyItemChanged(position);
                                            // The stepper is re-enabled on success and on a server
                                            // error or network failure; after a JSON failure it
                                            // stays disabled until the row is rebound.
                                            holder.stepperp.setEnabled(true);
                                        }else {

                                            // On refusal the server message is shown and the
                                            // stepper returns to the bind-time quantity. If
                                            // setValue fires the change listener, that value
                                            // equals proNum, so no new request is sent.
                                            if (errmsg !=null){
                                                Toast.makeText(context,errmsg.toString(), Toast.LENGTH_SHORT).show();
                                            }
                                            holder.stepperp.setValue(proNum);
                                            holder.stepperp.setEnabled(true);
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFailure(Exception error) {

                                    // On a network failure the stepper is rolled back to the
                                    // quantity at bind time and unlocked, as on a refusal.
                                    ViewUtils.toastError(error);
                                    holder.stepperp.setValue(proNum);
                                    holder.stepperp.setEnabled(true);

                                }
                            });
                }
            }
        });

        // Stores the new checked flag in the entry first, then lets the host recompute select-all
        // and then the subtotal from the list.
        holder.cb_goods.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                data.get(position).setChecked(isChecked);


                if (onAllcheckListener != null){
                    onAllcheckListener.oncheckChange();
                }

                if (onSubTotalPriceChangeListener != null) {
                    onSubTotalPriceChangeListener.onSubTotalPriceChange();
                }
            }
        });

    }

    /**
     * Caches the row views and handles taps on the whole row. The tap handler is set once in the
     * constructor, while the target listener is supplied on each bind.
     */
    static class DefaultViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        TextView tv_goods_name;
        TextView tv_goods_attr;
        TextView tv_goods_price;
        ImageView iv_goods_thumb;
        TextView tv_suppliers_name;
        SnappingStepper stepperp;
        OnItemClickListener mOnItemClickListener;
        CheckBox cb_goods;

        public DefaultViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            tv_goods_name = (TextView) itemView.findViewById(R.id.tv_goods_name);
            tv_goods_attr = (TextView) itemView.findViewById(R.id.tv_goods_attr);
            tv_goods_price = (TextView) itemView.findViewById(R.id.tv_goods_price);
            iv_goods_thumb = (ImageView) itemView.findViewById(R.id.iv_goods_thumb);
            tv_suppliers_name = (TextView) itemView.findViewById(R.id.tv_suppliers_name);
            stepperp = (SnappingStepper) itemView.findViewById(R.id.stepperp);
            cb_goods = (CheckBox)itemView.findViewById(R.id.cb_goods);

        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.mOnItemClickListener = onItemClickListener;
        }

        @Override
        public void onClick(View v) {
            //在itemView的 OnClick 中调用 OnItemClick 接口定义的方法
            if (mOnItemClickListener != null) {
                // Uses the holder's current adapter position, not the bind-time one; RecyclerView
                // reports NO_POSITION (-1) while that position is unknown, and the listener
                // receives it as is.
                mOnItemClickListener.onItemClick(getAdapterPosition());
            }
        }
    }

    /**
     * Receives the adapter position of a tapped row.
     */
    public interface OnItemClickListener {
        void onItemClick(int pos);
    }

    /**
     * Called after a quantity or checked flag in the shared list changes, so the host can
     * recompute totals.
     */
    public interface OnSubTotalPriceChangeListener {
        void onSubTotalPriceChange();
    }

    /**
     * Called after a row's checked flag changes, just before the subtotal callback.
     */
    public interface OnAllcheckListener{
        void oncheckChange();
    }
}
