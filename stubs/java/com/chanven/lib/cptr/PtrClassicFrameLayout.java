/*
 * Adds nothing over PtrFrameLayout in this stub, so the plain text header is used; the library's
 * version installs its own classic header view.
 */
package com.chanven.lib.cptr;

import android.content.Context;
import android.util.AttributeSet;

/** Stand-in for CommonPullToRefresh's PtrClassicFrameLayout: the PtrFrameLayout with its text header. */
public class PtrClassicFrameLayout extends PtrFrameLayout {

    public PtrClassicFrameLayout(Context context) {
        super(context);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
