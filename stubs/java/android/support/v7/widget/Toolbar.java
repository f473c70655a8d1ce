/*
 * Lets the framework Toolbar build itself, then copies four appcompat attributes onto it and,
 * after menu inflation, reapplies app:showAsAction from the menu XML.
 */
package android.support.v7.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MenuItem;

import org.xmlpull.v1.XmlPullParser;

/**
 * Stand-in for the support library's v7 Toolbar, which can't be had here: the framework Toolbar
 * (title, navigation button, action menu as views), plus the appcompat attributes app:title,
 * app:subtitle, app:navigationIcon, app:titleTextColor and, in menu resources, app:showAsAction
 * (read by name, when the app declares them).
 */
public class Toolbar extends android.widget.Toolbar {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    /** Same callback as the framework's, under the support name. */
    public interface OnMenuItemClickListener extends android.widget.Toolbar.OnMenuItemClickListener {
    }

    public Toolbar(Context context) {
        this(context, null);
    }

    public Toolbar(Context context, AttributeSet attrs) {
        // The default style is the framework's toolbarStyle, unlike the support class, which
        // defaults to appcompat's own toolbarStyle attribute.
        this(context, attrs, android.R.attr.toolbarStyle);
    }

    public Toolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs == null) {
            return;
        }
        TypedArray a = appAttr(context, attrs, "title");
        if (a != null && a.hasValue(0)) {
            setTitle(a.getText(0));
        }
        recycle(a);
        a = appAttr(context, attrs, "subtitle");
        if (a != null && a.hasValue(0)) {
            setSubtitle(a.getText(0));
        }
        recycle(a);
        a = appAttr(context, attrs, "navigationIcon");
        Drawable nav = a == null ? null : a.getDrawable(0);
        if (nav != null) {
            setNavigationIcon(nav);
        }
        recycle(a);
        a = appAttr(context, attrs, "titleTextColor");
        if (a != null && a.hasValue(0)) {
            setTitleTextColor(a.getColor(0, 0));
        }
        recycle(a);
    }

    private static TypedArray appAttr(Context context, AttributeSet attrs, String name) {
        // Attributes are looked up by name and skipped when the app defines none, unlike the
        // support class, which always reads its own styleable set.
        int id = context.getResources().getIdentifier(name, "attr", context.getPackageName());
        return id == 0 ? null : context.obtainStyledAttributes(attrs, new int[] {id});
    }

    private static void recycle(TypedArray a) {
        if (a != null) {
            a.recycle();
        }
    }

    @Override
    public void inflateMenu(int resId) {
        super.inflateMenu(resId);
        // The framework inflater reads android:showAsAction only; apply app:showAsAction too.
        try (XmlResourceParser p = getResources().getXml(resId)) {
            for (int ev = p.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = p.next()) {
                if (ev != XmlPullParser.START_TAG || !"item".equals(p.getName())) {
                    continue;
                }
                MenuItem item = getMenu().findItem(p.getAttributeResourceValue(ANDROID_NS, "id", 0));
                for (int i = 0; item != null && i < p.getAttributeCount(); i++) {
                    if ("showAsAction".equals(p.getAttributeName(i)) && !ANDROID_NS.equals(p.getAttributeNamespace(i))) {
                        item.setShowAsAction(showAsAction(p, i));
                    }
                }
            }
        } catch (Exception e) {
            // keep the menu as the framework inflated it
        }
    }

    private static int showAsAction(XmlResourceParser p, int i) {
        int v = p.getAttributeIntValue(i, -1);
        if (v >= 0) {
            return v;
        }
        v = 0;
        for (String w : String.valueOf(p.getAttributeValue(i)).split("\\|")) {
            v |= "ifRoom".equals(w) ? MenuItem.SHOW_AS_ACTION_IF_ROOM : "always".equals(w) ? MenuItem.SHOW_AS_ACTION_ALWAYS
                    : "withText".equals(w) ? MenuItem.SHOW_AS_ACTION_WITH_TEXT : "collapseActionView".equals(w) ? MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW : 0;
        }
        return v;
    }
}
