/*
 * Builds the order list screen: five tabs, each backed by an OrderCatFragment given its own order
 * type id, are placed in a ViewPager through OrderViewPagerAdapter and linked to a TabLayout. The
 * toolbar reuses a menu with the cart item hidden, its search item opens OrderSearchActivity, and
 * the back arrow acts as the back key. The starting tab comes from the int extra "index", read
 * after the adapter is set so the page can be selected.
 */
package com.dorrobex.A6995196504966.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.dorrobex.A6995196504966.AppBaseActivity;
import com.dorrobex.A6995196504966.R;
import com.dorrobex.A6995196504966.adapter.myorder.OrderViewPagerAdapter;
import com.dorrobex.A6995196504966.fragment.OrderCatFragment;

import java.util.ArrayList;
import java.util.List;

/*
    我的订单页面
 */
public class OrderCatActivity extends AppBaseActivity {

    TabLayout tl_order;     //导航
    ViewPager vp_order;     //ViewPager

    Toolbar toolbar;        //toolbar

    private MenuItem menuItem_shoppingcart;
    private MenuItem menuItem_search;
    List<Fragment> listFra;

    OrderViewPagerAdapter orderViewPagerAdapter;

    /**
     * Tab titles; their order must match orderTypeIds in init, since both arrays are read with the
     * same index.
     */
    public String []mTitle = {"全部", "待付款", "待发货", "待收货", "已收货"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_cat);
        init();
    }

    /*
        初始化数据
     */
    public void init(){

        tl_order = (TabLayout) findViewById(R.id.tl_order);
        vp_order = (ViewPager) findViewById(R.id.vp_order);
        // Keeps up to three pages on each side of the current one built, so with five tabs at most
        // one page is dropped; e.g. on page 0, pages 0 to 3 stay built.
        vp_order.setOffscreenPageLimit(3);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.inflateMenu(R.menu.acitivity_mainpager);
        menuItem_shoppingcart = toolbar.getMenu().findItem(R.id.item_shoppingcart);
        menuItem_search = toolbar.getMenu().findItem(R.id.item_search);
        // The shared menu also carries a cart item, which this screen hides so only search shows.
        menuItem_shoppingcart.setVisible(false);

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                if (item.getItemId() == R.id.item_search) {
                    Intent intent = new Intent(OrderCatActivity.this, OrderSearchActivity.class);
                    startActivity(intent);
                    // Both animation ids are 0, so the search screen opens with no transition.
                    overridePendingTransition(0, 0);
                }

                return false;
            }
        });

        //控制Toolbar的返回按钮
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
       listFra = new ArrayList<>();
        // Paired with mTitle by index: tab 0 gets an empty id and the last tab gets "5". The loop
        // runs to mTitle.length, so this array must be at least as long as mTitle.
        String [] orderTypeIds={"","1","2","3","5"};
        for (int i = 0; i < mTitle.length; i++) {
            OrderCatFragment orderCatFragment=new OrderCatFragment();
            orderCatFragment.setOrder_type_id(orderTypeIds[i]);
            listFra.add(orderCatFragment);
        }

        orderViewPagerAdapter = new OrderViewPagerAdapter(getSupportFragmentManager(),listFra,mTitle);
        vp_order.setAdapter(orderViewPagerAdapter);
        //使TabLayout和ViewPager实现联动效果
        tl_order.setupWithViewPager(vp_order);

        //根据传入的index来确定显示哪个界面
        switch (getIntent().getIntExtra("index", 0)){
            case 0:
                vp_order.setCurrentItem(0);
                break;
            case 1:
                vp_order.setCurrentItem(1);
                break;
            case 2:
                vp_order.setCurrentItem(2);
                break;
            case 3:
                vp_order.setCurrentItem(3);
                break;
            case 4:
                vp_order.setCurrentItem(4);
                break;
        }

    }






}
