/*
 * Shows account balance change records in a RecyclerView, with one layout_account_detail_item row
 * per AccountDetailModel. Each row shows the time, type, amount and note, each after a Chinese
 * label. The list is kept by reference, so the caller changes it and then notifies the adapter.
 * Rows have no click handling.
 */
package com.dorrobex.A6995196504966.adapter.account;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrobex.A6995196504966.R;
import com.dorrobex.A6995196504966.model.personal.AccountDetailModel;

import java.util.List;

public class AccountDetailRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    List<AccountDetailModel> data;

    public AccountDetailRecyclerAdapter(Context context, List<AccountDetailModel> data) {
        this.context = context;
        this.data = data;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself. The parent
        // is still passed so the layout params from the XML apply.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_account_detail_item,parent,false);
        return new ItemViewHolder(view);
    }



    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {


        ((ItemViewHolder) holder).tv_change_time.setText("操作时间："+data.get(position).getChange_time());
        ((ItemViewHolder) holder).tv_type.setText("类型："+data.get(position).getType());
        ((ItemViewHolder) holder).tv_user_money.setText("金额："+data.get(position).getUser_money());
        // An empty note shows 无 under the 备注 label instead of a blank line.
        if(!data.get(position).getShort_change_desc().isEmpty()){
            ((ItemViewHolder) holder).tv_short_change_desc.setText("备注：\n"+data.get(position).getShort_change_desc());
        }else {
            ((ItemViewHolder) holder).tv_short_change_desc.setText("备注：\n无");
        }






    }

    @Override
    public int getItemCount() {
        // The shared list's size is read on every call, so an empty list shows no rows.
        return data.size();
    }



    /**
     * Looks up the four text views once per inflated row, so rebinding only sets text.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder{
        TextView tv_change_time;
        TextView tv_type;
        TextView tv_user_money;
        TextView tv_short_change_desc;

        public ItemViewHolder(View view){
            super(view);

            tv_change_time=(TextView)view.findViewById(R.id.tv_change_time);
            tv_type=(TextView)view.findViewById(R.id.tv_type);
            tv_user_money=(TextView)view.findViewById(R.id.tv_user_money);
            tv_short_change_desc=(TextView)view.findViewById(R.id.tv_short_change_desc);

        }

    }
}
