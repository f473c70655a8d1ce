/*
 * Lists category tree entries as a single-select menu. onBindViewHolder colours each row from the
 * entry's choise flag, with white text on blue when unselected and blue text on white when
 * selected, and sets its name. Clicking a row updates the flags in the shared list so that at most
 * the clicked entry stays selected, then notifies the listener. The adapter never rebinds rows
 * itself, so the new colours appear only when the list is bound again.
 */
package com.dorrobex.A6995196504966.adapter.cat;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrobex.A6995196504966.R;
import com.dorrobex.A6995196504966.model.cat.CatModel;

import java.util.List;

public class CatRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    Context context;
    List<CatModel.CatTree> data;
    public  CatRecyclerAdapter(Context context,List<CatModel.CatTree> data){
        this.context=context;
        this.data=data;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_cat_item, parent, false);
        return new ItemViewHolder(view);
    }

    /**
     * Click handling is installed only if this listener is set before rows are bound.
     */
    private CatItemOnclickListener catItemOnclickListener;

    public CatItemOnclickListener getCatItemOnclickListener() {
        return catItemOnclickListener;
    }

    public void setCatItemOnclickListener(CatItemOnclickListener catItemOnclickListener) {
        this.catItemOnclickListener = catItemOnclickListener;
    }

    public interface CatItemOnclickListener {
        void catItemOnclick(View v, int position);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if(data.get(position).getChoise()){
            ((ItemViewHolder)holder).l_cat.setBackgroundColor(context.getResources().getColor(R.color.white));
            ((ItemViewHolder)holder).tv_cat.setTextColor(context.getResources().getColor(R.color.maincolor_bule));
        }else{
            ((ItemViewHolder)holder).l_cat.setBackgroundColor(context.getResources().getColor(R.color.maincolor_bule));
            ((ItemViewHolder)holder).tv_cat.setTextColor(context.getResources().getColor(R.color.white));

        }
        ((ItemViewHolder)holder).tv_cat.setText(data.get(position).getName());
        if (catItemOnclickListener != null) {
            ((ItemViewHolder) holder).l_cat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is toggled first. Clicking an already selected entry therefore
                    // clears it, leaves no entry selected, and does not call the listener.
                    CatModel.CatTree  c=data.get(position);
                    c .setChoise( !c .getChoise());
                    // Example with entries A (selected) and B: clicking B sets B to true, the loop
                    // clears A and keeps B, and then the listener receives position 1.
                    if (c.getChoise()) {
                        // only the clicked category stays selected
                        for (int i=0;i<data.size();i++){
                            if (i==position) {
                                data.get(i).setChoise(true);
                            }else{
                                data.get(i).setChoise(false);
                            }

                        }
                        catItemOnclickListener.catItemOnclick(v, position);

                    }

                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder{
        LinearLayout l_cat;
        TextView tv_cat;
        public ItemViewHolder(View itemView) {
            super(itemView);
            l_cat= (LinearLayout) itemView.findViewById(R.id.l_cat);
            tv_cat= (TextView) itemView.findViewById(R.id.tv_cat);
        }

    }
}
