package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Stand-in for SwipeRecyclerView 1.x's SwipeMenuLayout: a row holding the content view with the
 * right menu beside its right edge (and the left menu beside its left edge); dragging the row
 * sideways reveals a menu, a tap on the content closes it, a tap on a menu button calls the
 * listener with the row's adapter position and the button's index.
 */
public class SwipeMenuLayout extends ViewGroup implements Closeable {
    private final View content;
    private final LinearLayout leftMenu, rightMenu;
    private final int touchSlop;
    private RecyclerView.ViewHolder viewHolder;
    private float downX, downY;
    private int startScroll;
    private boolean dragging;

    SwipeMenuLayout(Context context, View content, SwipeMenu left, SwipeMenu right, SwipeMenuRecyclerView list) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.content = content;
        int height = content.getLayoutParams() != null ? content.getLayoutParams().height : LayoutParams.WRAP_CONTENT;
        setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, height));
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, height));
        leftMenu = menuView(left, list, SwipeMenuRecyclerView.LEFT_DIRECTION);
        rightMenu = menuView(right, list, SwipeMenuRecyclerView.RIGHT_DIRECTION);
    }

    void setViewHolder(RecyclerView.ViewHolder holder) {
        viewHolder = holder;
    }

    private LinearLayout menuView(SwipeMenu menu, final SwipeMenuRecyclerView list, final int direction) {
        LinearLayout layout = new LinearLayout(getContext());
        List<SwipeMenuItem> items = menu.getMenuItems();
        for (int i = 0; i < items.size(); i++) {
            SwipeMenuItem item = items.get(i);
            TextView button = new TextView(getContext());
            button.setGravity(Gravity.CENTER);
            button.setText(item.getText());
            button.setTextColor(item.getTextColor());
            button.setBackground(item.getBackground());
            final int menuPosition = i;
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    OnSwipeMenuItemClickListener listener = list.getSwipeMenuItemClickListener();
                    if (listener != null && viewHolder != null) {
                        listener.onItemClick(SwipeMenuLayout.this, viewHolder.getAdapterPosition(), menuPosition, direction);
                    }
                }
            });
            layout.addView(button, new LinearLayout.LayoutParams(item.getWidth(), item.getHeight()));
        }
        addView(layout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        return layout;
    }

    /**
     * In this stub the smooth open and close methods jump straight to the end offset with
     * scrollTo, unlike the library, which animates the row there with a scroller.
     */
    private void smoothOpenRightMenu() {
        scrollTo(rightMenu.getMeasuredWidth(), 0);
    }

    private void smoothOpenLeftMenu() {
        scrollTo(-leftMenu.getMeasuredWidth(), 0);
    }

    @Override
    public void smoothCloseMenu() {
        scrollTo(0, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                startScroll = getScrollX();
                dragging = false;
                // With a menu open, a tap on the visible part of the content only closes the menu.
                return getScrollX() > 0 ? downX < getWidth() - getScrollX() : getScrollX() < 0 && downX > -getScrollX();
            case MotionEvent.ACTION_MOVE:
                startDragIfSideways(ev);
                return dragging;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                startScroll = getScrollX();
                dragging = false;
                super.onTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && startDragIfSideways(ev)) {
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (dragging) {
                    int x = startScroll + (int) (downX - ev.getX());
                    scrollTo(Math.max(-leftMenu.getMeasuredWidth(), Math.min(rightMenu.getMeasuredWidth(), x)), 0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (getScrollX() > rightMenu.getMeasuredWidth() / 2) {
                        smoothOpenRightMenu();
                    } else if (-getScrollX() > leftMenu.getMeasuredWidth() / 2) {
                        smoothOpenLeftMenu();
                    } else {
                        smoothCloseMenu();
                    }
                    return true;
                }
                if (startScroll != 0) {
                    smoothCloseMenu();
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private boolean startDragIfSideways(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        if (!dragging && dx > touchSlop && dx > Math.abs(ev.getY() - downY)
                && (leftMenu.getChildCount() > 0 || rightMenu.getChildCount() > 0)) {
            dragging = true;
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return dragging;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChild(content, widthMeasureSpec, heightMeasureSpec);
        int height = MeasureSpec.makeMeasureSpec(content.getMeasuredHeight(), MeasureSpec.EXACTLY);
        measureChild(leftMenu, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), height);
        measureChild(rightMenu, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), height);
        setMeasuredDimension(content.getMeasuredWidth(), content.getMeasuredHeight());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = getMeasuredWidth(), h = getMeasuredHeight();
        content.layout(0, 0, w, h);
        leftMenu.layout(-leftMenu.getMeasuredWidth(), 0, 0, h);
        rightMenu.layout(w, 0, w + rightMenu.getMeasuredWidth(), h);
    }
}
