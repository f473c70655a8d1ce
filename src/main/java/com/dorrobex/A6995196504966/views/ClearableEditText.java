/*
 * Keeps a clear icon in the right compound-drawable slot only while the field has focus and holds
 * text, and empties the field when a touch is released over that icon. The view registers itself
 * as its own focus listener and text watcher. Both callbacks recompute the icon through
 * setClearIconVisible. A focus listener set from outside is stored and called after the view's own
 * handling.
 */
package com.dorrobex.A6995196504966.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * EditText with a clear icon at the right end, shown while it has focus and text; a tap on the icon empties it.
 */
public class ClearableEditText extends EditText implements View.OnFocusChangeListener, TextWatcher {

    private Drawable clearIcon;
    private View.OnFocusChangeListener outerFocusListener;

    public ClearableEditText(Context context) {
        this(context, null);
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A right drawable given in XML becomes the icon. Otherwise the platform clear icon is
        // used, mutated so that setting its bounds does not change other users of the same
        // resource.
        clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null) {
            clearIcon = context.getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel).mutate();
        }
        // The icon is a square 1.2 times the text size; for example, 40 px text gives a 48 px
        // icon.
        int size = (int) (getTextSize() * 1.2f);
        clearIcon.setBounds(0, 0, size, size);
        setClearIconVisible(false);
        // The superclass setter is called directly because the override below only stores the
        // listener and would never install this view's own handler.
        super.setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override
    public void setOnFocusChangeListener(View.OnFocusChangeListener l) {
        outerFocusListener = l;
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] d = getCompoundDrawables();
        // Only the right slot changes; the left, top and bottom drawables are passed back as they
        // were.
        setCompoundDrawables(d[0], d[1], visible ? clearIcon : null, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the x position is tested, and only while the icon is showing. With a width of 600,
        // right padding of 20 and a 48 px icon, any release at x > 532 clears the field.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getPaddingRight() - clearIcon.getBounds().width()) {
            // setText triggers onTextChanged, which hides the icon now that the field is empty.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        setClearIconVisible(hasFocus && getText().length() > 0);
        if (outerFocusListener != null) {
            outerFocusListener.onFocusChange(v, hasFocus);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        setClearIconVisible(hasFocus() && s.length() > 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
