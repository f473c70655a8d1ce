/*
 * Hosts the app's four-tab main screen: a NoScrollViewPager of fragments driven by a RadioGroup
 * tab bar, with a toolbar whose title, menu items and side icons change per tab. onCreate tints
 * the status bar, stores the activity in the static instance field, reads three login preference
 * strings and calls init to wire views, listeners and the fragment adapter. It then either starts
 * Bugly at once or shows a ProlDialog that starts it on agreement, and finally posts an update
 * check. The iflogin preference gates both the shopping-cart menu item and the personal tab. When
 * iflogin is not "1", the user is sent to LoginActivity with a loginflag extra. The static
 * startActivity resets the login flags and relaunches this activity as a fresh task, and back
 * presses go through a two-press exit guarded by a static flag.
 */
package com.dorrobex.A6995196504966.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.IntentCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrobex.A6995196504966.views.NoScrollViewPager;
import com.dorrobex.A6995196504966.R;
import com.dorrobex.A6995196504966.adapter.MainPagerFragmentAdapter;
import com.dorrobex.A6995196504966.categoodsnews.FragmentFenleitwo;
import com.dorrobex.A6995196504966.fragment.DiscoverTestFragment;
import com.dorrobex.A6995196504966.fragment.mainpagerfragment.PersionalFragment;
import com.dorrobex.A6995196504966.fragment.mainpagerfragment.ShouyeFragment;
import com.dorrobex.A6995196504966.home.HomeFragment;
import com.dorrobex.A6995196504966.homefragment.HomeVpFragment;
import com.dorrobex.A6995196504966.utils.CheckUpdate;
import com.dorrobex.A6995196504966.utils.DataUtil;
import com.dorrobex.A6995196504966.utils.LogUtils;
import com.dorrobex.A6995196504966.views.SystemBarTintManager;
import com.dorrobex.A6995196504966.views.dialog.ProlDialog;
import com.tencent.bugly.Bugly;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainPagerActivity extends FragmentActivity {

    /**
     * Set to the most recently created instance in onCreate; nothing in this class clears it, so
     * code reaching the screen through it gets whichever MainPagerActivity was created last.
     */
    public static MainPagerActivity instance = null;

    //0首页 1 分类 2发现 3我的
    private RadioButton rb_main,rb_fenlei,rb_discover,rb_persional;
    private RadioGroup radioGroup;
    private NoScrollViewPager viewPager;
    private TextView tv_toolbar_title;
    private ImageView iv_change_layout;
    private Toolbar toolbar_homepager;
    private ImageView iv_left_top;
    Button btn_top;
    /**
     * Both items come from the menu inflated into the toolbar in init, and the tab listener
     * toggles their visibility, so they must be looked up before any tab is checked.
     */
    private MenuItem menuItem_shoppingcart,menuItem_search;
    /**
     * Opened on the "iflogin" file in onCreate; the click listeners re-read the "iflogin" key from
     * it on every tap instead of using the iflogin field, so a login finished after onCreate is
     * still seen.
     */
    private SharedPreferences preferences = null;
    private SharedPreferences preferences1 = null;
    private SharedPreferences preferences2 = null;
    /**
     * Snapshots taken once in onCreate; of the three, only loginintopersonal is read afterwards,
     * to choose the starting tab in init.
     */
    private String iflogin;
    private String loginintopersonal;//个人中心
    private String loginintoshoppingcat;//购物车
    private String value;
    /**
     * Exposed through getFresh and setFresh; this class itself only initialises it to 0.
     */
    int fresh=0;

    public int getFresh() {
        return fresh;
    }

    public void setFresh(int fresh) {
        this.fresh = fresh;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Forwards resume and pause to MobclickAgent so Umeng analytics can time the visit to this
     * screen; the two calls work as a pair.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Logs the user out and restarts on this screen. With isToast true it first shows a long
     * timeout toast through the application context. It then writes "0" to the four login flags,
     * clears the general info preferences and launches a restart-task intent, so this activity
     * becomes the root of a new task and the previous back stack is dropped.
     */
    public static void startActivity(Activity activity, boolean isToast){
        if(isToast){
            LogUtils.e("登录超时");
            Toast.makeText(activity.getApplicationContext(),"登录超时,请重新登录",Toast.LENGTH_LONG).show();
        }
        // commit writes synchronously, so the new MainPagerActivity reads "0" for iflogin and
        // LoginIntoPersonal in onCreate rather than the old values.
        DataUtil.getInfoSharedPreferences_iflogin(activity).edit().putString("iflogin", "0").commit();
        DataUtil.getInfoSharedPreferences_LoginIntoPersonal(activity).edit().putString("LoginIntoPersonal","0").commit();
        DataUtil.getInfoSharedPreferences_LoginIntoShoppingCat(activity).edit().putString("LoginIntoShoppingCat","0").commit();
        DataUtil.getInfoSharedPreferences_LoginIntoProductDetail(activity).edit().putString("LoginIntoProductDetail","0").commit();
        DataUtil.getInfoSharedPreferences(activity).edit().clear().commit();
        Intent intent=new Intent(activity, MainPagerActivity.class);
        ComponentName cn= intent.getComponent();
        // makeRestartActivityTask adds the new-task and clear-task flags for this component, which
        // removes every activity already in the task.
        Intent mainIntent = IntentCompat.makeRestartActivityTask(cn);
        activity.startActivity(mainIntent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_pager);
        // Status bar styling is applied right after setContentView, before any view is looked up.
        setNotification();
        instance = this;
        preferences = getSharedPreferences("iflogin", Context.MODE_PRIVATE);
        preferences1 = getSharedPreferences("LoginIntoPersonal", Context.MODE_PRIVATE);
        preferences2 = getSharedPreferences("LoginIntoShoppingCat", Context.MODE_PRIVATE);
        // Each read yields null when the key was never written; the code below treats null and any
        // value other than "1" the same way.
        iflogin = preferences.getString("iflogin", null);
        loginintopersonal = preferences1.getString("LoginIntoPersonal", null);
        loginintoshoppingcat = preferences2.getString("LoginIntoShoppingCat", null);
        // init must follow the preference reads because it uses loginintopersonal to pick the
        // first tab.
        init();
        // When DataUtil reports the flag as set, Bugly starts immediately. Otherwise the
        // ProlDialog is shown, and onAgree both sets the flag to true and starts Bugly, so the
        // next launch skips the dialog. If the user never agrees, nothing here starts Bugly.
        if(DataUtil.getIsFirst(this)) {
            Bugly.init(this, "YOUR_BUGLY_APP_ID", true);
        }else {
            ProlDialog prolDialog = new ProlDialog();
            prolDialog.showDialog(getSupportFragmentManager());
            prolDialog.setAgreeInterface(new ProlDialog.AgreeInterface() {
                @Override
                public void onAgree() {
                    DataUtil.setIsFirst(MainPagerActivity.this, true);
                    Bugly.init(MainPagerActivity.this, "YOUR_BUGLY_APP_ID", true);
                }
            });
        }
        // Posting to a main-thread Handler defers the update check until the current lifecycle
        // message, including the rest of onCreate, has finished.
        new Handler().post(new splashhandler());
    }

    /**
     * Looks up views, installs the toolbar and tab listeners and the fragment adapter, then
     * selects the starting tab. The tab listener must be attached before rb_persional.setChecked
     * below, so that a pending LoginIntoPersonal request runs the personal branch.
     */
    public void init(){
        iv_left_top= (ImageView) findViewById(R.id.iv_left_top);
        iv_left_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MainPagerActivity.this, SearchActivity.class);
                startActivity(intent);
            }
        });
        toolbar_homepager= (Toolbar) findViewById(R.id.toolbar_homepager);
        // The menu is inflated straight into the toolbar rather than through onCreateOptionsMenu,
        // so the findItem lookups below work at once.
        toolbar_homepager.inflateMenu(R.menu.acitivity_mainpager);
        menuItem_shoppingcart = toolbar_homepager.getMenu().findItem(R.id.item_shoppingcart);
        menuItem_search = toolbar_homepager.getMenu().findItem(R.id.item_search);
        menuItem_search.setVisible(false);
        toolbar_homepager.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick( MenuItem item) {
                // Cart access needs iflogin equal to "1"; a null value or any other value goes to
                // LoginActivity with loginflag "ShoppingCartActivity".
                if (item.getItemId() == R.id.item_shoppingcart) {
                    if (preferences.getString("iflogin", null) != null) {
                        if (preferences.getString("iflogin", null).equals("1")) {
                            ShoppingCartDetailActivity.startActivity(MainPagerActivity.this);
                        } else {
                            //跳转到登录页面
                            Intent intent = new Intent(MainPagerActivity.this, LoginActivity.class);
                            intent.putExtra("loginflag","ShoppingCartActivity");
                            startActivity(intent);
                        }
                    } else {
                        //跳转到登录页面

                        Intent intent = new Intent(MainPagerActivity.this, LoginActivity.class);
                        intent.putExtra("loginflag","ShoppingCartActivity");
                        startActivity(intent);

                    }
                } else if (item.getItemId() == R.id.item_search) {
                    Intent intent = new Intent(MainPagerActivity.this,SearchActivity.class);
                    startActivity(intent);
                }
                // Returning false reports the click as not consumed by this listener, for every
                // item.
                return false;
            }
        });
        viewPager = (NoScrollViewPager)findViewById(R.id.viewPager);
        // With four pages and a limit of three off-screen pages, every fragment stays alive once
        // created, so switching tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(3);
        tv_toolbar_title= (TextView) findViewById(R.id.tv_toolbar_title);
        iv_change_layout= (ImageView) findViewById(R.id.iv_change_layout);
        rb_main=(RadioButton) findViewById(R.id.rb_main);
        rb_fenlei=(RadioButton) findViewById(R.id.rb_fenlei);
        rb_discover=(RadioButton) findViewById(R.id.rb_discover);
        rb_persional=(RadioButton) findViewById(R.id.rb_persional);
        radioGroup=(RadioGroup) findViewById(R.id.radioGroup);
        btn_top= (Button) findViewById(R.id.btn_top);
        // Loads fresh drawables on every check change. The selected button gets its 2x icon and
        // maincolor_bule text, and the other three get the plain icon and text_hui. The toolbar
        // title and the visibility of the menu items and icons are then set for that tab.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                Drawable maindra=getResources().getDrawable(R.mipmap.tabbar_shouye);
                Drawable fenleidra=getResources().getDrawable(R.mipmap.tabbar_fenlei);
                Drawable discoverdra=getResources().getDrawable(R.mipmap.tabbar_discover);
                Drawable persionaldra=getResources().getDrawable(R.mipmap.tabbar_persional);
                Drawable maindra1=getResources().getDrawable(R.mipmap.tabbar_shouye2x);
                Drawable fenleidra1=getResources().getDrawable(R.mipmap.tabbar_fenlei2x);
                Drawable discoverdra1=getResources().getDrawable(R.mipmap.tabbar_discover2x);
                Drawable persionaldra1=getResources().getDrawable(R.mipmap.tabbar_persional2x);
                // setCompoundDrawables uses the bounds already on each drawable, so each one is
                // sized to its minimum width and height before use.
                maindra.setBounds(0, 0, maindra.getMinimumWidth(), maindra.getMinimumHeight());
                fenleidra.setBounds(0,0,fenleidra.getMinimumWidth(),fenleidra.getMinimumHeight());
                discoverdra.setBounds(0,0,discoverdra.getMinimumWidth(),discoverdra.getMinimumHeight());
                persionaldra.setBounds(0,0,persionaldra.getMinimumWidth(),persionaldra.getMinimumHeight());
                maindra1.setBounds(0,0,maindra1.getMinimumWidth(),maindra1.getMinimumHeight());
                fenleidra1.setBounds(0,0,fenleidra1.getMinimumWidth(),fenleidra1.getMinimumHeight());
                discoverdra1.setBounds(0, 0, discoverdra1.getMinimumWidth(), discoverdra1.getMinimumHeight());
                persionaldra1.setBounds(0, 0, persionaldra1.getMinimumWidth(), persionaldra1.getMinimumHeight());
                switch (checkedId) {
                    case R.id.rb_main:
                        // Passing false switches pages without the scroll animation.
                        viewPager.setCurrentItem(0, false);
                        rb_main.setCompoundDrawables(null, maindra1,null ,null);
                        rb_fenlei.setCompoundDrawables(null,fenleidra,null,null);
                        rb_discover.setCompoundDrawables(null,discoverdra,null,null);
                        rb_persional.setCompoundDrawables(null,persionaldra,null,null);
                        rb_main.setTextColor(getResources().getColor(R.color.maincolor_bule));
                        rb_fenlei.setTextColor(getResources().getColor(R.color.text_hui));
                        rb_discover.setTextColor(getResources().getColor(R.color.text_hui));
                        rb_persional.setTextColor(getResources().getColor(R.color.text_hui));
                        tv_toolbar_title.setText("首页");
                        // Home is the only tab that shows the cart item and the left search icon.
                        // It also leaves btn_top's visibility unchanged, while the other tabs hide
                        // it.
                        menuItem_shoppingcart.setVisible(true);
                        menuItem_search.setVisible(false);
                        iv_left_top.setVisibility(View.VISIBLE);
                        iv_change_layout.setVisibility(View.GONE);
                        break;
                    case R.id.rb_fenlei:
                        viewPager.setCurrentItem(1, false);
                        rb_main.setCompoundDrawables(null, maindra,null ,null);
                        rb_fenlei.setCompoundDrawables(null,fenleidra1,null,null);
                        rb_discover.setCompoundDrawables(null,discoverdra,null,null);
                        rb_persional.setCompoundDrawables(null,persionaldra,null,null);
                        rb_main.setTextColor(getResources().getColor(R.color.text_hui));
                        rb_fenlei.setTextColor(getResources().getColor(R.color.maincolor_bule));
                        rb_discover.setTextColor(getResources().getColor(R.color.text_hui));
                        rb_persional.setTextColor(getResources().getColor(R.color.text_hui));
                        tv_toolbar_title.setText("分类");
                        btn_top.setVisibility(View.GONE);
                        menuItem_shoppingcart.setVisible(false);
                        menuItem_search.setVisible(false);
                        iv_left_top.setVisibility(View.GONE);
                        iv_change_layout.setVisibility(View.GONE);
                        break;
                    case R.id.rb_discover:
                        viewPager.setCurrentItem(2, false);
                        rb_main.setCompoundDrawables(null, maindra,null ,null);
                        rb_fenlei.setCompoundDrawables(null,fenleidra,null,null);
                        rb_discover.setCompoundDrawables(null,discoverdra1,null,null);
                        rb_persional.setCompoundDrawables(null,persionaldra,null,null);
                        rb_main.setTextColor(getResources().getColor(R.color.text_hui));
                        rb_fenlei.setTextColor(getResources().getColor(R.color.text_hui));
                        rb_discover.setTextColor(getResources().getColor(R.color.maincolor_bule));
                        rb_persional.setTextColor(getResources().getColor(R.color.text_hui));
                        tv_toolbar_title.setText("发现");
                        btn_top.setVisibility(View.GONE);
                        iv_change_layout.setVisibility(View.GONE);
                        menuItem_shoppingcart.setVisible(false);
                        menuItem_search.setVisible(true);
                        iv_left_top.setVisibility(View.GONE);
                        break;
                    case R.id.rb_persional:
                        // The personal page opens only when iflogin is "1". Otherwise
                        // LoginActivity starts with loginflag "PersionalCenter" and rb_persional
                        // is unchecked, so the pager is not moved and the icons are not changed.
                        if (preferences.getString("iflogin", null) != null) {

                            if (preferences.getString("iflogin", null).equals("1")) {
                                viewPager.setCurrentItem(3, false);
                                rb_main.setCompoundDrawables(null, maindra,null ,null);
                                rb_fenlei.setCompoundDrawables(null,fenleidra,null,null);
                                rb_discover.setCompoundDrawables(null,discoverdra,null,null);
                                rb_persional.setCompoundDrawables(null,persionaldra1,null,null);
                                rb_main.setTextColor(getResources().getColor(R.color.text_hui));
                                rb_fenlei.setTextColor(getResources().getColor(R.color.text_hui));
                                rb_discover.setTextColor(getResources().getColor(R.color.text_hui));
                                rb_persional.setTextColor(getResources().getColor(R.color.maincolor_bule));
                                tv_toolbar_title.setText("会员中心");
                                btn_top.setVisibility(View.GONE);
                                iv_change_layout.setVisibility(View.GONE);
                                menuItem_shoppingcart.setVisible(false);
                                menuItem_search.setVisible(false);
                                iv_left_top.setVisibility(View.GONE);
                            } else {
                                //跳转到登录页面
                                Intent intent = new Intent(MainPagerActivity.this, LoginActivity.class);
                                intent.putExtra("loginflag","PersionalCenter");

                                startActivity(intent);
                                rb_persional.setChecked(false);
                            }

                        } else {
                            //跳转到登录页面
                            Intent intent = new Intent(MainPagerActivity.this, LoginActivity.class);
                            intent.putExtra("loginflag","PersionalCenter");

                            startActivity(intent);
                            rb_persional.setChecked(false);
                        }


                        break;
                }
            }
        });


        Fragment hyFragment,fenleiFragment,discoverFragment,persionalFragment;
        hyFragment = new ShouyeFragment();
        hyFragment = new HomeFragment();
        fenleiFragment = new FragmentFenleitwo();
        discoverFragment=new DiscoverTestFragment();
        persionalFragment = new PersionalFragment();
        HomeVpFragment homeVpFragment = new HomeVpFragment();

        // The order of adding sets each fragment's page index. Both the tab listener's
        // setCurrentItem calls and the switch in onPageSelected depend on it, so reordering here
        // needs matching changes in both.
        List<Fragment> alFragment = new ArrayList<Fragment>();
        alFragment.add(homeVpFragment);
        alFragment.add(fenleiFragment);
        alFragment.add(discoverFragment);
        alFragment.add(persionalFragment);
        viewPager.setAdapter(new MainPagerFragmentAdapter(this.getSupportFragmentManager(), alFragment));
        // A LoginIntoPersonal value of "1" opens the personal tab at startup by checking its
        // button, which runs the tab listener. The flag is then written back to "0" so the next
        // start opens page 0. Any other value selects page 0 directly, before the page listener
        // below is attached.
        if (loginintopersonal != null){
            if (loginintopersonal.equals("1")) {
                rb_persional.setChecked(true);
                DataUtil.getInfoSharedPreferences_LoginIntoPersonal(MainPagerActivity.this).edit().putString("LoginIntoPersonal", "0").commit();
            }else
                viewPager.setCurrentItem(0);
        }else
            viewPager.setCurrentItem(0);
        // Keeps the tab bar in step when the pager page changes. radioGroup.check returns early if
        // that button is already checked, so the tab listener's setCurrentItem on the same page
        // does not start an endless cycle of checks.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position){
                    case 0:
                        radioGroup.check(R.id.rb_main);
                        break;
                    case 1:
                        radioGroup.check(R.id.rb_fenlei);
                        break;
                    case 2:
                        radioGroup.check(R.id.rb_discover);
                        break;
                    case 3:
                        radioGroup.check(R.id.rb_persional);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Static, so the pending-exit state is shared by all instances; it is true only during the two
     * seconds after a first back press.
     */
    private static Boolean isExit = false;

    /**
     * A first press sets the flag, shows a hint and schedules a Timer task that clears the flag
     * after 2000 ms; that task runs on the Timer's own thread. A second press inside the window
     * finishes the activity and ends the process with System.exit(0).
     */
    private void exitBy2Click() {
        if (isExit == false) {
            isExit = true; // 准备退出
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            Timer tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                }
            }, 2000); // 2秒后重置退出标志

        } else {
            finish();
            System.exit(0);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super.onKeyDown is never called, and false is returned for every key, back or not.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitBy2Click();
        }
        return false;
    }
    /**
     * Runs an update check against this activity; onCreate posts it once.
     */
    class splashhandler implements Runnable{
        @Override
        public void run() {
            new CheckUpdate().checkupdate(MainPagerActivity.this);
        }
    }
    private void setNotification() {
        // The translucent status bar flag exists only from API 19, which is why
        // setTranslucentStatus carries @TargetApi(KITKAT). The tint manager then colours the area
        // behind the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        // maincolor_bule is the same colour used for the selected tab's text.
        tintManager.setStatusBarTintResource(R.color.maincolor_bule);
    }
    /**
     * Sets or clears only the FLAG_TRANSLUCENT_STATUS bit with OR or AND-NOT, so every other
     * window flag is kept as it was.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        // Writing the attributes back makes the window apply the changed flags.
        win.setAttributes(winParams);
    }


}
