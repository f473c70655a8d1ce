/*
 * Unlike the library's TabLayout, tabs here hold only text or a custom view, always share the
 * strip's width by equal weight, read no tab mode or gravity, and the indicator jumps to the
 * selected tab instead of sliding.
 */
package android.support.design.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Stand-in for the support library's design TabLayout, which can't be had here: a horizontally
 * scrolling row of tab views (text or a custom view) that share the width when they fit, with an
 * indicator under the selected one. Tabs come from newTab()/addTab or from a ViewPager's page
 * titles (setupWithViewPager, which also keeps the pager and the selected tab in step). Reads the
 * app attributes tabTextColor, tabSelectedTextColor and tabIndicatorColor by name.
 */
public class TabLayout extends HorizontalScrollView {
    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    public static final class Tab {
        private TabLayout parent;
        private View view;
        private CharSequence text;
        private View customView;
        private int position = -1;

        public Tab setText(CharSequence text) {
            this.text = text;
            update();
            return this;
        }

        public CharSequence getText() {
            return text;
        }

        public Tab setCustomView(View view) {
            customView = view;
            update();
            return this;
        }

        public View getCustomView() {
            return customView;
        }

        public int getPosition() {
            return position;
        }

        public boolean isSelected() {
            return parent != null && parent.selected == this;
        }

        public void select() {
            parent.selectTab(this);
        }

        private void update() {
            if (view != null) {
                parent.bindTabView(this);
            }
        }
    }

    private final ArrayList<Tab> tabs = new ArrayList<>();
    private final ArrayList<OnTabSelectedListener> listeners = new ArrayList<>();
    private final LinearLayout strip;
    private final Paint indicator = new Paint();
    private final int indicatorHeight;
    private ColorStateList textColors;
    private Tab selected;
    private OnTabSelectedListener setListener;
    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;
    private ViewPager.OnPageChangeListener pageListener;
    private OnTabSelectedListener pagerTabListener;
    private final DataSetObserver pagerObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            populateFromPagerAdapter();
        }
    };

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        strip = new LinearLayout(context) {
            @Override
            protected void dispatchDraw(Canvas canvas) {
                super.dispatchDraw(canvas);
                if (selected != null && selected.view != null) {
                    canvas.drawRect(selected.view.getLeft(), getHeight() - indicatorHeight, selected.view.getRight(), getHeight(), indicator);
                }
            }
        };
        strip.setWillNotDraw(false);
        addView(strip, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        // The library takes its default indicator color from the theme's colorAccent; here it is
        // this fixed color unless tabIndicatorColor is set.
        indicator.setColor(0xFF3F51B5);
        int normal = 0x8A000000;
        Integer sel = null;
        if (attrs != null) {
            Integer c = appColor(context, attrs, "tabIndicatorColor");
            if (c != null) {
                indicator.setColor(c);
            }
            c = appColor(context, attrs, "tabTextColor");
            if (c != null) {
                normal = c;
            }
            sel = appColor(context, attrs, "tabSelectedTextColor");
        }
        textColors = new ColorStateList(new int[][] {{android.R.attr.state_selected}, {}},
                new int[] {sel != null ? sel : indicator.getColor(), normal});
    }

    private static Integer appColor(Context context, AttributeSet attrs, String name) {
        int id = context.getResources().getIdentifier(name, "attr", context.getPackageName());
        if (id == 0) {
            return null;
        }
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] {id});
        try {
            return a.hasValue(0) ? a.getColor(0, 0) : null;
        } finally {
            a.recycle();
        }
    }

    public Tab newTab() {
        Tab tab = new Tab();
        tab.parent = this;
        return tab;
    }

    public void addTab(Tab tab) {
        addTab(tab, tabs.isEmpty());
    }

    public void addTab(Tab tab, boolean setSelected) {
        // There is no check that the tab came from this layout's newTab(): the library throws
        // IllegalArgumentException for a tab of another TabLayout, while here the tab is simply
        // taken over.
        tab.parent = this;
        tab.position = tabs.size();
        tabs.add(tab);
        final LinearLayout v = new LinearLayout(getContext());
        v.setOrientation(LinearLayout.VERTICAL);
        v.setGravity(Gravity.CENTER);
        v.setClickable(true);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        v.setPadding(pad, 0, pad, 0);
        v.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTab(tabs.get(indexOfTabView(view)));
            }
        });
        tab.view = v;
        bindTabView(tab);
        strip.addView(v, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        if (setSelected) {
            selectTab(tab);
        }
    }

    private int indexOfTabView(View v) {
        return strip.indexOfChild(v);
    }

    void bindTabView(Tab tab) {
        LinearLayout v = (LinearLayout) tab.view;
        v.removeAllViews();
        if (tab.customView != null) {
            if (tab.customView.getParent() != null) {
                ((ViewGroup) tab.customView.getParent()).removeView(tab.customView);
            }
            v.addView(tab.customView);
        } else {
            TextView t = new TextView(getContext());
            t.setText(tab.text);
            t.setTextColor(textColors);
            t.setGravity(Gravity.CENTER);
            t.setSingleLine();
            v.addView(t);
        }
        v.setSelected(tab == selected);
    }

    public int getTabCount() {
        return tabs.size();
    }

    public Tab getTabAt(int index) {
        return index < 0 || index >= tabs.size() ? null : tabs.get(index);
    }

    public int getSelectedTabPosition() {
        return selected != null ? selected.position : -1;
    }

    public void removeAllTabs() {
        strip.removeAllViews();
        // The library clears each removed tab's parent, so select() on it then throws; here
        // removed tabs keep their parent, and select() still reaches selectTab.
        for (Tab t : tabs) {
            t.position = -1;
            t.view = null;
        }
        tabs.clear();
        selected = null;
    }

    @Deprecated
    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        if (setListener != null) {
            listeners.remove(setListener);
        }
        setListener = listener;
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        listeners.add(listener);
    }

    public void removeOnTabSelectedListener(OnTabSelectedListener listener) {
        listeners.remove(listener);
    }

    void selectTab(Tab tab) {
        Tab cur = selected;
        if (cur == tab) {
            if (cur != null) {
                for (OnTabSelectedListener l : new ArrayList<>(listeners)) {
                    l.onTabReselected(cur);
                }
            }
            return;
        }
        selected = tab;
        for (Tab t : tabs) {
            t.view.setSelected(t == tab);
        }
        strip.invalidate();
        if (tab != null && tab.view != null && isLaidOut()) {
            smoothScrollTo(Math.max(0, tab.view.getLeft() - (getWidth() - tab.view.getWidth()) / 2), 0);
        }
        if (cur != null) {
            for (OnTabSelectedListener l : new ArrayList<>(listeners)) {
                l.onTabUnselected(cur);
            }
        }
        if (tab != null) {
            for (OnTabSelectedListener l : new ArrayList<>(listeners)) {
                l.onTabSelected(tab);
            }
        }
    }

    public void setupWithViewPager(ViewPager pager) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
            removeOnTabSelectedListener(pagerTabListener);
            if (pagerAdapter != null) {
                pagerAdapter.unregisterDataSetObserver(pagerObserver);
            }
        }
        viewPager = pager;
        pagerAdapter = null;
        if (pager == null) {
            return;
        }
        pageListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position != getSelectedTabPosition() && position < tabs.size()) {
                    selectTab(tabs.get(position));
                }
            }
        };
        pager.addOnPageChangeListener(pageListener);
        pagerTabListener = new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(Tab tab) {
            }

            @Override
            public void onTabReselected(Tab tab) {
            }
        };
        addOnTabSelectedListener(pagerTabListener);
        pagerAdapter = pager.getAdapter();
        if (pagerAdapter != null) {
            pagerAdapter.registerDataSetObserver(pagerObserver);
        }
        populateFromPagerAdapter();
    }

    private void populateFromPagerAdapter() {
        removeAllTabs();
        if (pagerAdapter == null) {
            return;
        }
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            addTab(newTab().setText(pagerAdapter.getPageTitle(i)), false);
        }
        int cur = viewPager.getCurrentItem();
        if (cur >= 0 && cur < tabs.size()) {
            selectTab(tabs.get(cur));
        }
    }
}
