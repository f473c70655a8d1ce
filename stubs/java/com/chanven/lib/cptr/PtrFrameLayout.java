package com.chanven.lib.cptr;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.chanven.lib.cptr.loadmore.GridViewWithHeaderAndFooter;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;

/**
 * Stand-in for CommonPullToRefresh's PtrFrameLayout, which can't be had here. The first child is
 * the content; a text header hangs above it. Pulling the content down past the header (when the
 * handler allows) or autoRefresh() starts a refresh: the handler's onRefreshBegin is called
 * (posted, for autoRefresh) and refreshComplete() closes the header. setLoadMoreEnable(true) adds
 * a "点击加载更多" footer to a RecyclerView (through its RecyclerAdapterWithHF), ListView or
 * GridViewWithHeaderAndFooter content; clicking it, or the list coming to rest at its end, calls
 * the OnLoadMoreListener once until loadMoreComplete(hasMore); with hasMore false it shows "没有更多了".
 * setEnabled(false) stops pulling. Further children added later are not shown (as in the library).
 */
public class PtrFrameLayout extends ViewGroup {
    private final TextView header;
    private final int touchSlop;
    private View content;
    private TextView footer;
    private PtrHandler ptrHandler;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean refreshing, loadMoreEnable, loadingMore, hasMore = true, footerAdded, dragging;
    private int offset;
    private float downY;

    PtrFrameLayout(Context context) {
        this(context, null);
    }

    PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setPadding(0, dp(16), 0, dp(16));
        header.setText("下拉刷新");
        addView(header, new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private int dp(int v) {
        return (int) (v * getResources().getDisplayMetrics().density);
    }

    private View getContentView() {
        for (int i = 0; content == null && i < getChildCount(); i++) {
            if (getChildAt(i) != header) {
                content = getChildAt(i);
            }
        }
        return content;
    }

    public void setPtrHandler(PtrHandler ptrHandler) {
        this.ptrHandler = ptrHandler;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void autoRefresh() {
        autoRefresh(true);
    }

    /**
     * The atOnce argument is ignored in this stub, and the header is set open in one step, while
     * the library scrolls the header open with an animation.
     */
    public void autoRefresh(boolean atOnce) {
        if (refreshing) {
            return;
        }
        refreshing = true;
        header.setText("正在刷新...");
        moveOffset(headerHeight());
        post(new Runnable() {
            @Override
            public void run() {
                if (ptrHandler != null) {
                    ptrHandler.onRefreshBegin(PtrFrameLayout.this);
                } else {
                    refreshComplete();
                }
            }
        });
    }

    /**
     * The header closes in one jump here, while the library scrolls it back with an animation.
     */
    public void refreshComplete() {
        refreshing = false;
        header.setText("刷新完成");
        moveOffset(0);
    }

    private int headerHeight() {
        return header.getMeasuredHeight() > 0 ? header.getMeasuredHeight() : dp(50);
    }

    private void moveOffset(int value) {
        offset = value;
        header.setTranslationY(value);
        if (getContentView() != null) {
            content.setTranslationY(value);
        }
    }

    // ---- load more ----------------------------------------------------------------------------

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    public void setLoadMoreEnable(boolean enable) {
        loadMoreEnable = enable;
        if (enable && !footerAdded) {
            addFooter();
        }
        if (footer != null) {
            footer.setVisibility(enable ? VISIBLE : GONE);
        }
    }

    public void loadMoreComplete(boolean hasMore) {
        loadingMore = false;
        this.hasMore = hasMore;
        if (footer != null) {
            footer.setText(hasMore ? "点击加载更多" : "没有更多了");
        }
    }

    private void loadMoreIfIdle() {
        if (loadMoreEnable && hasMore && !loadingMore && onLoadMoreListener != null) {
            loadingMore = true;
            footer.setText("正在加载...");
            onLoadMoreListener.loadMore();
        }
    }

    private void addFooter() {
        View list = getContentView();
        if (footer == null) {
            footer = new TextView(getContext());
            footer.setGravity(Gravity.CENTER);
            footer.setPadding(0, dp(12), 0, dp(12));
            footer.setText("点击加载更多");
            footer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadMoreIfIdle();
                }
            });
        }
        if (list instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) list;
            if (!(recyclerView.getAdapter() instanceof RecyclerAdapterWithHF)) {
                return; // the footer goes in through the wrapping adapter, once there is one
            }
            ((RecyclerAdapterWithHF) recyclerView.getAdapter()).addFooter(footer);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView rv, int newState) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && !rv.canScrollVertically(1)) {
                        loadMoreIfIdle();
                    }
                }
            });
        } else if (list instanceof ListView || list instanceof GridViewWithHeaderAndFooter) {
            if (list instanceof ListView) {
                ((ListView) list).addFooterView(footer);
            } else {
                ((GridViewWithHeaderAndFooter) list).addFooterView(footer);
            }
            ((AbsListView) list).setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() >= view.getCount() - 1) {
                        loadMoreIfIdle();
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                }
            });
        }
        footerAdded = true;
    }

    // ---- pulling ------------------------------------------------------------------------------

    private boolean canPull() {
        return isEnabled() && !refreshing && ptrHandler != null
                && ptrHandler.checkCanDoRefresh(this, getContentView(), header);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                return super.dispatchTouchEvent(ev) || isEnabled();
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (!dragging && dy > touchSlop && canPull()) {
                    dragging = true;
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (dragging) {
                    moveOffset(Math.max(0, (int) ((dy - touchSlop) / 1.7f)));
                    header.setText(offset >= headerHeight() ? "释放刷新" : "下拉刷新");
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (offset >= headerHeight() && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        refreshing = true;
                        header.setText("正在刷新...");
                        // On release the header is set to its full height in one step, unlike the
                        // library, which scrolls it there.
                        moveOffset(headerHeight());
                        ptrHandler.onRefreshBegin(this);
                    } else {
                        moveOffset(0);
                    }
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    // ---- measure and layout: only the header and the content ---------------------------------

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildWithMargins(header, widthMeasureSpec, 0, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
        int width = 0, height = 0;
        View c = getContentView();
        if (c != null) {
            measureChildWithMargins(c, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) c.getLayoutParams();
            width = c.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            height = c.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft(), top = getPaddingTop();
        header.layout(left, top - header.getMeasuredHeight(), left + header.getMeasuredWidth(), top);
        View c = getContentView();
        if (c != null) {
            MarginLayoutParams lp = (MarginLayoutParams) c.getLayoutParams();
            int cl = left + lp.leftMargin, ct = top + lp.topMargin;
            c.layout(cl, ct, cl + c.getMeasuredWidth(), ct + c.getMeasuredHeight());
        }
        moveOffset(offset);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
