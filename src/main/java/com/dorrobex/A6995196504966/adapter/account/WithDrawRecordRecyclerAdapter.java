/*
 * Lists withdrawal records, with one layout_withdrawrecord_item row per WithDrawRecordModel, and
 * lets a row expand a note section that holds the admin and member remarks. Each model's choise
 * flag decides at bind time whether that section is visible. Tapping a row flips the tapped
 * model's flag; when the flag turns on, every other model's flag is cleared, leaving only the
 * tapped row expanded. The view and position are then handed to the registered
 * WithDrawItemOnclickListener. The adapter makes no notify call itself, so the new visibility
 * appears only after the rows are rebound.
 */
package com.dorrobex.A6995196504966.adapter.account;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrobex.A6995196504966.R;
import com.dorrobex.A6995196504966.model.personal.WithDrawRecordModel;

import java.util.List;

public class WithDrawRecordRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    List<WithDrawRecordModel> data;
    WithDrawItemOnclickListener withDrawItemOnclickListener;
    private int lastClick;

    public WithDrawRecordRecyclerAdapter(Context context, List<WithDrawRecordModel> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_withdrawrecord_item,parent,false);
        return new ItemViewHolder(view);
    }

    public WithDrawItemOnclickListener getWithDrawItemOnclickListener() {
        return withDrawItemOnclickListener;
    }

    public void setWithDrawItemOnclickListener(WithDrawItemOnclickListener withDrawItemOnclickListener) {
        this.withDrawItemOnclickListener = withDrawItemOnclickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        // Visibility is set in both branches because recycled holders keep whatever state an
        // earlier row left.
        if (data.get(position).getChoise()){
            ((ItemViewHolder) holder).l_note.setVisibility(View.VISIBLE);
        }else {
            ((ItemViewHolder) holder).l_note.setVisibility(View.GONE);
        }

        ((ItemViewHolder) holder).tv_add_time.setText(data.get(position).getAdd_time());
        ((ItemViewHolder) holder).tv_type.setText("类型："+data.get(position).getType());
        ((ItemViewHolder) holder).tv_pay_status.setText("状态："+data.get(position).getPay_status());
        ((ItemViewHolder) holder).tv_amount.setText(data.get(position).getAmount());
        ((ItemViewHolder) holder).tv_short_admin_note.setText("管理员备注："+data.get(position).getShort_admin_note());
        ((ItemViewHolder) holder).tv_user_note.setText("会员备注："+data.get(position).getUser_note());

        // The click handler is attached only when a listener is already set at bind time. Rows
        // bound earlier get no handler until they are rebound.
        if(withDrawItemOnclickListener!=null) {
            ((ItemViewHolder) holder).l_withdrawrecord.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final WithDrawRecordModel w = data.get(position);
                    // Example with three records where index 0 is expanded: tapping index 2 turns
                    // it on, and the loop clears index 0. Tapping index 2 again turns it off, the
                    // loop is skipped, and no row stays expanded.
                    w.setChoise(!w.getChoise());
                    if (w.getChoise()) {
                        for (int i = 0; i < data.size(); i++) {
                            if (i == position) {
                                data.get(i).setChoise(true);
                            } else {
                                data.get(i).setChoise(false);
                            }
                        }
                    }


                    // The callback runs after the flags change, so the listener reads the updated
                    // choise values for this tap.
                    withDrawItemOnclickListener.withdrawalOnclickListener(v, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Caches each row's views, including l_note for the expandable section and l_withdrawrecord
     * for the tap target.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder{
        TextView tv_add_time;
        TextView tv_type;
        TextView tv_pay_status;
        TextView tv_amount;
        LinearLayout l_note;
        LinearLayout l_withdrawrecord;
        TextView tv_short_admin_note;
        TextView tv_user_note;

        public ItemViewHolder(View view){
            super(view);

            tv_add_time=(TextView)view.findViewById(R.id.tv_add_time);
            tv_type=(TextView)view.findViewById(R.id.tv_type);
            tv_pay_status=(TextView)view.findViewById(R.id.tv_pay_status);
            tv_amount=(TextView)view.findViewById(R.id.tv_amount);
            l_note=(LinearLayout) view.findViewById(R.id.l_note);
            l_withdrawrecord=(LinearLayout)view.findViewById(R.id.l_withdrawrecord);
            tv_short_admin_note=(TextView)view.findViewById(R.id.tv_short_admin_note);
            tv_user_note=(TextView)view.findViewById(R.id.tv_user_note);

        }

    }

    public interface WithDrawItemOnclickListener{
        void withdrawalOnclickListener(View v, int position);
    }
}
