package android.support.v4.app;

/** Stand-in for the support library's v4 FragmentManager, which can't be had here: wraps a framework FragmentManager. */
@SuppressWarnings("deprecation")
public class FragmentManager {
    private final android.app.FragmentManager fm;

    FragmentManager(android.app.FragmentManager fm) {
        this.fm = fm;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(fm.beginTransaction());
    }

    public Fragment findFragmentByTag(String tag) {
        return unwrap(fm.findFragmentByTag(tag));
    }

    /** The wrapped framework manager. */
    android.app.FragmentManager unwrap() {
        return fm;
    }

    static Fragment unwrap(android.app.Fragment f) {
        return f instanceof HostFragment ? ((HostFragment) f).target() : null;
    }
}
