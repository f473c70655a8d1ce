/*
 * Lists one group of specification options as tappable labels. Each Specification's choise flag
 * selects the background: property3 when chosen, property1 otherwise. A tap toggles the tapped
 * option's flag. If that selected it, the tap clears every other flag, so at most one option stays
 * chosen. The listener is called last. This class makes no notify call, so new backgrounds appear
 * only when the caller refreshes the list.
 */
package com.dorrobex.A6995196504966.adapter.product;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrobex.A6995196504966.R;
import com.dorrobex.A6995196504966.model.product.ProductDetailModel;

import java.util.List;

public class PropertyListRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<ProductDetailModel.Goods.Specification> data;
    Context context;
    /**
     * Checked at bind time, so rows bound while it is null get no click handler at all.
     */
    PropertyItemOnclickListener propertyItemOnclickListener;

    public PropertyListRecyclerAdapter(Context context, List<ProductDetailModel.Goods.Specification> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_propertylist_item, parent, false);
        return new ItemViewHolder(view);
    }

    public PropertyItemOnclickListener getPropertyItemOnclickListener() {
        return propertyItemOnclickListener;
    }

    public void setPropertyItemOnclickListener(PropertyItemOnclickListener propertyItemOnclickListener) {
        this.propertyItemOnclickListener = propertyItemOnclickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Both branches set a background, so a recycled row never keeps the look of the option it
        // showed before.
        if (data.get(position).getChoise()) {
            ((ItemViewHolder) holder).tv_property_value.setBackground(context.getResources().getDrawable(R.drawable.property3));
        } else {
            ((ItemViewHolder) holder).tv_property_value.setBackground(context.getResources().getDrawable(R.drawable.property1));
        }
        ((ItemViewHolder) holder).tv_property_value.setText(data.get(position).getLabel());
        if (propertyItemOnclickListener != null) {
            ((ItemViewHolder) holder).tv_property_value.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ProductDetailModel.Goods.Specification s = data.get(position);
                    // Tapping a chosen option makes it false and leaves the rest alone, so nothing
                    // is chosen. Tapping an unchosen option makes it true, and the loop below
                    // clears the others. Example: flags [true,false,false] and a tap on index 2
                    // end as [false,false,true].
                    s.setChoise(!s.getChoise());
                    if (s.getChoise() == true) {
                        for (int i = 0; i < data.size(); i++) {
                            if (i == position) {
                                data.get(i).setChoise(true);
                            } else {
                                data.get(i).setChoise(false);
                            }
                        }
                    }
                    // Called after the flags change, so the listener sees the new selection state.
                    propertyItemOnclickListener.propertyOnclickListener(v, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tv_property_value;

        public ItemViewHolder(View view) {
            super(view);
            tv_property_value = (TextView) view.findViewById(R.id.tv_property_value);
        }
    }

    public interface PropertyItemOnclickListener {
        void propertyOnclickListener(View v, int position);
    }
}
