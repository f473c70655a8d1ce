/*
 * Cuts coupon notches into the layout by painting circles over the drawn children. The circles
 * form a column centred on both side edges, so only the inner half of each shows, all in one fixed
 * colour.
 */
package com.dorrobex.A6995196504966.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout with a coupon edge: a row of small half-circle notches cut into its left and right sides.
 */
public class CouponBgView extends LinearLayout {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;

    public CouponBgView(Context context) {
        this(context, null);
    }

    public CouponBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The radius is 4 dp converted to pixels for the screen density.
        radius = 4 * getResources().getDisplayMetrics().density;
        paint.setColor(0xFFF3F0F3);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The circles are painted after the children so that they cover any child reaching the
        // edges.
        super.dispatchDraw(canvas);
        float step = radius * 4;
        // Circles come one per four radii, and the leftover height is split above and below. For
        // example, radius 8 and height 100 give step 32, count 3, offset 2 and centres at 18, 50
        // and 82.
        int count = (int) (getHeight() / step);
        float offset = (getHeight() - count * step) / 2;
        for (int i = 0; i < count; i++) {
            float y = offset + step * i + step / 2;
            canvas.drawCircle(0, y, radius, paint);
            canvas.drawCircle(getWidth(), y, radius, paint);
        }
    }
}
