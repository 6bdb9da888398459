/*
 * Draws a row of filled circles, each as tall as the view, in the bg_sale_details color on top of
 * the normal TextView drawing.
 */
package com.garsavo.histreet.views.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.garsavo.histreet.R;

/**
 * 绘制一排圆点虚线的 TextView
 */
public class CircularDashedTextView extends TextView {

    private int viewWidth;
    private int viewHeight;
    private Paint paint;
    private int circleSize;
    private int gap = 5;

    public CircularDashedTextView(Context context) {
        super(context);

        initPaint();
    }

    public CircularDashedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initPaint();
    }

    public CircularDashedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(5);
        paint.setColor(getResources().getColor(R.color.bg_sale_details));
    }


    /**
     * Uses the spec sizes directly as the measured size instead of the text's own measurement, and
     * keeps them for drawCircles.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        viewWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = View.MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension(viewWidth, viewHeight);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawCircles(canvas);
    }

    /**
     * The circle diameter equals the view height, and the count is width / (diameter + gap). The
     * first circle starts at gap, and each later one starts gap past the previous right edge.
     * Example: width 100 and height 10 give 100 / 15 = 6 circles at lefts 5, 20, 35, 50, 65 and
     * 80, the last ending at 90.
     */
    private void drawCircles(Canvas canvas) {
        int left = 0;
        int top = 0;
        this.circleSize = viewHeight;
        int bottom = viewHeight;

        int size = viewWidth / (circleSize + gap);
        int next = -1;
        for (int i = 0; i < size; i++) {

            left = next == -1 ? (i * circleSize) + gap : next;
            top = 0;
            int right = left + circleSize;
            next = right + gap;

            RectF oval = new RectF(left, top, right, bottom);

            canvas.drawOval(oval, paint);
        }
    }
}
