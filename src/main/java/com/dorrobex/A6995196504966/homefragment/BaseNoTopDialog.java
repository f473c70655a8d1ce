/*
 * Base for dialog fragments without a title bar. Subclasses give a layout and bind its views;
 * onCreateView inflates and binds them. onStart then sizes the window: full width, the getHeight
 * value if positive and wrap content if not, the getDimAmount dim, and centre gravity unless the
 * gravity field holds something other than -1. Overridable hooks also set outside-tap cancelling
 * and the fragment tag.
 */
package com.dorrobex.A6995196504966.homefragment;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.dorrobex.A6995196504966.R;

public abstract class BaseNoTopDialog extends DialogFragment {
    private static final String TAG = "base_bottom_dialog";
    private static final float DEFAULT_DIM = 0.4f; // default is 0.4f

    /**
     * -1 means no gravity chosen, in which case onStart uses Gravity.CENTER.
     */
    private int gravity = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.BaseDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Window features must be requested before content is set, and onCreateView runs before
        // DialogFragment puts the view into the dialog.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);// 让dialog没有标题
        getDialog().setCanceledOnTouchOutside(getCancelOutside());
        final View v = inflater.inflate(getLayoutRes(), container, false);
        bindView(v);
        return v;
    }

    @LayoutRes
    public abstract int getLayoutRes();

    public abstract void bindView(View v);

    @Override
    public void onStart() {
        super.onStart();
        final Window window = getDialog().getWindow();
        final WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = getDimAmount();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Only a positive height is applied. The default -1 and also 0 give WRAP_CONTENT, while
        // 600 gives a window 600 pixels tall.
        if (getHeight() > 0) {
            params.height = getHeight();
        } else {
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        if (gravity != -1) {
            params.gravity = gravity;
        } else {
            params.gravity = Gravity.CENTER;
        }
        window.setAttributes(params);
    }

    public int getHeight() {
        return -1;
    }

    public float getDimAmount() {
        return DEFAULT_DIM;
    }

    public boolean getCancelOutside() {
        return true;
    }

    public String getFragmentTag() {
        return TAG;
    }

    public void show(FragmentManager fragmentManager) {
        show(fragmentManager, getFragmentTag());
    }

    /**
     * Skips the add when the fragment is already attached, so repeated calls do not add it twice.
     * It commits allowing state loss, so it can run after the host has saved its state.
     */
    public void showDialog(FragmentManager fragmentManager) {
        if(!isAdded()){
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(this, getFragmentTag());
            ft.commitAllowingStateLoss();
        }
    }

}
