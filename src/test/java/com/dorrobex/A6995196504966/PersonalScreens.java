/*
 * Helpers for finding views in the personal-centre tests. A depth-first search finds the first
 * view of a given class, and the WebView and toolbar back-arrow lookups are built on it.
 */
package com.dorrobex.A6995196504966;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

/** Helpers shared by the personal-centre tests (not a test itself). */
public abstract class PersonalScreens extends ShopTest {

    protected static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    /** The first view of this type under v, or null. */
    protected static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    protected static WebView webView(Activity a) {
        return find(a.getWindow().getDecorView(), WebView.class);
    }

    /** Taps the toolbar's back arrow. */
    protected static void toolbarBack(Activity a) {
        // A screen with no Toolbar makes the inner find return null, and the outer find then
        // returns null too, so the failure is the assert message below rather than a
        // NullPointerException.
        ImageButton nav = find(find(a.getWindow().getDecorView(), android.widget.Toolbar.class), ImageButton.class);
        assertNotNull("no toolbar back button", nav);
        nav.performClick();
    }
}
