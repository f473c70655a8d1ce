/*
 * Lets the user reset the payment password either with the current one or through a
 * forgot-password flow, each in its own fragment. Two tab labels switch a NoScrollViewPager
 * between page 0 (RemeberPayPDFragment) and page 1 (ForgetPayPDFragment). Each click also swaps
 * the white and grey backgrounds to mark the active tab. A tip line names the stored username as
 * the account being reset.
 */
package com.dorrobex.A6995196504966.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.dorrobex.A6995196504966.AppBaseActivity;
import com.dorrobex.A6995196504966.views.NoScrollViewPager;
import com.dorrobex.A6995196504966.R;
import com.dorrobex.A6995196504966.adapter.LoginSignFragmentAdapter;
import com.dorrobex.A6995196504966.fragment.resetpaypw.ForgetPayPDFragment;
import com.dorrobex.A6995196504966.fragment.resetpaypw.RemeberPayPDFragment;
import com.dorrobex.A6995196504966.utils.DataUtilHelper;

import java.util.ArrayList;
import java.util.List;

public class ResetPayPWActivity extends AppBaseActivity {
	Toolbar tb_toolbar;
	TextView tv_IRemember_paypw, tv_IForget_loginpw, tv_tips;
	/**
	 * Pages follow the order they are added in init, and the tab click handlers rely on that order
	 * for indices 0 and 1.
	 */
	private NoScrollViewPager reset_paypw_viewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_pay_pw);
		init();
	}

	public void init() {
		reset_paypw_viewPager = (NoScrollViewPager) findViewById(R.id.reset_paypw_viewPager);
		tb_toolbar = (Toolbar) findViewById(R.id.tb_toolbar);
		tb_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		tv_IRemember_paypw = (TextView) findViewById(R.id.tv_IRemember_paypw);
		// This listener reads tv_IForget_loginpw only when clicked, so assigning that field a few
		// statements later is enough.
		tv_IRemember_paypw.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Smooth-scrolls to page 0; the selected tab gets the white shape and the other
				// one the grey shape.
				reset_paypw_viewPager.setCurrentItem(0, true);
				tv_IRemember_paypw.setBackground(getResources().getDrawable(R.drawable.textview_white_shape));
				tv_IForget_loginpw.setBackground(getResources().getDrawable(R.drawable.textview_hui_shape));
			}
		});
		tv_tips = (TextView) findViewById(R.id.tv_tips);
		tv_tips.setText("您正在为" + DataUtilHelper.getUserName(getApplicationContext()) + "重置支付密码");
		tv_IForget_loginpw = (TextView) findViewById(R.id.tv_IForget_loginpw);
		tv_IForget_loginpw.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				reset_paypw_viewPager.setCurrentItem(1, true);
				tv_IRemember_paypw.setBackground(getResources().getDrawable(R.drawable.textview_hui_shape));
				tv_IForget_loginpw.setBackground(getResources().getDrawable(R.drawable.textview_white_shape));
			}
		});
		RemeberPayPDFragment remeberPayPDFragment = new RemeberPayPDFragment();
		ForgetPayPDFragment forgetPayPDFragment = new ForgetPayPDFragment();
		// List order fixes the page indices: remember is 0, forget is 1.
		List<Fragment> alFragment = new ArrayList<Fragment>();
		alFragment.add(remeberPayPDFragment);
		alFragment.add(forgetPayPDFragment);
		reset_paypw_viewPager.setAdapter(new LoginSignFragmentAdapter(getSupportFragmentManager(), alFragment));
		// Opens on the remember-password page.
		reset_paypw_viewPager.setCurrentItem(0);
		// Page changes do nothing here, so the tab backgrounds are updated only by the two click
		// handlers.
		reset_paypw_viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				switch (position) {

				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}
}
