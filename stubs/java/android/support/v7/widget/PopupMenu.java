package android.support.v7.widget;

import android.content.Context;
import android.view.View;

/** Stand-in for the support library's v7 PopupMenu, which can't be had here: the framework PopupMenu. */
public class PopupMenu extends android.widget.PopupMenu {
    /** Same callback as the framework's, under the support name. */
    public interface OnMenuItemClickListener extends android.widget.PopupMenu.OnMenuItemClickListener {
    }

    public PopupMenu(Context context, View anchor) {
        super(context, anchor);
    }
}
