package android.support.v4.app;

import android.app.Activity;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the support library's v4 Fragment, which can't be had here. It is NOT a framework
 * fragment: android.app.Fragment declares getActivity(), getParentFragment() and
 * getChildFragmentManager() final, so a subclass could not offer the support-typed versions that
 * compiled library code such as Glide 3.7.0 calls. Each support Fragment rides on a framework
 * {@link HostFragment} that forwards the framework lifecycle to it.
 */
public class Fragment implements ComponentCallbacks {
    HostFragment host;
    private Bundle arguments;
    private FragmentManager childFragmentManager;
    private boolean userVisibleHint = true;

    public Fragment() {
    }

    // ---- state -------------------------------------------------------------------------------

    public void setArguments(Bundle args) {
        arguments = args;
        if (host != null) {
            host.updateArguments(args);
        }
    }

    public final Bundle getArguments() {
        return arguments;
    }

    public final FragmentActivity getActivity() {
        return host == null ? null : (FragmentActivity) host.getActivity();
    }

    public final FragmentActivity requireActivity() {
        FragmentActivity a = getActivity();
        if (a == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
        }
        return a;
    }

    public Context getContext() {
        return host == null ? null : host.getContext();
    }

    public final Context requireContext() {
        Context c = getContext();
        if (c == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to a context.");
        }
        return c;
    }

    public final Resources getResources() {
        return requireContext().getResources();
    }

    public final CharSequence getText(int resId) {
        return getResources().getText(resId);
    }

    public final String getString(int resId) {
        return getResources().getString(resId);
    }

    public final String getString(int resId, Object... formatArgs) {
        return getResources().getString(resId, formatArgs);
    }

    public View getView() {
        return host == null ? null : host.getView();
    }

    public final int getId() {
        return host == null ? 0 : host.getId();
    }

    public final String getTag() {
        return host == null ? null : host.getTag();
    }

    public final boolean isAdded() {
        return host != null && host.isAdded();
    }

    public final boolean isDetached() {
        return host != null && host.isDetached();
    }

    public final boolean isRemoving() {
        return host != null && host.isRemoving();
    }

    public final boolean isResumed() {
        return host != null && host.isResumed();
    }

    public final boolean isVisible() {
        return host != null && host.isVisible();
    }

    public final boolean isHidden() {
        return host != null && host.isHidden();
    }

    public final FragmentManager getFragmentManager() {
        if (host == null) {
            return null;
        }
        android.app.Fragment parent = host.getParentFragment();
        if (parent instanceof HostFragment) {
            return ((HostFragment) parent).target().getChildFragmentManager();
        }
        return getActivity() == null ? null : getActivity().getSupportFragmentManager();
    }

    public final FragmentManager getChildFragmentManager() {
        if (host == null) {
            throw new IllegalStateException("Fragment " + this + " has not been attached yet.");
        }
        android.app.FragmentManager fm = host.getChildFragmentManager();
        if (childFragmentManager == null || childFragmentManager.unwrap() != fm) {
            childFragmentManager = new FragmentManager(fm); // re-made after a remove and re-add
        }
        return childFragmentManager;
    }

    public final Fragment getParentFragment() {
        android.app.Fragment parent = host == null ? null : host.getParentFragment();
        return parent instanceof HostFragment ? ((HostFragment) parent).target() : null;
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        userVisibleHint = isVisibleToUser;
    }

    public boolean getUserVisibleHint() {
        return userVisibleHint;
    }

    public void setMenuVisibility(boolean visible) {
        if (host != null) {
            host.setMenuVisibility(visible);
        }
    }

    public void setHasOptionsMenu(boolean hasMenu) {
        requireHost().setHasOptionsMenu(hasMenu);
    }

    public void setRetainInstance(boolean retain) {
        requireHost().setRetainInstance(retain);
    }

    public void startActivity(Intent intent) {
        requireHost().startActivity(intent);
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        requireHost().startActivityForResult(intent, requestCode);
    }

    private HostFragment requireHost() {
        if (host == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to a FragmentManager.");
        }
        return host;
    }

    // ---- lifecycle, called by HostFragment -------------------------------------------------

    public void onAttach(Context context) {
        Activity a = host == null ? null : host.getActivity();
        if (a != null) {
            onAttach(a);
        }
    }

    @Deprecated
    public void onAttach(Activity activity) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    /** Called by HostFragment.onCreateView; DialogFragment makes its dialog here first. */
    View performCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateView(inflater, container, savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onActivityCreated(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    public void onDetach() {
    }

    public void onHiddenChanged(boolean hidden) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onLowMemory() {
    }
}
