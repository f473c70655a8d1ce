package android.support.v7.widget;

/** Stand-in for the support library's v7 DefaultItemAnimator, which can't be had here: the stand-in RecyclerView does not animate. */
public class DefaultItemAnimator extends RecyclerView.ItemAnimator {
}
