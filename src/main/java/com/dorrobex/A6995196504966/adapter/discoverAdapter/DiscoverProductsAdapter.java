/*
 * Backs a list or grid widget with the same goods cards through the older BaseAdapter interface,
 * given an Activity and a list of DiscoverGoodsListModel. Each getView call inflates a new card,
 * fills image, name, prices and sales count, logs the image URL and wires a click that opens the
 * product detail screen.
 */
package com.dorrobex.A6995196504966.adapter.discoverAdapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrobex.A6995196504966.R;
import com.dorrobex.A6995196504966.activity.ProductDetailActivity;
import com.dorrobex.A6995196504966.model.discover.DiscoverGoodsListModel;
import com.dorrobex.A6995196504966.utils.LogUtils;
import com.dorrobex.A6995196504966.utils.SalesCountFormat;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class DiscoverProductsAdapter extends BaseAdapter {
    Activity context;
    List<DiscoverGoodsListModel> data;

    public DiscoverProductsAdapter(Activity context, List<DiscoverGoodsListModel> data) {
        this.context= context;
        this.data=data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem returns the position itself, boxed as an Integer, not the model at that
        // position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final DiscoverGoodsListModel discoverGoodsListModel = data.get(position);
        // convertView is not reused: every call inflates and looks up a fresh card, so no state
        // carries over between rows.
        View view = View.inflate(context, R.layout.layout_discover_goodslist, null);
        final LinearLayout l_guess = (LinearLayout) view.findViewById(R.id.l_guess);
        ImageView iv_goods_thumb = (ImageView) view.findViewById(R.id.iv_goods_thumb);
        TextView tv_goods_name = (TextView) view.findViewById(R.id.tv_goods_name);
        TextView tv_shop_price = (TextView) view.findViewById(R.id.tv_shop_price);
        TextView tv_sales_count = (TextView) view.findViewById(R.id.tv_sales_count);
        TextView tv_market_price_tip = (TextView) view.findViewById(R.id.tv_market_price_tip);
        TextView tv_market_price = (TextView) view.findViewById(R.id.tv_market_price);
        tv_market_price_tip.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //获取销售价格删除线
        tv_market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //获取销售价格删除线
        // Images come from a different host prefix than the RecyclerView adapter and load without
        // a reduced-size preview, with everything cached on disk.
        Glide.with(context).load("https://ca.shop.example/" + discoverGoodsListModel.getGoods_thumb()).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_goods_thumb);
        LogUtils.d("thumb:" + "https://ca.shop.example/" + discoverGoodsListModel.getGoods_thumb());
        tv_goods_name.setText(discoverGoodsListModel.getGoods_name());
        tv_market_price.setText(discoverGoodsListModel.getMarket_price());
        // Unlike the RecyclerView version, the shop price is shown without a currency prefix.
        tv_shop_price.setText(discoverGoodsListModel.getShop_price());
        tv_sales_count.setText(SalesCountFormat.CountFormat(discoverGoodsListModel.getSales_count()));
        l_guess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // context is already an Activity, so no cast is needed; the captured model
                // supplies the goods id.
                ProductDetailActivity.startPDActivity(context, discoverGoodsListModel.getGoods_id());
            }
        });
        return view;
    }

    /**
     * 生成交易标识
     */
    private String buildTransaction(final String req) {
        return (req == null) ? String.valueOf(System.currentTimeMillis()) : req + System.currentTimeMillis();
    }

}
