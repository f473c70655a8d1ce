package com.dorrobex.A6995196504966;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chanven.lib.cptr.PtrFrameLayout;

import shopserver.ShopServer;

/** Helpers of the membership tests: texts shown in a view tree, list rows, pulling a list. */
public abstract class MemberScreens extends ShopTest {

    /** Every shown text under the view, joined by "|". */
    protected static String texts(View v) {
        // Hidden views add nothing, nor does anything under them, so folded notes are left out.
        if (v.getVisibility() != View.VISIBLE) return "";
        // A TextView, and so a Button or EditText, counts as a leaf; its children, if any, are not
        // visited.
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }

    /** Row i of a list (the list's i-th child). */
    protected static View row(View list, int i) {
        return ((ViewGroup) list).getChildAt(i);
    }

    /** Waits until the list shows at least n children. */
    protected static void waitRows(View list, int n) {
        waitFor(() -> {
            // A list makes no row views until it is measured and laid out. The fixed 1080x4000 box
            // bounds how many rows can appear as children.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 4000);
            return ((ViewGroup) list).getChildCount() >= n;
        });
    }

    /** Pulls the pull-to-refresh frame down and lets go. */
    protected static void pull(View ptr) {
        long t = SystemClock.uptimeMillis();
        // The drag runs from y 10 to 900, far enough to pass the refresh threshold; all events
        // share one timestamp.
        int[] ys = {10, 200, 900};
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, ys[0], 0));
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, ys[1], 0));
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, ys[2], 0));
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, ys[2], 0));
        // Idling runs the release handling before the caller checks the frame.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pulls while the server holds its answer: rows (views with rowId) go at once; then the new page comes. */
    protected static void pullEmptiesTheList(ShopServer server, View ptr, View list, int rowId) {
        // Holding the server's state lock stalls the reply, so the assertion sees the list cleared
        // before the new page arrives.
        synchronized (server.state) {
            pull(ptr);
            assertNull("old rows still shown", list.findViewById(rowId));
        }
        // Both conditions are needed: new rows alone can show while the spinner still runs.
        waitFor(() -> list.findViewById(rowId) != null && !((PtrFrameLayout) ptr).isRefreshing());
    }

    /** With the server gone, a pull shows the network error and its spinner stops. */
    protected static void failedPullEnds(ShopServer server, View ptr) {
        server.stop();
        pull(ptr);
        idleFor(2);
        waitToast("网络异常，请稍后重试");
        assertFalse(((PtrFrameLayout) ptr).isRefreshing());
    }
}
