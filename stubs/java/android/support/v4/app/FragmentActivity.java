package android.support.v4.app;

import android.app.Activity;

/** Stand-in for the support library's v4 FragmentActivity, which can't be had here: an Activity with getSupportFragmentManager(). */
@SuppressWarnings("deprecation")
public class FragmentActivity extends Activity {
    private FragmentManager supportFragmentManager;

    public FragmentManager getSupportFragmentManager() {
        // Wraps the framework manager, so both share fragments, unlike the library's separate one.
        if (supportFragmentManager == null) {
            supportFragmentManager = new FragmentManager(getFragmentManager());
        }
        return supportFragmentManager;
    }
}
