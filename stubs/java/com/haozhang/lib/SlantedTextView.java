package com.haozhang.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for haozhang SlantedTextView, which can't be had here: a slanted band across one
 * corner (mode 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right) with text along it.
 */
public class SlantedTextView extends View {
    public static final int MODE_LEFT = 0;
    public static final int MODE_RIGHT = 1;
    public static final int MODE_LEFT_BOTTOM = 2;
    public static final int MODE_RIGHT_BOTTOM = 3;
    private final Paint bandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";
    private int slantedLength = 40;
    private int mode = MODE_LEFT;

    public SlantedTextView(Context context) {
        this(context, null);
    }

    public SlantedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bandPaint.setColor(Color.TRANSPARENT);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(16);
    }

    public SlantedTextView setText(String text) {
        this.text = text == null ? "" : text;
        invalidate();
        return this;
    }

    public String getText() {
        return text;
    }

    public SlantedTextView setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
        return this;
    }

    public SlantedTextView setSlantedBackgroundColor(int color) {
        bandPaint.setColor(color);
        invalidate();
        return this;
    }

    public SlantedTextView setTextSize(int px) {
        textPaint.setTextSize(px);
        invalidate();
        return this;
    }

    public SlantedTextView setSlantedLength(int length) {
        slantedLength = length;
        invalidate();
        return this;
    }

    public SlantedTextView setMode(int mode) {
        this.mode = mode;
        invalidate();
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), l = Math.min(slantedLength, Math.min(w, h));
        // drawn as the top-right band, then mirrored into the wanted corner
        Path band = new Path();
        band.moveTo(0, 0);
        band.lineTo(l, 0);
        band.lineTo(w, h - l);
        band.lineTo(w, h);
        band.close();
        float[] centre = {(l / 2 + w) / 2, (h - l / 2) / 2};
        Matrix m = new Matrix();
        if (mode == MODE_LEFT || mode == MODE_LEFT_BOTTOM) m.postScale(-1, 1, w / 2, h / 2);
        if (mode == MODE_LEFT_BOTTOM || mode == MODE_RIGHT_BOTTOM) m.postScale(1, -1, w / 2, h / 2);
        band.transform(m);
        m.mapPoints(centre);
        canvas.drawPath(band, bandPaint);
        canvas.save();
        canvas.rotate(mode == MODE_RIGHT || mode == MODE_LEFT_BOTTOM ? 45 : -45, centre[0], centre[1]);
        canvas.drawText(text, centre[0], centre[1] - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
        canvas.restore();
    }
}
