/*
 * Feeds a GridView with category goods using the grid item layout, showing each item's thumbnail,
 * name, price, sales count and a sold-out marker. getView reuses a recycled cell when one is
 * given, looks up its child views on every call, and binds the item at that position only when the
 * list is non-empty. A click listener set through the setter is attached to each cell at bind
 * time. getdatas returns the list the adapter was built with.
 */
package com.dorrobex.A6995196504966.adapter.cat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrobex.A6995196504966.R;
import com.dorrobex.A6995196504966.model.cat.CatGoodsModel;
import com.bumptech.glide.Glide;

import java.util.List;

public class CatGridViewAdapter extends BaseAdapter {

    Context context ;
    /**
     * The caller's list is held by reference; getCount throws a NullPointerException if null was
     * passed.
     */
    List<CatGoodsModel.CatGoods> datas = null;
    private LayoutInflater inflater;

    public CatGridViewAdapter(Context context, List<CatGoodsModel.CatGoods> datas) {
        this.inflater = LayoutInflater.from(context);
        this.context =context;
        this.datas = datas;
    }
    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    CatGoodsItemOnclickListener catGoodsItemOnclickListener;

    public CatGoodsItemOnclickListener getCatGoodsItemOnclickListener() {
        return catGoodsItemOnclickListener;
    }

    public void setCatGoodsItemOnclickListener(CatGoodsItemOnclickListener catGoodsItemOnclickListener) {
        this.catGoodsItemOnclickListener = catGoodsItemOnclickListener;
    }

    public interface CatGoodsItemOnclickListener {
        void itemOnclickListener(View v, int position);
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A null convertView means there is no cell to recycle, so a new one is inflated;
        // otherwise the old cell's views are rebound below.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_grid_cat_goods_item, parent, false);
        }
        ImageView iv_goods_thumb = (ImageView) convertView.findViewById(R.id.iv_goods_thumb);
        TextView tv_goods_name = (TextView)convertView. findViewById(R.id.tv_goods_name);
        TextView tv_shop_price = (TextView) convertView.findViewById(R.id.tv_shop_price);
        TextView tv_sales_count = (TextView) convertView.findViewById(R.id.tv_sales_count);
        TextView tv_had_sale = (TextView)convertView. findViewById(R.id.tv_had_sale);
        LinearLayout l_cat_goods = (LinearLayout) convertView.findViewById(R.id.l_cat_goods);
        LinearLayout l_line = (LinearLayout)convertView. findViewById(R.id.l_line);
        if(null!=datas&&datas.size()>0) {
            // The application context ties the image request to the app rather than to the hosting
            // screen.
            Glide.with(context.getApplicationContext())                             //配置上下文
                    .load("http://shop.example/" + datas.get(position).getGoods_thumb())      //设置图片路径
                    .fitCenter()
                    .into(iv_goods_thumb);
            tv_goods_name.setText(datas.get(position).getGoods_name());
            tv_shop_price.setText(datas.get(position).getShop_price() + "元");
            tv_sales_count.setText(datas.get(position).getSales_count());
            // goods_number is parsed as an int, so a non-numeric value throws
            // NumberFormatException. Stock of 0 or below shows the sold-out label. Both branches
            // set the visibility, so a recycled cell never keeps the previous item's label.
            if (Integer.parseInt(datas.get(position).getGoods_number()) <= 0) {
                tv_had_sale.setVisibility(View.VISIBLE);
            } else {
                tv_had_sale.setVisibility(View.GONE);
            }

            // Because position is final, a click reports the index this cell was bound for.
            if (catGoodsItemOnclickListener != null) {
                //如果是grid item
                l_cat_goods.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        catGoodsItemOnclickListener.itemOnclickListener(v, position);
                    }
                });
            }
        }


        return convertView;
    }


    public List<CatGoodsModel.CatGoods> getdatas() {
        return datas;
    }






}
