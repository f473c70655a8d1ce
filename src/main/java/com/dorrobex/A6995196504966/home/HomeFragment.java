/*
 * Builds the shop home screen as one scrolling two-column grid: a stack of promotional header
 * sections sits above a paged goods list. onCreateView inflates and caches the root view once,
 * starts a header request and a first goods request, and then wires the views; later calls reuse
 * the cached root. The header reply refills the section lists in place and notifies each adapter.
 * The goods reply replaces or appends pages in mDatas. The fields start, index and isLoadMore are
 * shared by pull-to-refresh, load-more and both reply handlers, so together they decide whether a
 * reply replaces or appends and which offset is sent next.
 */
package com.dorrobex.A6995196504966.home;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrobex.A6995196504966.R;
import com.dorrobex.A6995196504966.WeiLaiGouApp;
import com.dorrobex.A6995196504966.activity.HelpCenterActivity;
import com.dorrobex.A6995196504966.categoodsnews.customviews.CustomRefreshHeader;
import com.dorrobex.A6995196504966.categoodsnews.customviews.DividerGridItemDecoration;
import com.dorrobex.A6995196504966.model.BaseRequestInfo;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jude.rollviewpager.RollPagerView;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.Holder;
import com.orhanobut.dialogplus.OnBackPressListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * The fragment is itself the click listener for the four header images; addListener registers it
 * and onClick maps each image id to a banner entry.
 */
public class HomeFragment extends Fragment implements View.OnClickListener {
    private View rootViews;
    private View headerNavigation, headerAdImage, headerMenu, headerFourImage, headerBottomBanner, headerYouxuan,
            headerDanpin, headerActImg, headerBrand;
    private RelativeLayout rlHome;
    private RecyclerView rvHome;
    private ImageView imageOne, imageTwo, imageThree, imageFour, imageDanpin;
    private HomeAdapter homeAdapter;
    private RollPagerView rollviewpager_ad_img;
    private RecyclerView rvNavition, rvMenu, rvBottomBanner, rvYouxuan, rvDanpin, rvActImg;
    private Button btnTop;
    //  Banner
    private BannerAdapter bannerAdapter;
    //  分类导航
    private NavigationAdapter navigationAdapter;
    /**
     * The adapters are built on these list objects, so replies clear and refill them in place
     * rather than assigning new lists, and then call notifyDataSetChanged.
     */
    private List<HomeHeaderModel.ErrmsgBean.NavigationBean> navigationBeans = new ArrayList<>();
    private List<HomeHeaderModel.ErrmsgBean.AdImgBean> adImgBeans = new ArrayList<>();
    private List<HomeHeaderModel.ErrmsgBean.MenuBean> menuBeans = new ArrayList<>();
    private List<HomeHeaderModel.ErrmsgBean.BottomBannerBean> bottomBannerBeans = new ArrayList<>();
    private List<HomeHeaderModel.ErrmsgBean.YouxuanBean> youxuanBeans = new ArrayList<>();
    private List<HomeHeaderModel.ErrmsgBean.DanpinBean.GoodsListBean> danpinBeans = new ArrayList<>();
    private List<HomeHeaderModel.ErrmsgBean.ActImgBean> actImgBeans = new ArrayList<>();
    /**
     * Goods rows shown below the headers; a refresh replaces them and each load-more page appends
     * to them.
     */
    private List<HomeGoodsModel.ErrmsgBean> mDatas = new ArrayList<>();
    private List<HomeHeaderModel.ErrmsgBean.FourBannerBean> fourBannerBeans = new ArrayList<>();
    /**
     * Holds the whole danpin section object from each header reply, while danpinBeans holds only
     * that section's goods list.
     */
    private List<HomeHeaderModel.ErrmsgBean.DanpinBean> danpinBeanList = new ArrayList<>();
    private List<List<HomeHeaderModel.ErrmsgBean.BrandBean>> brandList = new ArrayList<>();
    private SmartRefreshLayout refreshLayout;
    private DanpinAdapter danpinAdapter;
    private MenuAdapter menuAdapter;
    private BottomBannerAdapter bottomBannerAdapter;
    private YouxuanAdapter youxuanAdapter;
    private ActImgAdapter actImgAdapter;
    /**
     * Offset of the first goods page; refresh resets start to this value.
     */
    private static final String START = "0";
    private String danpinUrl;
    /**
     * Offset string sent as the start parameter of the most recent goods request; load-more reads
     * it back to compute the next page.
     */
    private String start = START;
    /**
     * Set to true by load-more and to false by refresh; both reply handlers read it to choose
     * between appending and replacing.
     */
    private boolean isLoadMore = false;
    /**
     * Numeric copy of start while it is advanced by a page or stepped back after a failure.
     */
    private int index = 0;

    private ViewPager vpBrand;
    private List<Fragment> fragmentList = new ArrayList<>();
    private BrandPagerAdapter brandPagerAdapter;


    public HomeFragment() {
    }

    //初始化Fragment
    public static HomeFragment newInstance() {
        // Arguments are attached as an empty bundle; no value is read back from it here.
        Bundle args = new Bundle();
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root is inflated and wired only on the first call, so the header views, adapters and
        // loaded data survive when the fragment's view is recreated.
        if (rootViews == null) {
            rootViews = inflater.inflate(R.layout.fragment_home, container, false);

            // The dialog is shown before either request starts and is dismissed only from the
            // goods callbacks, so it stays up until the first goods reply or error.
            showDialogInfo();

            // The header request goes out before refreshLayout is assigned in initHomeRv, and its
            // callbacks call refreshLayout, so they depend on being delivered after this method
            // has finished wiring the views.
            initData();
            initNavigation();
            initHeaderAdImage();
            initHeaderMenu();
            initHeaderFourImage();
            initHeaderBottomBanner();
            initHeaderYouxuan();
            initHeaderDanpin();
            initHeaderActImg();
            initHeaderBrand();

            // Runs after all header inflaters because it adds those header views to homeAdapter;
            // the goods request it sends therefore fills a list that already has its headers.
            initHomeRv();

            // Needs homeAdapter, rvHome and refreshLayout, which initHomeRv creates, so this call
            // has to stay after it.
            refreshAndLoadMore();

            addListener();

        } else {
            // A cached view that is still attached to its previous container is removed from it
            // first, because a view can have only one parent and returning it while attached would
            // fail when it is added again.
            ViewGroup parent = (ViewGroup) rootViews.getParent();
            if (parent != null) {
                parent.removeView(rootViews);
            }
        }

        return rootViews;
    }

    private void initNavigation() {
        headerNavigation = LayoutInflater.from(getContext()).inflate(R.layout.home_header_navigation, null);
        rvNavition = (RecyclerView) headerNavigation.findViewById(R.id.rv_home_navigation);
        // Category navigation scrolls horizontally in a single row.
        rvNavition.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        navigationAdapter = new NavigationAdapter(navigationBeans);
        navigationAdapter.openLoadAnimation();
        rvNavition.setAdapter(navigationAdapter);

        navigationAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the adapter's data, which is the same navigationBeans list
                // that initData refills.
                HomeHeaderModel.ErrmsgBean.NavigationBean navigationBean = navigationAdapter.getData().get(position);
                String type = navigationBean.getType();
                String value = navigationBean.getValue();
                String check_login = navigationBean.getCheck_login();
                String title = navigationBean.getTitle();

                // The item's login flag, type, value and title go to the same routing call that
                // onClick uses for the four header images.
                ClickAndIntentUtils.chooseIntent(getContext(), check_login, type, value, title);
            }
        });
    }

    //  头部广告图
    private void initHeaderAdImage() {
        headerAdImage = LayoutInflater.from(getContext()).inflate(R.layout.home_header_ad_img, null);
        rollviewpager_ad_img = (RollPagerView) headerAdImage.findViewById(R.id.rollviewpager_ad_img);
        bannerAdapter = new BannerAdapter(getContext(), adImgBeans);
        // The carousel adapter reads adImgBeans, which initData fills; onResume and onPause start
        // and stop its auto-play.
        rollviewpager_ad_img.setAdapter(bannerAdapter);
    }

    //  头部按钮
    private void initHeaderMenu() {
        headerMenu = LayoutInflater.from(getContext()).inflate(R.layout.home_header_menu, null);
        rvMenu = (RecyclerView) headerMenu.findViewById(R.id.rv_menu);
        // Menu buttons are laid out four per row.
        rvMenu.setLayoutManager(new GridLayoutManager(getContext(), 4));
        menuAdapter = new MenuAdapter(menuBeans);
        menuAdapter.openLoadAnimation();
        rvMenu.setAdapter(menuAdapter);

    }

    //  头部4张图片
    private void initHeaderFourImage() {
        headerFourImage = LayoutInflater.from(getContext()).inflate(R.layout.home_header_fourimage, null);
        imageOne = (ImageView) headerFourImage.findViewById(R.id.iv_four_one);
        imageTwo = (ImageView) headerFourImage.findViewById(R.id.iv_four_two);
        imageThree = (ImageView) headerFourImage.findViewById(R.id.iv_four_three);
        imageFour = (ImageView) headerFourImage.findViewById(R.id.iv_four_four);
    }

    //  头部底部的图片banner
    private void initHeaderBottomBanner() {
        headerBottomBanner = LayoutInflater.from(getContext()).inflate(R.layout.home_header_bottombanner, null);
        rvBottomBanner = (RecyclerView) headerBottomBanner.findViewById(R.id.rv_bottomBanner);
        // Two columns with the same 4-unit divider and colour that the goods grid uses.
        rvBottomBanner.setLayoutManager(new GridLayoutManager(getContext(), 2, LinearLayoutManager.VERTICAL, false));
        rvBottomBanner.addItemDecoration(new DividerGridItemDecoration(getContext(), 4, R.color.color_f3f0f3));
        bottomBannerAdapter = new BottomBannerAdapter(bottomBannerBeans);
        bottomBannerAdapter.openLoadAnimation();
        rvBottomBanner.setAdapter(bottomBannerAdapter);
    }

    //  头部优选图片
    private void initHeaderYouxuan() {
        headerYouxuan = LayoutInflater.from(getContext()).inflate(R.layout.home_header_youxuan, null);
        rvYouxuan = (RecyclerView) headerYouxuan.findViewById(R.id.rv_youxuan);
        rvYouxuan.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        youxuanAdapter = new YouxuanAdapter(youxuanBeans);
        youxuanAdapter.openLoadAnimation();
        rvYouxuan.setAdapter(youxuanAdapter);
    }

    //  头部单品推荐
    private void initHeaderDanpin() {
        headerDanpin = LayoutInflater.from(getContext()).inflate(R.layout.home_header_danpin, null);
        imageDanpin = (ImageView) headerDanpin.findViewById(R.id.iv_danpin);
        rvDanpin = (RecyclerView) headerDanpin.findViewById(R.id.rv_danpin);
        rvDanpin.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Unlike the other section adapters, no load animation is turned on for this one.
        danpinAdapter = new DanpinAdapter(danpinBeans);
        rvDanpin.setAdapter(danpinAdapter);

    }

    //  头部品牌推荐
    private void initHeaderBrand() {
        headerBrand = LayoutInflater.from(getContext()).inflate(R.layout.home_header_brand, null);
        vpBrand = (ViewPager) headerBrand.findViewById(R.id.home_brand_vp);
        // The pager adapter is given the activity's fragment manager and fragmentList.
        brandPagerAdapter = new BrandPagerAdapter(getActivity().getSupportFragmentManager(), getContext(), fragmentList);
        vpBrand.setAdapter(brandPagerAdapter);
    }

    //  头部图片
    private void initHeaderActImg() {
        headerActImg = LayoutInflater.from(getContext()).inflate(R.layout.home_header_actimg, null);
        rvActImg = (RecyclerView) headerActImg.findViewById(R.id.rv_actimg);
        rvActImg.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        actImgAdapter = new ActImgAdapter(actImgBeans);
        actImgAdapter.openLoadAnimation();
        rvActImg.setAdapter(actImgAdapter);

    }

    //  底部商品列表
    private void initHomeRv() {
        refreshLayout = (SmartRefreshLayout) rootViews.findViewById(R.id.refresh);
        refreshLayout.setRefreshHeader(new CustomRefreshHeader(getContext()));
        // Paging is driven by homeAdapter's load-more listener, so the refresh layout only handles
        // pull-to-refresh.
        refreshLayout.setEnableLoadMore(false);
        btnTop = (Button) rootViews.findViewById(R.id.btn_top);


        rlHome = (RelativeLayout) rootViews.findViewById(R.id.rl_home);
        rvHome = (RecyclerView) rootViews.findViewById(R.id.home_rv);
        rvHome.setLayoutManager(new GridLayoutManager(getContext(), 2, LinearLayoutManager.VERTICAL, false));
        rvHome.addItemDecoration(new DividerGridItemDecoration(getContext(), 4, R.color.color_f3f0f3));
        homeAdapter = new HomeAdapter(mDatas);
        homeAdapter.openLoadAnimation();

        //  添加头部布局
        homeAdapter.addHeaderView(headerNavigation);//      分类导航
        homeAdapter.addHeaderView(headerAdImage);//    添加头部图片
        homeAdapter.addHeaderView(headerMenu);//            头部按钮布局
        homeAdapter.addHeaderView(headerFourImage);//       头部4张图片
        homeAdapter.addHeaderView(headerBottomBanner);//    头部底部图片
        homeAdapter.addHeaderView(headerYouxuan);//         优选布局
        homeAdapter.addHeaderView(headerDanpin);//          单品推荐
        homeAdapter.addHeaderView(headerActImg);//          头部图片
        rvHome.setAdapter(homeAdapter);

        // The first goods page is requested at offset "0" with isLoadMore still false, so its
        // reply replaces mDatas and ends the refresh state.
        initHomeDatas(start);
    }

    private void initData() {
        OkHttpUtils.post()
                .url("https://api.shop.example/wap/app_index_new_v4.php")
                .addParams("time", BaseRequestInfo.Time)
                .addParams("sign", BaseRequestInfo.Sign)
                .build()
                .execute(new HomeHeaderCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // The refresh indicator is closed as failed only for a refresh; during
                        // load-more the goods callbacks own the loading state.
                        if (!isLoadMore) {
                            refreshLayout.finishRefresh(200, false);
                        }
                        Toast.makeText(WeiLaiGouApp.getApp(), "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(final HomeHeaderModel homeHeaderModel, int i) {
                        // Errcode 1 is treated as success; any other code shows errmsg as a toast
                        // and leaves the sections as they were.
                        if (homeHeaderModel.getErrcode() == 1) {
                            if (!isLoadMore) {
                                navigationBeans.clear();
                                adImgBeans.clear();
                                menuBeans.clear();
                                fourBannerBeans.clear();
                                bottomBannerBeans.clear();
                                danpinBeanList.clear();
                                danpinBeans.clear();
                                youxuanBeans.clear();
                                actImgBeans.clear();
                                fragmentList.clear();
                                // Ends the pull-to-refresh 200 ms later, marked successful, after
                                // the old section data has been cleared.
                                refreshLayout.finishRefresh(200, true);
                            }

                            // The four images are taken from fixed indexes 0 to 3, so a reply with
                            // fewer than four four_banner entries throws here before any list is
                            // refilled.
                            Glide.with(WeiLaiGouApp.getApp()).load(homeHeaderModel.getErrmsg().getFour_banner().get(0).getImg()).into(imageOne);
                            Glide.with(WeiLaiGouApp.getApp()).load(homeHeaderModel.getErrmsg().getFour_banner().get(1).getImg()).into(imageTwo);
                            Glide.with(WeiLaiGouApp.getApp()).load(homeHeaderModel.getErrmsg().getFour_banner().get(2).getImg()).into(imageThree);
                            Glide.with(WeiLaiGouApp.getApp()).load(homeHeaderModel.getErrmsg().getFour_banner().get(3).getImg()).into(imageFour);
                            Glide.with(WeiLaiGouApp.getApp()).load(homeHeaderModel.getErrmsg().getDanpin().getBanner()).into(imageDanpin);


                            navigationBeans.addAll(homeHeaderModel.getErrmsg().getNavigation());
                            adImgBeans.addAll(homeHeaderModel.getErrmsg().getAd_img());
                            menuBeans.addAll(homeHeaderModel.getErrmsg().getMenu());
                            fourBannerBeans.addAll(homeHeaderModel.getErrmsg().getFour_banner());
                            bottomBannerBeans.addAll(homeHeaderModel.getErrmsg().getBottom_banner());
                            youxuanBeans.addAll(homeHeaderModel.getErrmsg().getYouxuan());
                            // The whole danpin object is appended as one entry; its goods are then
                            // spread into danpinBeans for the horizontal list.
                            danpinBeanList.add(homeHeaderModel.getErrmsg().getDanpin());
                            danpinBeans.addAll(homeHeaderModel.getErrmsg().getDanpin().getGoods_list());
                            actImgBeans.addAll(homeHeaderModel.getErrmsg().getAct_img());

                            // Each adapter is notified after its list is refilled so that it
                            // redraws from the new contents.
                            navigationAdapter.notifyDataSetChanged();

                            brandPagerAdapter.notifyDataSetChanged();

                            bannerAdapter.notifyDataSetChanged();
                            menuAdapter.notifyDataSetChanged();
                            bottomBannerAdapter.notifyDataSetChanged();
                            youxuanAdapter.notifyDataSetChanged();
                            danpinAdapter.notifyDataSetChanged();
                            actImgAdapter.notifyDataSetChanged();

                            // The listener captures this reply's model, so each successful reply
                            // replaces it and the click opens the danpin value and title from the
                            // latest data.
                            imageDanpin.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    HelpCenterActivity.StartHelpActivity(getActivity(), homeHeaderModel.getErrmsg().getDanpin().getValue(), homeHeaderModel.getErrmsg().getDanpin().getTitle());
                                }
                            });

                        } else {
                            // The error body is shown by string concatenation of the errmsg
                            // object.
                            Toast.makeText(WeiLaiGouApp.getApp(), "" + homeHeaderModel.getErrmsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }


    private void initHomeDatas(final String starts) {
        OkHttpUtils.post()
                .url("https://api.shop.example/wap/app_index_getgoods.php")
                .addParams("time", BaseRequestInfo.Time)
                .addParams("sign", BaseRequestInfo.Sign)
                .addParams("start", starts)
                .addParams("limit", "20")
                .build()
                .execute(new HomeGoodsCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // Both outcomes of a goods request close the loading dialog that
                        // onCreateView opened.
                        hideDialogInfo();

                        // Rolls back the offset bumped in onLoadMoreRequested so that a retry asks
                        // for the same page. For example, a failed load at start "40" resets start
                        // to "20", and index never drops below 0.
                        if (isLoadMore) {
                            if (index <= 0) {
                                index = 0;
                            } else {
                                index = index - 20;
                            }
                            start = String.valueOf(index);
                            homeAdapter.loadMoreFail();
                        } else {
                            // For a refresh, only the indicator is closed as failed; start and
                            // index are left at the first-page offset.
                            refreshLayout.finishRefresh(200, false);
                        }
                        Toast.makeText(WeiLaiGouApp.getApp(), "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(HomeGoodsModel homeGoodsModel, int i) {
                        hideDialogInfo();
                        if (homeGoodsModel.getErrcode() == 1) {
                            // rl_home is hidden once any page loads successfully and is never
                            // shown again in this class.
                            rlHome.setVisibility(View.GONE);
                            if (!isLoadMore) {
                                // A refresh replaces the goods, while a load-more page is appended
                                // to the rows already shown.
                                mDatas.clear();
                                refreshLayout.finishRefresh(200, true);
                            }
                            mDatas.addAll(homeGoodsModel.getErrmsg());
                            homeAdapter.notifyDataSetChanged();
                            // An empty page ends paging. On load-more, loadMoreEnd(false) keeps
                            // the end-of-list footer visible. On a refresh, loadMoreEnd(true)
                            // hides the footer because there are no goods at all.
                            if (homeGoodsModel.getErrmsg().size() == 0) {
                                homeAdapter.loadMoreEnd(isLoadMore ? false : true);
                            } else {
                                // A non-empty page re-arms load-more, so the next scroll to the
                                // bottom requests start plus 20.
                                homeAdapter.loadMoreComplete();
                            }

                        } else {
                            // Ends the refresh or load-more as a failed request does, stepping the
                            // offset back, and shows errmsg.
                            onError(null, new Exception("" + homeGoodsModel.getErrmsg()), i);
                        }
                    }
                });
    }

    private void refreshAndLoadMore() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {

                // Both requests are delayed by 500 ms after the pull, and the state is reset
                // inside the runnable, just before they are sent.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The state is cleared before sending, so both replies replace their lists
                        // instead of appending, and paging restarts at offset "0".
                        isLoadMore = false;
                        start = START;
                        // Sections and goods are reloaded together. Each reply closes the refresh
                        // on its own, so the indicator closes when the first of them ends.
                        initData();

                        initHomeDatas(start);
                    }
                }, 500);

            }
        });

        homeAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Each load-more moves the offset forward by one page (limit 20) from the last
                // requested start. From a fresh refresh, the first call sends "20", then "40".
                isLoadMore = true;
                // The next offset is derived from the last sent start rather than from
                // mDatas.size(), so a rollback in onError directly controls which page is retried.
                index = Integer.parseInt(start);
                index = index + 20;
                start = String.valueOf(index);
                initHomeDatas(start);
            }
        }, rvHome);
    }

    private void addListener() {
        imageOne.setOnClickListener(this);
        imageTwo.setOnClickListener(this);
        imageThree.setOnClickListener(this);
        imageFour.setOnClickListener(this);

        // Shows or hides the back-to-top button based on the first visible adapter position, and
        // header views count as positions.
        rvHome.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
                int firstVisibleItemPosition = manager.findFirstVisibleItemPosition();

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Position 0 is the navigation header, so the button is hidden only when the
                    // list is scrolled back to the very top.
                    if (firstVisibleItemPosition == 0) {
                        btnTop.setVisibility(View.GONE);
                    } else {
                        btnTop.setVisibility(View.VISIBLE);
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // The button is hidden as soon as dragging starts; while the list is settling,
                    // its visibility is left as it was.
                    btnTop.setVisibility(View.GONE);
                }
            }
        });

        btnTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps straight to the top without animation and hides the button, because no
                // idle scroll state may follow to update it.
                rvHome.scrollToPosition(0);
                btnTop.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onResume() {
        // Auto-play timing is reapplied on every resume, after onPause has stopped the carousel: a
        // 3000 ms page delay and a 500 ms animation.
        super.onResume();
        //设置翻页的时间间隔
        rollviewpager_ad_img.setPlayDelay(3000);
        //设置翻页动画时长
        rollviewpager_ad_img.setAnimationDurtion(500);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the carousel's auto-play while the fragment is paused.
        rollviewpager_ad_img.setStop();
    }


    //  Dialog提示
    DialogPlus dialogInfo;

    public void showDialogInfo() {
        // Needs an attached activity, since both the inflater and the dialog come from
        // getActivity().
        View dialogview = getActivity().getLayoutInflater().inflate(R.layout.dialog_info, null);
        TextView tvDialogInfo = (TextView) dialogview.findViewById(R.id.tv_dialog_info);
        tvDialogInfo.setText("加载中");
        Holder holder = new ViewHolder(dialogview);
        dialogInfo = DialogPlus.newDialog(getActivity())
                .setContentBackgroundResource(android.R.color.transparent)
                .setContentHolder(holder)
                .setGravity(Gravity.CENTER)
                .setExpanded(false)
                .setCancelable(false)
                .setOnBackPressListener(new OnBackPressListener() {
                    @Override
                    public void onBackPressed(DialogPlus dialogPlus) {
                        hideDialogInfo();
                    }
                })
                .setOverlayBackgroundResource(android.R.color.transparent)
                .create();
        dialogInfo.show();
    }

    public void hideDialogInfo() {
        // Safe to call repeatedly: both goods callbacks and back press call it, and an already
        // hidden or never-created dialog is skipped.
        if (dialogInfo != null && dialogInfo.isShowing()) {
            dialogInfo.dismiss();
        }
    }


    @Override
    public void onClick(View v) {
        // Fields stay null unless the switch matches one of the four image ids.
        String type = null, value = null, check_login = null, title = null;
        // Each image id maps to a fixed index in fourBannerBeans, so a click before the header
        // reply has filled its four entries does nothing. An id not listed here passes all-null
        // values to chooseIntent.
        if (fourBannerBeans.size() < 4) {
            return;
        }
        // Each image id maps to one fixed index, from iv_four_one to 0 through iv_four_four to 3,
        // matching the order in which initData loads the images.
        switch (v.getId()) {
            case R.id.iv_four_one:
                type = fourBannerBeans.get(0).getType();
                value = fourBannerBeans.get(0).getValue();
                check_login = fourBannerBeans.get(0).getCheck_login();
                title = fourBannerBeans.get(0).getName();
                break;
            case R.id.iv_four_two:
                type = fourBannerBeans.get(1).getType();
                value = fourBannerBeans.get(1).getValue();
                check_login = fourBannerBeans.get(1).getCheck_login();
                title = fourBannerBeans.get(1).getName();
                break;
            case R.id.iv_four_three:
                type = fourBannerBeans.get(2).getType();
                value = fourBannerBeans.get(2).getValue();
                check_login = fourBannerBeans.get(2).getCheck_login();
                title = fourBannerBeans.get(2).getName();
                break;
            case R.id.iv_four_four:
                type = fourBannerBeans.get(3).getType();
                value = fourBannerBeans.get(3).getValue();
                check_login = fourBannerBeans.get(3).getCheck_login();
                title = fourBannerBeans.get(3).getName();
                break;
        }

        ClickAndIntentUtils.chooseIntent(getContext(), check_login, type, value, title);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
