package android.support.v4.app;

/** Part of the stand-in for the support library's fragment pager adapters, which can't be had here: their shared steps. */
final class PagerSupport {
    private PagerSupport() {
    }

    static Fragment setPrimary(Fragment old, Fragment f) {
        if (f != old) {
            if (old != null) {
                old.setUserVisibleHint(false);
            }
            if (f != null) {
                f.setUserVisibleHint(true);
            }
        }
        return f;
    }

    /** Commits at once; inside another transaction of the same manager it falls back to a posted commit. */
    static void commit(FragmentTransaction t) {
        if (t == null) {
            return;
        }
        try {
            t.commitNowAllowingStateLoss();
        } catch (IllegalStateException e) {
            t.commitAllowingStateLoss();
        }
    }
}
