package android.support.v4.app;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the support library's v4 FragmentManager, which can't be had here: wraps a framework FragmentManager. */
@SuppressWarnings("deprecation")
public class FragmentManager {
    private final android.app.FragmentManager fm;

    public FragmentManager(android.app.FragmentManager fm) {
        this.fm = fm;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(fm.beginTransaction());
    }

    public Fragment findFragmentByTag(String tag) {
        return unwrap(fm.findFragmentByTag(tag));
    }

    public Fragment findFragmentById(int id) {
        return unwrap(fm.findFragmentById(id));
    }

    public List<Fragment> getFragments() {
        List<Fragment> out = new ArrayList<>();
        for (android.app.Fragment f : fm.getFragments()) {
            Fragment s = unwrap(f);
            if (s != null) {
                out.add(s);
            }
        }
        return out;
    }

    public boolean executePendingTransactions() {
        return fm.executePendingTransactions();
    }

    public void popBackStack() {
        fm.popBackStack();
    }

    public boolean popBackStackImmediate() {
        return fm.popBackStackImmediate();
    }

    public int getBackStackEntryCount() {
        return fm.getBackStackEntryCount();
    }

    public boolean isDestroyed() {
        return fm.isDestroyed();
    }

    /** The wrapped framework manager. */
    public android.app.FragmentManager unwrap() {
        return fm;
    }

    static Fragment unwrap(android.app.Fragment f) {
        return f instanceof HostFragment ? ((HostFragment) f).target() : null;
    }
}
