package android.support.design.widget;

import android.view.View;

import java.util.WeakHashMap;

/**
 * Stand-in for the support library's design BottomSheetBehavior, which can't be had here: holds the
 * state of a bottom sheet made by the stand-in BottomSheetDialog; a hidden sheet is made
 * invisible. State changes are immediate and reported to the callback.
 */
public class BottomSheetBehavior<V extends View> {
    /**
     * The library's values differ: collapsed is 4 and hidden 5, while 1 and 2 there mean dragging
     * and settling.
     */
    public static final int STATE_COLLAPSED = 1;
    public static final int STATE_HIDDEN = 2;

    public abstract static class BottomSheetCallback {
        public abstract void onStateChanged(View bottomSheet, int newState);

        public abstract void onSlide(View bottomSheet, float slideOffset);
    }

    private static final WeakHashMap<View, BottomSheetBehavior<?>> BEHAVIORS = new WeakHashMap<>();

    private V view;
    private int state = STATE_COLLAPSED;
    private boolean hideable;
    private BottomSheetCallback callback;

    @SuppressWarnings("unchecked")
    public static <V extends View> BottomSheetBehavior<V> from(V view) {
        BottomSheetBehavior<?> b = BEHAVIORS.get(view);
        if (b == null) {
            throw new IllegalArgumentException("no bottom sheet behavior for this view");
        }
        return (BottomSheetBehavior<V>) b;
    }

    void attachTo(V view) {
        this.view = view;
        BEHAVIORS.put(view, this);
    }

    public void setBottomSheetCallback(BottomSheetCallback callback) {
        this.callback = callback;
    }

    void setHideable(boolean hideable) {
        this.hideable = hideable;
    }

    final int getState() {
        return state;
    }

    public final void setState(int newState) {
        if (newState == state || (newState == STATE_HIDDEN && !hideable)) {
            return;
        }
        state = newState;
        if (view != null) {
            view.setVisibility(newState == STATE_HIDDEN ? View.INVISIBLE : View.VISIBLE);
        }
        if (callback != null) {
            callback.onSlide(view, newState == STATE_HIDDEN ? -1f : 0f);
            callback.onStateChanged(view, newState);
        }
    }
}
