package com.dorrobex.A6995196504966;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrobex.A6995196504966.activity.GoodsDetailActivity;
import com.dorrobex.A6995196504966.http.HttpUtils;

import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/** Helpers of the goods-detail and favourites tests. */
@Config(shadows = GoodsTestBase.TextToastShadow.class)
public abstract class GoodsTestBase extends ShopTest {

    /** Text toasts with a view, as on a phone for the app's target SDK 26 (the favourite toasts add an icon to it). */
    @Implements(Toast.class)
    public static class TextToastShadow extends ShadowToast {
        @Implementation
        protected static Toast makeText(Context context, CharSequence text, int duration) {
            Toast toast = ShadowToast.makeText(context, text, duration);
            // The app adds an icon to the toast's view, so makeText must return a toast that has
            // one.
            LinearLayout view = new LinearLayout(context);
            TextView message = new TextView(context);
            message.setText(text);
            view.addView(message);
            toast.setView(view);
            return toast;
        }
    }

    /** Opens the goods detail as startGDActivity does and waits for the goods to show. */
    protected static GoodsDetailActivity detail(String goodsId) {
        GoodsDetailActivity a = open(GoodsDetailActivity.class, new Intent().putExtra("goods_id", goodsId));
        // Also stops on a closing screen, as off-the-shelf goods never show a name.
        waitFor(() -> text(a, R.id.tv_goods_name).length() > 0 || a.isFinishing());
        settle();
        return a;
    }

    /** Runs the main looper until no request has been in flight for a while (the screens reload on resume). */
    protected static void settle() {
        okhttp3.Dispatcher d;
        try {
            // client is private in HttpUtils; reflection reaches its dispatcher.
            java.lang.reflect.Field f = HttpUtils.class.getDeclaredField("client");
            f.setAccessible(true);
            d = ((okhttp3.OkHttpClient) f.get(HttpUtils.getInstance())).dispatcher();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        int[] quiet = {0};
        waitFor(() -> {
            // The counter resets whenever a call is running or queued; 20 quiet polls in a row are
            // needed, so a request started by a callback restarts the wait.
            quiet[0] = d.runningCallsCount() + d.queuedCallsCount() == 0 ? quiet[0] + 1 : 0;
            return quiet[0] >= 20;
        });
    }

    /** A finger's tap (down, up) on the view. */
    protected static void touch(View v) {
        // Down and up at the same point inside the view, with no move between, count as a tap.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        // The click is posted on ACTION_UP, so the looper is run to deliver it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays the window out and taps the shown view with this text. */
    protected static void clickText(Activity a, String text) {
        // A layout pass first, so views of a just-opened dialog can be found.
        idleFor(1);
        clickText(a.getWindow().getDecorView(), text);
    }
}
