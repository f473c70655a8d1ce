package android.support.v4.app;

/** Stand-in for the support library's v4 FragmentTransaction, which can't be had here: wraps a framework one. */
@SuppressWarnings("deprecation")
public class FragmentTransaction {
    private final android.app.FragmentTransaction tx;

    FragmentTransaction(android.app.FragmentTransaction tx) {
        this.tx = tx;
    }

    public FragmentTransaction add(Fragment fragment, String tag) {
        tx.add(HostFragment.of(fragment), tag);
        return this;
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment) {
        tx.add(containerViewId, HostFragment.of(fragment));
        return this;
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment, String tag) {
        tx.add(containerViewId, HostFragment.of(fragment), tag);
        return this;
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        tx.replace(containerViewId, HostFragment.of(fragment));
        return this;
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment, String tag) {
        tx.replace(containerViewId, HostFragment.of(fragment), tag);
        return this;
    }

    public FragmentTransaction remove(Fragment fragment) {
        tx.remove(HostFragment.of(fragment));
        return this;
    }

    public FragmentTransaction hide(Fragment fragment) {
        tx.hide(HostFragment.of(fragment));
        return this;
    }

    public FragmentTransaction show(Fragment fragment) {
        tx.show(HostFragment.of(fragment));
        return this;
    }

    public FragmentTransaction detach(Fragment fragment) {
        tx.detach(HostFragment.of(fragment));
        return this;
    }

    public FragmentTransaction attach(Fragment fragment) {
        tx.attach(HostFragment.of(fragment));
        return this;
    }

    public FragmentTransaction addToBackStack(String name) {
        tx.addToBackStack(name);
        return this;
    }

    /**
     * Ignored: support transactions take view-animation (tween) resources, framework ones take
     * animator resources; handing res/anim tweens to the framework would fail when they are loaded.
     */
    public FragmentTransaction setCustomAnimations(int enter, int exit) {
        return this;
    }

    public FragmentTransaction setCustomAnimations(int enter, int exit, int popEnter, int popExit) {
        return this;
    }

    public int commit() {
        return tx.commit();
    }

    public int commitAllowingStateLoss() {
        return tx.commitAllowingStateLoss();
    }

    public void commitNow() {
        tx.commitNow();
    }

    public void commitNowAllowingStateLoss() {
        tx.commitNowAllowingStateLoss();
    }
}
