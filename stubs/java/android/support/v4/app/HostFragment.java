package android.support.v4.app;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Part of the stand-in for the support library's v4 fragments, which can't be had here:
 * the framework fragment that carries one stand-in support {@link Fragment} and forwards the
 * framework lifecycle to it. Public with a no-arg constructor so the framework can re-create it;
 * then the support fragment is re-created from the class name kept in the arguments.
 */
@SuppressWarnings("deprecation")
public class HostFragment extends android.app.Fragment {
    static final String KEY_CLASS = "android.support.v4.app.HostFragment.class";
    static final String KEY_ARGS = "android.support.v4.app.HostFragment.args";

    private Fragment target;

    public HostFragment() {
    }

    static HostFragment of(Fragment f) {
        if (f.host != null) {
            return f.host;
        }
        HostFragment h = new HostFragment();
        h.target = f;
        f.host = h;
        Bundle b = new Bundle();
        b.putString(KEY_CLASS, f.getClass().getName());
        if (f.getArguments() != null) {
            b.putBundle(KEY_ARGS, f.getArguments());
        }
        h.setArguments(b);
        return h;
    }

    void updateArguments(Bundle args) {
        Bundle b = getArguments();
        if (b != null) {
            b.putBundle(KEY_ARGS, args);
        }
    }

    Fragment target() {
        if (target == null) {
            Bundle b = getArguments();
            try {
                target = (Fragment) Class.forName(b.getString(KEY_CLASS)).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                // Where the library reports a fragment class it cannot instantiate with
                // Fragment.InstantiationException, failed re-creation here surfaces as
                // IllegalStateException.
                throw new IllegalStateException("cannot re-create " + b.getString(KEY_CLASS), e);
            }
            target.host = this;
            target.setArguments(b.getBundle(KEY_ARGS));
        }
        return target;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        target().onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        target().onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return target().performCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        target().onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        target().onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        target().onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        target().onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        target().onPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        target().onStop();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        target().onDestroyView();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        target().onDestroy();
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        target().onDetach();
        super.onDetach();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        target().onLowMemory();
    }
}
