package android.support.v4.app;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the support library's v4 FragmentPagerAdapter, which can't be had here: each page
 * is a fragment added to the pager (by its view id); pages that leave the offscreen window are
 * detached, not removed.
 */
public abstract class FragmentPagerAdapter extends PagerAdapter {
    private final FragmentManager fm;
    private FragmentTransaction cur;
    private Fragment primary;

    public FragmentPagerAdapter(FragmentManager fm) {
        this.fm = fm;
    }

    public abstract Fragment getItem(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (cur == null) {
            cur = fm.beginTransaction();
        }
        // This tag is not the library's, and there is no getItemId, so the position alone names a
        // page.
        String name = "page " + position + " of pager " + container.getId();
        Fragment f = fm.findFragmentByTag(name);
        if (f != null) {
            cur.attach(f);
        } else {
            f = getItem(position);
            cur.add(container.getId(), f, name);
        }
        if (f != primary) {
            f.setUserVisibleHint(false);
        }
        return f;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (cur == null) {
            cur = fm.beginTransaction();
        }
        cur.detach((Fragment) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        primary = PagerSupport.setPrimary(primary, (Fragment) object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        PagerSupport.commit(cur);
        cur = null;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }
}
