package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the support library's v4 Fragment, which can't be had here. It is NOT a framework
 * fragment: android.app.Fragment declares getActivity(), getParentFragment() and
 * getChildFragmentManager() final, so a subclass could not offer the support-typed versions that
 * compiled library code such as Glide 3.7.0 calls (its own fragment also overrides onAttach(Activity),
 * onDetach and onLowMemory). Each support Fragment rides on a framework {@link HostFragment} that
 * forwards the framework lifecycle to it.
 */
public class Fragment {
    HostFragment host;
    private Bundle arguments;
    private FragmentManager childFragmentManager;

    public Fragment() {
    }

    // ---- state -------------------------------------------------------------------------------

    public void setArguments(Bundle args) {
        // Arguments can be replaced at any time here, where the library throws
        // IllegalStateException once the fragment is active.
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

    public Context getContext() {
        return host == null ? null : host.getContext();
    }

    public final Resources getResources() {
        return requireHost().getResources();
    }

    public View getView() {
        return host == null ? null : host.getView();
    }

    public final boolean isAdded() {
        return host != null && host.isAdded();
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
        android.app.FragmentManager fm = requireHost().getChildFragmentManager();
        if (childFragmentManager == null || childFragmentManager.unwrap() != fm) {
            childFragmentManager = new FragmentManager(fm); // re-made after a remove and re-add
        }
        return childFragmentManager;
    }

    public final Fragment getParentFragment() {
        android.app.Fragment parent = host == null ? null : host.getParentFragment();
        return parent instanceof HostFragment ? ((HostFragment) parent).target() : null;
    }

    /** The pager adapters tell a page whether it is the one shown; pages that care override this. */
    public void setUserVisibleHint(boolean isVisibleToUser) {
    }

    public void startActivity(Intent intent) {
        requireHost().startActivity(intent);
    }

    private HostFragment requireHost() {
        if (host == null) {
            throw new IllegalStateException("fragment not attached");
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

    void onDestroyView() {
    }

    public void onDestroy() {
    }

    public void onDetach() {
    }

    public void onLowMemory() {
    }
}
