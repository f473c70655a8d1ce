/*
 * Shows one product as three swipeable tabs (goods info, detail images, comments) under a tab
 * strip. A goods id arrives as the "goods_id" extra, usually through startGDActivity. onCreate
 * binds the views, puts the three fragments in a pager, then gives each the same Bundle holding
 * the id. Clicks on the header views reach onClick, where only the back view has an action.
 */
package com.dorrobex.A6995196504966.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrobex.A6995196504966.AppBaseActivity;
import com.dorrobex.A6995196504966.R;
import com.dorrobex.A6995196504966.adapter.product.ItemTitlePagerAdapter;
import com.dorrobex.A6995196504966.fragment.GoodsDetail.GoodNewInfoFragment;
import com.dorrobex.A6995196504966.fragment.GoodsDetail.GoodsCommentFragment;
import com.dorrobex.A6995196504966.fragment.GoodsDetail.GoodsDetailImageFragment;
import com.dorrobex.A6995196504966.fragment.GoodsDetail.GoodsInfoFragment;
import com.dorrobex.A6995196504966.views.NoScrollViewPager;
import com.gxz.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class GoodsDetailActivity extends AppBaseActivity implements View.OnClickListener {
    public ImageView iv_bottom_shopcart;
    public ImageView iv_kf;
    public TextView tv_IWantBuy;
    public TextView tv_add_shopcart;
    public PagerSlidingTabStrip psts_tabs;
    public NoScrollViewPager vp_content;
    /**
     * The info, detail-image and comment fragments are the pager pages, in that order, and each
     * receives goods_id through setArguments.
     */
    private GoodsInfoFragment goodsInfoFragment;
    private GoodsDetailImageFragment goodsDetailImageFragment;
    private GoodsCommentFragment goodsCommentFragment;
    private GoodNewInfoFragment goodNewInfoFragment;
    /**
     * Page order here must match the order of the title array passed to the pager adapter, since
     * page i is labelled with title i.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    public LinearLayout ll_back;
    public LinearLayout ll_share;
    public LinearLayout ll_shoucang;
    public TextView tv_title;
    private String goods_id;

    /**
     * Launch helper: puts goods_id under the "goods_id" key that onCreate reads back with
     * getStringExtra.
     */
    public static void startGDActivity(Activity activity, String goods_id) {
        Intent intent = new Intent(activity, GoodsDetailActivity.class);
        intent.putExtra("goods_id", goods_id);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail);

        iv_bottom_shopcart = (ImageView) findViewById(R.id.iv_bottom_shopcart);
        iv_kf = (ImageView) findViewById(R.id.iv_kf);
        tv_IWantBuy = (TextView) findViewById(R.id.tv_IWantBuy);
        tv_add_shopcart = (TextView) findViewById(R.id.tv_add_shopcart);

        tv_title = (TextView) findViewById(R.id.tv_title);
        psts_tabs = (PagerSlidingTabStrip) findViewById(R.id.psts_tabs);
        vp_content = (NoScrollViewPager) findViewById(R.id.vp_content);

        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_share = (LinearLayout) findViewById(R.id.ll_share);
        ll_shoucang = (LinearLayout) findViewById(R.id.ll_shoucang);

        // All three header views share this activity as listener, so onClick tells them apart by
        // view id.
        ll_share.setOnClickListener(this);
        ll_back.setOnClickListener(this);
        ll_shoucang.setOnClickListener(this);

        goodsInfoFragment = new GoodsInfoFragment();
        goodNewInfoFragment = new GoodNewInfoFragment();
        goodsCommentFragment = new GoodsCommentFragment();
        goodsDetailImageFragment = new GoodsDetailImageFragment();

        // Only three fragments go into the pager list, matching the three tab titles "商品", "详情"
        // and "评价".
        fragmentList.add(goodsInfoFragment);
        fragmentList.add(goodsDetailImageFragment);
        fragmentList.add(goodsCommentFragment);

        vp_content.setAdapter(new ItemTitlePagerAdapter(getSupportFragmentManager(),
                fragmentList, new String[]{"商品", "详情", "评价"}));
        // With a limit of 3 and only three pages, every page stays attached when the user swipes,
        // so no tab's fragment is torn down and rebuilt.
        vp_content.setOffscreenPageLimit(3);
        // The tab strip reads its titles and page count from the pager's adapter, so the adapter
        // has to be set before this call.
        psts_tabs.setViewPager(vp_content);
        goods_id = getIntent().getStringExtra("goods_id");
        // A single Bundle is shared by the three fragments; each reads goods_id from its arguments
        // under the same key.
        Bundle bundle = new Bundle();
        bundle.putString("goods_id",goods_id);
        goodsInfoFragment.setArguments(bundle);
        goodsCommentFragment.setArguments(bundle);
        goodsDetailImageFragment.setArguments(bundle);
    }

    @Override
    public void onClick(View v) {
        // The switch has a case only for the back view; clicks on the share and favourite views
        // reach it and match no case.
        switch (v.getId()) {
            case R.id.ll_back:
              onBackPressed();
                break;

        }
    }
}
