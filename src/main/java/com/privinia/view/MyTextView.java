/*
 * A TextView that paints a grey filled rounded rectangle behind its text.
 */
package com.privinia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

public class MyTextView extends TextView {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private RectF bounds;

    public MyTextView(Context context) {
        this(context, null);

    }

    public MyTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.GRAY);
        paint.setStyle(Paint.Style.FILL);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // Drawn before super.onDraw so the text lands on top. The corner radius is 30 pixels on
        // both axes.
        canvas.drawRoundRect(bounds, 30f, 30f, paint);
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Covers the whole view and is rebuilt on each size change, so the background follows the
        // view's size.
        bounds = new RectF(0, 0, w, h);
    }
}
