/*
 * Draws a 1 px line along the top and bottom edges of a TextView, in bg_tag_color_sel, on top of
 * the text that super.onDraw paints. onSizeChanged keeps the current size for drawBorderLines, so
 * the lines span the full width and follow any resize.
 */
package com.garsavo.histreet.views.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.garsavo.histreet.R;

/**
 * 在顶部和底部画线的TextView
 */
public class TopLineTextView extends TextView {

    private Paint linePaint;
    private int viewWidth;
    private int viewHeight;

    public TopLineTextView(Context context) {
        super(context);

        initPaint();
    }

    public TopLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initPaint();
    }

    private void initPaint() {
        linePaint = new Paint();
        // The paint is built once in the constructors and reused on every draw.
        linePaint.setColor(getResources().getColor(R.color.bg_tag_color_sel));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(1);
        linePaint.setAntiAlias(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Until the first size change both values are 0, so the lines have no length.
        viewWidth = w;
        viewHeight = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 画顶部和底部的线
        drawBorderLines(canvas);
    }

    /**
     * Runs after super.onDraw, so the lines are painted over the text and background.
     */
    private void drawBorderLines(Canvas canvas) {
        // 顶部的线和底部的线
        canvas.drawLine(0, 0, viewWidth, 0, linePaint);
        // Drawn through the middle of the last pixel row (y = viewHeight - 0.5), so the 1 px
        // stroke stays inside the view.
        canvas.drawLine(0, viewHeight - 0.5f, viewWidth, viewHeight - 0.5f, linePaint);
    }
}
