package android.support.v4.app;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Stand-in for the support library's v4 FragmentStatePagerAdapter, which can't be had here: each
 * page is a fragment added to the pager (by its view id); pages that leave the offscreen window
 * are removed (their saved state is not kept).
 */
public abstract class FragmentStatePagerAdapter extends PagerAdapter {
    private final FragmentManager fm;
    private final ArrayList<Fragment> fragments = new ArrayList<>();
    private FragmentTransaction cur;
    private Fragment primary;

    public FragmentStatePagerAdapter(FragmentManager fm) {
        this.fm = fm;
    }

    public abstract Fragment getItem(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // This list is not kept by saveState as the library's is, so after re-creation getItem
        // makes every page anew.
        if (fragments.size() > position && fragments.get(position) != null) {
            return fragments.get(position);
        }
        if (cur == null) {
            cur = fm.beginTransaction();
        }
        Fragment f = getItem(position);
        while (fragments.size() <= position) {
            fragments.add(null);
        }
        f.setUserVisibleHint(false);
        fragments.set(position, f);
        cur.add(container.getId(), f);
        return f;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (cur == null) {
            cur = fm.beginTransaction();
        }
        int i = fragments.indexOf(object);
        if (i >= 0) {
            fragments.set(i, null);
        }
        cur.remove((Fragment) object);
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
