/*
 * Unlike the library, every call passes the framework transaction the HostFragment that carries
 * the support fragment, made by HostFragment.of on first use.
 */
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

    FragmentTransaction add(int containerViewId, Fragment fragment, String tag) {
        tx.add(containerViewId, HostFragment.of(fragment), tag);
        return this;
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        tx.replace(containerViewId, HostFragment.of(fragment));
        return this;
    }

    FragmentTransaction remove(Fragment fragment) {
        tx.remove(HostFragment.of(fragment));
        return this;
    }

    FragmentTransaction detach(Fragment fragment) {
        tx.detach(HostFragment.of(fragment));
        return this;
    }

    FragmentTransaction attach(Fragment fragment) {
        tx.attach(HostFragment.of(fragment));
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

    void commitNowAllowingStateLoss() {
        tx.commitNowAllowingStateLoss();
    }
}
