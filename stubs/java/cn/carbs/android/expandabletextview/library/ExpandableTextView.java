package cn.carbs.android.expandabletextview.library;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * Stand-in for carbs ExpandableTextView, which can't be had here: text longer than two lines is
 * cut to two with "...展开"; a tap shows it all with "收起", and a tap again cuts it back.
 */
public class ExpandableTextView extends TextView implements View.OnClickListener {
    public static final int STATE_SHRINK = 0;
    public static final int STATE_EXPAND = 1;
    private static final int MAX_LINES_ON_SHRINK = 2;
    private static final int HINT_COLOR = 0xFF2196F3;
    private CharSequence origText = "";
    private int state = STATE_SHRINK;
    private int futureWidth;
    private boolean expandable;
    private OnExpandListener expandListener;

    public interface OnExpandListener {
        void onExpand(ExpandableTextView view);

        void onShrink(ExpandableTextView view);
    }

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setExpandListener(OnExpandListener listener) {
        expandListener = listener;
    }

    public int getExpandState() {
        return state;
    }

    /** Shows text in the given state; futureTextViewWidth (px) is used while the view has no width yet. */
    public void updateForRecyclerView(CharSequence text, int futureTextViewWidth, int expandState) {
        origText = text == null ? "" : text;
        futureWidth = futureTextViewWidth;
        state = expandState;
        render();
    }

    @Override
    public void onClick(View v) {
        if (!expandable) return;
        state = state == STATE_SHRINK ? STATE_EXPAND : STATE_SHRINK;
        render();
        if (expandListener == null) return;
        if (state == STATE_EXPAND) expandListener.onExpand(this);
        else expandListener.onShrink(this);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw && futureWidth <= 0) post(new Runnable() {
            @Override
            public void run() {
                render();
            }
        });
    }

    private void render() {
        int width = (getWidth() > 0 ? getWidth() : futureWidth) - getPaddingLeft() - getPaddingRight();
        Layout full = width > 0 ? layout(origText, width) : null;
        expandable = full != null && full.getLineCount() > MAX_LINES_ON_SHRINK;
        if (!expandable) {
            setText(origText);
        } else if (state == STATE_EXPAND) {
            setText(TextUtils.concat(origText, hint(" 收起")));
        } else {
            CharSequence tail = hint("...展开");
            int end = full.getLineEnd(MAX_LINES_ON_SHRINK - 1);
            CharSequence shown;
            do {
                shown = TextUtils.concat(trimEnd(origText.subSequence(0, end)), tail);
                end--;
            } while (end > 0 && layout(shown, width).getLineCount() > MAX_LINES_ON_SHRINK);
            setText(shown);
        }
    }

    private Layout layout(CharSequence text, int width) {
        return new StaticLayout(text, getPaint(), width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
    }

    private static CharSequence trimEnd(CharSequence s) {
        int end = s.length();
        while (end > 0 && Character.isWhitespace(s.charAt(end - 1))) end--;
        return s.subSequence(0, end);
    }

    private static CharSequence hint(String text) {
        SpannableString s = new SpannableString(text);
        s.setSpan(new ForegroundColorSpan(HINT_COLOR), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return s;
    }
}
