/*
 * Builds the home screen's swipeable tabs from a list the server returns. onCreateView inflates
 * the layout, finds the tab strip and pager, creates one HomeFragment, then posts the nav request.
 * Tabs appear only after a response with errcode 1: that response fills the titles and the
 * matching page list, then attaches the adapter. A tab tap moves the pager and a swipe selects the
 * tab, through two listeners. The adapter reads mFragments for its count and titleList for its
 * titles, so the two must stay the same length.
 */
package com.dorrobex.A6995196504966.homefragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrobex.A6995196504966.R;
import com.dorrobex.A6995196504966.home.HomeFragment;
import com.dorrobex.A6995196504966.model.BaseRequestInfo;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class HomeVpFragment extends Fragment implements OnTabSelectListener {
    private View rootViews;
    private SlidingTabLayout tabTitle;
    private ViewPager mViewPager;
    private MyPagerAdapter adapter;
    /**
     * Created once per view and placed at the position of each entry whose act is "index".
     */
    private HomeFragment homeFragment;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Filled only by a successful response; the adapter holds this same list, so clearing and
     * refilling it changes the titles the adapter returns.
     */
    private List<TitleModel.ErrmsgBean> titleList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootViews = inflater.inflate(R.layout.fragment_homefrag, container, false);
        initViews();
        // Created before the request goes out so the response handler can place it in the page
        // list.
        homeFragment = new HomeFragment();
        // The request is asynchronous; until a response with errcode 1 arrives the pager has no
        // adapter.
        initDatas();
        // Wires tab-to-page and page-to-tab syncing; nothing visible happens until the response
        // attaches the adapter.
        initListener();
        return rootViews;
    }

    private void initDatas() {
        OkHttpUtils.post()
                .url("https://api.storefront.example/wap/app_index_nav.php")
                .addParams("time", BaseRequestInfo.Time)
                .addParams("sign", BaseRequestInfo.Sign)
                .build()
                .execute(new TitleCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(TitleModel titleModel, int id) {

                        // Any other errcode, and any failure reported to the empty onError, leaves
                        // the tabs unbuilt.
                        if (titleModel.getErrcode() == 1) {
                            List<TitleModel.ErrmsgBean> errmsg = titleModel.getErrmsg();
                            titleList.clear();
                            titleList.addAll(errmsg);
                            // The adapter keeps a reference to titleList, so getPageTitle(i) reads
                            // entry i of this same list.
                            adapter.setTitles(titleList);
                            // Each entry becomes one page in server order, so tab i and page i
                            // always refer to the same entry; pages of an earlier view go first.
                            mFragments.clear();
                            for (int i = 0; i < titleList.size(); i++) {
                                //这里先判断是否是home
                                if (titleList.get(i).getAct().equals("index")) {
                                    mFragments.add(homeFragment);
                                } else {
                                    // Every other act gets a new SnacksFragment carrying that
                                    // entry's act and value, and SnacksFragment sends value as the
                                    // id parameter in some of its requests.
                                    mFragments.add(SnacksFragment.newInstance(titleList.get(i).getAct(), titleList.get(i).getValue()));
                                }
                            }
                            // The adapter is attached only after both lists are full, so
                            // getPageTitle(i) stays in range for every page i. The tab strip then
                            // builds one tab per page from those titles.
                            mViewPager.setAdapter(adapter);
                            tabTitle.setViewPager(mViewPager);
                        }
                    }
                });
    }


    private void initViews() {
        tabTitle = (SlidingTabLayout) rootViews.findViewById(R.id.tl_title);
        mViewPager = (ViewPager) rootViews.findViewById(R.id.viewPager);
        adapter = new MyPagerAdapter(getChildFragmentManager());
    }

    private void initListener() {
        mViewPager.setCurrentItem(0);
        tabTitle.setOnTabSelectListener(this);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the highlighted tab in step when the user swipes.
                tabTitle.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onTabSelect(int position) {
        // A tab tap moves the pager, whose onPageSelected then sets the same tab again.
        mViewPager.setCurrentItem(position);
    }

    @Override
    public void onTabReselect(int position) {

    }

    /**
     * Serves prebuilt fragments from mFragments instead of creating them in getItem. titles is
     * null until setTitles runs, so getPageTitle relies on the adapter being attached only after
     * that call.
     */
    private class MyPagerAdapter extends FragmentStatePagerAdapter {
        private List<TitleModel.ErrmsgBean> titles;
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position).getTitle();
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        public void setTitles(List<TitleModel.ErrmsgBean> titleList) {
            this.titles = titleList;
            notifyDataSetChanged();
        }
    }
}
